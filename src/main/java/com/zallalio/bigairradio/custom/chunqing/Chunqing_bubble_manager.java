/*
 * Keeps a pool of Bubble particles and refreshes it on every draw. On each drawBubble call every
 * bubble draws itself, bubbles whose radius is no longer positive are dropped, and new bubbles at
 * random positions bring the pool back up to maxCount. X positions come from [25, width) and Y
 * positions from [beginy, height). The list is static, so all instances share it and a second
 * manager's constructor adds to the same pool.
 */
package com.zallalio.bigairradio.custom.chunqing;

import android.graphics.Canvas;

import com.zallalio.bigairradio.po.Bubble;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Chunqing_bubble_manager {
    private static List<Bubble> particleList = new ArrayList<>();
    private int maxCount = 5;
    private float boundary;
    // lower bound of the Y range for new bubbles
    private float mBeginX;
    // upper bound of the Y range for new bubbles
    private float mBeginY;
    /**
     * Seeds the pool with 5 bubbles before setParticlesCount can be called. It adds to the shared
     * list rather than replacing it.
     */
    public Chunqing_bubble_manager( float beginy,float height,float width){
        this.boundary = width;
        mBeginX = beginy;
        mBeginY = height;
        for (int i = 0; i < maxCount; i++) {
            float tempX =  getParticlePositionX(boundary);
            float tempy = getParticlePositionY(mBeginX,mBeginY);
            Bubble mParticle = new Bubble(tempX, tempy);
            particleList.add(mParticle);
        }
    }

    public  void drawBubble(Canvas canvas) {
        List<Bubble> tempList = new ArrayList<>();
        for (Bubble particle:particleList) {
            particle.drawSelf( canvas);
            // Radius is checked after drawSelf has run on that bubble.
            if(particle.radius>0){
                tempList.add(particle);
            }
        }
        particleList.clear();
        particleList.addAll(tempList);
        if(tempList.size()<maxCount){
            // Survivors go into tempList, which does not grow during this loop, so exactly
            // maxCount minus survivors bubbles are added. For example, 3 survivors with a maxCount
            // of 5 add 2. Lowering maxCount below the current size adds nothing but removes no
            // bubbles either.
            for (int i = 0; i < maxCount-tempList.size(); i++) {
                float tempX = getParticlePositionX(boundary);
                float tempy = getParticlePositionY(mBeginX,mBeginY);
                Bubble mParticle = new Bubble(tempX, tempy);
                particleList.add(mParticle);
            }
        }
    }

    public static List<Bubble> getParticleList() {
        return particleList;
    }

    public  void setParticlesCount(int i)
    {
        maxCount = i;
    }
    public static void clearList(){
        particleList.clear();
    }

    //生成25到max之间的随机数
    private float getParticlePositionX(float max)
    {
        float min = 25.0F;
        // nextDouble lies in [0, 1). If max is below 25 the range inverts, giving values between
        // max and 25.
        return (float)(min + (max - min) * new Random().nextDouble());
    }

    //生成begin到end之间的随机数
    private float getParticlePositionY(float begin,float end)
    {
        float min = begin;
        float max = end;
        return (float)(min + (max - min) * new Random().nextDouble());
    }

}
