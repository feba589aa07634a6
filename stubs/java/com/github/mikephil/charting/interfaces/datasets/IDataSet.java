// Stands in for MPAndroidChart (v3.0.0-beta API as called by this app): what a chart reads from any series.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;

public interface IDataSet<T extends Entry> {

    int getEntryCount();
    T getEntryForIndex(int index);
    String getLabel();
    /** Colours repeat when index passes their count. */
    int getColor(int index);
    YAxis.AxisDependency getAxisDependency();
    boolean isDrawValuesEnabled();
    float getXMin();
    float getXMax();
    float getYMin();
    float getYMax();
}
