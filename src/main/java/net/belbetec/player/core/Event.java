package net.belbetec.player.core;

/**
 * Event object contains catch position (e.g. 180) and callback object (catch handler object).
 */
public class Event {

    /**
     * Kept in seconds, as the constructor takes it, not milliseconds like the player positions.
     */
    private long position;
    private EventCallback eventCallback;

    /**
     * Create an event
     *
     * @param timeSec       - catch position in SECONDS.
     * @param eventCallback - callback object which implements catch handler method.
     */
    public Event(long timeSec, EventCallback eventCallback) {
        // Stored as given; no range check is made, so a negative or past-duration time is kept.
        this.position = timeSec;
        this.eventCallback = eventCallback;
    }

    public long getPosition() {
        return position;
    }

    public EventCallback getEventCallback() {
        return eventCallback;
    }

    /**
     * Called with the position at which the event is caught.
     */
    public interface EventCallback {
        /**
         * Catch possible event
         *
         * @param position - time position at video
         */
        void onCatch(long position);
    }
}
