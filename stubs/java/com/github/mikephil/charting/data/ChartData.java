// Stands in for MPAndroidChart (v3.0.0-beta API as called by this app): the series of one chart and their ranges.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.List;

public abstract class ChartData<T extends IDataSet<? extends Entry>> {

    protected final List<T> mDataSets;

    public ChartData(List<T> dataSets) {
        mDataSets = dataSets;
    }

    public List<T> getDataSets() { return mDataSets; }

    public int getEntryCount() {
        int count = 0;
        for (T set : mDataSets) count += set.getEntryCount();
        return count;
    }

    public float getXMin() { return range(null, true, true); }
    public float getXMax() { return range(null, true, false); }

    /** Y range of the series on that axis; an axis without series of its own follows all series. */
    public float getYMin(YAxis.AxisDependency axis) { return range(axis, false, true); }
    public float getYMax(YAxis.AxisDependency axis) { return range(axis, false, false); }

    private float range(YAxis.AxisDependency axis, boolean x, boolean min) {
        boolean own = false;
        for (T set : mDataSets) own |= set.getEntryCount() > 0 && set.getAxisDependency() == axis;
        float r = min ? Float.MAX_VALUE : -Float.MAX_VALUE;
        boolean found = false;
        for (T set : mDataSets) {
            if (set.getEntryCount() == 0 || (own && set.getAxisDependency() != axis)) continue;
            float v = x ? (min ? set.getXMin() : set.getXMax()) : (min ? set.getYMin() : set.getYMax());
            r = min ? Math.min(r, v) : Math.max(r, v);
            found = true;
        }
        return found ? r : 0;
    }
}
