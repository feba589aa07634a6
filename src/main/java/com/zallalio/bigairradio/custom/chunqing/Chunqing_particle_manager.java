/*
 * Keeps a pool of particles around a centre point and replaces each one once its alpha drops to
 * zero, so the pool stays at maxCount. Each new particle gets a random offset within the boundary
 * on both axes and a direction that points back toward the centre. The list is static, so all
 * instances share and refill the same particles, and drawParticle is meant to be called once per
 * frame to draw, prune and refill.
 */
package com.zallalio.bigairradio.custom.chunqing;

import android.graphics.Canvas;

import com.zallalio.bigairradio.po.Particle;

import java.util.ArrayList;
import java.util.List;

public class Chunqing_particle_manager {
    private static List<Particle> particleList = new ArrayList<Particle>();
    /**
     * One particle by default; setParticlesCount changes the target only for later refills, not
     * for particles the constructor already made.
     */
    private int maxCount = 1;
    private float mBeginX;
    private float mBeginY;
    private float boundary;//边界长度

    public Chunqing_particle_manager(float beginx, float beginy, float width) {
        boundary = width;
        mBeginX = beginx;
        mBeginY = beginy;
        for (int i = 0; i < maxCount; i++) {
            Particle mParticle = new Particle(mBeginX, boundary);
            float tempX = getParticlePosition(boundary);
            // The direction is opposite to the offset so the particle heads toward the centre; an
            // offset of exactly 0 moves in the positive direction.
            if (tempX > 0) {
                mParticle.directX = -1;//设置移动方向
            } else {
                mParticle.directX = 1;//设置移动方向
            }
            mParticle.x = mBeginX + tempX;

            float tempY = getParticlePosition(boundary);
            if (tempY > 0) {
                mParticle.directY = -1;//设置移动方向
            } else {
                mParticle.directY = 1;//设置移动方向
            }
            mParticle.y = mBeginY + tempY;

            particleList.add(mParticle);
        }
    }

    public void drawParticle(Canvas canvas) {
        List<Particle> tempList = new ArrayList<Particle>();
        for (Particle particle : particleList) {
            particle.drawSelf(canvas);
            // Particles whose alpha is 0 or below after drawing are dropped, and the loop below
            // then creates maxCount minus the survivors.
            if (particle.alpha > 0) {
                tempList.add(particle);
            }
        }
        particleList.clear();
        particleList.addAll(tempList);
        if (tempList.size() < maxCount) {
            for (int i = 0; i < maxCount - tempList.size(); i++) {
                Particle mParticle = new Particle(mBeginX, boundary);
                float tempX = getParticlePosition(boundary);
                if (tempX > 0) {
                    mParticle.directX = -1;//设置移动方向
                } else {
                    mParticle.directX = 1;//设置移动方向
                }
                mParticle.x = mBeginX + tempX;

                float tempY = getParticlePosition(boundary);
                if (tempY > 0) {
                    mParticle.directY = -1;//设置移动方向
                } else {
                    mParticle.directY = 1;//设置移动方向
                }
                mParticle.y = mBeginY + tempY;
                particleList.add(mParticle);
            }
        }
    }

    public static List<Particle> getParticleList() {
        return particleList;
    }

    public void setParticlesCount(int count) {
        maxCount = count;
    }

    /**
     * Returns an offset in (-(max-15), max-15]; for a width of 100 that is (-85, 85], which keeps
     * particles 15 short of the edge.
     */
    private float getParticlePosition(float max) {
        float maxInside = max - 15;//防卡边界
        float maxInsideCount = maxInside * 2;//取值范围宽度
        return maxInside - (float) (Math.random() * maxInsideCount) + 0;
    }
}
