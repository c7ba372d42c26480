/*
 * Turns ListView scroll states into one start and one stop notice per gesture for an
 * AdvertisementBaseAdapter, so visible ads are reported once scrolling settles.
 */
package com.elveto.cmsdk.listviewhelpers;

import android.widget.AbsListView;

public class AdvertisementScrollListener implements AbsListView.OnScrollListener {

    protected AdvertisementBaseAdapter adapter;
    /**
     * True from the first touch-scroll or fling until the list goes idle. A touch scroll followed
     * by a fling therefore counts as one gesture, and idle reports stop only after a start.
     */
    protected boolean flinging = false;

    public AdvertisementScrollListener(AdvertisementBaseAdapter adapter) {
        this.adapter = adapter;
    }


    //*********************************************************************************************
    //******************* ScrollListener

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        if(scrollState == SCROLL_STATE_IDLE) {
            if (flinging) {
                flinging = false;
                onScrollingStopped(absListView);
            }
        }
        else if(scrollState == SCROLL_STATE_FLING || scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            if (!flinging) {
                onScrollingStarted();
            }
            flinging = true;
        }
    }

    protected void onScrollingStopped(AbsListView absListView) {
        adapter.notifyScrollingStopped(absListView);
    }

    protected void onScrollingStarted() {
        adapter.notifyScrollingStarted();
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
}
