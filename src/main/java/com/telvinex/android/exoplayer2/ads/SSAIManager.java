package com.telvinex.android.exoplayer2.ads;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.datasource.DataSource;
import androidx.media3.exoplayer.dash.DashMediaSource;
import androidx.media3.exoplayer.hls.HlsMediaSource;

import com.telvinex.android.exoplayer2.VOLicenseChecker;

import d2.f0_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import l1.v0_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import q8.DebugLog;

/**
 * Concrete implementation of a server-side ad insert (SSAI) ads manager.
 */
public final class SSAIManager implements VOSSAIManager, SSAILoader.SSAILoaderListener, Player.Listener {

    private static final String SSAI_TAG = "@SSAI";

    /**
     * Loader of the current SSAI session
     */
    public SSAILoader sessionLoader = null;

    /**
     * Ads loader for Google IMA DAI
     */
    public SSAILoader imaLoader = null;

    /**
     * Ads loader for AWS MediaTailor
     */
    public SSAILoader mediaTailorLoader = null;

    /**
     * A bridged player between the ads manager and OEM's player.
     */
    public SSAIPlayer player = null;

    /**
     * Playback state requested when the session was started.
     */
    public boolean autoPlay;

    /**
     * Provides data for the media sources created for a session.
     */
    public DataSource.Factory dataSourceFactory = null;

    /**
     * A JSON object for setting up ads manager. For more details, please refer to the
     * corresponding loader class.
     */
    public JSONObject adCallInfo = null;

    /**
     * It contains all the cue point items provided in a session. Each cue point item carries
     * "startTime", "startStreamTime" and "duration" in seconds and a "played" flag.
     */
    public JSONArray cuePoints = null;

    /**
     * Whether the first cue point update of a session still has to be delivered to listeners.
     */
    public boolean cuePointsPending;

    /**
     * A JSON object is used to store current playback information, including cue points, content
     * stream position, ads playing status, the number of ads, and ad position.
     */
    public JSONObject savedState = null;

    /**
     * Stores the playback speed before entering ad breaks.
     */
    public float savedPlaybackSpeed = 1.0f;

    /**
     * Stores the position when interrupting the playback of a stream.
     */
    public long savedStreamPosition = 0;

    /**
     * Whether an ad is currently playing.
     */
    public boolean adPlaying = false;

    /**
     * The start position of an ad playback.
     */
    public long adStartPosition = C.TIME_UNSET;

    /**
     * Ad duration
     */
    public long adDuration = C.TIME_UNSET;

    /**
     * The exact number of ads contained in an ad break.
     */
    public int totalAds = 0;

    /**
     * Indicate the exact number of an ad items currently plays.
     */
    public int adPosition = 0;

    /**
     * Set when a new session uses the same ad call as the previous one and is able to resume the
     * playback. Otherwise, the flag is reset to false.
     */
    public boolean resumePending = false;

    /**
     * Stream time to seek to once the player has snapped back to the start of an unplayed ad
     * break. Note that this variable is set only when the snapback happens.
     */
    public long snapbackStreamTime = C.TIME_UNSET;

    /**
     * windowIndex is preserved for seekTo()
     */
    public int windowIndex = 0;

    /**
     * The start position of an ad break to be skipped.
     */
    public long skipAdBreakStartTime = C.TIME_UNSET;

    /**
     * The duration of an ad break to be skipped.
     */
    public long skipAdBreakDuration = 0;

    /**
     * Keeps checking the player position and skips an ad break that has been played before. This
     * skip timer is canceled when stopping or checking for ad breaks again.
     */
    public Timer skipTimer = null;


    /**
     * The timer task to be registered to the skip timer.
     */
    public TimerTask skipTask = null;

    /**
     * A list of listeners used to receive events that are currently processed in the ads manager.
     */
    public List listeners;

    /**
     * A lock for SSAIManager to synchronize access.
     */
    public Object lock = new Object();

    /**
     * Application context
     */
    public Context context = null;

    /**
     * An instance of ViewGroup to add the countdown text to.
     */
    public ViewGroup viewGroup = null;

    /**
     * View used to display the countdown text.
     */
    public TextView countdownView = null;

    /**
     * A flag to indicate UI is enabled or not
     */
    public boolean uiEnabled = false;

    /**
     * Handler object associated with main Looper.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Creates an instance of SSAIManager.
     * @param factory: A {@link DataSource.Factory} instance.
     */
    public SSAIManager(DataSource.Factory factory) {
        dataSourceFactory = factory;
        listeners = new ArrayList();
    }

    /**
     * Returns the duration of the player, or TIME_UNSET if there is no player.
     */
    public final long getPlayerDuration() {
        synchronized (lock) {
            return (player == null) ? C.TIME_UNSET : player.getDuration();
        }
    }

    /**
     * Returns the position of the player, or TIME_UNSET if there is no player.
     */
    public final long getPlayerPosition() {
        synchronized (lock) {
            return (player == null) ? C.TIME_UNSET : player.getBufferedPosition();
        }
    }

    /**
     * Creates SSAI session loader class.
     *
     * @param context: Application context
     * @param adCallInfo: A JSON object that passes required parameters for setting up ads manager.
     * @param viewGroup: An instance of ViewGroup.
     */
    public final SSAILoader createLoader(Context context, JSONObject adCallInfo, ViewGroup viewGroup) {
        uiEnabled = false;
        String type = adCallInfo.optString("type", null);
        boolean isLive = adCallInfo.optBoolean("isLive", false);

        if (type == null) {
            DebugLog.error(SSAI_TAG, "'type' value is missing in adCallInfo");
            return null;
        }

        if (type.equalsIgnoreCase("imadai") || (type.equalsIgnoreCase("ima-dai") &&
            VOLicenseChecker.getInstance().getAdsGoogleImaDai())) {

            // Recreate the Google IMA DAI loader for live streams

            if (imaLoader != null && isLive) {
                imaLoader.release();
                imaLoader = null;
            }

            if (imaLoader == null) {
                String loaderClass = "com.telvinex.android.exoplayer2.ads.ext.imadai.DAILoader";

                try {
                    imaLoader = (SSAILoader)
                        Class.forName(loaderClass).getConstructor(Context.class, ViewGroup.class).
                            newInstance(context, viewGroup);
                } catch (ClassNotFoundException e) {
                    DebugLog.error(SSAI_TAG, "Unable to load " + "DAILoader" + " class");
                } catch (Exception e) {
                    e.printStackTrace();
                    DebugLog.error(SSAI_TAG, "Exception occurred while creating " + "DAILoader");
                }
            }

            // Reset the ad session of mediaTailorLoader if it exists

            if (mediaTailorLoader != null) {
                mediaTailorLoader.resetAdSession();
            }

            return imaLoader;
        } else if (type.equalsIgnoreCase("mediatailor") &&
            VOLicenseChecker.getInstance().getAdsMediatailor()) {
            String url = adCallInfo.optString("url");

            if (url == null) {
                DebugLog.error(SSAI_TAG, "'url' is missing for MediaTailor");
                return null;
            } else {
                DebugLog.debug(SSAI_TAG, "MediaTailor URL: " + url);
            }

            if (mediaTailorLoader == null) {
                String name = "com.telvinex.android.exoplayer2.ads.ext.mediatailor.MediaTailorLoader";

                try {
                    mediaTailorLoader = (SSAILoader)
                        Class.forName(name).getConstructor(Context.class).
                            newInstance(context);
                } catch (ClassNotFoundException e) {
                    DebugLog.error(SSAI_TAG, "Unable to load " + "MediaTailorLoader" + " class");
                } catch (Exception e) {
                    e.printStackTrace();
                    DebugLog.error(SSAI_TAG, "Exception occurred while creating " + "MediaTailorLoader");
                }
            }

            // Reset the ad session of imaLoader if it exists

            if (imaLoader != null) {
                imaLoader.resetAdSession();
            }

            uiEnabled = adCallInfo.optBoolean("enableUI", true);
            return mediaTailorLoader;
        } else {
            return null;
        }
    }

    /**
     * Looks for the first ad break that starts after the given stream position. If that ad break
     * has been played before, a timer is started to skip it once the player reaches it.
     */
    public final void checkSkipAdBreak(final long position) {
        if (position == C.TIME_UNSET) return;
        cancelSkipAdBreakTimer(); // Cancel the skip timer first and reset skip parameters.
        JSONArray items = cuePoints;
        if (items != null && items.length() != 0) {
            int n = items.length();
            for (int i = 0; i < n; i++) {
                JSONObject item = items.optJSONObject(i);
                long startStreamTime = (long) (item.optDouble("startStreamTime") * 1000);
                if (startStreamTime <= position) continue;
                if (item.optBoolean("played")) {
                    skipAdBreakStartTime = startStreamTime;
                    double duration = item.optDouble("duration");
                    skipAdBreakDuration = (long) (duration * 1000);
                    DebugLog.debug(SSAI_TAG, "positionMs " + position + " mSkipAdBreakStartTime " +
                        skipAdBreakStartTime + " mSkipAdBreakDuration " + skipAdBreakDuration);
                }
                break;
            }
            if (skipAdBreakStartTime != C.TIME_UNSET) startSkipAdBreakTimer();
        }
    }

    /**
     * Resumes or starts a new session.
     *
     * @param context: Application context
     * @param adCallInfo: A JSON object that passes required parameters for setting up ads manager.
     * @param viewGroup: An instance of ViewGroup.
     * @param autoPlay: Playback state after receiving a manifest URL.
     */
    public final void startSession(Context context, JSONObject adCallInfo, ViewGroup viewGroup, boolean autoPlay) {
        // Create a proper loader class
        sessionLoader = createLoader(context, adCallInfo, viewGroup);

        // If a loader class is null, display an error message on the console.
        if (sessionLoader == null) {
            DebugLog.error(SSAI_TAG, "Unable to create a SSAI session loader");
        } else {
            // Hand the player to the loader
            sessionLoader.setPlayer(player);
            this.autoPlay = autoPlay;
            cuePointsPending = true;

            // Reset the members modified in the last session.
            adPlaying = false;
            adDuration = C.TIME_UNSET;

            // Check if the ad call objects match or not for resuming
            if (this.adCallInfo != null) {
                resumePending = sessionLoader.isSameAdCall(this.adCallInfo, adCallInfo);
            }

            // Start from a fresh ad session unless the previous one can be resumed
            if (!resumePending || savedState == null) {
                sessionLoader.resetAdSession();
            }

            // Preserve ad call object for checking resuming
            this.adCallInfo = adCallInfo;

            this.context = context;
            this.viewGroup = viewGroup;

            // Open the session by getting a manifest URL from the loader
            sessionLoader.start(this, adCallInfo);
        }
    }

    /**
     * After SSAIManager receives an event from a loader class, it passes the event to each
     * registered listener.
     *
     * @param type: Event type.
     * @param jsonObject: A JSON object that includes meta info.
     */
    public final void notifyAdEvent(VOAdEventListener.VOAdEvent type, JSONObject jsonObject) {
        JSONObject json;
        String obj = "";

        // Drop a new event if no listener is added or active
        if (listeners.isEmpty()) {
            return;
        }

        // Remove internal fields before delivering cue points.
        if (type == VOAdEventListener.VOAdEvent.CUE_POINT) {
            JSONArray array = jsonObject.optJSONArray("cue_point");
            int n = array.length();
            for (int i = 0; i < n; i++) {
                json = array.optJSONObject(i);
                if (json != null) {
                    json.remove("startStreamTime");
                    json.remove("played");
                }
            }
        }

        if (jsonObject != null) {
            jsonObject.remove("type");
            obj = jsonObject.toString();
        }

        // Notify listeners about the event
        for (Iterator it = listeners.iterator(); it.hasNext();) {
            VOAdEventListener listener = (VOAdEventListener) it.next();
            listener.onAdEvent(type, obj);
        }
    }

    /**
     * Once {@link SSAILoader} returns with a new manifest URL for an asset, a loader calls into the
     * SSAI manager with the URL. Once receiving the URL, SSAIManager delivers the URL to OEM player
     * to prepare a new playback.
     *
     * @param url: A manifest URL provided {@link SSAILoader#start}.
     */
    public final void prepareSsaiSession(String url) {
        // Create a new media source with a proper media source factory and set to the player
        Object mediaSource = null;

        if (url == null) {
            DebugLog.error(SSAI_TAG, "SSAI session URL is missing");
            return;
        }

        DebugLog.debug(SSAI_TAG, "Prepare SSAI session '" + url + "'");

        Uri uri = Uri.parse(url);
        int type = v0_2.v0(uri, null);
        MediaItem mediaItem = new MediaItem.Builder().setUri(uri).build();

        switch (type) {
            case C.CONTENT_TYPE_HLS:
                mediaSource = new HlsMediaSource.Factory(dataSourceFactory).
                    createMediaSource(mediaItem);
                break;
            case C.CONTENT_TYPE_DASH:
                mediaSource = new DashMediaSource.Factory(dataSourceFactory).
                    createMediaSource(mediaItem);

                break;
            default: {
                DebugLog.error(SSAI_TAG, "Unsupported type: " + type);
            }
        }

        if (mediaSource == null) return;

        synchronized (lock) {
        if (player != null) {
            player.addPlayerListener(this);

            // Set a new media source to the player
            player.setMediaSource((f0_2) mediaSource, true);

            if (resumePending) {
                // Once ads reload is finished, the "resumePending" flag has to be set to false.
                if (savedState != null) {
                    // Restore the saved states
                    restoreSavedState();

                    // Seek to the stream time in the newly configured content stream, which
                    // corresponds to the player position in the last content stream.
                    DebugLog.debug(SSAI_TAG, "Resume: position " + savedStreamPosition);
                    sessionLoader.resume(savedStreamPosition);

                    // An ad session did not end, and the ad session should continue. The flag is
                    // cleared while seeking and set again afterwards.
                    if (adPlaying) {
                        adPlaying = false;
                        player.seekTo(0, savedStreamPosition);
                        adPlaying = true;
                    } else {
                        // A content stream should be played at savedStreamPosition.
                        player.seekTo(0, savedStreamPosition);
                    }
                }

                // Reset the flag for matched ad calls
                resumePending = false;
            }

            // Prepare OEM's player
            player.prepare();
        }
        }
    }

    /**
     * Updates ad progress on UI in ads mode.
     *
     * @param jsonObject: A JSON object that includes ad playback information.
     */
    public final void updateAdProgress(final JSONObject jsonObject) {
        updateCountdownText(jsonObject);
    }

    /**
     * Converts a content position to the stream time to seek to, using the last cue point that
     * starts at or before the position.
     *
     * If the position lies behind an ad break that has not been played, the start of that ad
     * break is returned and snapbackStreamTime is set to the stream time of the position, so that
     * the player first snaps back to the ad break.
     */
    public final long convertToStreamTime(long positionMs) {
        long streamTime;
        JSONObject jsonObject = findCuePointAt(positionMs);
        snapbackStreamTime = C.TIME_UNSET;

        if (jsonObject != null) {
            double startTime = jsonObject.optDouble("startTime");
            startTime *= 1000;
            long contentStartTime = (long) startTime;

            double ssTime = jsonObject.optDouble("startStreamTime");
            ssTime *= 1000;
            streamTime = (long) ssTime;

            double durationSeconds = jsonObject.optDouble("duration");
            long durationMs = (long) (durationSeconds * 1000);

            boolean played = jsonObject.optBoolean("played");

            if (positionMs == contentStartTime) {
                if (played) {
                    // Skip an ad break that has already been played
                    streamTime += durationMs;
                }
            } else if (played || positionMs == this.getDuration()) {
                // Get the corresponding stream time of positionMs
                streamTime = getStreamTimeForContentTime(positionMs);
            } else {
                // Seek to the start of the unplayed ad break first, and then seek to the stream
                // time of positionMs, that is snapbackStreamTime, after the ad break ends.
                snapbackStreamTime = getStreamTimeForContentTime(positionMs);
            }
        } else {
            streamTime = getStreamTimeForContentTime(positionMs);
        }


        return streamTime;
    }

    /**
     * Updates the cue point list by merging the received list with the stored one. Cue points
     * with the same start time keep the stored item, which is marked as played if the update says
     * so.
     *
     * @param json: Cue point timeline in JSON format
     */
    public final void updateCuePoints(String json) {
        // If cue point data are received, then they must be stored to mCuePoints
        try {
            JSONArray list = new JSONArray(json);

            if (cuePoints != null) {
                JSONObject lhs, rhs;
                double lhsTime, rhsTime;
                JSONArray newList = new JSONArray();
                int i = 0, j = 0, n = cuePoints.length(), m = list.length();

                while (i < n && j < m) {
                    lhs = cuePoints.optJSONObject(i);
                    rhs = list.optJSONObject(j);
                    lhsTime = lhs.optDouble("startTime");
                    rhsTime = rhs.optDouble("startTime");
                    if (lhsTime == rhsTime) {
                        // If ad items are still there, keep ad items and update "played" because
                        // ad items are derived from the same source.
                        if (rhs.optBoolean("played")) {
                            lhs.put("played", true);
                        }

                        newList.put(lhs);

                        // Move to the next item
                        ++i;
                    } else if (lhsTime < rhsTime) {
                        // If ad items are missing, keep original ad items without changing item
                        // values in order to keep them playable in the following playback.
                        DebugLog.warn(SSAI_TAG, "Updated cue point list does not have " +
                            "a cue point at time %.2f", lhsTime);
                        newList.put(lhs);

                        // Only i is incremented; the j-th item is compared with the next item.
                        ++i;
                        continue;
                    } else {
                        // If new ad items are added, include these ad items in the final ad list.
                        DebugLog.warn(SSAI_TAG, "Updated cue point list has a new cue point at time %.2f", rhsTime);
                        newList.put(rhs);
                    }
                    ++j;
                }

                // Append the remaining items of whichever list has not been fully processed.
                if (i < n) {
                    for (; i < n; ++i) {
                        newList.put(cuePoints.optJSONObject(i));
                    }
                } else if (j < m) {
                    for (; j < m; ++j) {
                        newList.put(list.optJSONObject(j));
                    }
                }

                cuePoints = newList;
            } else {
                cuePoints = list;
            }

            DebugLog.debug(SSAI_TAG, "cue points: " + cuePoints.toString());
        } catch (JSONException e) {
            DebugLog.error(SSAI_TAG, "Error while parsing cue point JSON string");
        }
    }

    public final void updateCountdownText(JSONObject adProgress) {
        if (countdownView != null) {
            double second = adProgress.optDouble("duration") - adProgress.optDouble("currentTime");
            // Whole seconds are converted to milliseconds
            long duration = (long) second * 1000;

            String time = formatTime(duration);
            String text;
            int total = adProgress.optInt("totalAds");

            if (total > 1) {
                String format = "Ad %d of %d: (%s)";
                text = String.format(format, adPosition, totalAds, time);
            } else {
                String format = "Ad: (%s)";
                text = String.format(format, time);
            }
            countdownView.setText(text);
        }
    }

    /**
     * Finds the cue point item starting at the input position or, if there is none, the last
     * item starting before it.
     *
     * @param positionMs: Target position
     *
     * @return Cue point item. If no such item exists, null is returned.
     */
    public final JSONObject findCuePointAt(long positionMs) {
        JSONObject prev = null, ret = null, jsonObject;
        JSONArray items = cuePoints;

        if (items != null && items.length() != 0) {
            int n = items.length();
            for (int i = 0; i < n; ++i) {
                jsonObject = items.optJSONObject(i);
                double startTime = jsonObject.optDouble("startTime");
                long contentStartTime = (long) (startTime * 1000);

                if (contentStartTime > positionMs) {
                    // The previous item, if any, is the last one before the position.
                    break;
                } else if (contentStartTime == positionMs) {
                    // An ad break starting exactly at the position is returned.
                    ret = jsonObject;
                    break;
                } else {
                    // Remember the candidate before the position.
                    prev = jsonObject;
                }
            }

            ret = (ret != null) ? ret : prev;
        }

        return ret;
    }

    // Show countdown view
    public final void showCountdownView() {
        // Add a countdown view to the parent view only when the UI is enabled
        if (uiEnabled && context != null && viewGroup != null && countdownView == null) {
            countdownView = new TextView(context);
            countdownView.setTextIsSelectable(false);
            countdownView.setTextSize(11);
            countdownView.setTextColor(Color.WHITE);
            countdownView.setShadowLayer(3, 0, 0, Color.BLACK);

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            if (viewGroup instanceof RelativeLayout) {
                RelativeLayout.LayoutParams rlparams = new RelativeLayout.LayoutParams(params);
                rlparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                rlparams.setMargins(50, 0, 0, 20);
                params = rlparams;
            } else if (viewGroup instanceof FrameLayout) {
                FrameLayout.LayoutParams flparams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.LEFT | Gravity.BOTTOM);
                flparams.setMargins(50, 0, 0, 20);
                params = flparams;
            }

            viewGroup.addView(countdownView, params);
        }
    }

    /**
     * Convert from (milliseconds) to (minutes:seconds) format.
     *
     * @param ms: Milliseconds
     * @return Format string in minutes:seconds.
     */
    public final String formatTime(long ms) {
        // Round to the nearest second
        long seconds = (ms / 1000) + ((ms % 1000) >= 500 ? 1 : 0);
        long minutes = seconds / 60;

        seconds %= 60;

        return String.format("%d:%s%d", minutes, (seconds >= 10) ? "" : "0", seconds);
    }

    private class SkipTimerTask extends TimerTask {
        @Override
        public void run() {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    synchronized (lock) {
                        if (player.getCurrentPosition() > skipAdBreakStartTime) {
                            // Skipping ad breaks happens only when the playback is already passed
                            // by the starting position of an ad break.
                            long pos = skipAdBreakStartTime + skipAdBreakDuration;
                            DebugLog.debug(SSAI_TAG, "Skip AdBreak [" + skipAdBreakStartTime +
                                ", " + pos + "]");
                            player.seekTo(windowIndex, pos);
                        }
                    }
                }
            });
        }
    }

    public final void startSkipAdBreakTimer() {
        if (skipTask != null) {
            DebugLog.debug(SSAI_TAG, "SkipAdBreak timer is not null (alreay started?)");
            return;
        }

        skipTimer = new Timer();
        skipTask = new SkipTimerTask();

        long position = getPlayerPosition();
        if (position != C.TIME_UNSET) {
            long delay = 0;
            // Timer period in milliseconds
            long duration = 100;
            if (skipAdBreakStartTime > position + 1000) {
                delay = skipAdBreakStartTime - (position + 1000);
            }

            skipTimer.schedule(skipTask, delay, duration);
        }
    }

    /**
     * Cancels a skip ad break timer and resets skip parameters.
     */
    public final void cancelSkipAdBreakTimer() {
        if (skipTimer != null) {
            skipTimer.cancel();
            skipTimer = null;
            skipTask = null;
            skipAdBreakStartTime = C.TIME_UNSET;
            skipAdBreakDuration = 0;
        }
    }

    /**
     * Removes the countdown view from the parent view.
     */
    public final void removeCountdownView() {
        if (viewGroup != null && countdownView != null) {
            viewGroup.removeView(countdownView);
            countdownView = null;
        }
    }

    /**
     * Restores the state that has been kept when a session stopped.
     */
    public final void restoreSavedState() {
        cuePoints = savedState.optJSONArray("cue_point");
        savedStreamPosition = savedState.optLong("stream_position");

        adPlaying = savedState.optBoolean("is_ad");
        if (adPlaying) {
            adStartPosition = savedState.optLong("ad_start_position");
            adDuration = savedState.optLong("ad_duration");
            totalAds = savedState.optInt("total_ads");
            adPosition = savedState.optInt("ad_position");

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showCountdown();
                }
            });
        }

        // Clear the saved state once it has been restored
        savedState = null;
    }

    @Override
    public long getContentPosition() {
        long time = getPlayerPosition();
        if (time == C.TIME_UNSET) return C.TIME_UNSET;

        // Return the device time if an ads manager is not available.
        return (sessionLoader != null)
            ? sessionLoader.getContentTimeForStreamTime(time) : time;
    }

    @Override
    public long getContentTimeForStreamTime(long streamTime) {
        if (streamTime == C.TIME_UNSET || sessionLoader == null) {
            return C.TIME_UNSET;
        }

        return sessionLoader.getContentTimeForStreamTime(streamTime);
    }

    @Override
    public long getCurrentPosition() {
        long time = getPlayerPosition();
        if (time == C.TIME_UNSET) return C.TIME_UNSET;

        if (adPlaying) {
            // Ad position is based on the device time
            time -= adStartPosition;
        } else {
            // Return the device time if SSAI client is not available.
            time = (sessionLoader != null)
                ? sessionLoader.getContentTimeForStreamTime(time) : time;
        }

        return time;
    }

    @Override
    public long getDuration() {
        long duration = getPlayerDuration();
        if (duration == C.TIME_UNSET) return C.TIME_UNSET;

        return (adPlaying) ? adDuration : ((sessionLoader != null)
            ? sessionLoader.getContentTimeForStreamTime(duration) : duration);
    }

    @Override
    public long getStreamTimeForContentTime(long contentTime) {
        if (contentTime == C.TIME_UNSET || sessionLoader == null) {
            return C.TIME_UNSET;
        }

        return sessionLoader.getStreamTimeForContentTime(contentTime);
    }

    @Override
    public boolean isPlayingAd() {
        return adPlaying;
    }

    // ************************ implementation for SSAILoaderListener interface start ************************** //
    @Override
    public void onAdLoaderError(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        String message = jsonObject.optString("message");
        DebugLog.error(SSAI_TAG, "Received SSAILoader error: " + message);
    }

    @Override
    public void onAdLoaderEvent(JSONObject jsonObject) {
        if (jsonObject == null) return;

        String name = jsonObject.optString("type");
        DebugLog.debug(SSAI_TAG, "Received SSAILoader event " + name);

        switch (name) {
            case "SESSION_LOADED":
                prepareSsaiSession(jsonObject.optString("url"));
                break;
            // ************************* Active ad events start *************************** //
            case "CUE_POINT":
                updateCuePoints(jsonObject.optString("cue_point"));
                // Deliver cue points to listeners only for the first update of a session.
                if (cuePointsPending) {
                    notifyAdEvent(VOAdEventListener.VOAdEvent.CUE_POINT, jsonObject);
                    cuePointsPending = false;
                }
                break;
            case "AD_PROGRESS":
                mainHandler.post(() -> updateAdProgress(jsonObject));
                break;
            case "AD_BREAK_START": {
                // Ad breaks are played at normal speed. The current speed of OEM's player is saved
                // and restored when the ad break ends.
                synchronized (lock) {
                    if (player != null) {
                        savedPlaybackSpeed = player.getVolume();
                        if (savedPlaybackSpeed != 1) {
                            player.setVolume(1.0f);
                        }
                    }
                }

                adPlaying = true;

                // Mark the ad break as played

                int index = jsonObject.optInt("index");
                JSONArray items = cuePoints;
                if (items != null) {
                    JSONObject item = items.optJSONObject(index - 1);
                    if (item != null) {
                        try {
                            item.put("played", true);
                        } catch (JSONException e) {}
                    }
                }

                notifyAdEvent(VOAdEventListener.VOAdEvent.AD_BREAK_START, jsonObject);
                break;
            }
            case "AD_START":
                adStartPosition = getPlayerPosition();

                double duration = jsonObject.optDouble("duration");
                adDuration = (long) (duration * 1000);

                totalAds = jsonObject.optInt("totalAds");
                adPosition = jsonObject.optInt("adPosition");
                notifyAdEvent(VOAdEventListener.VOAdEvent.AD_START, jsonObject);

                mainHandler.post(() -> showCountdownAfterAdStart());
                break;
            case "AD_END": {
                adDuration = C.TIME_UNSET;
                notifyAdEvent(VOAdEventListener.VOAdEvent.AD_END, null);

                mainHandler.post(() -> hideCountdownAfterAdEnd());
                break;
            }
            case "AD_BREAK_END": {
                // Restore the original speed of OEM's player after finishing playing an ad break.
                synchronized (lock) {
                    if (player != null && savedPlaybackSpeed != 1) {
                        player.setVolume(savedPlaybackSpeed);
                        savedPlaybackSpeed = 1.0f;
                    }
                }

                notifyAdEvent(VOAdEventListener.VOAdEvent.AD_BREAK_END, null);
                adPlaying = false;

                // Either finish a pending snapback seek or check for played ad breaks to skip.
                if (snapbackStreamTime != C.TIME_UNSET) {
                    // Seek to snapbackStreamTime after SSAIManager notifies all its listeners.
                    seekAfterSnapback();
                } else {
                    checkSkipAdBreak(getPlayerPosition());
                }

                break;
            }
            // ************************* Active ad events end ***************************** //
            default:
                // Ignore unknown events
                break;
        }
    }
    // ********************** implementation for SSAILoaderListener interface end ******************************* //

    /**
     * Adds the listener of a SSAIManager to receive events, which can be one of VOAdEvent values,
     * from the manager.
     *
     * @param listener: Listener of SSAIManager.
     */
    public void addVOAdEventListener(VOAdEventListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void close() {
        if (sessionLoader != null) {
            // Reset ad call information
            sessionLoader.resetAdSession();
        }
    }

    /**
     * Attempts to prepare a new ad-enabled content stream. The session is started on the main
     * thread.
     *
     * If the ad call matches the previous one and a state has been saved, the new session resumes
     * from the previous playback position.
     *
     * @param context:      Activity context.
     * @param adCallInfo:   A JSON string that is passed for setting up ads manager while calling
     *                      prepareMediaSource.
     * @param viewGroup:    An instance of ViewGroup.
     * @param autoPlay:     Playback state after receiving a manifest URL.
     * @return              Whether the ad call type is supported.
     */
    public boolean prepareMediaSource(Context context, String adCallInfo, ViewGroup viewGroup,
                                      boolean autoPlay) {
        synchronized (lock) {
            if (player != null) {
                JSONObject json;
                try {
                    // Parse ad call info JSON string and obtain a JSONObject object.
                    json = new JSONObject(adCallInfo);
                } catch (JSONException e) {
                    DebugLog.error(SSAI_TAG, "JSONException caught when parsing adCallInfo: " +
                        e.getMessage() + ". adCallInfo: " + adCallInfo);
                    return false;
                }

                // Start the ads manager on the main thread.
                mainHandler.post(() -> startSession(context, json, viewGroup, autoPlay));

                // Parse a JSON string to get session information
                String type = json.optString("type", "");

                return ((type.equalsIgnoreCase("imadai") ||
                    type.equalsIgnoreCase("ima-dai")) &&
                    VOLicenseChecker.getInstance().getAdsGoogleImaDai()) ||
                    (type.equalsIgnoreCase("mediatailor") &&
                    VOLicenseChecker.getInstance().getAdsMediatailor());
            } else {
                DebugLog.error(SSAI_TAG, "Calling prepareMediaSource() without setting a player first");
            }
        }

        return false;
    }

    /**
     * Releases the loader objects.
     */
    public final void releaseLoaders() {
        // Release all loader classes in the end.
        if (imaLoader != null) {
            imaLoader.release();
            imaLoader = null;
        }

        if (mediaTailorLoader != null) {
            mediaTailorLoader.release();
            mediaTailorLoader = null;
        }
    }

    public final void detachLoader() {
        if (sessionLoader != null) {
            sessionLoader.resetSSAILoaderListener();
            sessionLoader = null;
        }
    }

    /**
     * Releases a VOSSAIManager object.
     */
    public void release() {
        // Release all loader classes in the end.
        releaseLoaders();

        // Remove all listeners and abandon the object
        listeners.clear();
    }

    /**
     * Stops a session and all its timers.
     *
     * By calling into this method, the loader class stops the session, and
     * cancelSkipAdBreakTimer() is called to stop the timer for skipping ad breaks. The current
     * playback state is saved so that a new session started through startSession() can resume.
     */
    public void stop() {
        synchronized (lock) {
            // Nothing to stop if there is no loader, no cue point list or no player.
            if (sessionLoader == null || cuePoints == null || player == null) return;
        }

        mainHandler.post(() -> hideCountdownOnStop());

        // Stop skipping ad breaks
        cancelSkipAdBreakTimer();

        // Stop the session loader as well as cancel its timers
        sessionLoader.stop();

        // Save all the states related to the current playback of OEM's player.
        long pos = getPlayerPosition();
        if (pos != C.TIME_UNSET && pos != 0) saveState();
    }

    public final void showCountdownAfterAdStart() {
        showCountdownView();
    }

    public final void hideCountdownAfterAdEnd() {
        removeCountdownView();
    }

    public final void showCountdown() {
        showCountdownView();
    }

    public final void hideCountdownOnStop() {
        removeCountdownView();
    }

    /**
     * Removes a listener from a list of listeners in order to stop receiving events from the ads
     * manager.
     *
     * @param listener: A listener to be removed from an ads manager.
     */
    public void removeVOAdEventListener(VOAdEventListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Saves the current playback state so that a later session can resume it.
     */
    public final void saveState() {
        // Save all the states related to the current playback of OEM's player.
        savedState = new JSONObject();

        try {
            savedState.put("cue_point", cuePoints);
            savedState.put("stream_position", getPlayerPosition());
            savedState.put("is_ad", adPlaying);

            if (adPlaying) {
                savedState.put("ad_start_position", adStartPosition);
                savedState.put("ad_duration", adDuration);
                savedState.put("total_ads", totalAds);
                savedState.put("ad_position", adPosition);
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Handles seekTo after snapback. snapbackStreamTime is reset before seeking.
     */
    public final void seekAfterSnapback() {
        DebugLog.debug(SSAI_TAG, "Seek to stream time " + snapbackStreamTime + " after snapback");
        long positionMs = snapbackStreamTime;
        snapbackStreamTime = C.TIME_UNSET;

        synchronized (lock) {
            if (player != null) {
                sessionLoader.setPosition(positionMs);
                player.seekTo(windowIndex, positionMs);
            }
        }
    }

    /**
     * Sets up a player which will be used to deliver ad-related information.
     *
     * @param player: A player that implements the {@link SSAIPlayer} interface.
     */
    @Override
    public void setPlayer(SSAIPlayer player) {
        if (this.player != null) {
            this.player.removePlayerListener(this);
        }

        this.player = player;

        // Detach loader class from the player only when the player is set to null.
        if (player == null) {
            mainHandler.post(() -> detachLoader());
        }
    }

    /**
     * Seeks to a player position specified by the index and positionMs. The content position is
     * converted to a stream time; if an unplayed ad break lies before the position, the player
     * snaps back to that ad break first.
     *
     * @param windowIndex:     Window index
     * @param positionMs:      Position in milliseconds
     */
    @Override
    public void seekTo(int windowIndex, long positionMs) {
        DebugLog.debug(SSAI_TAG, "windowIndex " + windowIndex + " poistionMs " + positionMs +
            " duration " + getDuration());

        long streamTime = convertToStreamTime(positionMs);

        if (snapbackStreamTime != C.TIME_UNSET) {
            // Save windowIndex for seeking after snapback
            this.windowIndex = windowIndex;

            // Recompute the stream time based on positionMs. The seek goes back to the ad break
            // first and then to snapbackStreamTime after the snapback.
            snapbackStreamTime = getStreamTimeForContentTime(positionMs);
            DebugLog.debug(SSAI_TAG, "Snapback to stream time " + streamTime +
                " first and then to " + snapbackStreamTime + " after snapback");
        }

        synchronized (lock) {
            if (player != null) {
                // Update loader's position
                if (sessionLoader != null) {
                    sessionLoader.setPosition(streamTime);
                }

                // Actual seek to the updated player position
                player.seekTo(windowIndex, streamTime);
            }
        }
    }

    /**
     * Removes this listener from the player once the playback has ended.
     *
     * @param playerState: Player state.
     */
    @Override
    public void onPlaybackStateChanged(int playerState) {
        if (playerState == Player.STATE_ENDED) {
            synchronized (lock) {
                if (player != null) {
                    player.removePlayerListener(this);
                }
            }
        }
    }

    /**
     * Checks for played ad breaks to skip after a seek, unless a snapback is pending.
     *
     * @param oldPosition The position before the discontinuity.
     * @param newPosition The position after the discontinuity.
     * @param reason The reason that triggered the discontinuity.
     */
    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        if (reason == Player.DISCONTINUITY_REASON_SEEK &&
            snapbackStreamTime == C.TIME_UNSET) {
            checkSkipAdBreak(getPlayerPosition());
        }
    }
}
