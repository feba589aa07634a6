/*
 * Draws a radar face of three rings and a cross. Once startScan is called, a sweep-gradient sector
 * turns around the centre. A self-reposting runnable bumps the angle and redraws, and onDraw
 * rotates the shader by that angle. The shader is built in onSizeChanged, so nothing sweeps until
 * the view has a size.
 */
package com.zallalio.bigairradio.otherview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * 雷达：三道同心圆加十字线，startScan 后一道扇形扫描光绕圆心转动（每 20ms 转 2°）。
 */
public class RadaView extends View {
    private Paint linePaint = new Paint();
    private Paint scanPaint = new Paint();
    private Matrix matrix = new Matrix();
    private SweepGradient scanShader;
    private int angle = 0;

    /**
     * Every run reposts itself, so one startScan keeps it going. Each further call adds another
     * chain, and two calls turn the sweep at twice the rate.
     */
    private Runnable scanRunnable = new Runnable() {
        @Override
        public void run() {
            // At 2 degrees each 20 ms, a full turn takes 180 steps, about 3.6 s; the modulo keeps
            // the angle in 0..358.
            angle = (angle + 2) % 360;
            invalidate();
            postDelayed(this, 20);
        }
    };

    public RadaView(Context context) {
        this(context, null);
    }

    public RadaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2);
        // Aquamarine lines at an alpha of 200 out of 255.
        linePaint.setARGB(200, 127, 255, 212);
        scanPaint.setAntiAlias(true);
        scanPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 扫描光从透明渐变到亮色，亮边在 0° 处
        scanShader = new SweepGradient(w / 2f, h / 2f, Color.TRANSPARENT, Color.argb(160, 127, 255, 212));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The 2 px inset keeps the outer ring's 2 px stroke inside the view.
        float radius = Math.min(cx, cy) - 2;

        canvas.drawCircle(cx, cy, radius, linePaint);
        // The inner rings sit at two thirds and one third of the outer radius.
        canvas.drawCircle(cx, cy, radius * 2 / 3, linePaint);
        canvas.drawCircle(cx, cy, radius / 3, linePaint);
        canvas.drawLine(cx - radius, cy, cx + radius, cy, linePaint);
        canvas.drawLine(cx, cy - radius, cx, cy + radius, linePaint);

        // The shader is still null before the first onSizeChanged, and then only the rings and
        // lines are drawn.
        if (scanShader != null) {
            // Turning the shader's local matrix about the centre moves the bright edge of the
            // sweep around, while the filled circle itself stays put.
            matrix.setRotate(angle, cx, cy);
            scanShader.setLocalMatrix(matrix);
            scanPaint.setShader(scanShader);
            canvas.drawCircle(cx, cy, radius, scanPaint);
        }
    }

    public void startScan() {
        post(scanRunnable);
    }
}
