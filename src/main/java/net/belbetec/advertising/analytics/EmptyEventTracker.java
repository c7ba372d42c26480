/*
 * EventTracker that only logs each event; with the inherited empty update and merge defaults, it
 * never sends a URL.
 */
package net.belbetec.advertising.analytics;

import net.belbetec.logger.Logger;

public class EmptyEventTracker implements EventTracker {
    private static final String TAG = "EmptyEventTracker";

    @Override
    public void sendEvent(TrackingEvent event) {
        // The event must be non-null, since toString is called on it.
        Logger.advertisingDebug(TAG, "EmptyEventTracker " + event.toString());
    }
}
