/*
 * Draws a horizontal bar in three parts: a reached bar, the progress number, then a thinner
 * unreached bar that fills the rest of the width. The number's position follows progress within
 * min..max. The constructor reads the colours, sizes and max from XML attributes, and each setter
 * redraws.
 */
package com.zallalio.bigairradio.otherview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zallalio.bigairradio.R;

/**
 * 带数值的横向进度条：已达部分 | 当前数值 | 未达部分，数值跟在已达部分的末端。
 */
public class NumberProgressBar extends View {

    private int max;
    private int progress;
    // 下限，NumProgressView_custom_color 的温度条会设为负值
    int min = 0;
    private int reachedBarColor;
    private int unreachedBarColor;
    private int progressTextColor;
    private float barHeight;

    private Paint barPaint = new Paint();
    private Paint textPaint = new Paint();

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Any attribute left out of the layout takes the default given here, for example an 8 px
        // bar and 30 px text.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NumberProgressBar);
        max = a.getInteger(R.styleable.NumberProgressBar_npb_max, 100);
        reachedBarColor = a.getColor(R.styleable.NumberProgressBar_npb_reached_color, Color.rgb(0, 228, 0));
        unreachedBarColor = a.getColor(R.styleable.NumberProgressBar_npb_unreached_color, Color.rgb(0x47, 0x47, 0x47));
        barHeight = a.getDimension(R.styleable.NumberProgressBar_npb_bar_height, 8);
        progressTextColor = a.getColor(R.styleable.NumberProgressBar_npb_text_color, Color.WHITE);
        textPaint.setTextSize(a.getDimension(R.styleable.NumberProgressBar_npb_text_size, 30));
        // The TypedArray has to be recycled after the values are read, so every read must come
        // before this call.
        a.recycle();
        barPaint.setAntiAlias(true);
        textPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The number shows the raw progress even outside min..max; only the bar position uses the
        // clamped value.
        String text = String.valueOf(progress);
        float textWidth = textPaint.measureText(text);
        // 数值两侧留的空隙
        float gap = textPaint.getTextSize() / 4;
        float cy = getHeight() / 2f;
        int value = progress > max ? max : (progress < min ? min : progress);
        // The reached bar shares the width that is left after the text and its two gaps. With
        // width 300, text width 30, text size 30 (gap 7.5), min 0, max 100 and progress 50, it
        // ends at (300 - 30 - 15) * 50 / 100 = 127.5.
        float reachedEnd = (getWidth() - textWidth - gap * 2) * (value - min) / (max - min);

        barPaint.setColor(reachedBarColor);
        canvas.drawRect(0, cy - barHeight / 2, reachedEnd, cy + barHeight / 2, barPaint);

        textPaint.setColor(progressTextColor);
        // Moving the baseline by half of ascent plus descent centres the glyphs vertically on cy.
        canvas.drawText(text, reachedEnd + gap, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);

        // 未达部分细一半
        barPaint.setColor(unreachedBarColor);
        // The unreached bar starts after the number and both of its gaps, and it runs to the right
        // edge.
        canvas.drawRect(reachedEnd + textWidth + gap * 2, cy - barHeight / 4, getWidth(), cy + barHeight / 4, barPaint);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setReachedBarColor(int reachedBarColor) {
        this.reachedBarColor = reachedBarColor;
        invalidate();
    }

    public void setProgressTextColor(int progressTextColor) {
        this.progressTextColor = progressTextColor;
        invalidate();
    }
}
