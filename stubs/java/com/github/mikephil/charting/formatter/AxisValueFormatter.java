// Stands in for MPAndroidChart (v3.0.0-beta API as called by this app): turns an axis position into its label.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface AxisValueFormatter {

    /** Label text for the axis position value. */
    String getFormattedValue(float value, AxisBase axis);

    /** Decimal digits the labels show. */
    int getDecimalDigits();
}
