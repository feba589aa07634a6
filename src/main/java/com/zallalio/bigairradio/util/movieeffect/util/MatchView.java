/*
 * Turns the text into stroked contour paths sized to the view and animates them in over two
 * seconds. buildStrokes refills two index-aligned lists, a path and a start offset per contour,
 * whenever the text or size changes. The first attach starts a ValueAnimator whose 0 to 1 value
 * lands in progress and goes to the listener; onDraw draws that share of each contour while
 * shifting it by the remaining share of its offset.
 */
package com.zallalio.bigairradio.util.movieeffect.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字拼合动画：文字的轮廓拆成一段段笔画，各笔画从四周飞向自己的位置，边飞边画出，
 * 最后拼合成完整的文字。动画在视图显示时开始，开始、进度和结束都通知 MatchInListener。
 */
public class MatchView extends View {
    private static final long DURATION = 2000;

    private String text = "";
    private Paint paint;
    /**
     * The stroke at index i goes with the offset at index i; buildStrokes adds both together or
     * neither.
     */
    private List<Path> strokes = new ArrayList<Path>();
    private List<float[]> offsets = new ArrayList<float[]>();
    /**
     * Runs from 0 to 1; at 0 nothing is drawn, and at 1 each stroke is complete and in place.
     */
    private float progress = 0;
    private boolean started = false;
    private MatchInListener matchInListener;

    public interface MatchInListener {
        void onBegin();

        void onProgressUpdate(float progress);

        void onFinish();
    }

    public MatchView(Context context) {
        this(context, null);
    }

    public MatchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
    }

    protected void setText(String text) {
        this.text = text;
        buildStrokes(getWidth(), getHeight());
        invalidate();
    }

    public void setLineWidth(int width) {
        paint.setStrokeWidth(width);
        invalidate();
    }

    public void setMatchInListener(MatchInListener listener) {
        matchInListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag keeps a detach and re-attach from replaying the animation; it may start before
        // the first layout, in which case the strokes fill in once the view is sized.
        if (!started) {
            started = true;
            startMatch();
        }
    }

    private void startMatch() {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
                if (matchInListener != null) {
                    matchInListener.onProgressUpdate(progress);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (matchInListener != null) {
                    matchInListener.onBegin();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (matchInListener != null) {
                    matchInListener.onFinish();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        buildStrokes(w, h);
    }

    /**
     * Splits the outline of the text, as large as fits the view and centred in it, into its
     * contours. Each contour gets a start offset, away from the centre in its own direction, that
     * it flies in from.
     */
    private void buildStrokes(int w, int h) {
        strokes.clear();
        offsets.clear();
        // Before layout the size is 0, so setText from a constructor leaves both lists empty until
        // onSizeChanged.
        if (w == 0 || h == 0 || text.length() == 0) {
            return;
        }
        Paint textPaint = new Paint(paint);
        textPaint.setTextSize(h * 0.7f);
        float textWidth = textPaint.measureText(text);
        // Text height starts at 70% of the view and is scaled down when wider than 90% of the
        // width, e.g. h 100 gives size 70, and width 500 in a 300 view becomes 70 * 270 / 500 =
        // 37.8.
        if (textWidth > w * 0.9f) {
            textPaint.setTextSize(textPaint.getTextSize() * w * 0.9f / textWidth);
            textWidth = textPaint.measureText(text);
        }
        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        Path outline = new Path();
        // bounds.top is negative above the baseline, so subtracting it puts the top of the glyph
        // box at (h - height) / 2, centring it vertically.
        textPaint.getTextPath(text, 0, text.length(), (w - textWidth) / 2, (h - bounds.height()) / 2f - bounds.top,
                outline);

        PathMeasure measure = new PathMeasure(outline, false);
        do {
            float length = measure.getLength();
            // Zero-length contours get neither a path nor an offset, which keeps the two lists
            // aligned.
            if (length > 0) {
                Path stroke = new Path();
                measure.getSegment(0, length, stroke, true);
                float[] pos = new float[2];
                measure.getPosTan(0, pos, null);
                strokes.add(stroke);
                // e.g. a contour starting at (20, 30) in a 200 by 100 view gets the offset (-80,
                // -20).
                offsets.add(new float[] { pos[0] - w / 2f, pos[1] - h / 2f });
            }
        } while (measure.nextContour());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        PathMeasure measure = new PathMeasure();
        for (int i = 0; i < strokes.size(); i++) {
            float[] offset = offsets.get(i);
            measure.setPath(strokes.get(i), false);
            Path part = new Path();
            measure.getSegment(0, measure.getLength() * progress, part, true);
            canvas.save();
            // Scaling the offset by (1 - progress) shifts a stroke by its full offset at 0, by
            // half of it at 0.5 and not at all at 1.
            canvas.translate(offset[0] * (1 - progress), offset[1] * (1 - progress));
            canvas.drawPath(part, paint);
            canvas.restore();
        }
    }
}
