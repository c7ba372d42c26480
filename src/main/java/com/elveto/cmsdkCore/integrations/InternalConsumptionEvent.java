package com.elveto.cmsdkCore.integrations;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.elveto.cmsdkCore.CMSDKTypes;
import com.elveto.cmsdkCore.configuration.Configuration;
import com.elveto.cmsdkCore.events.CMSDKInternalEventUtils;
import com.elveto.cmsdkCore.events.ConsumptionEvent;
import com.elveto.cmsdkCore.events.MediaEvent;
import com.elveto.cmsdkCore.managers.EventManager;
import com.elveto.cmsdkCore.util.Logger;

import java.util.HashMap;

/**
 * Logic of the consumption event that is used only for internal purposes
 * by the player integrations.
 */
public class InternalConsumptionEvent extends ConsumptionEvent {

    // minimal scrub distance which produces a "scrub" consume_part
    private static final long SCRUB_ALLOWANCE_GAP_SECONDS = 2;

    //playback positions
    private long lastStartPosition = 0; //last position of the event start
    private long lastUpdatePosition = 0;

    private boolean isScrubbing = false;

    //saved to not send play_start over and over again
    private boolean hasSentPlayStart = false;

    /**
     * Milliseconds of playback since the last reason-bearing consume_part, start or stop; drives
     * the periodic consume_part.
     */
    private long uninterruptedPlayback = 0;

    //----  constructors ----

    /**
     * constructor for the HashMap building of the events
     *
     * @param mediaId                      media ID
     * @param mediaKind                    The ContentType of the content.
     * @param consumeEventExtra            The extra data of the consume event.
     */
    InternalConsumptionEvent(String mediaId, CMSDKTypes.ContentType mediaKind,
                             HashMap<String, String> consumeEventExtra,
                             int recordForReadIntervalSeconds, int lifeTimeDays, @Nullable String consumptionTypeString) {

            // Each internal consumption event gets a freshly generated random event ID in its
            // extra data.
            super(mediaId, mediaKind, CMSDKTypes.consumptionTypeStringToEnumOrStream(consumptionTypeString),
                    CMSDKInternalEventUtils.addExtraEventId(consumeEventExtra, Configuration.generateRandomEventId()),
                    recordForReadIntervalSeconds, lifeTimeDays);

    }

    //---- methods ----

    /**
     *
     * @return true when started
     */
    @Override
    public boolean isStarted() {
        return this.started;
    }

    private String getLogHeader() {
        return "ICE ["+mediaId+"/"+mediaKind+"]";
    }

    /**
     * Only start when not already started
     *
     * @param consumeStartTime time to start with, saved as the last start and update position
     */
    @Override
    public void start(long consumeStartTime) {
        if (!isStarted()) {
            // Both positions start at the same point so the first update measures delta from here.
            lastUpdatePosition = consumeStartTime;

            lastStartPosition = consumeStartTime;
            hasSentPlayStart = false;

            super.start(consumeStartTime);
            resetUninterruptedPlayback();

        }
    }

    /**
     * Update base record position without causing material update
     * To be called on seek while paused or on seek finished
     *
     * Just set the last record position to the current one
     */
    void fixLastPosition(long currentPosition) {
        lastUpdatePosition = currentPosition;
        lastStartPosition = currentPosition;
    }

    /**
     * Update the consumption with the progress since the last update position
     *
     * @param currentPosition     The current position of the consumption in ms
     */
    void updateToPosition(long currentPosition) {
        // Backward jumps produce a zero delta, so rewinding never subtracts consumed time.
        long delta = Math.max(currentPosition - lastUpdatePosition, 0);

        //check for the play start event
        checkToSendPlayStartEvent(delta);

        //todo: check for the parameter value
        //todo: various implementations of repeating/wrapping playback position when the end is reached?
        checkToSendPeriodicConsumePartEvent(delta, currentPosition);

        super.update(delta, currentPosition);

        // Updated after the checks above, which need the previous position to compute delta.
        lastUpdatePosition = currentPosition;

        //reset scrubbing
        isScrubbing = false;

        // restore the start position after a consume_part has been sent
        if (lastStartPosition < 0 && currentPosition>=0)
            fixLastPosition(currentPosition);
    }

    /**
     * stop
     *
     * @param consumeEndTime end position, the last update position is used when negative
     * @param completed      Whether the consumption was completed.
     */
    public void stop(long consumeEndTime, boolean completed) {
        // todo: stop can be hit more than once
        consumeEndTime = consumeEndTime < 0 ? lastUpdatePosition : consumeEndTime;
        // Brings consumed time up to the end position before the base stop records it.
        updateToPosition(consumeEndTime);

        super.stop(0, consumeEndTime, completed);
        resetUninterruptedPlayback();
    }

    /**
     * Updates to the given position and sends a "consume_part" with the "pause" reason
     *
     * @param timePosition     The current timestamp of the consumption.
     */
    public void onPause(long timePosition) {
        updateToPosition(timePosition);
        sendConsumePart(timePosition, "pause");
        // The next part after resuming starts at the pause position.
        lastStartPosition = timePosition;
    }

    /**
     * Updates to the given position and sends a "consume_part" with the "scrub" reason
     * when the position is far enough from the last start position
     *
     * @param timePosition the position the scrubbing starts from
     */
    void onScrub(long timePosition) {
        if (!isScrubbing) {
            updateToPosition(timePosition);

            long tDiff = Math.abs(timePosition - lastStartPosition);
            // Example: start at 10000 ms, scrub from 11500 ms gives 1500 ms, under the 2000 ms
            // gap, so no part is sent.
            if (tDiff >= SCRUB_ALLOWANCE_GAP_SECONDS * 1000)
                sendConsumePart(timePosition, "scrub");
        }
        // Set even when skipped, so repeated scrub calls before the next update do nothing.
        isScrubbing = true;
    }

    /**
     * Do the onScrub using the lastUpdatePosition instead of an external one
     */
    void onScrubFromLastUpdatePosition() {
        onScrub(lastUpdatePosition);
    }

    /**
     * Updates to the given position and sends a "consume_part" with the "end" reason
     */
    void onEnd(long timePosition) {
        updateToPosition(timePosition);
        sendConsumePart(timePosition, "end");
    }

    /**
     * This method SENDS the consume_part and should not be called explicitly in most cases
     */
    void onInterrupt(long timePosition) {
        // A negative position falls back to the last update position, as callers pass -1 when
        // unknown.
        long tPos = timePosition < 0 ? lastUpdatePosition : timePosition;
        updateToPosition(tPos);
        sendConsumePart(tPos, "interrupt");
    }

    /**
     * Triggers a consumption part event with following data
     * <ul>
     * <li>{@link #lastStartPosition} as start_time in SECONDS</li>
     * <li>supplied currentPosition as stop_time in SECONDS</li>
     * <li>supplied reason under "stop_reason" but only if an actual reason is named</li>
     * </ul>
     * Nothing is sent when start and stop fall into the same second.
     *
     * @param currentPosition The stop position in ms
     *
     * @param reason The stop reason added to the custom data
     */
    private void sendConsumePart(long currentPosition, String reason) {

        //if it is set to -1 then no idea where we have to start
        if (lastStartPosition < 0)
            return;

        long startSeconds = lastStartPosition / 1000;
        long stopSeconds = currentPosition / 1000;

        // Example: 3200 ms to 3900 ms are both second 3, so no part is sent.
        if (startSeconds == stopSeconds) {
            return;
        }

        HashMap<String, String> consumePartExtra = null;
        if (extraData != null)
            consumePartExtra = new HashMap<>(extraData);
        else
            consumePartExtra = new HashMap<>();

        consumePartExtra.put("start_time", String.valueOf(lastStartPosition / 1000));
        consumePartExtra.put("stop_time", String.valueOf(stopSeconds));
        if (!TextUtils.isEmpty(reason)) {
            consumePartExtra.put("stop_reason", reason);

            //reset counter in case reason is given which indicates the user has paused,scrubbed etc.
            resetUninterruptedPlayback();
        }

        // Marks the start as unknown until the next update or explicit position fix.
        lastStartPosition = -1;

        EventManager.getInstance().reportEvent(new MediaEvent(
                mediaId,
                mediaContentType,
                "consume_part",
                consumePartExtra
        ));
    }

    /**
     * Checks the cumulative elapsed time to see if we have to send the play_start event
     * <p>
     * on the first moment when we have consumed more than 1 second
     *
     * @param delta The consumed diff in ms
     */
    private void checkToSendPlayStartEvent(long delta) {

        if (hasSentPlayStart)
            return;

        double currentDuration = duration + (double)delta;

        // Fires once, the first time total consumed time including this delta reaches one second.
        if (currentDuration >= 1000) {
            hasSentPlayStart = true;
            EventManager.getInstance().reportEvent(new MediaEvent(
                mediaId,
                mediaContentType,
                "play_start",
                extraData
            ));
        }
    }

    /**
     * Sends a "consume_part" each time the uninterrupted playback crosses a multiple
     * of the configured interval
     *
     * @param delta              time between the last update and the current
     * @param currentPosition    current playback position
     */
    private void checkToSendPeriodicConsumePartEvent(long delta, long currentPosition) {

        long msIntervalToSendPeriodic = Configuration.getUninterruptedPlayIntervalMs();

        // A zero or negative interval disables periodic parts and avoids division by zero.
        if (msIntervalToSendPeriodic <= 0) {
            return;
        }

        // Long division already floors. Example: interval 30000, 29000 plus 2000 goes from 0 to 1,
        // so one part is sent.
        double floorBefore = Math.floor(uninterruptedPlayback / msIntervalToSendPeriodic);
        uninterruptedPlayback += delta;
        double floorAfter = Math.floor(uninterruptedPlayback / msIntervalToSendPeriodic);

        if (floorAfter > floorBefore) {
            String logMessage = "checkToSendPeriodicConsumePartEvent: " + floorBefore + "->" + floorAfter +
                    "; configMilliseconds=" + msIntervalToSendPeriodic +
                    "; uninterruptedPlayback=" + uninterruptedPlayback +
                    "; currentPosition=" + currentPosition;
            Logger.log(getLogHeader(), logMessage);
            sendConsumePart(currentPosition, null);
        }
    }

    private void resetUninterruptedPlayback() {
        uninterruptedPlayback = 0;
    }
}
