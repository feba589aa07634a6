// Stands in for MPAndroidChart (v3.0.0-beta API as called by this app): a vertical axis, left or right.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class YAxis extends AxisBase {

    public enum AxisDependency { LEFT, RIGHT }

    private final AxisDependency mDependency;
    private boolean mDrawZeroLine = false;
    private int mZeroLineColor = Color.GRAY;

    public YAxis(AxisDependency dependency) { mDependency = dependency; }

    public AxisDependency getAxisDependency() { return mDependency; }

    public void setDrawZeroLine(boolean enabled) { mDrawZeroLine = enabled; }
    public boolean isDrawZeroLineEnabled() { return mDrawZeroLine; }
    public void setZeroLineColor(int color) { mZeroLineColor = color; }
    public int getZeroLineColor() { return mZeroLineColor; }

    /** Leaves a tenth of the data's span free above and below; data that is never negative keeps 0 as floor. */
    @Override
    public void calculate(float dataMin, float dataMax) {
        float span = dataMax - dataMin;
        if (span == 0) span = Math.max(1f, Math.abs(dataMax));
        float min = dataMin - span * 0.1f;
        if (dataMin >= 0 && min < 0) min = 0;
        super.calculate(min, dataMax + span * 0.1f);
    }
}
