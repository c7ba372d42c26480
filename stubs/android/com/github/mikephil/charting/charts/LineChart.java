/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, Apache-2.0), which the registry does not
 * serve: only the members PlayerStatsView calls, with plain drawing of the data.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/** Draws each data set as a line (filled below when asked) over the visible x range. */
public class LineChart extends Chart<LineData> {
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private float visibleXRangeMaximum = Float.MAX_VALUE;
    private float lowestVisibleX;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }

    public void setVisibleXRangeMaximum(float range) {
        this.visibleXRangeMaximum = range;
    }

    /** Scrolls so that x is the right edge of the visible range. */
    public void moveViewToX(float x) {
        // MPAndroidChart moves the left edge of the viewport to x, while this stub makes x the
        // right edge, clamped at zero.
        lowestVisibleX = Math.max(0, x - visibleXRangeMaximum);
        invalidate();
    }

    public float getLowestVisibleX() { return lowestVisibleX; }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            return;
        }
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float range = visibleXRangeMaximum == Float.MAX_VALUE ? Math.max(1, data.getEntryCount()) : visibleXRangeMaximum;
        for (ILineDataSet set : data.getDataSets()) {
            if (set.getEntryCount() == 0) {
                continue;
            }
            float yMin = Math.min(0, set.getYMin());
            float yMax = Math.max(set.getYMax(), yMin + 1e-3f);
            Path path = new Path();
            boolean started = false;
            float lastX = left;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (e.getX() < lowestVisibleX) {
                    continue;
                }
                float px = left + (e.getX() - lowestVisibleX) / range * width;
                float py = top + height - (e.getY() - yMin) / (yMax - yMin) * height;
                if (!started) {
                    path.moveTo(px, top + height);
                    path.lineTo(px, py);
                    started = true;
                } else {
                    path.lineTo(px, py);
                }
                lastX = px;
            }
            if (!started) {
                continue;
            }
            DataSet<?> dataSet = set instanceof DataSet ? (DataSet<?>) set : null;
            // With fill enabled, only the filled shape is drawn and the line is not stroked; no
            // circles, axes or grid lines are drawn. MPAndroidChart draws the line over the fill,
            // draws circles by default and draws both y axes.
            if (dataSet != null && dataSet.isDrawFilledEnabled()) {
                path.lineTo(lastX, top + height);
                path.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(dataSet.getFillColor());
                paint.setAlpha(dataSet.getFillAlpha());
            } else {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(set.getColor());
                paint.setStrokeWidth(Math.max(1f, dataSet != null ? dataSet.getLineWidth() : 1f));
            }
            canvas.drawPath(path, paint);
            paint.setAlpha(255);
        }
        drawLegend(canvas);
    }
}
