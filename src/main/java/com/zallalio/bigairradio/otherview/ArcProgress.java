/*
 * Custom gauge view. Attributes are read once in the constructor with defaults, and each setter
 * changes a field and invalidates. onDraw rebuilds everything on each frame: a base arc in the
 * unfinished color, then the finished arc clamped to 0..max, optionally with a fading sweep
 * gradient, then the two texts centred horizontally.
 */
package com.zallalio.bigairradio.otherview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.zallalio.bigairradio.R;

/**
 * 圆弧进度：底部开口的 270° 圆弧，已完成部分按 progress / max 绘制，
 * 弧内画中间文字（名称或单位）和底部文字（状态）；数值本身由界面上的 TextView 显示。
 */
public class ArcProgress extends View {

    // 圆弧从左下 135° 开始，顺时针扫过 270°
    private static final float START_ANGLE = 135;
    /**
     * For example, with max 100, progress 50 sweeps 135° and ends straight above the centre.
     */
    private static final float ARC_ANGLE = 270;

    private Paint arcPaint = new Paint();
    private Paint textPaint = new Paint();
    private RectF rectF = new RectF();
    private Matrix matrix = new Matrix();

    private int max;
    private int progress;
    private int finishedStrokeColor;
    private int unfinishedStrokeColor;
    private float strokeWidth;
    private int textColor;
    private String mediumText;
    private float mediumTextSize;
    private String bottomText;
    private float bottomTextSize;
    // 渐变：已完成部分从淡到浓
    private boolean jianBian;

    public ArcProgress(Context context) {
        this(context, null);
    }

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ArcProgress);
        max = a.getInteger(R.styleable.ArcProgress_arc_max, 100);
        finishedStrokeColor = a.getColor(R.styleable.ArcProgress_arc_finished_color, Color.WHITE);
        unfinishedStrokeColor = a.getColor(R.styleable.ArcProgress_arc_unfinished_color, Color.rgb(0x47, 0x47, 0x47));
        strokeWidth = a.getDimension(R.styleable.ArcProgress_arc_stroke_width, 10);
        textColor = a.getColor(R.styleable.ArcProgress_arc_text_color, Color.WHITE);
        mediumText = a.getString(R.styleable.ArcProgress_arc_medium_text);
        mediumTextSize = a.getDimension(R.styleable.ArcProgress_arc_medium_text_size, 24);
        bottomText = a.getString(R.styleable.ArcProgress_arc_bottom_text);
        bottomTextSize = a.getDimension(R.styleable.ArcProgress_arc_bottom_text_size, 30);
        a.recycle();
        // onDraw draws bottomText with no null check, so a missing attribute becomes an empty
        // string. A null mediumText is instead skipped when drawing.
        if (bottomText == null) {
            bottomText = "";
        }

        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        // Round caps extend each arc end by half the stroke width.
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Subtracting half the stroke keeps the thick arc inside the view: a 200x160 view with
        // stroke 10 gives a centre of (100, 80) and a radius of 75.
        float radius = Math.min(cx, cy) - strokeWidth / 2;
        rectF.set(cx - radius, cy - radius, cx + radius, cy + radius);

        // 底弧
        arcPaint.setStrokeWidth(strokeWidth);
        // The shader is cleared first, because one left over from a previous gradient draw would
        // otherwise tint the base arc as well.
        arcPaint.setShader(null);
        arcPaint.setColor(unfinishedStrokeColor);
        canvas.drawArc(rectF, START_ANGLE, ARC_ANGLE, false, arcPaint);

        // 进度弧，超出 0..max 的值画到两端为止
        int value = progress > max ? max : (progress < 0 ? 0 : progress);
        float sweep = ARC_ANGLE * value / max;
        arcPaint.setColor(finishedStrokeColor);
        if (jianBian) {
            // The light end keeps the finished color's RGB at alpha 40 out of 255.
            int light = Color.argb(40, Color.red(finishedStrokeColor), Color.green(finishedStrokeColor),
                    Color.blue(finishedStrokeColor));
            SweepGradient shader = new SweepGradient(cx, cy, new int[]{light, finishedStrokeColor},
                    new float[]{0, ARC_ANGLE / 360});
            matrix.setRotate(START_ANGLE, cx, cy);
            shader.setLocalMatrix(matrix);
            arcPaint.setShader(shader);
        }
        if (sweep > 0) {
            canvas.drawArc(rectF, START_ANGLE, sweep, false, arcPaint);
        }

        textPaint.setColor(textColor);
        if (mediumText != null) {
            textPaint.setTextSize(mediumTextSize);
            // The medium text's baseline sits 0.45 of the radius below the centre, inside the
            // lower part of the ring.
            canvas.drawText(mediumText, cx, cy + radius * 0.45f, textPaint);
        }
        // 底部文字画在圆弧开口处
        textPaint.setTextSize(bottomTextSize);
        // Raising the baseline by the descent keeps descenders inside the circle's bottom edge, in
        // the open 90° gap.
        canvas.drawText(bottomText, cx, cy + radius - textPaint.descent(), textPaint);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setFinishedStrokeColor(int finishedStrokeColor) {
        this.finishedStrokeColor = finishedStrokeColor;
        invalidate();
    }

    public void setUnfinishedStrokeColor(int unfinishedStrokeColor) {
        this.unfinishedStrokeColor = unfinishedStrokeColor;
        invalidate();
    }

    public void setJianBian(boolean jianBian) {
        this.jianBian = jianBian;
        invalidate();
    }

    public void setMediumText(String mediumText) {
        this.mediumText = mediumText;
        invalidate();
    }

    public String getBottomText() {
        return bottomText;
    }

    public void setBottomText(String bottomText) {
        this.bottomText = bottomText;
        invalidate();
    }

    public void setBottomTextSize(float bottomTextSize) {
        this.bottomTextSize = bottomTextSize;
        invalidate();
    }
}
