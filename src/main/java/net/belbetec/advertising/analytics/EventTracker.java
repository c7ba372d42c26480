/*
 * Contract for reporting playback events: implementers must handle sendEvent, while replacing or
 * merging the advertising source is optional and ignored by default.
 */
package net.belbetec.advertising.analytics;

import net.belbetec.advertising.core.Advertising;

public interface EventTracker {

    void sendEvent(TrackingEvent event);

    default void updateAdvertising(Advertising advertising) {
    }

    default void mergeAdvertising(Advertising advertising) {
    }
}
