// Stands in for MPAndroidChart (v3.0.0-beta API as called by this app): a chart of (stacked) bars.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends BarLineChartBase<BarData> {

    private boolean mDrawBarShadow = false;
    private boolean mFitBars = false;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shadow: the bar's full-height column behind it, in the series' shadow colour. */
    public void setDrawBarShadow(boolean enabled) { mDrawBarShadow = enabled; }

    /** true: widens the x range by half a bar on each side so the outer bars show whole. */
    public void setFitBars(boolean enabled) { mFitBars = enabled; }

    @Override
    protected float getXPadding() {
        return mFitBars ? mData.getBarWidth() / 2f : 0f;
    }

    @Override
    protected void drawData(Canvas c) {
        float half = mData.getBarWidth() / 2f;
        for (IBarDataSet set : mData.getDataSets()) {
            YAxis.AxisDependency axis = set.getAxisDependency();
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float left = px(e.getX() - half), right = px(e.getX() + half);
                if (mDrawBarShadow) {
                    mFillPaint.setColor(set.getBarShadowColor());
                    c.drawRect(left, mContent.top, right, mContent.bottom, mFillPaint);
                }
                // Slot k of the stack gets colour k: positive slots pile up from 0, negative ones down.
                float[] vals = e.getYVals();
                float pos = 0, neg = 0;
                for (int k = 0; k < vals.length; k++) {
                    float from = vals[k] >= 0 ? pos : neg;
                    float to = from + vals[k];
                    if (vals[k] >= 0) pos = to; else neg = to;
                    float y1 = pyPhase(from, axis), y2 = pyPhase(to, axis);
                    mFillPaint.setColor(set.getColor(k));
                    c.drawRect(left, Math.min(y1, y2), right, Math.max(y1, y2), mFillPaint);
                }
                if (set.isDrawValuesEnabled()) {
                    drawValue(c, set, e.getY(), px(e.getX()), pyPhase(pos, axis));
                }
            }
        }
    }
}
