/*
 * Animates a marker at one of four fixed spots of an 800x470 reference image, scaled to the view's
 * measured size, then shows that spot's air-quality label. start() runs a chain of animators: the
 * dot pulses (type 1), a diagonal line grows (type 2), then a horizontal line grows (type 3), and
 * finally the label is drawn (type 4). Each stage's end listener sets the next draw type and
 * starts the next stage only while isRun is still true. onDraw reads the shared fields those
 * animators update, and stop() cancels every animator kept in the list. setPlace and setPM25
 * change the label text and redraw straight away in the final state when no animation is running.
 */
package com.zallalio.bigairradio.otherview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.zallalio.bigairradio.constant.GlobalConsts;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 主页空气质量展示，选择地点公共控件
 *
 */
public class YiliDispView extends View {
    /**
     * All four entries hold the same value, and only index 0 is read: for the line paint and the
     * place-name text.
     */
    private int[] mColors = new int[] { -1342112000,
            -1342112000, -1342112000,
            -1342112000,
    };

    /**
     * The dot radius after the pulse ends; the pulse peaks at mMaxCircleRadius.
     */
    private int mCircleRadius = 5;
    private int mMaxCircleRadius = 15;
    /**
     * Final length of the diagonal line (lineMax) and of the horizontal line (lineMax2); both grow
     * from lineMin.
     */
    private int lineMax = 80;
    private int lineMax2 = 150;
    private int lineMin = 0;
    private Paint mPaint;
    private Paint mStartPaint;
    // x,y是原点
    private float mX, mY, x, y, tempx, tempy;
    /**
     * Radius of the red starting dot, driven by the pulse animator and drawn only in type 1.
     */
    private int mStartDotRadius = 0;
    /**
     * Drawing stage read by onDraw: 1 pulsing dot, 2 growing diagonal, 3 growing horizontal, 4
     * full label.
     */
    private int type = 1;
    private int mPointMove = 0;
    /**
     * Current length of whichever line is growing; the diagonal and horizontal animators both
     * write it.
     */
    private int mLineLength = 0;
    private float mWidth = 0;
    private float mHeight = 0;
    private String textPlace = "1#19F";
    private String textAir = "优";
    private int pm25Value = 0;
    private String fixedStr = "空气质量   ";
    private Paint textPaint;
    private Paint textPlacePaint;
    private Paint airTextPaint;
    /**
     * Index into points (0 to 3); any other value makes points.get throw during a type 1 draw.
     */
    private int choseNum = 0;
    /**
     * True from start() until the last stage ends or stop() is called; it stops end listeners from
     * chaining after a stop and gates direct redraws.
     */
    private boolean isRun = false;
    /**
     * Static, so every instance shares this list, and each init() replaces it with a new list.
     */
    private static ArrayList<float[]> points;
    private float mOriginalWidth;
    private float mOriginalHeight;

    /**
     * Every animator started since the last start(), kept so stop() can cancel them.
     */
    List<Animator> list = new ArrayList<Animator>();

    public YiliDispView(Context context) {
        this(context, null);
    }

    public YiliDispView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The paints must exist before init(), because init() sets their text size and color.
     */
    public YiliDispView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mStartPaint = new Paint();
        mStartPaint.setColor(Color.RED);


        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(mColors[0]);
        mPaint.setStrokeWidth(3);

        textPaint = new Paint();
        textPlacePaint = new Paint();
        airTextPaint = new Paint();

        init();
    }

    /**
     * Resets the animation state to the first stage so that start() can replay the sequence from
     * the beginning.
     */
    private void init() {
        mCircleRadius = 5;
        lineMin = 0;
        mStartDotRadius = 0;
        type = 1;
        mPointMove = 0;
        mLineLength = 0;


        textPaint.setTextSize(20);
        textPaint.setColor(Color.WHITE);

        textPlacePaint.setTextSize(20);
        textPlacePaint.setColor(mColors[0]);

        airTextPaint.setTextSize(20);

        mOriginalWidth = 800;
        mOriginalHeight = 470;
        // Marker positions in reference-image pixels, indexed by choseNum.
        points = new ArrayList<float[]>();
        points.add(new float[]{509,242});
        points.add(new float[]{518,168});
        points.add(new float[]{373,351});
        points.add(new float[]{406,278});
    }

    /**
     * Takes effect on the next type 1 draw; later stages keep using the mX and mY computed then.
     */
    public void setWhich(int which) {
        choseNum = which;
    }

    /**
     *
     * @param countposition 0，1，2，3
     */
    private void calcXY(int countposition){
        // Points are given in an 800x470 reference image. For a 600x600 view and point {509,242}:
        // mX = 600*509/800 = 381.75, the scaled height is 352.5, the offset is (600-352.5)/2 =
        // 123.75, so mY = 242/470*352.5 + 123.75 = 305.25. When both width and height are below
        // the reference, the image is scaled by the smaller ratio and centred.
        float[] temp = points.get(countposition);
        // The four branches cover the four width/height combinations, and their conditions exclude
        // one another, so exactly one runs.
        if (mWidth < mOriginalWidth && mHeight >= mOriginalHeight) { //屏幕比图片小，压缩宽，高为自适应
            mX = mWidth * (temp[0]/mOriginalWidth);
            float tempT = mWidth * mOriginalHeight/mOriginalWidth;
            float jk = mHeight/2f - tempT /2f;
            mY = (temp[1]/mOriginalHeight)*tempT + jk;
        }
        // For example, a 1000x400 view and point {509,242}: mY = 400*242/470 = 205.96, the scaled
        // width is 400*800/470 = 680.85, the offset is (1000-680.85)/2 = 159.57, so mX =
        // 0.63625*680.85 + 159.57 = 592.76.
        if (mWidth >= mOriginalWidth && mHeight < mOriginalHeight) { //屏幕压缩高，宽自适应
            mY = mHeight * (temp[1]/mOriginalHeight);
            float tempT = mHeight * mOriginalWidth/mOriginalHeight;
            mX = (temp[0] / mOriginalWidth ) * tempT;
            float jk = mWidth/2f - tempT /2f;
            mX +=jk;

        }
        if (mWidth < mOriginalWidth && mHeight < mOriginalHeight) { //屏幕宽高都比图片小，等比压缩居中
            float scale = Math.min(mWidth / mOriginalWidth, mHeight / mOriginalHeight);
            mX = temp[0] * scale + (mWidth - mOriginalWidth * scale) / 2f;
            mY = temp[1] * scale + (mHeight - mOriginalHeight * scale) / 2f;
        }
        // No scaling here: a 1000x600 view offsets by 100 and 65, so {509,242} maps to (609, 307).
        if (mWidth >= mOriginalWidth && mHeight >= mOriginalHeight) { //屏幕比图片大，竖直水平居中
            float jkx = mWidth /2f - mOriginalWidth/2f;
            float jky = mHeight/2f - mOriginalHeight/2f;
            mX = temp[0] + jkx;
            mY = temp[1] + jky;

        }
    }

    /**
     * While an animation runs, the new text only appears when the chain reaches type 4.
     */
    public void setPlace(String place) {
        textPlace = place;
        if (!isRun) {
            type = 4;
            invalidate();
        }
    }

    /**
     * The state text and its color both come from GlobalConsts for the same pm25 value.
     */
    public void setPM25(int pm25) {
        textAir = GlobalConsts.getPm25State(pm25);
        airTextPaint.setColor(GlobalConsts.getPm25StateColorRGB(pm25));
        if (!isRun) {
            type = 4;
            invalidate();
        }

    }

    /**
     * Types 3 and 4 reuse the corner point tempx/tempy stored by type 2 instead of recomputing it.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        switch (type) {
            case 1:
                // Only this stage recomputes the marker position, so a size change after the pulse
                // does not move the drawing.
                calcXY(choseNum);
                canvas.drawCircle(mX, mY, mStartDotRadius, mStartPaint);
                break;
            case 2:
                canvas.drawCircle(mX, mY, mCircleRadius, mPaint);
                // Points 2 and 3 send the line down-left; points 0 and 1 send it up-right.
                if (choseNum > 1) {
                    tempx = mX - mLineLength;
                    tempy = mY + mLineLength;
                    canvas.drawLine(mX, mY, tempx, tempy, mPaint);
                } else {
                    tempx = mX + mLineLength;
                    tempy = mY - mLineLength;
                    canvas.drawLine(mX, mY, tempx, tempy, mPaint);
                }

                break;
            // The diagonal is already at full length; mLineLength now grows the horizontal segment
            // from the corner.
            case 3:
                canvas.drawCircle(mX, mY, mCircleRadius, mPaint);
                canvas.drawLine(mX, mY, tempx, tempy, mPaint);
                if (choseNum > 1) {
                    canvas.drawLine(tempx, tempy, tempx - mLineLength, tempy, mPaint);
                } else {
                    canvas.drawLine(tempx, tempy, tempx + mLineLength, tempy, mPaint);
                }

                break;
            // The horizontal segment is drawn at its full lineMax2 length, and the text is
            // anchored to its far end.
            case 4:
                canvas.drawCircle(mX, mY, mCircleRadius, mPaint);
                canvas.drawLine(mX, mY, tempx, tempy, mPaint);
                if (choseNum > 1) {
                    canvas.drawLine(tempx, tempy, tempx - lineMax2, tempy, mPaint);
                    // ascent is negative, so when its size exceeds descent this sum is negative
                    // and subtracting it moves the second text row below the line; the place name
                    // sits 5 px above it.
                    float textHeight = textPaint.descent() + textPaint.ascent();
                    canvas.drawText(textPlace, tempx - lineMax2, tempy  - 5, textPlacePaint);
                    canvas.drawText(textAir, tempx - lineMax2 + airTextPaint.measureText(fixedStr) + 5, tempy - textHeight + 5, airTextPaint);
                    canvas.drawText(fixedStr, tempx - lineMax2, tempy - textHeight + 5, textPaint);
                } else {
                    canvas.drawLine(tempx, tempy, tempx + lineMax2, tempy, mPaint);
                    float textHeight = textPaint.descent() + textPaint.ascent();
                    // Each row is right-aligned by subtracting its measured width, so the text
                    // ends where the line ends.
                    canvas.drawText(textPlace, tempx + lineMax2 - textPlacePaint.measureText(textPlace), tempy  - 5, textPlacePaint);
                    canvas.drawText(textAir, tempx + lineMax2 - airTextPaint.measureText(textAir), tempy - textHeight + 5, airTextPaint);
                    canvas.drawText(fixedStr, tempx + lineMax2 - textPaint.measureText(textAir)  -textPaint.measureText(fixedStr), tempy - textHeight + 5, textPaint);
                }
                break;
        }
    }

    /**
     * Last stage: grows the horizontal line from lineMin to lineMax2 over 500 ms.
     */
    private void drawHengLine() {
        ValueAnimator skrwLineAnim = ValueAnimator.ofInt(lineMin, lineMax2);
        skrwLineAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mLineLength =  (Integer)animation.getAnimatedValue();
                invalidate();
            }
        });
        skrwLineAnim.setRepeatCount(0);
        skrwLineAnim.setDuration(500);
        skrwLineAnim.setInterpolator(new LinearInterpolator());
        skrwLineAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The chain ends here; clearing isRun lets setPlace and setPM25 redraw directly
                // again.
                type = 4;
                isRun = false;
                invalidate();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        list.add(skrwLineAnim);
        skrwLineAnim.start();

    }

    /**
     * Second stage: grows the diagonal from lineMin to lineMax over 500 ms, then hands off to
     * drawHengLine.
     */
    private void drawSkrwLine() {
        ValueAnimator skrwLineAnim = ValueAnimator.ofInt(lineMin, lineMax);
        skrwLineAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mLineLength = (Integer)animation.getAnimatedValue();
                invalidate();
            }
        });
        skrwLineAnim.setRepeatCount(0);
        skrwLineAnim.setDuration(500);
        skrwLineAnim.setInterpolator(new LinearInterpolator());
        skrwLineAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                type = 3;
                // After stop() this check keeps a cancelled chain from starting the next stage.
                if (isRun) {
                    drawHengLine();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        skrwLineAnim.start();
        list.add(skrwLineAnim);
    }

    /**
     * First stage: pulses the red starting dot over 2500 ms, then hands off to drawSkrwLine.
     */
    private void drawCLC() {
        Collection<Animator> animators = new ArrayList<Animator>();
        // The radius goes 0, 15, 5, 15, 5, so the dot overshoots twice and settles at
        // mCircleRadius.
        ValueAnimator dotRadiusAnim = ValueAnimator.ofInt(0, mMaxCircleRadius, mCircleRadius, mMaxCircleRadius, mCircleRadius);
        dotRadiusAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mStartDotRadius = (Integer)animation.getAnimatedValue();
                invalidate();
            }
        });
        animators.add(dotRadiusAnim);
        list.add(dotRadiusAnim);
        AnimatorSet animationSet = new AnimatorSet();
        animationSet.playTogether(animators);
        animationSet.setDuration(2500);
        animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animationSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                type = 2;
                // Android reports cancel() to end listeners too, so this check keeps a stopped
                // view from moving on.
                if (isRun) {
                    drawSkrwLine();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        list.add(animationSet);
        animationSet.start();
    }

    /**
     * mWidth and mHeight feed calcXY's scaling.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        x = getMeasuredWidth() / 2;
        y = getMeasuredHeight() / 2;
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
    }

    /**
     * Ignored while already running; otherwise the state is reset and the chain restarts from the
     * dot pulse.
     */
    public void start() {
        if (!isRun) {
            isRun = true;
            init();
            list.clear();
            drawCLC();
        }
    }

    /**
     * isRun is cleared before cancelling, so end callbacks fired by cancel() start no new stage
     * while the list is being iterated.
     */
    public void stop() {
        if (isRun) {
            isRun = false;
            for (Animator animator : list) {
                animator.cancel();
            }
            list.clear();
        }
    }
}
