// Stands in for MPAndroidChart (v3.0.0-beta API as called by this app): a series of stacked bars.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {

    private String[] mStackLabels;
    private int mBarShadowColor = Color.rgb(215, 215, 215);

    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
    }

    public void setStackLabels(String[] labels) { mStackLabels = labels; }
    public void setBarShadowColor(int color) { mBarShadowColor = color; }

    @Override public String[] getStackLabels() { return mStackLabels; }
    @Override public int getBarShadowColor() { return mBarShadowColor; }

    /** A bar reaches from 0 down through its negative slots and up through its positive ones. */
    @Override
    protected float low(BarEntry e) {
        float neg = 0;
        for (float v : e.getYVals()) if (v < 0) neg += v;
        return neg;
    }

    @Override
    protected float high(BarEntry e) {
        float pos = 0;
        for (float v : e.getYVals()) if (v > 0) pos += v;
        return pos;
    }
}
