/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, Apache-2.0), which the registry does not
 * serve: only the members PlayerStatsView calls, with plain drawing of the data.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

public abstract class ChartData<T extends IDataSet<? extends Entry>> {
    protected List<T> dataSets;
    private float valueTextSize = 10f;
    private int valueTextColor = Color.BLACK;
    private boolean drawValues = true;

    public ChartData() {
        this.dataSets = new ArrayList<>();
    }

    public ChartData(List<T> sets) {
        this.dataSets = sets != null ? sets : new ArrayList<>();
    }

    public List<T> getDataSets() { return dataSets; }

    public int getDataSetCount() { return dataSets.size(); }

    public T getDataSetByIndex(int index) {
        return index >= 0 && index < dataSets.size() ? dataSets.get(index) : null;
    }

    public void addDataSet(T set) {
        if (set != null) {
            dataSets.add(set);
        }
    }

    @SuppressWarnings("unchecked")
    public void addEntry(Entry entry, int dataSetIndex) {
        T set = getDataSetByIndex(dataSetIndex);
        if (set != null) {
            ((IDataSet<Entry>) set).addEntry(entry);
        }
    }

    /** The number of entries over all data sets. */
    public int getEntryCount() {
        int count = 0;
        for (T set : dataSets) {
            count += set.getEntryCount();
        }
        return count;
    }

    public void notifyDataChanged() {
        for (T set : dataSets) {
            set.calcMinMax();
        }
    }

    /**
     * MPAndroidChart's ChartData passes this size on to every data set and keeps no copy. This
     * stub only stores it on the chart data, so the sets never see it. The colour and draw-values
     * setters below differ from the library in the same way.
     */
    public void setValueTextSize(float size) { this.valueTextSize = size; }
    public float getValueTextSize() { return valueTextSize; }
    public void setValueTextColor(int color) { this.valueTextColor = color; }
    public int getValueTextColor() { return valueTextColor; }
    public void setDrawValues(boolean enabled) { this.drawValues = enabled; }
    public boolean isDrawValuesEnabled() { return drawValues; }
}
