// Stands in for MPAndroidChart (v3.0.0-beta API as called by this app): range, labels, grid and limit lines of an axis.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.AxisValueFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class AxisBase extends ComponentBase {

    private int mGridColor = Color.GRAY;
    private float mGridLineWidth = 1f;
    private boolean mDrawGridLines = true;
    private boolean mDrawAxisLine = true;
    private boolean mDrawLabels = true;
    private int mLabelCount = 6;
    private boolean mForceLabels = false;
    private float mGranularity = 1f;
    private boolean mGranularityEnabled = false;
    private boolean mCustomMin = false;
    private float mCustomMinValue;
    private final List<LimitLine> mLimitLines = new ArrayList<LimitLine>();
    private boolean mDrawLimitLinesBehindData = false;
    private AxisValueFormatter mFormatter;

    /** Range and label step, worked out by the chart on each draw. */
    private float mAxisMin, mAxisMax = 1f, mInterval = 1f;

    public void setGridColor(int color) { mGridColor = color; }
    public int getGridColor() { return mGridColor; }
    public void setGridLineWidth(float widthDp) { mGridLineWidth = widthDp; }
    public float getGridLineWidth() { return mGridLineWidth; }
    public void setDrawGridLines(boolean enabled) { mDrawGridLines = enabled; }
    public boolean isDrawGridLinesEnabled() { return mDrawGridLines; }
    public void setDrawAxisLine(boolean enabled) { mDrawAxisLine = enabled; }
    public boolean isDrawAxisLineEnabled() { return mDrawAxisLine; }
    public void setDrawLabels(boolean enabled) { mDrawLabels = enabled; }
    public boolean isDrawLabelsEnabled() { return mDrawLabels; }

    public void setLabelCount(int count) { setLabelCount(count, false); }

    /** force: exactly count labels, evenly from the axis minimum to its maximum. */
    public void setLabelCount(int count, boolean force) {
        mLabelCount = count;
        mForceLabels = force;
    }

    /** The smallest step between two labels; setting it turns the limit on. */
    public void setGranularity(float granularity) {
        mGranularity = granularity;
        mGranularityEnabled = true;
    }

    public void setGranularityEnabled(boolean enabled) { mGranularityEnabled = enabled; }

    public void setAxisMinValue(float min) {
        mCustomMin = true;
        mCustomMinValue = min;
    }

    public void addLimitLine(LimitLine line) { mLimitLines.add(line); }
    public List<LimitLine> getLimitLines() { return mLimitLines; }
    public void setDrawLimitLinesBehindData(boolean behind) { mDrawLimitLinesBehindData = behind; }
    public boolean isDrawLimitLinesBehindDataEnabled() { return mDrawLimitLinesBehindData; }

    public void setValueFormatter(AxisValueFormatter formatter) { mFormatter = formatter; }

    /** Sets the axis range from the data's range; a minimum set with setAxisMinValue wins. */
    public void calculate(float dataMin, float dataMax) {
        mAxisMin = mCustomMin ? mCustomMinValue : dataMin;
        mAxisMax = dataMax > mAxisMin ? dataMax : mAxisMin + 1f;
    }

    public float getAxisMinimum() { return mAxisMin; }
    public float getAxisMaximum() { return mAxisMax; }

    /** Positions of the labels (and grid lines): about labelCount of them on round steps. */
    public float[] computeLabels() {
        int n = Math.max(mLabelCount, 2);
        float span = mAxisMax - mAxisMin;
        if (mForceLabels) {
            mInterval = span / (n - 1);
            float[] labels = new float[n];
            for (int i = 0; i < n; i++) labels[i] = mAxisMin + i * mInterval;
            return labels;
        }
        float raw = span / (n - 1);
        if (mGranularityEnabled && raw < mGranularity) raw = mGranularity;
        float mag = (float) Math.pow(10, Math.floor(Math.log10(raw)));
        float norm = raw / mag;
        mInterval = (norm < 1.5f ? 1 : norm < 3 ? 2 : norm < 7 ? 5 : 10) * mag;
        if (mGranularityEnabled) mInterval = Math.max(mInterval, mGranularity);
        float first = (float) Math.ceil(mAxisMin / mInterval) * mInterval;
        int count = (int) Math.floor((mAxisMax - first) / mInterval + 1e-4) + 1;
        float[] labels = new float[Math.max(count, 0)];
        for (int i = 0; i < labels.length; i++) labels[i] = first + i * mInterval;
        return labels;
    }

    /** The formatter's text for a label position, or the number with as many decimals as the step needs. */
    public String getLabelText(float value) {
        if (mFormatter != null) return mFormatter.getFormattedValue(value, this);
        int digits = mInterval >= 1 ? 0 : (int) Math.ceil(-Math.log10(mInterval));
        return digits == 0 ? String.valueOf(Math.round(value)) : String.format(Locale.US, "%." + digits + "f", value);
    }
}
