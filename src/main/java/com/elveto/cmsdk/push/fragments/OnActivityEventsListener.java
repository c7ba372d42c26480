package com.elveto.cmsdk.push.fragments;

/**
 * OnActivityEventsListener interface
 */
public interface OnActivityEventsListener {
    /**
     * Called when the hardware back physical key is pressed
     */
    public void onBackKeyPressed();

}
