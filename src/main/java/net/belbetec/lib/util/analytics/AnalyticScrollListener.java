/*
 * A RecyclerView scroll listener built with an analytics data object and a control id; its
 * scroll-state callback passes each event straight on to the base listener.
 */
package net.belbetec.lib.util.analytics;

import androidx.recyclerview.widget.RecyclerView;

import net.belbetec.analytics.data.AnalyticsData;

public class AnalyticScrollListener extends RecyclerView.OnScrollListener {

    private AnalyticsData analyticsData;
    private String controlId;

    public AnalyticScrollListener(AnalyticsData analyticsData, String controlId) {
        this.analyticsData = analyticsData;
        this.controlId = controlId;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

}
