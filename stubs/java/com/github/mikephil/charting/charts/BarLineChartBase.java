// Stands in for MPAndroidChart (v3.0.0-beta API as called by this app): charts drawn on an x axis and two y axes.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/**
 * Unlike MPAndroidChart's BarLineChartBase, which by default lets the user drag and pinch-zoom the
 * plot, this stub handles no touch input and always shows the whole range of the data.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {

    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private boolean mDrawGridBackground = true;
    /** The plot area, set on each draw. */
    protected final RectF mContent = new RectF();

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getAxisLeft() { return mAxisLeft; }
    public YAxis getAxisRight() { return mAxisRight; }
    public void setDrawGridBackground(boolean enabled) { mDrawGridBackground = enabled; }

    /** Room added on each side of the x range of the data, in x units. */
    protected float getXPadding() {
        return 0f;
    }

    /** Draws the series into mContent, using px and pyPhase. */
    protected abstract void drawData(Canvas canvas);

    @Override
    protected void drawChart(Canvas c) {
        float pad = getXPadding();
        mXAxis.calculate(mData.getXMin() - pad, mData.getXMax() + pad);
        mAxisLeft.calculate(mData.getYMin(YAxis.AxisDependency.LEFT), mData.getYMax(YAxis.AxisDependency.LEFT));
        mAxisRight.calculate(mData.getYMin(YAxis.AxisDependency.RIGHT), mData.getYMax(YAxis.AxisDependency.RIGHT));
        float[] xLabels = mXAxis.computeLabels();
        float[] leftLabels = mAxisLeft.computeLabels();
        float[] rightLabels = mAxisRight.computeLabels();

        float space = dp(5);
        boolean xOnTop = mXAxis.getPosition() == XAxis.XAxisPosition.TOP;
        float xLabelHeight = 0;
        if (showsLabels(mXAxis)) {
            mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
            xLabelHeight = mTextPaint.getFontSpacing() + dp(3);
        }
        float bottom = getHeight() - space - dp(mExtraBottomOffset);
        float legendWidth = 0, legendHeight = 0;
        if (mLegend.getPosition() == Legend.LegendPosition.RIGHT_OF_CHART) {
            legendWidth = layoutLegend(null, 0, 0, getWidth() - space);
        } else {
            legendHeight = layoutLegend(null, space, 0, getWidth() - space);
        }
        mContent.set(space + labelWidth(mAxisLeft, leftLabels),
                space + (xOnTop ? xLabelHeight : 0),
                getWidth() - space - labelWidth(mAxisRight, rightLabels) - legendWidth,
                bottom - legendHeight - (xOnTop ? 0 : xLabelHeight));

        if (mDrawGridBackground) {
            mFillPaint.setColor(Color.rgb(240, 240, 240));
            c.drawRect(mContent, mFillPaint);
        }
        drawGrid(c, mXAxis, xLabels);
        drawGrid(c, mAxisLeft, leftLabels);
        drawGrid(c, mAxisRight, rightLabels);
        drawZeroLine(c, mAxisLeft);
        drawZeroLine(c, mAxisRight);
        drawLimitLines(c, true);

        c.save();
        c.clipRect(mContent);
        drawData(c);
        c.restore();

        drawLimitLines(c, false);
        drawAxis(c, mXAxis, xLabels);
        drawAxis(c, mAxisLeft, leftLabels);
        drawAxis(c, mAxisRight, rightLabels);
        if (legendWidth > 0) {
            layoutLegend(c, 0, mContent.top, getWidth() - space);
        } else if (legendHeight > 0) {
            layoutLegend(c, space, bottom - legendHeight, getWidth() - space);
        }
    }

    /** Screen x of an x value. */
    protected float px(float x) {
        return mContent.left + (x - mXAxis.getAxisMinimum()) / (mXAxis.getAxisMaximum() - mXAxis.getAxisMinimum()) * mContent.width();
    }

    /** Screen y of a y value on the given axis. */
    protected float py(float y, YAxis.AxisDependency axis) {
        YAxis a = axis == YAxis.AxisDependency.LEFT ? mAxisLeft : mAxisRight;
        return mContent.bottom - (y - a.getAxisMinimum()) / (a.getAxisMaximum() - a.getAxisMinimum()) * mContent.height();
    }

    /** Screen y of a data value while animateY grows it. */
    protected float pyPhase(float y, YAxis.AxisDependency axis) {
        return py(y * mPhaseY, axis);
    }

    /** Writes a data value above the point it belongs to. */
    protected void drawValue(Canvas c, IDataSet<? extends Entry> set, float value, float x, float y) {
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(dp(9));
        mTextPaint.setColor(set.getColor(0));
        YAxis axis = set.getAxisDependency() == YAxis.AxisDependency.LEFT ? mAxisLeft : mAxisRight;
        c.drawText(axis.getLabelText(value), x, y - dp(4), mTextPaint);
    }

    private boolean showsLabels(AxisBase axis) {
        return axis.isEnabled() && axis.isDrawLabelsEnabled();
    }

    private float labelWidth(YAxis axis, float[] labels) {
        if (!showsLabels(axis)) return 0;
        mTextPaint.setTextSize(dp(axis.getTextSize()));
        float width = 0;
        for (float v : labels) width = Math.max(width, mTextPaint.measureText(axis.getLabelText(v)));
        return width + dp(4);
    }

    /** Screen position of a value along the axis: x for the x axis, y for a y axis. */
    private float position(AxisBase axis, float value) {
        return axis instanceof YAxis ? py(value, ((YAxis) axis).getAxisDependency()) : px(value);
    }

    private void line(Canvas c, AxisBase axis, float pos) {
        if (axis instanceof YAxis) {
            c.drawLine(mContent.left, pos, mContent.right, pos, mLinePaint);
        } else {
            c.drawLine(pos, mContent.top, pos, mContent.bottom, mLinePaint);
        }
    }

    private void drawGrid(Canvas c, AxisBase axis, float[] labels) {
        if (!axis.isEnabled() || !axis.isDrawGridLinesEnabled()) return;
        mLinePaint.setColor(axis.getGridColor());
        mLinePaint.setStrokeWidth(dp(axis.getGridLineWidth()));
        for (float v : labels) line(c, axis, position(axis, v));
    }

    private void drawZeroLine(Canvas c, YAxis axis) {
        if (!axis.isEnabled() || !axis.isDrawZeroLineEnabled() || axis.getAxisMinimum() > 0 || axis.getAxisMaximum() < 0) return;
        mLinePaint.setColor(axis.getZeroLineColor());
        mLinePaint.setStrokeWidth(dp(1));
        line(c, axis, position(axis, 0));
    }

    private void drawLimitLines(Canvas c, boolean behindData) {
        for (AxisBase axis : new AxisBase[] { mXAxis, mAxisLeft, mAxisRight }) {
            if (!axis.isEnabled() || axis.isDrawLimitLinesBehindDataEnabled() != behindData) continue;
            for (LimitLine limit : axis.getLimitLines()) {
                float pos = position(axis, limit.getLimit());
                mLinePaint.setColor(limit.getLineColor());
                mLinePaint.setStrokeWidth(dp(limit.getLineWidth()));
                line(c, axis, pos);
                if (limit.getLabel() != null && limit.getLabel().length() > 0) {
                    mTextPaint.setTextAlign(Paint.Align.RIGHT);
                    mTextPaint.setTextSize(dp(limit.getTextSize()));
                    mTextPaint.setColor(limit.getTextColor());
                    boolean horizontal = axis instanceof YAxis;
                    c.drawText(limit.getLabel(), horizontal ? mContent.right - dp(4) : pos - dp(4),
                            horizontal ? pos - dp(4) : mContent.top - mTextPaint.ascent(), mTextPaint);
                }
            }
        }
    }

    /** The axis line along the plot's edge and the labels beside it. */
    private void drawAxis(Canvas c, AxisBase axis, float[] labels) {
        if (!axis.isEnabled()) return;
        boolean isX = axis == mXAxis;
        boolean top = mXAxis.getPosition() == XAxis.XAxisPosition.TOP;
        boolean left = axis == mAxisLeft;
        if (axis.isDrawAxisLineEnabled()) {
            mLinePaint.setColor(Color.GRAY);
            mLinePaint.setStrokeWidth(dp(1));
            if (isX) {
                float y = top ? mContent.top : mContent.bottom;
                c.drawLine(mContent.left, y, mContent.right, y, mLinePaint);
            } else {
                float x = left ? mContent.left : mContent.right;
                c.drawLine(x, mContent.top, x, mContent.bottom, mLinePaint);
            }
        }
        if (!axis.isDrawLabelsEnabled()) return;
        mTextPaint.setTextSize(dp(axis.getTextSize()));
        mTextPaint.setColor(axis.getTextColor());
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        for (float v : labels) {
            String text = axis.getLabelText(v);
            float width = mTextPaint.measureText(text);
            float pos = position(axis, v);
            if (isX) {
                float x = Math.max(0, Math.min(pos - width / 2, getWidth() - width));
                float y = top ? mContent.top - dp(3) - mTextPaint.descent() : mContent.bottom + dp(3) - mTextPaint.ascent();
                c.drawText(text, x, y, mTextPaint);
            } else {
                float x = left ? mContent.left - dp(4) - width : mContent.right + dp(4);
                c.drawText(text, x, pos - (mTextPaint.ascent() + mTextPaint.descent()) / 2, mTextPaint);
            }
        }
    }
}
