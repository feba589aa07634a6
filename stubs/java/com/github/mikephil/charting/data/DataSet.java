// Stands in for MPAndroidChart (v3.0.0-beta API as called by this app): entries, label, colours and axis of a series.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.List;

/**
 * Holds a series' entries, label, colours and axis for the chart. Unlike MPAndroidChart, which
 * caches the x and y bounds in calcMinMax and must recalculate them after its entries change, this
 * stub scans every entry on each bound call.
 */
public abstract class DataSet<T extends Entry> implements IDataSet<T> {

    static final int DEFAULT_COLOR = Color.rgb(140, 234, 255);

    protected final List<T> mValues;
    private final String mLabel;
    private int[] mColors = { DEFAULT_COLOR };
    private YAxis.AxisDependency mAxisDependency = YAxis.AxisDependency.LEFT;
    private boolean mDrawValues = true;

    public DataSet(List<T> values, String label) {
        mValues = values;
        mLabel = label;
    }

    public void setColor(int color) { mColors = new int[] { color }; }
    public void setColors(int[] colors) { mColors = colors; }
    public void setAxisDependency(YAxis.AxisDependency dependency) { mAxisDependency = dependency; }
    public void setDrawValues(boolean enabled) { mDrawValues = enabled; }

    @Override public int getEntryCount() { return mValues.size(); }
    @Override public T getEntryForIndex(int index) { return mValues.get(index); }
    @Override public String getLabel() { return mLabel; }
    @Override public int getColor(int index) { return mColors[index % mColors.length]; }
    @Override public YAxis.AxisDependency getAxisDependency() { return mAxisDependency; }
    @Override public boolean isDrawValuesEnabled() { return mDrawValues; }

    @Override
    public float getXMin() {
        float min = Float.MAX_VALUE;
        for (T e : mValues) min = Math.min(min, e.getX());
        return min;
    }

    @Override
    public float getXMax() {
        float max = -Float.MAX_VALUE;
        for (T e : mValues) max = Math.max(max, e.getX());
        return max;
    }

    @Override
    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (T e : mValues) min = Math.min(min, low(e));
        return min;
    }

    @Override
    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (T e : mValues) max = Math.max(max, high(e));
        return max;
    }

    /** Lowest and highest y the entry covers when drawn. */
    protected float low(T e) { return e.getY(); }
    protected float high(T e) { return e.getY(); }
}
