package com.telvinex.android.exoplayer2.ads;

import org.json.JSONObject;

/**
 * Contract for a server-side ad loader: it obtains a stream URL for a session and reports ad and
 * error events to a listener as JSON objects.
 */
public interface SSAILoader {

    /**
     * Receives loader output; each event object carries a "type" field naming the event, and
     * errors carry a "message".
     */
    interface SSAILoaderListener {
        void onAdLoaderEvent(JSONObject eventProperties);
        void onAdLoaderError(JSONObject errorProperties);
    }

    /**
     * Set player for ssai loader
     */
    void setPlayer(VOSSAIManager.SSAIPlayer player);

    /**
     * Start ssai loader to get the stream url
     */
    void start(SSAILoader.SSAILoaderListener listener, JSONObject sessionParameters);

    /**
     * Called to halt the loader; it does not clear the listener, use release or
     * resetSSAILoaderListener for that.
     */
    void stop();

    /**
     * Set playback position
     */
    void setPosition(long timeMS);

    /**
     * for ima ssai resume, send current time
     * @param timeMS: the time to resume from
     */
    void resume(long timeMS);

    /**
     *
     * if need to remove the listener
     */
    void release();

    /**
     * Drops the listener so no further events or errors are delivered until start is called again
     * with a new one.
     */
    void resetSSAILoaderListener();

    /**
     * Check if two ad call parameters are the same
     * @param params1: not null, parameters of ad call 1
     * @param params2: not null, parameters of ad call 2
     * @return true if these two ad call parameters are the same, otherwise false;
     */
    boolean isSameAdCall(JSONObject params1, JSONObject params2);

    /**
     *
     * Reset the session, to be able to send another ad call
     */
    void resetAdSession();

    /**
     * Convert the content time to stream time
     * @param contentTimeMSecs: content time
     * @return stream time
     */
    long getStreamTimeForContentTime(long contentTimeMSecs);

    /**
     * Convert the stream time to content time
     * @param streamTimeMSecs: stream time
     * @return content time
     */
    long getContentTimeForStreamTime(long streamTimeMSecs);
}
