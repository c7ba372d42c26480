package com.elveto.cmsdkCore.integrations;

import androidx.annotation.Nullable;

import com.elveto.cmsdkCore.CMSDKTypes;
import com.elveto.cmsdkCore.util.Logger;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Class that holds the current consumption event.
 * Methods to interact with the player.
 */
public class PlayerContextHolder {

    private static final String TAG = "PlayerContextHolder";

    public static final int STATE_IDLE = 1;
    public static final int STATE_BUFFERING = 2;
    public static final int STATE_READY = 3;
    public static final int STATE_ENDED = 4;

    private String mediaId;
    private CMSDKTypes.ContentType mediaKind;
    private WeakReference<BaseIntegration> creator;

    private InternalConsumptionEvent event;

    PlayerContextHolder(BaseIntegration creator,
                        String mediaId, CMSDKTypes.ContentType mediaKind, HashMap<String, String> extraData,
                        @Nullable BaseIntegration.PlayerIntegrationConfiguration playerIntegrationConfiguration,
                        @Nullable String consumptionTypeString) {
        this.creator = new WeakReference<>(creator);
        this.mediaId = mediaId;
        this.mediaKind = mediaKind;

        event = new InternalConsumptionEvent(
                mediaId,
                mediaKind,
                extraData,
                playerIntegrationConfiguration != null
                        ? playerIntegrationConfiguration.getRecordForReadIntervalSeconds()
                        : 0,
                playerIntegrationConfiguration != null
                        ? playerIntegrationConfiguration.getLifeTimeDays()
                        : 0,
                consumptionTypeString
        );
    }

    private String getLogHeader() {
        //creator.toString() is not interesting
        return "PCH [" + mediaId + "/" + mediaKind + "]";
    }

    /**
     * @return The media id
     */
    public String getMediaId() {
        return this.mediaId;
    }

    /**
     * @return The media kind
     */
    public CMSDKTypes.ContentType getMediaKind() {
        return this.mediaKind;
    }

    /**
     * Returns true if the given mediaId and mediaKind are the same as
     * the ones in the instance.
     *
     * @param mediaId   media ID
     * @param mediaKind The Content type.
     * @return whether the ids are matching
     */
    boolean isSameMedia(String mediaId, CMSDKTypes.ContentType mediaKind) {
        // mediaKind is an enum, so identity comparison is enough; a null stored mediaId would
        // throw.
        return this.mediaId.equals(mediaId) && this.mediaKind == mediaKind;
    }

    /**
     * Checks that the caller is the creator, logging a mismatch
     * @param caller The caller
     * @return Wether the caller is correct
     */
    private boolean checkCreator(BaseIntegration caller) {

        BaseIntegration originalCreator = creator != null
                ? creator.get()
                : null;
        // A collected creator no longer blocks callers; only a live, different creator is
        // rejected.
        if (originalCreator != null && caller != originalCreator) {
            Logger.log(getLogHeader(), "onPlayerStateChanged: wrong creator!");
            return false;
        }
        return true;
    }

    /**
     * @param ownerPlayer    owner
     * @param playWhenReady  Whether playback will proceed when ready
     * @param state          The state of the player
     * @param timePosition   the timePosition
     */
    public void onPlayerStateChanged(BaseIntegration ownerPlayer, boolean playWhenReady, int state, long timePosition) {

        if (!checkCreator(ownerPlayer)) {
            return;
        }

        Logger.log(getLogHeader(), "onPlayerStateChanged: pWR=" + playWhenReady + "; playbackState=" + state + ";position=" + timePosition);

        //start the ce when we have playWhenReady = true && playerbackState = state ready
        if (playWhenReady && state == STATE_READY && !event.isStarted()) {
            event.start(timePosition);
        }

        //pause event case
        if (!playWhenReady && state == STATE_READY && event.isStarted()) {
            Logger.log(getLogHeader(), "pause event?");
            event.onPause(timePosition);
        }

        //check if it reached the end in order to complete the ce
        if (playWhenReady && state == STATE_ENDED && event.isStarted()) {
            Logger.log(getLogHeader(), "complete event?");
            event.onEnd(timePosition);
            // onEnd already sent the "end" part, so finish is told it completed and sends no
            // interrupt.
            finish(ownerPlayer, timePosition, true);
        }
    }

    /**
     * On media change for example
     * @param owner    the calling integration
     * @param stopTime the stop position
     */
    public void onStop(BaseIntegration owner, long stopTime) {
        if (!checkCreator(owner)) {
            return;
        }
        finish(owner, stopTime, false);
    }

    /**
     * <p>
     * notes:
     * - ignore seek when not started
     *
     * @param from current playback time, in ms
     * @param to   playback time to seek to, in ms
     */
    public void onSeek(BaseIntegration caller, long from, long to) {
        if (!checkCreator(caller)) {
            return;
        }

        if (event.isStarted()) {
            Logger.log(getLogHeader(), "onSeek event? " + from + "->" + to);
            // Scrubbing first closes the part at the seek origin; fixLastPosition then restarts
            // measuring at the target without counting the jump.
            event.onScrub(from); // sends a "scrub" consume_part if moved at least 2s from the last start
            event.updateToPosition(from);
            event.fixLastPosition(to);
        }
    }

    /**
     * On seeking start. Here we do the same actions like when we have a seek but
     * we don't know yet the to value, so we're using the lastUpdate value instead.
     * Changes here shoud be also made in {@link #onSeek(BaseIntegration, long, long)}
     * @param owner the calling integration
     */
    public void onSeekStartedUseLastUpdatePosition(BaseIntegration owner) {

        if (!checkCreator(owner)) {
            return;
        }

        if (event.isStarted()) {
            Logger.log(getLogHeader(), "onSeekStartedUseLastUpdatePosition event");

            /*
             * Check if the last scrubbing session has exceeded the max time to see if we
             * need to send the "consume part" event for the last scrubbing session
             */
            event.onScrubFromLastUpdatePosition();
        }
    }

    /**
     * Update start time (only)
     * @param owner the calling integration
     * @param to    the position seeked to
     */
    public void onSeekFinished(BaseIntegration owner, long to) {

        if (!checkCreator(owner)) {
            return;
        }

        if (event.isStarted()) {
            Logger.log(getLogHeader(), "onSeekFinished event: to=" + to);
            // Moves the base position only, so the skipped range is not counted as consumed.
            event.fixLastPosition(to);
        }
    }

    public void update(BaseIntegration owner, long currentPlaybackPosition) {

        if (!checkCreator(owner)) {
            return;
        }

        if (event.isStarted()) {
            event.updateToPosition(currentPlaybackPosition);
        }
    }

    /**
     * Stops the consumption if it was started, interrupting it when not completed
     *
     * @param owner     the calling integration
     * @param stopTime  the stop position
     * @param completed whether the consumption was completed
     */
    public void finish(BaseIntegration owner, long stopTime, boolean completed) {

        if (!checkCreator(owner)) {
            return;
        }

        if (event.isStarted()) {
            // An unfinished stop sends an "interrupt" part before the base stop.
            if (!completed) {
                event.onInterrupt(stopTime);
            }
            event.stop(stopTime, completed);
        }
    }

}
