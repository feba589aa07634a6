/*
 * A falling snowflake drawn as a "*" glyph, whose text size, speeds and alpha are randomised once
 * at construction. Each drawSelf call moves x one step, reverses between boundLeft and boundWidth
 * minus 10, adds stepY to y and then draws. y is never reset here.
 */
package com.zallalio.bigairradio.po;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * <p>下雪动画Po</p>
 *
 */
public class Snow {
    public float x = 0, y = 0;// 雪花 x,y 坐标
    public int alpha = 100;// 透明度
    public int color = Color.argb(155, 255, 255, 255);// 雪花颜色
    public int direct = 1;// 左右飘动方向
    public float stepX = 0.6f;// 粒子移动步长
    public float stepY = 0.6f;// 粒子移动步长
    private int mSize = 20;// 雪花大小

    public Paint mPaint = new Paint();// 画笔

    private int boundLeft;
    private int boundWidth;

    public Snow(float x, float y, int left, int width) {
        super();
        // 设置抗锯齿和画笔为填充模式
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        // 随机生成移动步长、雪花大小和透明度
        this.stepX = new Random().nextFloat() * 5 + 1;
        this.stepY = new Random().nextFloat() * 20 + 1;
        this.mSize =  new Random().nextInt(24) + 16;
        this.alpha = new Random().nextInt(200);
        this.x = x;
        this.y = y;
        this.boundLeft = left;
        this.boundWidth = width;
    }

    public void drawSelf(Canvas canvas) {
        // 画一个指定坐标的雪花点
        mPaint.setColor(color);
        mPaint.setAlpha(alpha);
        mPaint.setTextSize(mSize);

        // 左右飘动
        x += direct * stepX;
        if (x < boundLeft || x > boundWidth - 10) {
            direct = direct * -1;
        }
        // 下落
        y += stepY;

        canvas.drawText("*", x, y, mPaint);
    }
}
