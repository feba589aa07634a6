// Stands in for MPAndroidChart (v3.0.0-beta API as called by this app): the chart View, its data, legend and texts.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike MPAndroidChart's Chart, this stub keeps no highlighted values and offers no listener for
 * values being selected.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {

    protected T mData;
    protected final XAxis mXAxis = new XAxis();
    protected final Legend mLegend = new Legend();
    private String mDescription = "";
    private String mNoDataText = "No chart data";
    protected float mExtraBottomOffset;
    /** 0..1: the share of every y value drawn while animateY runs. */
    protected float mPhaseY = 1f;

    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
        mLinePaint.setStyle(Paint.Style.STROKE);
        mFillPaint.setStyle(Paint.Style.FILL);
    }

    public void setData(T data) {
        mData = data;
        invalidate();
    }

    public void setDescription(String description) { mDescription = description; }
    public void setNoDataText(String text) { mNoDataText = text; }
    public void setExtraBottomOffset(float offsetDp) { mExtraBottomOffset = offsetDp; }
    public XAxis getXAxis() { return mXAxis; }
    public Legend getLegend() { return mLegend; }

    /** Grows the drawn values from 0 to their full height over durationMillis. */
    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getEntryCount() == 0) {
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            mTextPaint.setColor(Color.LTGRAY);
            mTextPaint.setTextSize(dp(12));
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            return;
        }
        drawChart(canvas);
        if (mDescription != null && mDescription.length() > 0) {
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            mTextPaint.setColor(Color.GRAY);
            mTextPaint.setTextSize(dp(8));
            canvas.drawText(mDescription, getWidth() - dp(5), getHeight() - dp(5), mTextPaint);
        }
    }

    /** Draws axes, data and legend; only called when there are entries. */
    protected abstract void drawChart(Canvas canvas);

    protected float dp(float value) {
        return value * mDensity;
    }

    /**
     * Lays out the legend: one entry per series, or per stack slot of a bar series with stack labels.
     * RIGHT_OF_CHART stacks the entries in a column ending at right and returns its width; the BELOW
     * positions fill rows between left and right and return their height. Draws only when canvas is set.
     */
    protected float layoutLegend(Canvas canvas, float left, float top, float right) {
        if (!mLegend.isEnabled()) return 0;
        List<Integer> colors = new ArrayList<Integer>();
        List<String> labels = new ArrayList<String>();
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            String[] stack = set instanceof IBarDataSet ? ((IBarDataSet) set).getStackLabels() : null;
            if (stack != null) {
                for (int i = 0; i < stack.length; i++) {
                    colors.add(set.getColor(i));
                    labels.add(stack[i]);
                }
            } else {
                colors.add(set.getColor(0));
                labels.add(set.getLabel());
            }
        }
        mTextPaint.setTextSize(dp(mLegend.getTextSize()));
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        float form = dp(mLegend.getFormSize()), toText = dp(4), space = dp(mLegend.getXEntrySpace());
        float lineHeight = Math.max(form, mTextPaint.getFontSpacing());
        int n = labels.size();
        float[] widths = new float[n];
        float maxWidth = 0;
        for (int i = 0; i < n; i++) {
            String label = labels.get(i) == null ? "" : labels.get(i);
            widths[i] = form + (label.length() > 0 ? toText + mTextPaint.measureText(label) : 0);
            maxWidth = Math.max(maxWidth, widths[i]);
        }
        if (mLegend.getPosition() == Legend.LegendPosition.RIGHT_OF_CHART) {
            for (int i = 0; canvas != null && i < n; i++) {
                drawLegendEntry(canvas, right - maxWidth, top + i * lineHeight, lineHeight, colors.get(i), labels.get(i));
            }
            return maxWidth + space;
        }
        float y = top;
        int start = 0;
        while (start < n) {
            int end = start;
            float rowWidth = widths[start];
            while (end + 1 < n && rowWidth + space + widths[end + 1] <= right - left) {
                end++;
                rowWidth += space + widths[end];
            }
            float x = mLegend.getPosition() == Legend.LegendPosition.BELOW_CHART_CENTER
                    ? left + (right - left - rowWidth) / 2 : left;
            for (int i = start; canvas != null && i <= end; i++) {
                drawLegendEntry(canvas, x, y, lineHeight, colors.get(i), labels.get(i));
                x += widths[i] + space;
            }
            y += lineHeight;
            start = end + 1;
        }
        return y - top;
    }

    private void drawLegendEntry(Canvas canvas, float x, float top, float lineHeight, int color, String label) {
        float form = dp(mLegend.getFormSize());
        float formTop = top + (lineHeight - form) / 2;
        mFillPaint.setColor(color);
        canvas.drawRect(x, formTop, x + form, formTop + form, mFillPaint);
        if (label != null && label.length() > 0) {
            mTextPaint.setColor(mLegend.getTextColor());
            float baseline = top + (lineHeight - mTextPaint.descent() - mTextPaint.ascent()) / 2;
            canvas.drawText(label, x + form + dp(4), baseline, mTextPaint);
        }
    }
}
