/*
 * Draws a round water gauge: a ring border, a fill up to progressValue percent of the circle's
 * height with a sine-wave surface, and an optional centred title. The wave area is built as a
 * closed path under the wave curve and clipped to the inner circle. Colours, border width and
 * title text style come from XML attributes, and each setter redraws.
 */
package com.zallalio.bigairradio.otherview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.zallalio.bigairradio.R;

/**
 * 圆形水位球：圆框内的水面高度为 progressValue%（0-100），水面画成一段正弦波，中间写标题。
 */
public class WaveLoadingView extends View {

    private Paint wavePaint = new Paint();
    private Paint borderPaint = new Paint();
    private Paint titlePaint = new Paint();
    private Path wavePath = new Path();
    private Path clipPath = new Path();

    private int progressValue;
    private String centerTitle;
    private int waveColor;
    private float borderWidth;

    public WaveLoadingView(Context context) {
        this(context, null);
    }

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WaveLoadingView);
        waveColor = a.getColor(R.styleable.WaveLoadingView_wave_color, Color.rgb(57, 255, 229));
        borderWidth = a.getDimension(R.styleable.WaveLoadingView_wave_border_width, 4);
        titlePaint.setColor(a.getColor(R.styleable.WaveLoadingView_wave_title_color, Color.WHITE));
        titlePaint.setTextSize(a.getDimension(R.styleable.WaveLoadingView_wave_title_size, 40));
        a.recycle();
        wavePaint.setAntiAlias(true);
        wavePaint.setStyle(Paint.Style.FILL);
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        titlePaint.setAntiAlias(true);
        titlePaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The fill circle is inset by the border width so that the border fits inside the view.
        float radius = Math.min(cx, cy) - borderWidth;

        // 外框
        borderPaint.setColor(waveColor);
        borderPaint.setStrokeWidth(borderWidth);
        // The stroke is centred on radius plus half the border, so it covers from the fill's edge
        // out to the view edge with no gap.
        canvas.drawCircle(cx, cy, radius + borderWidth / 2, borderPaint);

        // 水面高度：0 在圆底，100 在圆顶；波峰高为半径的 1/12，圆内一个半波长
        int value = progressValue > 100 ? 100 : (progressValue < 0 ? 0 : progressValue);
        // With cy 100, radius 96 and value 25, the level is 100 + 96 - 192 * 0.25 = 148, a quarter
        // of the way up from the bottom at 196.
        float level = cy + radius - 2 * radius * value / 100f;
        float amplitude = radius / 12;
        wavePath.reset();
        // The path starts at the bottom-left, follows the wave, drops to the bottom-right and
        // closes. The filled area is therefore the water under the surface.
        wavePath.moveTo(cx - radius, cy + radius);
        // The wave is sampled every 4 px; if the last sample falls short of the right edge, the
        // line to the bottom-right corner closes the gap.
        for (float x = cx - radius; x <= cx + radius; x += 4) {
            // At the centre x the phase is 1.5 pi, where the sine is -1, so the surface there sits
            // one amplitude above the level.
            double phase = (x - cx + radius) / (2 * radius) * 3 * Math.PI;
            wavePath.lineTo(x, level + amplitude * (float) Math.sin(phase));
        }
        wavePath.lineTo(cx + radius, cy + radius);
        wavePath.close();

        clipPath.reset();
        clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        // The clip is saved and then restored so that it limits only the water and not the title
        // drawn afterwards.
        canvas.save();
        canvas.clipPath(clipPath);
        wavePaint.setColor(waveColor);
        canvas.drawPath(wavePath, wavePaint);
        canvas.restore();

        if (centerTitle != null) {
            // The title is centred horizontally by its text alignment, and vertically by shifting
            // the baseline by half of ascent plus descent.
            canvas.drawText(centerTitle, cx, cy - (titlePaint.descent() + titlePaint.ascent()) / 2, titlePaint);
        }
    }

    public void setProgressValue(int progressValue) {
        this.progressValue = progressValue;
        invalidate();
    }

    public void setCenterTitle(String centerTitle) {
        this.centerTitle = centerTitle;
        invalidate();
    }

    public void setWaveColor(int waveColor) {
        this.waveColor = waveColor;
        invalidate();
    }
}
