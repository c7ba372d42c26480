package net.belbetec.player.exo;

import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

/**
 * Logs the player's events (state, tracks, loads, renderers, DRM, metadata) through ExoPlayer's
 * own event logger; register it with addAnalyticsListener.
 */
public class EventLogger extends com.google.android.exoplayer2.util.EventLogger {

    private static final String TAG = "EventLogger";

    public EventLogger(MappingTrackSelector trackSelector) {
        super(trackSelector, TAG);
    }
}
