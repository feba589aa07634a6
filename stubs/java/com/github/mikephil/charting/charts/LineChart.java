// Stands in for MPAndroidChart (v3.0.0-beta API as called by this app): a chart of lines through the entries.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas c) {
        for (ILineDataSet set : mData.getDataSets()) {
            int n = set.getEntryCount();
            if (n == 0) continue;
            YAxis.AxisDependency axis = set.getAxisDependency();
            Path line = new Path();
            for (int i = 0; i < n; i++) {
                Entry e = set.getEntryForIndex(i);
                if (i == 0) line.moveTo(px(e.getX()), pyPhase(e.getY(), axis));
                else line.lineTo(px(e.getX()), pyPhase(e.getY(), axis));
            }
            if (set.isDrawFilledEnabled()) {
                // The area between the line and the bottom of the plot.
                Path fill = new Path(line);
                // MPAndroidChart's LineChart fills down to the level its fill formatter picks, by
                // default zero when the data crosses it. This stub always fills to the bottom of
                // the plot, so its fill differs when the data crosses zero or lies wholly below
                // it.
                fill.lineTo(px(set.getEntryForIndex(n - 1).getX()), mContent.bottom);
                fill.lineTo(px(set.getEntryForIndex(0).getX()), mContent.bottom);
                fill.close();
                Drawable drawable = set.getFillDrawable();
                if (drawable != null) {
                    c.save();
                    c.clipPath(fill);
                    drawable.setBounds((int) mContent.left, (int) mContent.top, (int) mContent.right, (int) mContent.bottom);
                    drawable.draw(c);
                    c.restore();
                } else {
                    mFillPaint.setColor(set.getColor(0));
                    mFillPaint.setAlpha(set.getFillAlpha());
                    c.drawPath(fill, mFillPaint);
                }
            }
            mLinePaint.setColor(set.getColor(0));
            mLinePaint.setStrokeWidth(dp(set.getLineWidth()));
            c.drawPath(line, mLinePaint);
            for (int i = 0; i < n; i++) {
                Entry e = set.getEntryForIndex(i);
                float x = px(e.getX()), y = pyPhase(e.getY(), axis);
                if (set.isDrawCirclesEnabled()) {
                    float radius = dp(set.getCircleRadius());
                    mFillPaint.setColor(set.getCircleColor(i));
                    c.drawCircle(x, y, radius, mFillPaint);
                    if (set.isDrawCircleHoleEnabled()) {
                        mFillPaint.setColor(Color.WHITE);
                        c.drawCircle(x, y, radius / 2, mFillPaint);
                    }
                }
                if (set.isDrawValuesEnabled()) drawValue(c, set, e.getY(), x, y);
            }
        }
    }
}
