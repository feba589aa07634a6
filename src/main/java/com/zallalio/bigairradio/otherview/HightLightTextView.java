/*
 * Draws the text faded to 40 percent opacity while a full-strength band of the text colour sweeps
 * across it, by putting a horizontal gradient shader on the text paint and sliding it on each
 * redraw. onSizeChanged builds the gradient for the current width. onDraw moves it and schedules
 * the next redraw, which keeps the sweep going.
 */
package com.zallalio.bigairradio.otherview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 高亮文字：文字以半透明显示，一道原色的亮光从左到右不停扫过。
 */
public class HightLightTextView extends TextView {
    private LinearGradient gradient;
    private Matrix gradientMatrix = new Matrix();
    private int viewWidth = 0;
    private int translate = 0;

    public HightLightTextView(Context context) {
        this(context, null);
    }

    public HightLightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        if (viewWidth > 0) {
            int color = getCurrentTextColor();
            // Keeps the RGB of the text colour and replaces its alpha with 0x66, about 40 percent
            // opaque, so both ends of the band are a faded copy of the text colour.
            int dim = (color & 0x00FFFFFF) | 0x66000000;
            // The gradient spans exactly one view width, and CLAMP extends the faded end colours
            // past it, so text outside the shifted band stays faded.
            gradient = new LinearGradient(0, 0, viewWidth, 0, new int[] { dim, color, dim }, null,
                    Shader.TileMode.CLAMP);
            getPaint().setShader(gradient);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (gradient != null) {
            // 亮光每 100 毫秒右移十分之一宽，整段移出右边后从左边重新开始
            translate += viewWidth / 10;
            // With width 500 the step is 50, so translate runs 50, 100 and so on up to 500, then
            // 550 exceeds the width and it jumps to -500. The band then enters again from the
            // left.
            if (translate > viewWidth) {
                translate = -viewWidth;
            }
            gradientMatrix.setTranslate(translate, 0);
            gradient.setLocalMatrix(gradientMatrix);
            // Each drawn frame queues the next one, so the sweep repeats by itself while the
            // gradient exists.
            postInvalidateDelayed(100);
        }
    }
}
