/*
 * Draws a horizontal PM2.5 ruler: six equal coloured bands along y=20, the band limits as numbers
 * below them at y=52, the six level names centred in their bands at y=92, and a pointer bitmap on
 * top. setScore places the pointer: drawPoint maps the score linearly within the PM2.5 band it
 * falls in, and drawPointMove animates mPointMove from its current value to that target over one
 * second, redrawing on each frame. The band width intval is recomputed from mWidth, which
 * onMeasure sets, so setScore has to come after measurement for the pointer target to match the
 * drawn bands. The highlighted level name is chosen from score on every draw through
 * getLevelIndex.
 */
package com.zallalio.bigairradio.otherview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.util.UIUtil;

/**
 * 类描述：PM2.5分段色进度尺
 */
public class Pm25ColorProgressRulerView extends View {

    private int score = 0;
    private int mWidth;
    private int mHeight;
    /**
     * Left x of the pointer bitmap; the animator in drawPointMove rewrites it on every frame and
     * onDraw reads it.
     */
    private float mPointMove = 0; // 移动距离

    /**
     * Seven boundary labels for six bands: label i sits at the left edge of band i, and the last
     * one sits at the right end of the ruler.
     */
    private static final String[] DATALIMIT = {"0", "35", "75", "115", "150", "250", ">500"}; // PM2.5数据范围
    private static final int[] DATALIMIT_INT = {0, 35, 75, 115, 150, 250, 500};
    /**
     * One label per colour segment, centred in it; the index matches what getLevelIndex
     * returns.
     */
    private static final String[] ALARM_LEVEL = {"优", "良", "轻度", "中度", "重度", "严重"}; // 警报级别

    /**
     * One colour per band; the array length (6) is the divisor that every draw method and
     * drawPoint use to split the ruler width.
     */
    private static final int[] SECTION_COLORS = {
            Color.rgb(0, 228, 0), Color.rgb(255, 255, 0), Color.rgb(255, 126, 0),
            Color.rgb(255, 0, 0), Color.rgb(143, 63, 151), Color.rgb(126, 0,  35)
    };

    private Paint mPaint;
    private Paint mTextPaint;
    private Paint mStateTextPaint;
    private float maxCount;
    private float currentCount;
    private String currentLevel;
    private Bitmap pointBitmap;

    private float pointHeight;
    private float pointWidth;

    public Pm25ColorProgressRulerView(Context context) {
        this(context, null);
    }

    public Pm25ColorProgressRulerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Pm25ColorProgressRulerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mPaint = new Paint();
        mTextPaint = new Paint();
        mStateTextPaint = new Paint();
        pointBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.point);
        pointHeight = pointBitmap.getHeight();
        pointWidth = pointBitmap.getWidth();
        // Centres the pointer on the ruler's start at x=20 until the first setScore animates it
        // away.
        mPointMove = 20 - pointWidth / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The paints are reconfigured on every draw, and the text sizes are read from dimension
        // resources each time.
        initPaint();

        mPaint.setColor(Color.WHITE);

        drawProgress(canvas);

        drawNumberLimit(canvas);

        drawLevel(canvas);

        // Drawn last so the pointer lies over the bands and labels; its top is at y=0 and it keeps
        // the bitmap's own size.
        RectF rectBlackBg = new RectF(mPointMove, 0, mPointMove + pointWidth,
                pointHeight);
        canvas.drawBitmap(pointBitmap, null, rectBlackBg, null);
    }

    private void initPaint() {
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(20);
        mPaint.setStyle(Paint.Style.STROKE);

        mTextPaint.setAntiAlias(true);
        mTextPaint.setStrokeWidth(3);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(getResources().getDimension(R.dimen.text_size_small));
        mTextPaint.setColor(Color.WHITE);

        mStateTextPaint.setAntiAlias(true);
        mStateTextPaint.setStrokeWidth(3);
        mStateTextPaint.setTextAlign(Paint.Align.CENTER);
        mStateTextPaint.setTextSize(getResources().getDimension(R.dimen.text_size_small_1));
        mStateTextPaint.setColor(Color.WHITE);
    }

    public int getScore() {
        return score;
    }

    public String getCurrentLevel() {
        return currentLevel;
    }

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
     * Only starts the pointer animation; the level highlight follows on the redraws that the
     * animation triggers.
     */
    public void setScore(int score) {
        this.score = score;
        drawPoint();
    }

    /**
     * A coarser 1–5 grouping in steps of 50, separate from the PM2.5 bands used for drawing: 150
     * gives 3, 201 gives 5, and a negative score gives 0.
     */
    public int getSection(int score) {
        if (score >= 0 && score <= 50) {
            return 1;
        } else if (score >= 51 && score <= 100) {
            return 2;
        } else if (score >= 101 && score <= 150) {
            return 3;
        } else if (score >= 151 && score <= 200) {
            return 4;
        } else if (score >= 201) {
            return 5;
        }

        return 0;
    }

    public void setMaxCount(float maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * Clamps to maxCount, which defaults to 0, so setMaxCount must come first or every positive
     * count is stored as 0.
     */
    public void setCurrentCount(float currentCount) {
        this.currentCount = currentCount > maxCount ? maxCount : currentCount;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // An UNSPECIFIED width measures as 0, which makes intval (0-40)/6 = -6 in the draw code.
        if (widthSpecMode == MeasureSpec.EXACTLY || widthSpecMode == MeasureSpec.AT_MOST) {
            mWidth = widthSpecSize;
        } else {
            mWidth = 0;
        }

        if (heightSpecMode == MeasureSpec.AT_MOST
                || heightSpecMode == MeasureSpec.UNSPECIFIED) {
            // Unless the height is exact, it is fixed at 15dp.
            mHeight = UIUtil.dip2px(getContext(), 15);
        } else {
            mHeight = heightSpecSize;
        }
        setMeasuredDimension(mWidth, mHeight);
    }

    // 根据PM2.5数值得到级别下标, 超过250的都归为最高级
    private int getLevelIndex(int pm25){
        // The default 5 covers every value above 250, because none of the branches below matches
        // such a value; a negative value falls into the first branch and gives 0.
        int lev=5;
        if (pm25 <= 35) {
            lev=0;
        } else if (pm25 > 35 && pm25 <= 75) {
            lev=1;
        } else if (pm25 > 75 && pm25 <= 115) {
            lev=2;
        } else if (pm25 > 115 && pm25 <= 150) {
            lev=3;
        } else if (pm25 > 150 && pm25 <= 250) {
            lev=4;
        } else if ((pm25 <= 250 || pm25 > 500) && pm25 <= 500) {
            lev=-1;
        }
        return lev;
    }

    // 绘制分段色进度条
    private void drawProgress(Canvas canvas) {
        // Integer division: with mWidth=640, intval=(640-40)/6=100, so the bands run 20–120,
        // 120–220, up to 520–620; any remainder of the division is left unpainted at the right
        // end.
        int intval=(mWidth-40)/SECTION_COLORS.length;
        for(int i=0;i<SECTION_COLORS.length;i++){
            mPaint.setColor(SECTION_COLORS[i]);
            float start=i*intval+20;
            float end=(i+1)*intval+20;
            canvas.drawLine(start,20,end,20,mPaint);
        }
    }

    // 绘制数字
    private void drawNumberLimit(Canvas canvas) {
        int intval=(mWidth-40)/SECTION_COLORS.length;
        for(int i=0;i<DATALIMIT.length;i++){
            //绘制居中数字
            Rect bounds = new Rect();
            String testString = DATALIMIT[i];
            mTextPaint.getTextBounds(testString, 0, testString.length(),bounds);
            Paint.FontMetricsInt fontMetrics = mTextPaint.getFontMetricsInt();
            int baseline = (getMeasuredHeight() - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;

            float start=i*intval+20;
            // Pulls the wider ">500" label 5px to the left of the ruler's end.
            if(i==DATALIMIT.length-1){
                start=start-5;
            }
            // Align.CENTER, set in initPaint, centres each number on its band boundary.
            canvas.drawText(testString,start,52,mTextPaint);
        }
    }

    // 绘制警报级别
    private void drawLevel(Canvas canvas) {
        int intval=(mWidth-40)/SECTION_COLORS.length;
        for(int i=0;i<ALARM_LEVEL.length;i++){
            // Centre of band i: with intval=100, band 0 is labelled at x=70 and band 5 at x=570.
            float start=i*intval+20+intval/2;
            String testString = ALARM_LEVEL[i];
            // Re-evaluated on each draw, so the highlight moves to the new band as soon as score
            // changes, while the pointer is still travelling.
            int lev=getLevelIndex(score);
            if(lev>-1&&lev==i){
                mStateTextPaint.setColor(Color.rgb(1,247,238));
            }else{
                mStateTextPaint.setColor(Color.WHITE);
            }
            canvas.drawText(testString,start,92,mStateTextPaint);
        }
    }

    /**
     * Reads score and mWidth, and maps each band's own PM2.5 range linearly onto intval pixels
     * with integer arithmetic. With intval=100 and score=50, the second branch adds 100 +
     * (15*100)/40 = 100 + 37, truncated from 37.5. Scores above 500 pin the pointer to 6*intval,
     * the ruler's end.
     */
    private void drawPoint() {
        int intval=(mWidth-40)/SECTION_COLORS.length;
        // This base centres the bitmap on x=20; the first band adds score*intval/35 to it like
        // the other bands.
        float mLeft=20-pointWidth/2;
        if(score<=35){
            mLeft=mLeft+score*intval/35;
        }
        if(score>35&&score<=75){
            mLeft=mLeft+intval+(score-35)*intval/40;
        }
        if(score>75&&score<=115){
            mLeft=mLeft+intval*2+(score-75)*intval/40;
        }
        if(score>115&&score<=150){
            mLeft=mLeft+intval*3+(score-115)*intval/35;
        }
        if(score>150&&score<=250){
            mLeft=mLeft+intval*4+(score-150)*intval/100;
        }
        if(score>250&&score<=500){
            mLeft=mLeft+intval*5+(score-250)*intval/250;
        }
        if(score>500){
            mLeft=mLeft+(intval*6);
        }
        // The target is mLeft plus a full pointWidth, so the bitmap's left edge lands at 20 +
        // pointWidth/2 + the band offset.
        drawPointMove(mPointMove, pointWidth+mLeft);
    }

    /**
     * Starts from the pointer's current position, so a new score moves it on from wherever it is
     * rather than from the start of the ruler.
     */
    private void drawPointMove(float start1, float start2) {
        ValueAnimator lineAnim = ValueAnimator.ofFloat(start1, start2);
        lineAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofFloat produces boxed Float values, hence the cast.
                mPointMove = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        lineAnim.setRepeatCount(0);
        lineAnim.setDuration(1000);
        lineAnim.setInterpolator(new LinearInterpolator());
        lineAnim.start();
    }
}
