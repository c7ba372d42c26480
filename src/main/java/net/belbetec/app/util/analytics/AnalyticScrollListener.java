/*
 * A RecyclerView scroll listener built with an analytics record and a control id; its scroll-state
 * callback hands every state change straight to the base listener.
 */
package net.belbetec.app.util.analytics;

import android.support.v7.widget.RecyclerView;

import net.belbetec.analytics.AnalyticsData;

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
