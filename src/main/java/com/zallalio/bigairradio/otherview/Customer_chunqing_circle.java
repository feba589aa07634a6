/*
 * Draws a pulsing set of concentric rings behind a logo, coloured through ChunqingUtil from the
 * isNormal state. setStart(true) launches a worker that raises the shared field x by one every 1.5
 * s and posts a redraw. onDraw reads x to decide how many rings to draw, and the worker wraps x
 * back to 2 after it passes 5. setStart(false) clears the flag, and the worker's loop ends after
 * its current sleep. onMeasure keeps the offered width and, unless the height is exact, uses a
 * fixed 15 dp height.
 */
package com.zallalio.bigairradio.otherview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.custom.chunqing.ChunqingUtil;
import com.zallalio.bigairradio.util.UIUtil;

public class Customer_chunqing_circle extends View {
    private float maxCount = 100;
    private boolean isNormal;


    private int mWidth;
    private int mHeight;
    private Paint mPaint;

    private Paint mTextPaint;
    private Paint circlePaint;
    private Thread thread = null;
    /**
     * Shared with the worker thread; onDraw draws a ring for each i from 1 while i < x.
     */
    private float x = 2;

    private Bitmap logo;
    private static final int[] SECTION_COLORS = {
            Color.rgb(0xFF, 0xbb, 0x33),
            Color.rgb(0xFF, 0x40, 0x1A)};


    int alpha = 200;
    int interval = 20;

    private boolean flag;
    boolean upFlag = true;

    float center = 0;
    private String sensorType="PM25";
    public Customer_chunqing_circle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPaint = new Paint();
        circlePaint = new Paint();

        mPaint.setAntiAlias(true);


        circlePaint.setAntiAlias(true);


        mTextPaint = new Paint();
        mTextPaint.setColor(Color.WHITE);

        flag = false;
        logo = BitmapFactory.decodeResource(getResources(), R.drawable.chunqing_airstate_logo);


    }

    public Customer_chunqing_circle(Context context) {
        this(context, null);
    }

    public Customer_chunqing_circle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private void setMax(float max) {
        this.maxCount = max;
    }

    public void setNormal(boolean isNormal) {
        this.isNormal = isNormal;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both coordinates use the smaller half-side, so in a view wider than tall the rings sit
        // toward the left rather than in the horizontal middle.
        center = mWidth / 2 > mHeight / 2 ? mHeight / 2 : mWidth / 2;

        mPaint.setColor(ChunqingUtil.getAirStateColor(isNormal));
        // The gradient runs from 0 to 100 px down and mirrors beyond that; only the first ring
        // uses it.
        LinearGradient lg = new LinearGradient(0, 0, 0, 100,  ChunqingUtil.getAirStateColors(isNormal), null, Shader.TileMode.MIRROR);
        circlePaint.setShader(lg);
        mPaint.setStrokeWidth(1);


        for (int i = 1; i < x; i++) {

            // Alpha falls 65, 45, 25, 5 for i = 1 to 4 and goes negative at i = 5, so at most four
            // rings are drawn, at radii 65, 80, 95 and 110. A radius beyond center also ends the
            // loop.
            int alp = 85 - i * 20;
            if (alp >= 0) {
                mPaint.setAlpha(alp);
            }

            if (alp < 0) {
                break;
            }

            float radius = i * 15 + 50;
            if (radius > center) {
                break;
            }
            if (i == 1) {
                canvas.drawCircle(center, center, radius, circlePaint);
            } else {
                canvas.drawCircle(center, center, radius, mPaint);
            }
        }

        // The logo is scaled into a 120 px square around the centre and drawn last, over the
        // rings.
        RectF rectBlackBg = new RectF(center - 60, center - 60, center + 60, center + 60);

        canvas.drawBitmap(logo, null, rectBlackBg, null);

    }

    /**
     * A thread is created when starting and no earlier thread is still running. Once flag turns
     * false its loop ends, and a later start creates a new one.
     */
    public void setStart(boolean op) {
        flag = op;
        if (op && (thread == null || !thread.isAlive())) {
            // Resetting x makes each new run begin with only the inner gradient ring.
            x = 2;
            thread = new Thread(new MyThread());
            thread.start();
        }

    }

    public boolean isStarted() {
        return flag;
    }

    public void setSensorType(String type){
        this.sensorType=type;
        // A null type throws NullPointerException here, and types other than these four leave
        // maxCount unchanged.
        if(type.equals("PM25")){
            maxCount=500;
        }
        if(type.equals("TEMP")){
            maxCount=100;
        }
        if(type.equals("HUM")){
            maxCount=100;
        }
        if(type.equals("CO2")){
            maxCount=5000;
        }
    }

    class MyThread implements Runnable {

        @Override
        public void run() {
            while (flag) {
                // x goes 3, 4, 5, 6 over four ticks, and on the next pass it resets to 2 and the
                // sleep raises it to 3. x = 6 draws the same four rings as x = 5.
                if (x > 5) {
                    x = 2;
                }
                try {
                    Thread.sleep(1500);

                    x = x + 1;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                postInvalidate();
            }
        }

    }




@Override
protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec){
        int widthSpecMode=MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize=MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode=MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize=MeasureSpec.getSize(heightMeasureSpec);

        int mMeasuredWidth=0;
        int mMeasuredHeight=0;

        // An unspecified width leaves the measured width at 0.
        if(widthSpecMode==MeasureSpec.EXACTLY||widthSpecMode==MeasureSpec.AT_MOST){
        mMeasuredWidth=widthSpecSize;
        }
        // Only an exact height is kept; AT_MOST and UNSPECIFIED both get a fixed 15 dp.
        if(heightSpecMode==MeasureSpec.AT_MOST||heightSpecMode==MeasureSpec.UNSPECIFIED){
            mMeasuredHeight=UIUtil.dip2px(getContext(),15);
        }else{
        mMeasuredHeight=heightSpecSize;
        }
        mWidth=mMeasuredWidth;
        mHeight=mMeasuredHeight;
        setMeasuredDimension(mMeasuredWidth,mMeasuredHeight);
        }

}
