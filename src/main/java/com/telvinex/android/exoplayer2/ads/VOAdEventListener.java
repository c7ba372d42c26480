/*
 * Callback contract for ad reporting: each call carries one VOAdEvent constant plus a String
 * payload, covering cue points, ad-break and ad lifecycle, clicks and playback-state changes.
 */
package com.telvinex.android.exoplayer2.ads;

public interface VOAdEventListener {

    enum VOAdEvent
    {
        CUE_POINT,
        AD_BREAK_START,
        AD_START,
        AD_END,
        AD_BREAK_END,
        AD_SKIPPED,
        AD_VIEWED_DURATION_PCT,
        AD_CLICKED,


        START,

        STOP,
        END,
        BUF_START,
        BUF_END,
        PAUSE,
        UNPAUSE,
        MUTE,
        UNMUTE
    }

    void onAdEvent(VOAdEvent ameEventType, String data);
}
