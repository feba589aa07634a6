// Stands in for MPAndroidChart (v3.0.0-beta API as called by this app): a line series with its circles and fill.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/**
 * Keeps a line series' drawing settings for the chart to read back. setLineWidth stores the value
 * as given, whereas MPAndroidChart clamps it to 0.2–10 and converts dp to pixels;
 * setCubicIntensity and setHighLightColor only store their values here.
 */
public class LineDataSet extends DataSet<Entry> implements ILineDataSet {

    private float mLineWidth = 1f;
    private boolean mDrawCircles = true;
    private float mCircleRadius = 4f;
    private int[] mCircleColors = { DEFAULT_COLOR };
    private boolean mDrawCircleHole = true;
    private boolean mDrawFilled = false;
    private Drawable mFillDrawable;
    private int mFillAlpha = 85;
    /** Kept as given: lines are drawn straight (this app never asks for cubic lines) and nothing is touched to highlight. */
    private float mCubicIntensity = 0.2f;
    private int mHighLightColor;

    public LineDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    public void setLineWidth(float widthDp) { mLineWidth = widthDp; }
    public void setDrawCircles(boolean enabled) { mDrawCircles = enabled; }
    public void setCircleRadius(float radiusDp) { mCircleRadius = radiusDp; }
    /** Old name of setCircleRadius. */
    public void setCircleSize(float radiusDp) { setCircleRadius(radiusDp); }
    public void setCircleColor(int color) { mCircleColors = new int[] { color }; }
    public void resetCircleColors() { mCircleColors = new int[] { DEFAULT_COLOR }; }
    public void setDrawCircleHole(boolean enabled) { mDrawCircleHole = enabled; }
    public void setDrawFilled(boolean enabled) { mDrawFilled = enabled; }
    public void setFillDrawable(Drawable drawable) { mFillDrawable = drawable; }
    public void setFillAlpha(int alpha) { mFillAlpha = alpha; }
    public void setCubicIntensity(float intensity) { mCubicIntensity = intensity; }
    public void setHighLightColor(int color) { mHighLightColor = color; }

    @Override public float getLineWidth() { return mLineWidth; }
    @Override public boolean isDrawCirclesEnabled() { return mDrawCircles; }
    @Override public float getCircleRadius() { return mCircleRadius; }
    @Override public int getCircleColor(int index) { return mCircleColors[index % mCircleColors.length]; }
    @Override public boolean isDrawCircleHoleEnabled() { return mDrawCircleHole; }
    @Override public boolean isDrawFilledEnabled() { return mDrawFilled; }
    @Override public Drawable getFillDrawable() { return mFillDrawable; }
    @Override public int getFillAlpha() { return mFillAlpha; }
}
