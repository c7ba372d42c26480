/*
 * Turns RecyclerView scroll-state changes into one start and one stop notification per scroll
 * motion for the adapter, so that ad impressions are checked only once the list comes to rest.
 */
package com.elveto.cmsdk.recyclerviewhelpers;

import androidx.recyclerview.widget.RecyclerView;

public class AdvertisementScrollListener extends RecyclerView.OnScrollListener {

    /**
     * True while the list is dragging or settling. A drag followed by a settle therefore notifies
     * start only once, and IDLE notifies stop only after real motion.
     */
    protected boolean flinging = false;
    protected AdvertisementRecyclerViewBaseAdapter adapter;

    public AdvertisementScrollListener(AdvertisementRecyclerViewBaseAdapter adapter){
        this.adapter=adapter;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if(newState == RecyclerView.SCROLL_STATE_IDLE){
            if (flinging) {
                flinging = false;
                onScrollingStopped(recyclerView);
            }
        } else if(newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING){
            if (!flinging) {
                onScrollingStarted();
            }
            flinging = true;
        }
    }

    protected void onScrollingStopped(RecyclerView recyclerView){
        adapter.notifyScrollingStopped(recyclerView);
    }

    protected void onScrollingStarted(){
        adapter.notifyScrollingStarted();
    }
}
