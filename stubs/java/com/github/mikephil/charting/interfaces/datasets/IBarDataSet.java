// Stands in for MPAndroidChart (v3.0.0-beta API as called by this app): a series drawn as (stacked) bars.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet extends IDataSet<BarEntry> {

    /** One name per stack slot, shown in the legend with that slot's colour; null when unset. */
    String[] getStackLabels();
    int getBarShadowColor();
}
