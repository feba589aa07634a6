/*
 * A transparent custom view that draws a bubble bitmap, a translucent filled circle over it, and a
 * value string at the centre. setStateColor sets the circle colour and starts a ValueAnimator that
 * pulses the circle's alpha. Each animation frame calls invalidate, so the pulse is what keeps the
 * view redrawing. onMeasure stores the spec sizes that drawing uses, while reporting a square of
 * the larger side. The animator is cancelled when the view detaches.
 */
package com.zallalio.bigairradio.otherview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.zallalio.bigairradio.R;

public class BubbleAnim extends View {
    private String titleText = "";
    private String valueText = "0";

    private int textColor; // text的颜色
    private float textSize; // text的尺寸

    private TextPaint titlePaint;
    private TextPaint textPaint;
    /**
     * Fill paint for the inner circle; its colour comes from setStateColor and its alpha is
     * rewritten on every pulse frame.
     */
    private Paint paint;
    private Paint paint1;
    private float x;
    private float y;
    /**
     * Spec sizes recorded in onMeasure; drawBackGround uses these, not the squared measured size.
     */
    private int mWidth;
    private int mHeight;
    private View subView;
    private Bitmap circleBitmap;
    private int mCanvasHeight;
    private int mCanvasWidth;
    private int mColor;
    /**
     * Kept so that a restart or a detach can cancel the pulse that is running.
     */
    private ValueAnimator alphaAnimator;

    public BubbleAnim(Context context) {
        this(context, null);
    }

    public BubbleAnim(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint1 = new Paint();
        initPaint();
        setBackgroundColor(Color.TRANSPARENT);
    }

    private void initPaint() {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // Default colour used until setStateColor is called; the alpha is replaced by 50 on the
        // next line, which is the value the pulse starts and ends on.
        paint.setARGB(100, 127, 255, 212);
        paint.setAlpha(50);

        paint1.setAntiAlias(true);
        paint1.setStyle(Paint.Style.STROKE);
        paint1.setARGB(30, 127, 255, 212);


        titlePaint = new TextPaint();
        titlePaint.setTextSize(getResources().getDimension(R.dimen.text_size_middle));
        titlePaint.setColor(Color.WHITE);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        textPaint = new TextPaint();
        textPaint.setTextSize(getResources().getDimension(R.dimen.text_size_middle));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);

        circleBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.bubble);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackGround(canvas);
    }

    private void drawBackGround(Canvas canvas) {
        // The bitmap is fitted into a square whose side is the shorter dimension, centred along
        // the longer one. For 400x300 the side is 300, so the rect spans x=50 to 350 over the full
        // height.
        int mRadius = mHeight > mWidth ? mWidth : mHeight;
        if (mWidth > mHeight) {
            RectF rectBlackBg = new RectF(mWidth / 2 - mRadius / 2, 0, mWidth / 2 + mRadius / 2, mHeight);
            canvas.drawBitmap(circleBitmap, null, rectBlackBg, null);
        } else {
            RectF rectBlackBg = new RectF(0, mHeight / 2 - mRadius / 2, mWidth, mHeight / 2 + mRadius / 2);
            canvas.drawBitmap(circleBitmap, null, rectBlackBg, null);
        }


        // The circle radius is 15px less than half that side, e.g. (300-30)/2 = 135, so the
        // bubble's rim stays visible around it.
        canvas.drawCircle(mWidth / 2, mHeight / 2, (mRadius-30)/2, paint);

        // This small box only supplies the view's centre point for placing the text.
        Rect bounds = new Rect(mWidth / 2 - 10, mHeight / 2 - 10, mWidth / 2 + 10, mHeight / 2 + 10);
        // 计算文字baseline
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float top = fontMetrics.top;
        float bottom = fontMetrics.bottom;
        // top is negative and bottom positive, so subtracting their average from the centre puts
        // the middle of the glyph box on centreY, which centres the value vertically.
        int baseLineY = (int) (bounds.centerY() - top / 2 - bottom / 2);
        canvas.drawText(valueText, bounds.centerX(), baseLineY, textPaint);
    }


    private void alphaAnim() {

        // Cancel any running pulse so that two animators never write the alpha at the same time.
        if (alphaAnimator != null) {
            alphaAnimator.cancel();
        }
        // Alpha goes 50→180→50 over 9000 ms, and the single repeat runs it twice, so the pulse
        // lasts 18 s and ends back at 50.
        alphaAnimator = ValueAnimator.ofInt(50, 180, 50);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int alpha = (int) animation.getAnimatedValue();
                paint.setAlpha(alpha);
                // Each frame requests a redraw so that the new alpha is painted.
                invalidate();
            }
        });

        alphaAnimator.setRepeatCount(1);
        alphaAnimator.setDuration(9000);
        alphaAnimator.setInterpolator(new LinearOutSlowInInterpolator());
        alphaAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        alphaAnimator.start();
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setList(View view) {
        subView = view;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        // An UNSPECIFIED width collapses to 0, which also makes the bubble's side 0.
        if (widthSpecMode == MeasureSpec.EXACTLY || widthSpecMode == MeasureSpec.AT_MOST) {
            mWidth = widthSpecSize;
        } else {
            mWidth = 0;
        }

        if (heightSpecMode == MeasureSpec.EXACTLY || heightSpecMode == MeasureSpec.AT_MOST) {
            mHeight = heightSpecSize;
        } else {
            mHeight = heightSpecSize;
        }
        // Reports a square of the larger side, e.g. specs of 400x300 measure as 400x400; x and y
        // hold its centre.
        mCanvasWidth = mWidth > mHeight ? mWidth : mHeight;
        x = mCanvasWidth / 2;
        y = mCanvasWidth / 2;
        setMeasuredDimension(mCanvasWidth, mCanvasWidth);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Replaces the value from onMeasure with the size the layout actually assigned.
        mCanvasWidth = w;
        mCanvasHeight = h;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops a pulse that is still running so its listener stops invalidating a detached view.
        if (alphaAnimator != null) {
            alphaAnimator.cancel();
            alphaAnimator = null;
        }
        super.onDetachedFromWindow();
    }

    public void setTitleText(String text) {
        titleText = text;
        invalidate();
    }

    public synchronized void setValueText(String text) {
        // Only stores the string; it is shown on the next redraw, such as the next pulse frame.
        valueText = text;
    }

    /**
     * Takes a colour resource id. Its alpha is immediately overridden by the animation, and each
     * call restarts the animation.
     */
    public synchronized void setStateColor(int color) {
        paint.setColor(getResources().getColor(color));
        alphaAnim();
    }
}
