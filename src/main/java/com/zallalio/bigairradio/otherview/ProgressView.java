/*
 * Draws a 300-degree gauge: a gradient arc running from lower left clockwise over the top to lower
 * right, the score and its level name in the centre, and a pointer bitmap on the arc. Two inputs
 * drive it separately: setScore sets the centre text and picks the level name, while
 * setCurrentCount, clamped by setMaxCount, places the pointer, and maxCount also scales the
 * gradient stops. Pointer angles assume a 0–250 scale with 125 at the top, and the centre is taken
 * as (mWidth/2, mWidth/2). onDraw recomputes all geometry from the fields on each pass.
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

import java.math.BigDecimal;

/**
 * 类描述：仪表盘和渐变色进度View
 */
public class ProgressView extends View {

    private int score;
    private int mWidth;
    private int mHeight;

    /**
     * Level names that setScore chooses by score, using the same boundaries (50, 100, 150, 200) as
     * getSection.
     */
    private static final String[] ALARM_LEVEL = {"优", "良", "轻度污染", "中度污染", "重度污染"};
    /**
     * Five gradient colours, paired one to one with the five stops in onDraw; LinearGradient needs
     * both arrays to be the same length.
     */
    private static final int[] SECTION_COLORS = {
            Color.rgb(0, 228, 0),
            Color.rgb(255, 255, 0),
            Color.rgb(73, 155, 247),
            Color.rgb(255, 126, 0),
            Color.rgb(126, 0, 35)
    };
    private Paint mPaint;
    private Paint mTextPaint;
    private float maxCount;
    private float currentCount;
    private String currentLevel;
    private Bitmap pointer;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mPaint = new Paint();
        mTextPaint = new Paint();
        pointer = BitmapFactory.decodeResource(getResources(), R.drawable.beier_pointer);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        initPaint();

        // 绘制背景圆弧
        RectF rectBlackBg = new RectF(20, 20, mWidth - 20, mHeight - 20);
        // Android angles run clockwise from 3 o'clock, so starting at 120° and sweeping 300° goes
        // from lower left over the top to lower right, leaving a 60° gap at the bottom.
        canvas.drawArc(rectBlackBg, 120, 300, false, mPaint);

        mPaint.setColor(Color.BLACK);
        canvas.drawText(score+"", mWidth/2, mHeight/2, mTextPaint);
        // initPaint resets the size to 50 on each draw, so the score is drawn at 50px and the
        // level line below it at 40px.
        mTextPaint.setTextSize(40);
        if(currentLevel!=null){
            canvas.drawText(currentLevel, mWidth/2, mHeight/2+50, mTextPaint);
        }

        // 绘制渐变色
        float f = currentCount / maxCount;
        float startAngle = 120;

        // 设置颜色和位置, 这里设置了五个渐变色
        int[] colors = null;
        float[] positions = null;

        colors = new int[5];
        System.arraycopy(SECTION_COLORS, 0, colors, 0, 5);

        positions = new float[5];
        positions[0] = 0;
        // Stops at 50, 100, 150 and 200 on the maxCount scale; with maxCount=250 they are 0, 0.2,
        // 0.4, 0.6 and 0.8, and a maxCount of 0 would make them infinite.
        positions[1] = 50 / maxCount;
        positions[2] = 100 / maxCount;
        positions[3] = 150 / maxCount;
        positions[4] = 200 / maxCount;
        /**
         * 计算指针相对圆心的偏移
         */
        int radius = mWidth / 2;
        double start_x = 0;
        double start_y = 0;
        // 是否在位于左边区域
        if (currentCount <= 125) {
            // Left half: 0 maps to 30° and 125 to 180°, so sin and cos give (-r/2, 0.866r), the
            // lower-left end, and (0, -r), the top.
            double degr = Math.toRadians(150 * (currentCount / 125F) + 30F);
            start_x = -radius * numtochange(Math.sin(degr));
            start_y = radius * numtochange(Math.cos(degr));
        }

        // 是否在位于右边区域
        if (currentCount > 125) {
            // Right half: 125 maps to 180° and 250 to 330°; abs makes x positive because sin is
            // negative there, so 250 gives (r/2, 0.866r), the lower-right end.
            double degr = Math.toRadians(150 * (
                    ((currentCount - 125F) / 125F
                    )) + 180F);
            start_x = Math.abs(radius * numtochange(Math.sin(degr)));
            start_y = radius * numtochange(Math.cos(degr));
        }
        /**
         * 得到渐变色起点(x0, y0)和终点(x1, y1)
         */
        double degr = Math.toRadians(30);
        // The gradient runs horizontally between the arc's two end points, (r/2, 1.866r) and
        // (1.5r, 1.866r), so colour follows x, and MIRROR reflects it beyond those ends.
        double x0 = radius - radius * numtochange(Math.sin(degr));
        double y0 = radius + radius * numtochange(Math.cos(degr));

        degr = Math.toRadians(330);
        double x1 = radius + Math.abs(radius * numtochange(Math.sin(degr)));
        double y1 = radius + radius * numtochange(Math.cos(degr));

         /*
          在进度上绘制渐变色.
         */
        LinearGradient shader = new LinearGradient((float) x0, (float) y0, (float) x1, (float) y1,
                SECTION_COLORS, positions, Shader.TileMode.MIRROR);
        mPaint.setShader(shader);

        /*
          渐变色绘制位置
         */
        canvas.drawArc(rectBlackBg, startAngle, 300, false, mPaint);

        // 绘制指针
        if (currentCount <= 125) {
            // The pointer's radius is mWidth/2, while the arc's radius is 20px smaller, so x is
            // pulled 20px toward the centre line, which is +20 on this half, before the bitmap is
            // centred on the point.
            canvas.drawBitmap(pointer,
                    radius + (float) (start_x) - pointer.getWidth() / 2 + 20,
                    radius + (float) (start_y) - pointer.getHeight() / 2,
                    null);
        }
        if (currentCount > 125) {
            // On the right half the same pull toward the centre line is -20.
            canvas.drawBitmap(pointer,
                    radius + (float) (start_x) - pointer.getWidth() / 2 - 20,
                    radius + (float) (start_y) - pointer.getHeight() / 2,
                    null);
        }
    }

    private void initPaint() {
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(30);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(Color.TRANSPARENT);

        mTextPaint.setAntiAlias(true);
        mTextPaint.setStrokeWidth(3);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(50);
        mTextPaint.setColor(Color.BLACK);
    }

    /**
     * 将数值经BigDecimal转为非科学计数法的字符串后再解析为double.
     */
    private double numtochange(double mValue) {
        BigDecimal bigDecimal = new BigDecimal(String.valueOf(mValue));
        String temp = bigDecimal.toPlainString();
        return Double.parseDouble(temp);
    }

    private int dipToPx(int dip) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Rounds half away from zero: 15dp at density 2.75 is 41.25 + 0.5 = 41.75, which the cast
        // turns into 41.
        return (int) (dip * density + 0.5f * (dip >= 0 ? 1 : -1));
    }

    public int getScore() {
        return score;
    }

    public String getCurrentLevel() {
        return currentLevel;
    }

    /**
     * Replaces the name picked by setScore but does not invalidate, so the new name appears on the
     * next redraw.
     */
    public void setCrrentLevel(String currentLevel) {
        this.currentLevel = currentLevel;
    }

    public float getMaxCount() {
        return maxCount;
    }

    public float getCurrentCount() {
        return currentCount;
    }

    /**
     * Sets only the centre text. A negative score keeps the previous level name, 199 is the last
     * score for ALARM_LEVEL[3], and 200 starts ALARM_LEVEL[4].
     */
    public void setScore(int score) {
        this.score = score;
        if (score >= 0 && score <= 50) {
            currentLevel = ALARM_LEVEL[0];
        }
        if (score >= 51 && score <= 100) {
            currentLevel = ALARM_LEVEL[1];
        }
        if (score >= 101 && score <= 150) {
            currentLevel = ALARM_LEVEL[2];
        }
        if (score >= 151 && score < 200) {
            currentLevel = ALARM_LEVEL[3];
        }

        if (score >= 200) {
            currentLevel = ALARM_LEVEL[4];
        }
        invalidate();
    }


    /**
     * Same boundaries as setScore, numbered 1–5; negative scores give 0.
     */
    public int getSection(int score) {
        if (score >= 0 && score <= 50) {
            return 1;
        } else if (score >= 51 && score <= 100) {
            return 2;
        } else if (score >= 101 && score <= 150) {
            return 3;
        } else if (score >= 151 && score < 200) {
            return 4;
        } else if (score >= 200) {
            return 5;
        }
        return 0;
    }

    public void setMaxCount(float maxCount) {
        this.maxCount = maxCount;
    }

    public void setCurrentCount(float currentCount) {
        // Clamped to maxCount, which defaults to 0, so setMaxCount has to be called first.
        this.currentCount = currentCount > maxCount ? maxCount : currentCount;
        invalidate();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // An UNSPECIFIED width measures as 0, which gives radius 0 in onDraw.
        if (widthSpecMode == MeasureSpec.EXACTLY || widthSpecMode == MeasureSpec.AT_MOST) {
            mWidth = widthSpecSize;
        } else {
            mWidth = 0;
        }

        if (heightSpecMode == MeasureSpec.AT_MOST
                || heightSpecMode == MeasureSpec.UNSPECIFIED) {
            // Any height that is not exact falls back to 15dp.
            mHeight = dipToPx(15);
        } else {
            mHeight = heightSpecSize;
        }
        setMeasuredDimension(mWidth, mHeight);
    }
}
