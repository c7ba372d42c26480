/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, Apache-2.0), which the registry does not
 * serve: only the members PlayerStatsView calls, with plain drawing of the data.
 */
package com.github.mikephil.charting.data;

import java.util.List;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {
    private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;
    private boolean drawCircles = true;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) { this.axisDependency = dependency; }
    /**
     * No circles are drawn here, unlike MPAndroidChart's default.
     */
    public void setDrawCircles(boolean enabled) { this.drawCircles = enabled; }
    public boolean isDrawCirclesEnabled() { return drawCircles; }
}
