/*
 * A round dot drawn on an Android Canvas that drifts inside a square around (center, center),
 * reverses at the square's edges and at collisions, and fades its alpha up and down. Each drawSelf
 * call paints at the current position, then moves, then checks the shared list from
 * Chunqing_particle_manager, then steps alpha. The new position is therefore only shown on the
 * next frame.
 */
package com.zallalio.bigairradio.po;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.zallalio.bigairradio.custom.chunqing.Chunqing_particle_manager;
import com.zallalio.bigairradio.custom.chunqing.RamCheck;

import java.util.List;
import java.util.Random;

public class Particle {
    public float x = 0, y = 0;// 粒子 x,y 坐标
    public int directX = 1, directY = -1;// 移动方向
    public int alpha = 100;// 透明度
    public int color = Color.argb(255, 51, 255, 255);// 粒子噶颜色
    public int radius = 3;// 粒子半径
    public int direct = 1;// 颜色渐变方向
    public int step = 5;// 颜色渐变步长值
    public float moveStepX = 2, moveStepY = 2;// 粒子移动步长
    public float center, range;// 移动范围
    public Paint mPaint = new Paint();

    public Particle(float center, float range) {
        super();
        // 设置抗锯齿和画笔为填充模式
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        // 随机生成渐变步长值
        this.step = new Random().nextInt(5) + 1;
        // 设置移动范围
        this.center = center;
        this.range = range;
        // 生成粒子移动步长
        this.moveStepX = (float) Math.random() * moveStepX * 2 + 1;
        this.moveStepY = (float) Math.random() * moveStepX * 2 + 1;
    }

    public void drawSelf(Canvas canvas) {
        // 画一个指定坐标的点
        mPaint.setColor(color);
        mPaint.setAlpha(alpha);
        canvas.drawCircle(x, y, radius, mPaint);
        // 移动
        move();
        checkCollision();
        // 颜色渐变
        alpha = alpha + step * direct;
        // direct is set to -1 at 255. Once alpha falls below 1 it is set to 0 and direct is
        // set back to 1.
        if (alpha >= 255)
            direct = -1;
        else {
            if (alpha < 1) {
                alpha = 0;
                direct = 1;
            }
        }
    }

    /**
     * 移动画点
     */
    public void move() {
        y += directY * moveStepY;
        x += directX * moveStepX;
        // Both axes use the same center and range with a 15-pixel margin: with center 100 and
        // range 50, y turns back once it passes 135 or drops below 65. The turn is applied after
        // the step, so a particle can end a frame just past the margin.
        if (y > center + range - 15 || y < center - range + 15) {
            directY *= -1;
        }
        if (x > center + range - 15 || x < center - range + 15) {
            directX *= -1;
        }
    }

    /**
     * 判断点是否相撞,若是，则反向移动.
     */
    public void checkCollision() {
        List<Particle> list = Chunqing_particle_manager.getParticleList();
        for (int i = 0; i < list.size(); i++) {
            // This skips any entry at exactly this position, not only this particle itself.
            if (list.get(i).x != x || list.get(i).y != y) {// 若与当前点相等则跳过不做比较
                if (RamCheck.isRam(this, list.get(i))) {
                    if (x > y) {
                        directX *= -1;
                    } else {
                        directY *= -1;
                    }
                }
            }
        }
    }
}
