/*
 * Manages a shared list of snowflakes that are drawn each frame, dropped once their y is no longer
 * below the bottom limit minus 10, and topped up by one flake per frame until maxCount are
 * present. New flakes start at y 0 with a random x at least 25 from the left. The list is static,
 * so all instances share it, and clearList empties it.
 */
package com.zallalio.bigairradio.custom.chunqing;

import android.graphics.Canvas;

import com.zallalio.bigairradio.po.Snow;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Chunqing_snow_manager {
    private static List<Snow> particleList = new ArrayList<Snow>();
    private int maxCount = 7;   //雪的数量
    private float mBeginX;
    private float mBeginY;
    private float boundary;//边界长度

    /**
     * Arguments are stored as named: beginy into mBeginX and height into mBeginY, which drawSnow
     * uses as the bottom limit, while width bounds the spawn x.
     */
    public Chunqing_snow_manager(float beginy, float height, float width) {
        boundary = width;
        mBeginX = beginy;
        mBeginY = height;
        //每次只添加一片雪
        if (maxCount > 0) {
            float tempX = getParticlePositionX(boundary);
            Snow mParticle = new Snow(tempX, 0, 25, (int)boundary);
            particleList.add(mParticle);
        }
    }

    public void drawSnow(Canvas canvas) {
        List<Snow> tempList = new ArrayList<Snow>();
        for (Snow particle : particleList) {
            particle.drawSelf(canvas);
            // A flake is kept only while y < mBeginY - 10; with height 400, a flake at y 390 or
            // more is removed.
            if (particle.y < mBeginY - 10) {
                tempList.add(particle);
            }
        }

        particleList.clear();
        particleList.addAll(tempList);

        // At most one flake is added per call, so after a clear the seven flakes appear over seven
        // frames rather than all at once.
        if (tempList.size() < maxCount) {
            //每次只补充一片雪
            if (maxCount - tempList.size() > 0) {
                float tempX = getParticlePositionX(boundary);
                Snow mParticle = new Snow(tempX, 0, 25, (int)boundary);
                particleList.add(mParticle);
            }
        }
    }

    public static List<Snow> getParticleList() {
        return particleList;
    }

    public void setParticlesCount(int count) {
        maxCount = count;
    }

    public static void clearList() {
        particleList.clear();
    }

    /**
     * Returns x in [25, max); for a width of 200 that is 25 up to just under 200. A new Random is
     * created on each call.
     */
    private float getParticlePositionX(float max) {
        float maxInside = 25;
        Random random = new Random();
        return (float) (maxInside + (max - maxInside) * random.nextDouble());
    }
}
