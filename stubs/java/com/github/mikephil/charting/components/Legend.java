// Stands in for MPAndroidChart (v3.0.0-beta API as called by this app): where and how the chart lists its series.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

    public enum LegendPosition { RIGHT_OF_CHART, BELOW_CHART_LEFT, BELOW_CHART_CENTER }

    public enum LegendForm { SQUARE }

    private LegendPosition mPosition = LegendPosition.BELOW_CHART_LEFT;
    private LegendForm mForm = LegendForm.SQUARE;
    private float mFormSize = 8f;
    private float mXEntrySpace = 6f;

    public void setPosition(LegendPosition position) { mPosition = position; }
    public LegendPosition getPosition() { return mPosition; }
    public void setForm(LegendForm form) { mForm = form; }
    public void setFormSize(float sizeDp) { mFormSize = sizeDp; }
    public float getFormSize() { return mFormSize; }
    public void setXEntrySpace(float spaceDp) { mXEntrySpace = spaceDp; }
    public float getXEntrySpace() { return mXEntrySpace; }
}
