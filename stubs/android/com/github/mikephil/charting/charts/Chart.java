/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, Apache-2.0), which the registry does not
 * serve: only the members PlayerStatsView calls, with plain drawing of the data.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

public abstract class Chart<T extends ChartData<? extends IDataSet<?>>> extends View {
    protected T data;
    protected final Description description = new Description();
    protected final Legend legend = new Legend();
    protected final XAxis xAxis = new XAxis();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * These flags are stored but never read in this stub, unlike MPAndroidChart, where they
     * control touch gestures and the grid background; the description is never drawn either.
     */
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom;
    private boolean drawGridBackground;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Description getDescription() { return description; }
    public Legend getLegend() { return legend; }
    public XAxis getXAxis() { return xAxis; }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public T getData() { return data; }

    public void notifyDataSetChanged() {
        if (data != null) {
            data.notifyDataChanged();
        }
        invalidate();
    }

    public void setTouchEnabled(boolean enabled) { this.touchEnabled = enabled; }
    public void setDragEnabled(boolean enabled) { this.dragEnabled = enabled; }
    public void setScaleEnabled(boolean enabled) { this.scaleEnabled = enabled; }
    public void setPinchZoom(boolean enabled) { this.pinchZoom = enabled; }
    public void setDrawGridBackground(boolean enabled) { this.drawGridBackground = enabled; }

    /** Draws the first data set's label at the bottom left, in the legend's colour. */
    protected void drawLegend(Canvas canvas) {
        if (!legend.isEnabled() || data == null || data.getDataSetCount() == 0) {
            return;
        }
        // Only the first data set's label is drawn, always at the bottom left and with no form
        // shape, whatever the legend's alignment; MPAndroidChart lists every data set.
        IDataSet<?> set = data.getDataSetByIndex(0);
        if (set.getLabel() == null) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(legend.getTextColor());
        paint.setTextSize(legend.getTextSize() * getResources().getDisplayMetrics().scaledDensity);
        canvas.drawText(set.getLabel(), getPaddingLeft() + 2, getHeight() - getPaddingBottom() - 4, paint);
    }
}
