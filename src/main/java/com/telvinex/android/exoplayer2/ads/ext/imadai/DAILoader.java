/*
 * Adapts the IMA DAI SDK to the SSAILoader contract and also serves as IMA's VideoStreamPlayer and
 * as a player listener. start turns session JSON into a live or VOD stream request for the
 * AdsLoader, and onAdsManagerLoaded takes the resulting StreamManager, registers for its events
 * and initialises it. IMA then hands the stitched stream URL to loadUrl, which reports
 * SESSION_LOADED. IMA ad events become JSON objects tagged with a "type" key and go to the
 * listener through sendEvent, while adBreakPending makes sure each ad break is announced once.
 * Progress polled by IMA comes from the attached player, and time conversions are delegated to the
 * StreamManager.
 */
package com.telvinex.android.exoplayer2.ads.ext.imadai;

import a3.n_2;

import android.content.Context;
import android.view.ViewGroup;

import androidx.media3.common.Metadata;
import androidx.media3.common.Player;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdError;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.CuePoint;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.StreamDisplayContainer;
import com.google.ads.interactivemedia.v3.api.StreamManager;
import com.google.ads.interactivemedia.v3.api.StreamRequest;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.google.ads.interactivemedia.v3.api.player.VideoStreamPlayer;
import com.telvinex.android.exoplayer2.ads.SSAILoader;
import com.telvinex.android.exoplayer2.ads.VOSSAIManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import log.DebugLog;

/**
 * Google SSAI Loader
 */
public class DAILoader implements SSAILoader, AdsLoader.AdsLoadedListener, AdEvent.AdEventListener, AdErrorEvent.AdErrorListener,
        VideoStreamPlayer, Player.Listener {
    protected final String TAG = "@SSAI-DAI";
    public SSAILoaderListener listener;
    public VOSSAIManager.SSAIPlayer player = null;
    /**
     * VideoStreamPlayerCallbacks registered by IMA through addCallback; onMetadata pushes user
     * text to them, and release clears the list and sets it to null.
     */
    public List callbacks;
    /**
     * Non-null from onAdsManagerLoaded until resetAdSession or release; while it is set, start
     * replays the stored url instead of requesting a new stream.
     */
    public StreamManager streamManager = null;
    public String url = null;
    public boolean isLive = false;
    /**
     * True when the next qualifying ad event should first emit AD_BREAK_START; set by
     * onAdsManagerLoaded and AD_BREAK_ENDED, cleared by sendAdBreakStart.
     */
    public boolean adBreakPending;
    public Context context;
    public ImaSdkSettings sdkSettings;
    public StreamDisplayContainer streamDisplayContainer;
    public AdsLoader adsLoader;
    /**
     * First duration reported by the player, captured in getContentProgress and paired with
     * savedPositionMs when the player cannot report; both use this class's "no value" sentinel.
     */
    public long contentDurationMs = -9223372036854775807L;
    /**
     * Position stored by resume(long) for IMA to read until the player reports a real position, at
     * which point getContentProgress clears it.
     */
    public long savedPositionMs = -9223372036854775807L;

    /**
     * Creates the display container with this object as its VideoStreamPlayer, then builds the
     * settings and the AdsLoader; the loader's listeners are attached only later, in start.
     */
    public DAILoader(Context context, ViewGroup adUiContainer)
    {
        this.context = context;
        streamDisplayContainer = ImaSdkFactory.getInstance().createStreamDisplayContainer(adUiContainer, this);
        sdkSettings = ImaSdkFactory.getInstance().createImaSdkSettings();
        adsLoader = ImaSdkFactory
            .getInstance()
            .createAdsLoader(this.context, sdkSettings, streamDisplayContainer);
        callbacks = new ArrayList();
    }

    /**
     * A failed put is logged and swallowed, so the event is still sent, just without that key.
     */
    public final void putJsonValue(JSONObject jsonObject, String key, Object value) {
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
            DebugLog.error(TAG, "JSONException while putting value to JSONObject");
        }
    }

    /**
     * Fields match when both are absent or both hold equal strings; for example {"videoId":"a"}
     * against {} gives false.
     */
    public final boolean isSameStringField(JSONObject params1, JSONObject params2, String field) {
        String param1 = params1.optString(field, null);
        String param2 = params2.optString(field, null);
        return (param1 == null && param2 == null) || (param1 != null && param2 != null && param1.equals(param2));
    }

    /**
     * Calls sendAdBreakStart first, so while a break is pending the listener receives
     * AD_BREAK_START before this ad's AD_START.
     */
    public final void sendAdStart(AdEvent adEvent) {
        sendAdBreakStart(adEvent);
        final Ad ad = adEvent.getAd();
        final AdPodInfo adPodInfo = ad.getAdPodInfo();
        JSONObject params = new JSONObject();
        putJsonValue(params, "podsCount", adPodInfo.getTotalAds());
        putJsonValue(params, "adPosition", adPodInfo.getAdPosition());
        putJsonValue(params, "duration", ad.getDuration());
        putJsonValue(params, "adID", ad.getAdId());
        putJsonValue(params, "adTitle", ad.getTitle());
        putJsonValue(params, "adSystem", ad.getAdSystem());
        putJsonValue(params, "creativeAdId", ad.getCreativeAdId());
        sendEvent("AD_START", params);
    }


    @Override
    public void addCallback(VideoStreamPlayerCallback videoStreamPlayerCallback) {
        callbacks.add(videoStreamPlayerCallback);
    }

    /**
     * Stores the URL so a later start with a live StreamManager can report it again; start itself
     * calls this with null subtitles, which are not used here.
     */
    @Override
    public void loadUrl(String url, List<HashMap<String, String>> subtitles) {
        DebugLog.info(TAG, "Video URL: " + url);
        this.url = url;
        if (this.listener != null) {
            JSONObject params = new JSONObject();
            putJsonValue(params, "url", url);
            sendEvent("SESSION_LOADED", params);
        }
    }

    /**
     * Only LOAD-type errors are reported to the listener; other error types produce no callback.
     */
    @Override
    public void onAdError(AdErrorEvent adErrorEvent) {
        final String message;
        AdError error = adErrorEvent.getError();
        switch (error.getErrorType()) {
            case LOAD:
                if (this.listener != null) {
                    message = "Failed to load IMA-DAI session (" + error.getErrorCode() + ")";
                    JSONObject params = new JSONObject();
                    putJsonValue(params, "message", message);
                    listener.onAdLoaderError(params);
                }
                break;
        }
    }

    /**
     * Maps IMA event types onto listener events; AD_PROGRESS is left out of the log, and types not
     * listed send nothing.
     */
    public void onAdEvent(AdEvent adEvent) {
        if (adEvent.getType() != AdEvent.AdEventType.AD_PROGRESS) {
            DebugLog.info(TAG, "Received IMA-DAI Ad event " + adEvent.getType());
        }

        switch (adEvent.getType()) {
            case CUEPOINTS_CHANGED:
                sendCuePoints();
                break;

            // Sets adBreakPending again so the first STARTED or quartile event of the next break
            // emits AD_BREAK_START.
            case AD_BREAK_ENDED:
                adBreakPending = true;
                sendEvent("AD_BREAK_END", new JSONObject());
                break;

            case STARTED:
                sendAdStart(adEvent);
                break;

            // sendAdBreakStart emits only while a break is pending, so these events announce a
            // break only if no STARTED has done so since the last break end.
            case FIRST_QUARTILE:
            case MIDPOINT:
            case THIRD_QUARTILE:
                sendAdBreakStart(adEvent);
                break;

            case COMPLETED:
                sendEvent("AD_END", new JSONObject());
                break;

            case TAPPED:
                break;
        }
    }

    /**
     * Listeners are attached before init, and adBreakPending is set so the first ad event of the
     * session announces a break.
     */
    public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
        streamManager = adsManagerLoadedEvent.getStreamManager();
        streamManager.addAdErrorListener(this);
        streamManager.addAdEventListener(this);
        streamManager.init();
        adBreakPending = true;
    }

    /**
     * Receives player metadata because setPlayer registers this object; for each entry of type n_2
     * whose g field equals "TXXX", its i value goes to every registered IMA callback.
     */
    @Override
    public void onMetadata(Metadata metadata) {
        for (int i = 0; i < metadata.length(); i++) {
            Metadata.Entry entry = metadata.get(i);
            if (entry instanceof n_2) {
                n_2 txxxFrame = (n_2) entry;
                if ("TXXX".equals(txxxFrame.g)) {
                    for (VideoStreamPlayerCallback videoStreamPlayerCallback : (List<VideoStreamPlayerCallback>)this.callbacks) {
                        videoStreamPlayerCallback.onUserTextReceived(txxxFrame.i);
                    }
                }
            }
        }
    }

    @Override
    public void pause() {

    }

    /**
     * Detaches from the player first, then destroys the StreamManager, drops references and
     * removes this object from the AdsLoader; the AdsLoader reference itself is kept.
     */
    @Override
    public void release() {
        if (player != null) {
            player.removeListener(this);
        }

        if (streamManager != null) {
            streamManager.destroy();
            streamManager = null;
        }
        player = null;
        listener = null;
        context = null;
        if (callbacks != null) {
            this.callbacks.clear();
            callbacks = null;
        }
        if (adsLoader != null) {
            adsLoader.removeAdsLoadedListener(this);
            adsLoader.removeAdErrorListener(this);
        }
        sdkSettings = null;
        streamDisplayContainer = null;
    }

    @Override
    public void removeCallback(VideoStreamPlayerCallback videoStreamPlayerCallback) {
        callbacks.remove(videoStreamPlayerCallback);
    }

    /**
     * Destroying the manager and clearing url forces the next start to issue a fresh stream
     * request; url is cleared only when a manager existed, while both time fields are always
     * reset.
     */
    @Override
    public void resetAdSession()
    {
        if (streamManager != null) {
            streamManager.destroy();
            streamManager = null;
            url = null;
        }
        contentDurationMs = -9223372036854775807L;
        savedPositionMs = -9223372036854775807L;
    }

    @Override
    public void resetSSAILoaderListener()
    {
        this.listener = null;
    }

    /**
     * Saves the position so getContentProgress can report it to IMA before the player knows its
     * own position.
     */
    @Override
    public void resume(long timeMS) {
        savedPositionMs = timeMS;
        setPosition(timeMS);
    }

    @Override
    public void resume() {

    }

    @Override
    public void seek(long timeMS) {
    }

    /**
     * Registering as a listener is what routes player metadata into onMetadata.
     */
    @Override
    public void setPlayer(VOSSAIManager.SSAIPlayer player) {
        this.player = player;
        if (player != null) {
            player.addListener(this);
        }
    }

    @Override
    public void setPosition(long timeMS) {
    }

    /**
     * The listener is replaced on every call; if no StreamManager exists, a request is built, and
     * a null request returns without any event.
     */
    @Override
    public void start(SSAILoaderListener listener, JSONObject sessionParameters) {
        this.listener = listener;
        if (streamManager == null) {
            StreamRequest streamRequest = createStreamRequest(sessionParameters);
            if (streamRequest == null)
                return;
            // Removing before adding keeps repeated start calls from registering this object twice
            // on the AdsLoader.
            adsLoader.removeAdsLoadedListener(this);
            adsLoader.removeAdErrorListener(this);
            adsLoader.addAdsLoadedListener(this);
            adsLoader.addAdErrorListener(this);
            adsLoader.requestStream(streamRequest);
        } else {
            loadUrl(url, null);
        }
    }

    @Override
    public void stop() {

    }

    /**
     * isLive selects a live request from assetKey and apiKey, otherwise a VOD request in which
     * contentSourceId falls back to cmsId; for example {"cmsId":"123","videoId":"v"} yields a VOD
     * request with content source "123". The isLive flag also changes what getContentProgress
     * reports.
     */
    public final StreamRequest createStreamRequest(JSONObject sessionParameters)
    {
        String apiKey = sessionParameters.optString("apiKey", null);
        if (sessionParameters.optBoolean("isLive", false)) {
            isLive = true;
            String assetKey = sessionParameters.optString("assetKey", null);
            return ImaSdkFactory.getInstance().createLiveStreamRequest(assetKey, apiKey);
        } else {
            isLive = false;
            String contentSoureId = sessionParameters.optString("contentSourceId", null);
            if (contentSoureId == null)
                contentSoureId = sessionParameters.optString("cmsId", null);
            String videoId = sessionParameters.optString("videoId", null);
            return ImaSdkFactory.getInstance().
                    createVodStreamRequest(contentSoureId, videoId, apiKey);
        }
    }

    /**
     * Converts each cue point to seconds: startTime is mapped back to content time,
     * startStreamTime stays raw. For example, a cue from 30000 to 45000 ms gives startStreamTime
     * 30.0 and duration 15.0.
     */
    public final void sendCuePoints() {
        if (streamManager == null)
            return;
        List<CuePoint> cuePoints = streamManager.getCuePoints();
        if (cuePoints == null) {
            DebugLog.error(TAG, "mStreamManager.getCuePoints() == null");
            return;
        }
        JSONArray cuePointsList = new JSONArray();
        for (CuePoint cuePoint : cuePoints) {
            JSONObject params = new JSONObject();
            putJsonValue(params, "startTime", streamManager.getContentTimeMsForStreamTimeMs(cuePoint.getStartTimeMs())/1000.0);
            putJsonValue(params, "startStreamTime", cuePoint.getStartTimeMs()/1000.0);
            putJsonValue(params, "duration", (cuePoint.getEndTimeMs()-cuePoint.getStartTimeMs())/1000.0);
            putJsonValue(params, "played", cuePoint.isPlayed());
            cuePointsList.put(params);
        }
        JSONObject parameters = new JSONObject();
        putJsonValue(parameters, "cue_point", cuePointsList);
        sendEvent("CUE_POINT", parameters);
    }

    /**
     * Emits at most once per pending break; with a null event or ad, the event goes out without
     * startTime and podsCount.
     */
    public final void sendAdBreakStart(AdEvent adEvent) {
        if (adBreakPending) {
            JSONObject params = new JSONObject();
            if (adEvent != null) {
                Ad ad = adEvent.getAd();
                if (ad != null) {
                    AdPodInfo adPodInfo = ad.getAdPodInfo();
                    putJsonValue(params, "startTime", adPodInfo.getTimeOffset());
                    putJsonValue(params, "podsCount", adPodInfo.getTotalAds());
                }
            }

            sendEvent("AD_BREAK_START", params);
            adBreakPending = false;
        }
    }

    /**
     * Adds "type" to the caller's object before delivery; nothing is sent while the listener is
     * null or when parameters is null.
     */
    public final void sendEvent(String eventType, JSONObject parameters) {

        if (listener != null && parameters != null) {
            putJsonValue(parameters, "type", eventType);
            listener.onAdLoaderEvent(parameters);
        }
    }

    /**
     * Check if two ad call parameters are the same
     * @param params1: not null, parameters of ad call 1
     * @param params2: not null, parameters of ad call 2
     * @return true if these two ad call parameters are the same, otherwise false;
     */
    public boolean isSameAdCall(JSONObject params1, JSONObject params2)
    {
        // Compares apiKey, contentSourceId and videoId by value; if either call is live, the
        // result is false, so live sessions are never treated as the same call.
        String[] fields = new String[] { "apiKey", "contentSourceId", "videoId"};
        for (String field : fields) {
            if (!isSameStringField(params1, params2, field))
                return false;
        }

        boolean isLive1 = params1.optBoolean("isLive", false);
        boolean isLive2 = params2.optBoolean("isLive", false);
        if (isLive1 || isLive2)
            return false;
        return true;
    }

    /**
     *
     * Convert the content time to stream time
     * @param contentTimeMSecs: content time
     * @return stream time
     */
    public long getStreamTimeForContentTime(long contentTimeMSecs)
    {
        // Returns the "no value" sentinel when no StreamManager exists.
        if (streamManager != null) {
            return streamManager.getStreamTimeMsForContentTimeMs(contentTimeMSecs);
        }

        return -9223372036854775807L;
    }

    /**
     * Convert the stream time to content time
     * @param streamTimeMSecs: stream time
     * @return content time
     */
    public long getContentTimeForStreamTime(long streamTimeMSecs)
    {
        if (streamManager != null) {
            return streamManager.getContentTimeMsForStreamTimeMs(streamTimeMSecs);
        }

        return -9223372036854775807L;
    }

    /**
     * Returns the {@link VideoProgressUpdate} corresponding to the current video progress.
     *
     * @return The {@link VideoProgressUpdate}
     */
    public VideoProgressUpdate getContentProgress()
    {
        // Live streams report buffered position rather than current position. For example, a
        // position of 12000 with a duration of 60000 gives an update of (12000, 60000), clears
        // savedPositionMs and fixes contentDurationMs at 60000 if it was unset.
        if (player != null) {
            long contentPosition = isLive ? player.getBufferedPosition() : player.getCurrentPosition();
            long bufferDuration = player.getDuration();

            if (contentPosition == -9223372036854775807L || bufferDuration == -9223372036854775807L) {
                // Unknown position or duration: fall back to the saved position or an unset time.
            } else {
                savedPositionMs = -9223372036854775807L;
                if (contentDurationMs == -9223372036854775807L) {
                    contentDurationMs = bufferDuration;
                }
                VideoProgressUpdate videoProgressUpdate = new VideoProgressUpdate(contentPosition, bufferDuration);
                return videoProgressUpdate;
            }
        }

        // With no usable player data, the saved resume position is reported; contentDurationMs may
        // still hold the sentinel if the player never gave a duration.
        if (savedPositionMs != -9223372036854775807L)
            return new VideoProgressUpdate(savedPositionMs, contentDurationMs);

        return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
    }

    /**
     * Reports the stream volume on a scale from 0-100; always full volume.
     *
     * @return 100
     */
    public int getVolume()
    {
        return 100;
    }

    public void onAdPeriodStarted() {

    }

    public void onAdPeriodEnded() {

    }

    public void onAdBreakStarted() {

    }

    public void onAdBreakEnded() {

    }
}
