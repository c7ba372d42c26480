/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, Apache-2.0), which the registry does not
 * serve: only the members PlayerStatsView calls, with plain drawing of the data.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

/** Draws the web (one spoke per entry) and each data set as a polygon on it, with the spoke labels. */
public class RadarChart extends Chart<RadarData> {
    private final YAxis yAxis = new YAxis();
    private float webLineWidth = 2.5f;
    private float webLineWidthInner = 1.5f;
    private int webColor = Color.rgb(122, 122, 122);
    private int webColorInner = Color.rgb(122, 122, 122);
    private int webAlpha = 150;

    public RadarChart(Context context) {
        super(context);
    }

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public YAxis getYAxis() { return yAxis; }
    public void setWebLineWidth(float width) { this.webLineWidth = width; }
    public void setWebLineWidthInner(float width) { this.webLineWidthInner = width; }
    public void setWebColor(int color) { this.webColor = color; }
    public void setWebColorInner(int color) { this.webColorInner = color; }
    public void setWebAlpha(int alpha) { this.webAlpha = alpha; }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getDataSetCount() == 0) {
            return;
        }
        int spokes = 0;
        float max = 0;
        for (IRadarDataSet set : data.getDataSets()) {
            spokes = Math.max(spokes, set.getEntryCount());
            max = Math.max(max, set.getYMax());
        }
        if (spokes == 0) {
            return;
        }
        max = Math.max(max, 1);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f * 0.7f;
        double step = 2 * Math.PI / spokes;

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(webColor);
        paint.setAlpha(webAlpha);
        paint.setStrokeWidth(webLineWidth);
        for (int i = 0; i < spokes; i++) {
            canvas.drawLine(cx, cy, x(cx, radius, step * i), y(cy, radius, step * i), paint);
        }
        paint.setColor(webColorInner);
        paint.setAlpha(webAlpha);
        paint.setStrokeWidth(webLineWidthInner);
        // Rings are spaced evenly by the y axis label count, but no y axis labels are drawn,
        // unlike MPAndroidChart, which draws them by default.
        int rings = Math.max(1, yAxis.getLabelCount() - 1);
        for (int r = 1; r <= rings; r++) {
            float rr = radius * r / rings;
            Path ring = new Path();
            for (int i = 0; i < spokes; i++) {
                if (i == 0) ring.moveTo(x(cx, rr, 0), y(cy, rr, 0));
                else ring.lineTo(x(cx, rr, step * i), y(cy, rr, step * i));
            }
            ring.close();
            canvas.drawPath(ring, paint);
        }

        for (IRadarDataSet set : data.getDataSets()) {
            Path path = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                // Each value is scaled against the largest y across all sets (at least 1), not
                // against the y axis range as in MPAndroidChart.
                float rr = radius * set.getEntryForIndex(i).getY() / max;
                if (i == 0) path.moveTo(x(cx, rr, 0), y(cy, rr, 0));
                else path.lineTo(x(cx, rr, step * i), y(cy, rr, step * i));
            }
            path.close();
            DataSet<?> dataSet = set instanceof DataSet ? (DataSet<?>) set : null;
            if (dataSet != null && dataSet.isDrawFilledEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(dataSet.getFillColor());
                paint.setAlpha(dataSet.getFillAlpha());
                canvas.drawPath(path, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor());
            paint.setAlpha(255);
            paint.setStrokeWidth(dataSet != null ? dataSet.getLineWidth() : 1f);
            canvas.drawPath(path, paint);
        }

        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(xAxis.getTextColor());
            paint.setTextSize(xAxis.getTextSize() * getResources().getDisplayMetrics().scaledDensity);
            paint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < spokes; i++) {
                canvas.drawText(xAxis.getFormattedLabel(i), x(cx, radius * 1.2f, step * i), y(cy, radius * 1.2f, step * i), paint);
            }
            paint.setTextAlign(Paint.Align.LEFT);
        }
        drawLegend(canvas);
    }

    private static float x(float cx, float r, double angle) {
        return cx + (float) (r * Math.sin(angle));
    }

    private static float y(float cy, float r, double angle) {
        return cy - (float) (r * Math.cos(angle));
    }
}
