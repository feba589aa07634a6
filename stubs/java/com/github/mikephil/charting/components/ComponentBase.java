// Stands in for MPAndroidChart (v3.0.0-beta API as called by this app): what axes, legend and limit lines share.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class ComponentBase {

    private boolean mEnabled = true;
    private int mTextColor = Color.BLACK;
    /** In dp; the chart scales it by the screen density. */
    private float mTextSize = 10f;

    public void setEnabled(boolean enabled) { mEnabled = enabled; }
    public boolean isEnabled() { return mEnabled; }

    public void setTextColor(int color) { mTextColor = color; }
    public int getTextColor() { return mTextColor; }

    public void setTextSize(float sizeDp) { mTextSize = sizeDp; }
    public float getTextSize() { return mTextSize; }
}
