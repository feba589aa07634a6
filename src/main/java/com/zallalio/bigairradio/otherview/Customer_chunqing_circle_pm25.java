/*
 * Shows a reading as a number inside a glowing ring, adding particles and a house image while
 * running. setCurrentCount stores the reading and redraws. onDraw then paints two fans of fading
 * arcs, a dark disc and a layered ring. The ring is coloured by ChunqingUtil.getPM25InStateColor
 * while flag is set and by getCo2StateColor otherwise, and the number is drawn last. setStart
 * launches a worker that posts a redraw every 300 ms while flag holds; those redraws animate the
 * particles from Chunqing_particle_manager, whose count getParticleCount sets in steps from the
 * reading.
 */
package com.zallalio.bigairradio.otherview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.custom.chunqing.ChunqingUtil;
import com.zallalio.bigairradio.custom.chunqing.Chunqing_particle_manager;
import com.zallalio.bigairradio.util.UIUtil;

public class Customer_chunqing_circle_pm25 extends View{
    private float maxCount = 100;
    private float currentCount = 0;

    private Paint mTextPaint,mPaint,mCirclePaint,mOutestPaint,mOuterPaint;
    private Bitmap homeBitmap;

    private int mWidth;
    private int mHeight;

    private Thread thread = null;
    private float x = 2;

    int alpha = 200;

    private boolean flag;
    boolean upFlag = true;

    float center = 0;
    /**
     * Fixed disc radius in pixels; every arc and the particle area are placed relative to it.
     */
    float radius = 80;
    private Chunqing_particle_manager particle_manager;
    public Customer_chunqing_circle_pm25(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.setLayerType(View.LAYER_TYPE_SOFTWARE, mPaint);
        mPaint = new Paint();
        mTextPaint = new Paint();
        mCirclePaint = new Paint();

        mPaint.setAntiAlias(true);
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setStyle(Paint.Style.STROKE);

        flag = false;

        mOuterPaint=new Paint();
        mOuterPaint.setAntiAlias(true);
        mOuterPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(1.5f);

        mOutestPaint=new Paint();
        mOutestPaint.setAntiAlias(true);
        mOutestPaint.setStyle(Paint.Style.STROKE);

        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(context.getResources().getDimension(R.dimen.text_size_big));
        mTextPaint.setFakeBoldText(true);
        mTextPaint.setColor(Color.WHITE);
        homeBitmap=BitmapFactory.decodeResource(getResources(), R.drawable.chunqing_house);



    }

    public Customer_chunqing_circle_pm25(Context context) {
        this(context, null);
    }

    public Customer_chunqing_circle_pm25(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public void setMax(float max) {
        this.maxCount = max;
    }

    public void setCurrentCount(float current) {
         this.currentCount = current;
         invalidate();
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


            center=mWidth / 2 > mHeight / 2 ? mHeight / 2 : mWidth / 2;

            mOuterPaint.setColor(Color.argb(255, 57, 255, 229));
            // Ten arcs step outward 1 px at a time from radius + 6, with alpha rising from 20 to
            // 155. Each starts 7° further clockwise from 260°, and the sweep shrinks from 200° to
            // 74°, so the glow thins toward its outer edge.
            for (int i = 0; i < 10; i++) {
                mOuterPaint.setAlpha(20+i*15);
                RectF rectf = new RectF();
                float newRadius = radius + 6.0f + (i) * 1;
                rectf.set(center - newRadius, center - newRadius, center + newRadius, center + newRadius);
                canvas.drawArc(rectf,  260 + i * 7, 200 - i * 14, false, mOuterPaint);

            }

            // A second fan runs from radius + 17 to radius + 25 with alpha 15 to 55. Its sweep
            // widens from 124° to 156° while its start moves back from 298° to 282°.
            for (int i = 1; i < 10; i++) {
                RectF rectf32 = new RectF();
                float newRadius = radius + 16.0f + (i) * 1;
                rectf32.set(center - newRadius, center - newRadius, center + newRadius, center + newRadius);
                mOuterPaint.setAlpha(10+i*5);
                canvas.drawArc(rectf32, 300 - i * 2, 120 + i * 4, false, mOuterPaint);
            }

        // A translucent black disc sits behind the ring and the text.
        mPaint.setColor(Color.argb(100, 0, 0, 0));
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(center, center, radius, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        // This setColor also replaces the low alpha left on mPaint by the layering loop, so the
        // first ten strokes use the state colour's own alpha.
        if(flag){
            mPaint.setColor(ChunqingUtil.getPM25InStateColor((int)currentCount));
        }else {
            mPaint.setColor(ChunqingUtil.getCo2StateColor((int)currentCount));
        }

            // The first ten passes restroke the same circle to build opacity. From i = 10 alpha
            // steps from 150 down to 10 while circles shrink inward 1 px each to radius - 14. From
            // i = 17 a matching circle also grows outward to radius + 8, softening both edges.
            for (int i = 0; i < 25; i++) {
                if (i < 10) {
                    canvas.drawCircle(center, center, radius, mPaint);
                } else {
                    mPaint.setAlpha(150-(i-10)*10);
                    canvas.drawCircle(center, center, radius - (i - 10) * 1, mPaint);
                    if(i>16){
                        canvas.drawCircle(center, center, radius + (i - 16) * 1, mPaint);
                    }
                }
            }

        if(flag){
            drawParticles(canvas);
        }
        float textHeight = mTextPaint.descent() + mTextPaint.ascent();
        String content = ""+(int)currentCount;
        // x subtracts half the text width, and the baseline is lowered by half of ascent plus
        // descent, which centres the number on the disc.
        canvas.drawText(content, center - mTextPaint.measureText(content) /2, center- textHeight /2, mTextPaint);

        if(flag){
            // The house sits 20 px below the centre, centred horizontally.
            canvas.drawBitmap(homeBitmap, center-homeBitmap.getWidth()/2, center+20, null);
        }






    }

    public void setStart(boolean op) {
        flag = op;
        // A thread starts whenever none is alive, even for op false; in that case its loop sees
        // flag false and ends at once.
        if (thread == null || !thread.isAlive()) {
            thread = new Thread(new MyThread());
            thread.start();
        }

    }

    public boolean isStarted() {
        return flag;
    }
    class MyThread implements Runnable {

        @Override
        public void run() {
            while (flag) {

                try {
                    // Waits 300 ms between redraws; an interrupt is printed and the loop goes on.
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                postInvalidate();
            }
        }
    }
    private void drawParticles(Canvas canvas){
        // Built once from the center and radius of the first running draw, so later size changes
        // do not move it.
        if(particle_manager==null){
            particle_manager=new Chunqing_particle_manager(center,center,radius-5);
        }
        particle_manager.setParticlesCount(getParticleCount((int) currentCount));
        particle_manager.drawParticle(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec){
        int widthSpecMode=MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize=MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode=MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize=MeasureSpec.getSize(heightMeasureSpec);

        int mMeasuredWidth=0;
        int mMeasuredHeight=0;


        if(widthSpecMode==MeasureSpec.EXACTLY||widthSpecMode==MeasureSpec.AT_MOST){
            mMeasuredWidth=widthSpecSize;
        }
        // As in Customer_chunqing_circle, only an exact height is kept; otherwise the height is 15
        // dp, and an unspecified width stays 0.
        if(heightSpecMode==MeasureSpec.AT_MOST||heightSpecMode==MeasureSpec.UNSPECIFIED){
            mMeasuredHeight=UIUtil.dip2px(getContext(),15);
        }else{
            mMeasuredHeight=heightSpecSize;
        }
        mWidth=mMeasuredWidth;
        mHeight=mMeasuredHeight;
        setMeasuredDimension(mMeasuredWidth,mMeasuredHeight);
    }

    private int getParticleCount(int value){
        // Readings up to 35 give 5 particles, 36-75 give 10, 76-115 give 15, 116-150 give 20,
        // 151-250 give 25 and above 250 give 30. E.g. 120 gives 20, and a negative reading gives
        // 5.
        return value<=35?5:(value>35&&value<=75?10:(value>75&&value<=115?15:(value>115&&value<=150?20:(value>150&&value<=250?25:value>250?30:1))));

    }
}
