/*
 * Traces the outline of the android:text string stroke by stroke over three seconds. onSizeChanged
 * turns the text, scaled and centred, into a list of contour paths and sums their lengths; each
 * attach to a window runs a new animator from 0 to 1 into progress, and onDraw turns progress into
 * a length budget spent on the contours in order.
 */
package com.zallalio.bigairradio.util.patheffect;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 描边文字：显示时沿布局中 android:text 文字的轮廓一笔笔描出来。
 */
public class PathTextView extends View {
    private static final long DURATION = 3000;

    private String text;
    private Paint paint;
    private List<Path> contours = new ArrayList<Path>();
    /**
     * Sum of all contour lengths, the full-trace mark that progress is scaled against.
     */
    private float pathLength = 0;
    private float progress = 0;

    public PathTextView(Context context) {
        this(context, null);
    }

    public PathTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.text });
        text = a.getString(0);
        a.recycle();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // No interpolator is set, so the animator's default ease-in, ease-out curve applies.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        contours.clear();
        pathLength = 0;
        // The text comes only from the layout attribute, so a view without android:text stays
        // blank.
        if (text == null || w == 0 || h == 0) {
            return;
        }
        // 文字按视图高度放大，过宽时缩到视图宽度内，居中
        Paint textPaint = new Paint(paint);
        textPaint.setTextSize(h * 0.7f);
        float textWidth = textPaint.measureText(text);
        // Unlike MatchView the width limit is the full view width, e.g. h 80 gives size 56, and
        // width 400 in a 320 view becomes 56 * 320 / 400 = 44.8.
        if (textWidth > w) {
            textPaint.setTextSize(textPaint.getTextSize() * w / textWidth);
            textWidth = textPaint.measureText(text);
        }
        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        Path textPath = new Path();
        textPaint.getTextPath(text, 0, text.length(), (w - textWidth) / 2, (h - bounds.height()) / 2f - bounds.top,
                textPath);
        PathMeasure measure = new PathMeasure(textPath, false);
        do {
            Path contour = new Path();
            measure.getSegment(0, measure.getLength(), contour, true);
            contours.add(contour);
            // Zero-length contours are kept here; they add nothing to the total.
            pathLength += measure.getLength();
        } while (measure.nextContour());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 按进度从第一笔起依次描出，描完一笔再描下一笔
        float remaining = pathLength * progress;
        PathMeasure measure = new PathMeasure();
        for (int i = 0; i < contours.size() && remaining > 0; i++) {
            measure.setPath(contours.get(i), false);
            Path part = new Path();
            measure.getSegment(0, Math.min(measure.getLength(), remaining), part, true);
            canvas.drawPath(part, paint);
            remaining -= measure.getLength();
        }
    }
}
