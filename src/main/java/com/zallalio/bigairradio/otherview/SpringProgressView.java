/*
 * A pill-shaped horizontal progress bar. onDraw paints an outer rounded rectangle, then an inner
 * track inset by 3px, then a fill whose width is currentCount / maxCount of the track. At exactly
 * empty or full the fill is one solid colour; in between it is a gradient that fades out across
 * the filled width. The height defaults to 15dp unless it is given exactly. Call setMaxCount
 * before setCurrentCount, because the current value is clamped against whatever max is set at that
 * moment.
 */
package com.zallalio.bigairradio.otherview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.zallalio.bigairradio.R;

public class SpringProgressView extends View {


    /**
     * Denominator of the fill fraction; it is 0 until setMaxCount is called.
     */
    private float maxCount;
    /**
     * 当前进度
     */
    private float currentCount;

    private int mHeight;
    private int mWidth;

    private Paint mPaint;
    private Paint fPaint;

    public SpringProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public SpringProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SpringProgressView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both paints are recreated on every draw, so a shader set on fPaint never carries over
        // into a later frame.
        mPaint = new Paint();
        fPaint = new Paint();
        fPaint.setAntiAlias(true);
        mPaint.setAntiAlias(true);
        // A corner radius of half the height makes both ends fully round.
        int round = mHeight / 2;
        mPaint.setColor(getResources().getColor(R.color.banu_progress_color));
        RectF rectBg = new RectF(0, 0, mWidth, mHeight);
        canvas.drawRoundRect(rectBg,round,round, mPaint);

        mPaint.setColor(getResources().getColor(R.color.banu_progress_ye_color));
        // The inner track is inset 3px on every side, which leaves the outer colour showing as a
        // border.
        RectF rectBg1 = new RectF(3, 3, mWidth - 3, mHeight - 3);
        canvas.drawRoundRect(rectBg1,round,round, mPaint);

        // The fill fraction, e.g. 50 of 200 gives 0.25; with a width of 303 the fill's right edge
        // is at (303-3)*0.25 = 75.
        float current =currentCount / maxCount;
        //渐变色
        RectF rectProgressBg = new RectF(3, 3, (mWidth -3)*(current), mHeight - 3);

        // At exactly 0 or 1 the fill is the solid opaque first colour. Otherwise the gradient
        // spans only the filled width, so it always finishes fully transparent at the progress
        // edge.
        if (current == 0){
            fPaint.setColor(SECTION_COLORS[0]);
        }else if (current == 1){
            fPaint.setColor(SECTION_COLORS[0]);
        }else {
            Shader shader = new LinearGradient(3, 3, (mWidth -3)*(current),mHeight - 3, SECTION_COLORS1,null, Shader.TileMode.MIRROR);
            fPaint.setShader(shader);
        }

        canvas.drawRoundRect(rectProgressBg,round,round, fPaint);
    }

    private int dipToPx(int dip) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Rounds half away from zero: 15dp at density 1.5 gives 22.5 + 0.5 = 23px.
        return (int) (dip * scale + 0.5f * (dip >= 0 ? 1 : -1));
    }

    /**
     * 设置最大值
     */
    public void setMaxCount(float maxCount) {

        this.maxCount = maxCount;
    }

    /**
     * 设置当前的值
     */
    public void setCurrentCount(float currentCount) {

        // Values above the current max are clamped, so while the max is still 0 any positive value
        // becomes 0.
        this.currentCount = currentCount > maxCount ? maxCount : currentCount;
        invalidate();
    }


    /**
     * 得到最大值
     */
    public float getMaxCount() {
        return maxCount;
    }

    /**
     * 得到当前的值
     *
     */
    public float getCurrentCount() {

        return currentCount;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // An UNSPECIFIED width becomes 0.
        if (widthSpecMode == MeasureSpec.EXACTLY || widthSpecMode == MeasureSpec.AT_MOST) {
            mWidth = widthSpecSize;
        } else {
            mWidth = 0;
        }

        // An AT_MOST or UNSPECIFIED height falls back to 15dp; only an EXACTLY height is used as
        // given.
        if (heightSpecMode == MeasureSpec.AT_MOST || heightSpecMode == MeasureSpec.UNSPECIFIED) {
            mHeight = dipToPx(15);
        } else {
            mHeight = heightSpecSize;
        }

        setMeasuredDimension(mWidth, mHeight);
    }

    /**
     * Only the first, opaque entry is used, as the solid fill when the bar is empty or full.
     */
    private static final int[] SECTION_COLORS = {Color.argb(255, 255, 225, 0), Color.argb(0, 255, 225, 0)};
    /**
     * Gradient colours for a partial fill, going from opaque to fully transparent with the same
     * RGB.
     */
    private static final int[] SECTION_COLORS1 = {Color.argb(255, 83, 0, 0), Color.argb(0, 83, 0, 0)};
    /**
     * Maps a value to band 1–5, but only when the max is 200 or 2000. For example, 120 of 200
     * gives 3 and 1800 of 2000 gives 4. Any other max, or a negative value, returns 0.
     */
    public int getSection(int current){
        int section =0;
        if (getMaxCount() ==200){
            if (current>=0 &&current <=50){
                section =1;
            }else if (current >=51 &&current <=100){
                section = 2;
            }else if (current >=101 && current <=150){
                section = 3;
            }else if (current >=151 && current <200){
                section = 4;
            }else if (current >=200){
                section = 5;
            }
        }
        if (getMaxCount() ==2000){
            if (current>=0 &&current <=600){
                section =1;
            }else if (current >=601 &&current <=1000){
                section = 2;
            }else if (current >=1001 && current <=1500){
                section = 3;
            }else if (current >=1501 && current <2000){
                section = 4;
            }else if (current >=2000){
                section = 5;
            }
        }
        return section;
    }
    /**
     * Places one stop per band at 50-unit steps of the max, e.g. section 3 with max 200 gives {0,
     * 0.25, 1}. Section 1 gives {1}. Section 0 makes an empty array, so writing positions[0]
     * throws ArrayIndexOutOfBoundsException.
     */
    public float[] getPositions(int section){
        float[] positions =new float[section];
        positions[0] = 0;
        switch (section){
            case 2:
                positions[1] = (float) 50 / maxCount;
                break;
            case 3:
                positions[1] =(float) 50 / maxCount;
                positions[2] =(float) 100 / maxCount;
                break;
            case 4:
                positions[1] = (float) 50 / maxCount;
                positions[2] = (float) 100 / maxCount;
                positions[3] = (float) 150 / maxCount;
                break;
            case 5:
                positions[1] = (float) 50 / maxCount;
                positions[2] = (float) 100 / maxCount;
                positions[3] = (float) 150 / maxCount;
                positions[4] = (float) 200 / maxCount;
                break;
        }
        // Overwrites the last stop set in the switch, so the final stop is always 1.
        positions[section -1] = 1;
        return positions;
    }
}
