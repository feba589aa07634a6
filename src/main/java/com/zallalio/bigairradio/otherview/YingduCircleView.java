/*
 * A simple view whose height becomes 15 dp under wrap or unspecified measuring, and which fills
 * the offered width. On each draw it rebuilds its paints and draws a stroked circle with a radius
 * of one tenth of the width, centred at (width/2, width/2). The stroke color is transparent.
 */
package com.zallalio.bigairradio.otherview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形
 */
public class YingduCircleView extends View {
    private int mWidth;
    private int mHeight;
    private Paint mPaint;
    private Paint fPaint;
    private Paint mTextPaint;
    private Context mContext;
    /**
     * Five fixed colors built once in the static block below.
     */
    private static final int[] SECTION_COLORS;
    static{
        SECTION_COLORS = new int[]{ Color.rgb(0, 228, 0),
                Color.rgb(48, 190, 236), Color.rgb(255, 255 , 0),
                Color.rgb(255, 126, 0),Color.rgb(126, 0, 35)};
    }

    // 大圆半径
    private int radius;

    public YingduCircleView(Context context) {
        super(context);
        this.mContext = context;
    }

    public YingduCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The local names mix modes and sizes: mWidth2 and mHeight2 hold modes, and mWidth and
        // mHeight hold sizes that shadow the fields.
        int mHeight2 = MeasureSpec.getMode(heightMeasureSpec);
        int mWidth2 = MeasureSpec.getMode(widthMeasureSpec);
        int mHeight = MeasureSpec.getSize(heightMeasureSpec);
        int mWidth = MeasureSpec.getSize(widthMeasureSpec);
        if (mWidth2 == MeasureSpec.EXACTLY || mWidth2 == MeasureSpec.AT_MOST){
            this.mWidth = mWidth;
        }else{
            this.mWidth = 0;
        }
        // Any mode other than EXACTLY gets 15 dp; under EXACTLY the given height is used.
        if (mHeight2 == MeasureSpec.AT_MOST || mHeight2 == MeasureSpec.UNSPECIFIED){
            this.mHeight = dipToPx(15);
        }else{
            this.mHeight = mHeight;
        }
        setMeasuredDimension(this.mWidth, this.mHeight);
    }

    /**
     * Rounds half away from zero: 15 dp at density 1.5 gives 22.5 + 0.5 = 23 px.
     */
    private int dipToPx(int dip){
        float scale=getContext().getResources().getDisplayMetrics().density;
        return (int)(dip*scale+0.5f * (dip >= 0 ? 1 : -1));
    }

    /**
     * 初始化画笔集合
     */
    private void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(2);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.TRANSPARENT);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStrokeWidth(3);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(50);
        mTextPaint.setColor(Color.BLACK);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The paints are only created here, so drawing before this call would use null paints.
        initPaint();

        //画圆
        radius = mWidth / 10;
        // Both centre coordinates use the width: a 1000 px wide view draws radius 100 at (500,
        // 500).
        canvas.drawCircle(mWidth/2, mWidth/2, radius, mPaint);

    }

}
