/*
 * Reports media playback analytics: each event method starts from getCommonParams, adds values
 * read from the static and dynamic media storages and the registered data provider, and passes the
 * map to analytic.sendMediaEvent. Timing comes from two counters in dynamicData, each holding
 * stream time, buffer time, bytes and bitrate jumps: the chu interval counter, reset after every
 * periodic chu event, and the resume interval counter, reset after media_resume. Buffering start
 * and completion move both counters between their buffer and stream timers and pause or resume the
 * chu handler, while mediaIsPlaying schedules the repeating chu runnable every CHU_DELAY
 * milliseconds. setAnalytic has to run before any method that sends an event, and reset stops the
 * handler and clears the counters and dynamic data.
 */
package net.belbetec.analytics.core.managers.media;

import android.util.Log;

import java.util.HashMap;

import net.belbetec.analytics.AppAnalytic;
import net.belbetec.analytics.core.counters.Counter;
import net.belbetec.analytics.core.custom.CustomHandler;
import net.belbetec.analytics.core.datastorages.media.DynamicMediaDataStorage;
import net.belbetec.analytics.core.datastorages.media.StaticMediaDataStorage;
import net.belbetec.analytics.core.managers.BaseManager;
import net.belbetec.analytics.data.AnalyticsData;
import net.belbetec.analytics.utils.LanguageHelperKt;
import net.belbetec.api.response.common.Item;
import net.belbetec.logger.Logger;

public class BaseMediaManager extends BaseManager {
    private static final String TAG = "BaseMediaManager";
    /**
     * Interval between chu events in milliseconds; 55000 is 55 seconds, and setAnalytic replaces
     * it with the configured chugap in seconds times 1000, so a chugap of 30 gives 30000.
     */
    private long CHU_DELAY = 55000;

    /**
     * Drives the periodic chu runnable; started in mediaIsPlaying, paused and resumed around
     * buffering, stopped in reset.
     */
    private CustomHandler chuHandler = new CustomHandler();

    private StaticMediaDataStorage staticData;
    private DynamicMediaDataStorage dynamicData;

    /**
     * Default provider used until registerDataProvider is called: it reports position 0 and a null
     * language, so events sent before registration carry position "0".
     */
    protected MediaDataProvider dataProvider = new MediaDataProvider() {
        @Override
        public long getPlayerCurrentPosition() {
            return 0;
        }

        @Override
        public String getPlayerLanguage() {
            return null;
        }
    };

    /**
     * The static storage is supplied by the caller and can be swapped with setStaticData; the
     * dynamic storage is created here and lives as long as the manager.
     */
    protected BaseMediaManager(StaticMediaDataStorage staticData) {
        this.staticData = staticData;
        dynamicData = new DynamicMediaDataStorage();
    }

    @Override
    public void setAnalytic(AppAnalytic analytic) {
        super.setAnalytic(analytic);
        try {
            // A chugap of 0 counts as unset and keeps the 55000 ms default; any other value is
            // taken as seconds.
            CHU_DELAY = analytic.getCommonConfiguration().getChugap() == 0 ? 55000 : analytic.getCommonConfiguration().getChugap() * 1000;
            // The session id is created only while none is set, as user_id, an underscore and the
            // current time in milliseconds, so calling setAnalytic again keeps the existing id.
            if (staticData.getMediaSessionId() == null) {
                staticData.setMediaSessionId(analytic.getCommonConfiguration().getCommonParams().get("user_id") + "_" + System.currentTimeMillis());
            }
        } catch (NullPointerException e) {
            Logger.analyticsDebug(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * The provider is queried each time an event is built, so a new one takes effect with the next
     * event.
     */
    public void registerDataProvider(MediaDataProvider dataProvider) {
        this.dataProvider = dataProvider;
    }

    /**
     * Sends the start event from the resume counter's current totals; the bitrate fields and
     * stream_time are fixed values here because playback figures are reported by the later events.
     */
    public void start() {
        Logger.analyticsDebug(TAG, "start()");
        // Hands the chu runnable to the handler; nothing is scheduled until mediaIsPlaying calls
        // chuHandler.start.
        chuHandler.setRunnable(chu);

        Double bufferTime = dynamicData.getResumeIntervalCounter().getBufferCounter().getTimeInSeconds();
        Double streamTime = dynamicData.getResumeIntervalCounter().getStreamCounter().getTimeInSeconds();

        HashMap<String, String> params = getCommonParams();
        params.put("context", staticData.getContext());
        params.put("cdn", dynamicData.getCdn());
        params.put("max_bitrate", "not_string_0");
        params.put("min_bitrate", "not_string_0");
        params.put("actual_max_bitrate", "not_string_0");
        params.put("n_streams", String.valueOf(dynamicData.getAvailableBitrates().size()));
        params.put("jump", String.valueOf(dynamicData.getResumeIntervalCounter().getJump()));
        params.put("stream_time", String.valueOf(0));
        params.put("buffer_ratio", getBufferRatio(streamTime, bufferTime));
        params.put("qos", getQOS(bufferTime, streamTime, dynamicData.getCurrentBitrate(),
                dynamicData.getMaxBitrate(), dynamicData.getResumeIntervalCounter().getJump()));
        analytic.sendMediaEvent("start", params);
    }

    public void stop() {
        stop("return_to_itempage");
    }

    public void stop(String stopCause) {
        Logger.analyticsDebug(TAG, "stop()");
        // Pausing the stream timer first fixes the stream time before it is read, so stream_time,
        // buffer_ratio, qos and duration all use the same figure.
        dynamicData.getResumeIntervalCounter().getStreamCounter().timePause();

        Double bufferTime = dynamicData.getResumeIntervalCounter().getBufferCounter().getTimeInSeconds();
        Double streamTime = dynamicData.getResumeIntervalCounter().getStreamCounter().getTimeInSeconds();

        HashMap<String, String> params = getCommonParams();
        params.put("bitrate", String.valueOf(dynamicData.getCurrentBitrate()));
        params.put("bytes", String.valueOf(dynamicData.getResumeIntervalCounter().getBytesCounter().getBytesFromLastReset()));
        // One-based position of the current bitrate in the available list, for example "2" for
        // 1500 in [800, 1500, 3000]; a bitrate not in the list gives indexOf -1 and so "0".
        params.put("cur_stream", String.valueOf(dynamicData.getAvailableBitrates().indexOf(dynamicData.getCurrentBitrate()) + 1));
        params.put("buffer_time", String.valueOf(bufferTime));
        params.put("position", String.valueOf(dataProvider.getPlayerCurrentPosition()));
        params.put("stop_cause", stopCause);
        params.put("playback_url", dynamicData.getPlaybackUrl());
        params.put("streaming_server_id", dynamicData.getStreamingServerId());
        // Uses the resume counter's own max bitrate, or the current bitrate when the counter has
        // none.
        params.put("actual_max_bitrate", String.valueOf(getActualMaxBitrate(dynamicData.getResumeIntervalCounter())));
        params.put("cdn", dynamicData.getCdn());
        params.put("max_bitrate", String.valueOf(dynamicData.getMaxBitrate()));
        params.put("min_bitrate", String.valueOf(dynamicData.getMinBitrate()));
        params.put("n_streams", String.valueOf(dynamicData.getAvailableBitrates().size()));
        params.put("jump", String.valueOf(dynamicData.getResumeIntervalCounter().getJump()));
        params.put("stream_time", String.valueOf(streamTime));
        params.put("buffer_ratio", getBufferRatio(streamTime, bufferTime));
        params.put("qos", getQOS(bufferTime, streamTime, dynamicData.getCurrentBitrate(),
                dynamicData.getMaxBitrate(), dynamicData.getResumeIntervalCounter().getJump()));
        // Duration is the sum of the stream and buffer seconds of the resume counter.
        params.put("duration", String.valueOf(streamTime + bufferTime));
        analytic.sendMediaEvent("stop", params);
    }

    /**
     * Null text arguments are sent as empty strings; a null errorCode becomes "null" through
     * String.valueOf.
     */
    public void mediaError(Integer errorCode, String errorDescription, String errorName, String errorSource) {
        Logger.analyticsDebug(TAG, "mediaError()");

        HashMap<String, String> params = getCommonParams();
        params.put("error_code", String.valueOf(errorCode));
        params.put("error_description", errorDescription == null ? "" : errorDescription);
        params.put("error_name", errorName == null ? "" : errorName);
        params.put("error_source", errorSource == null ? "" : errorSource);
        params.put("position", String.valueOf(dataProvider.getPlayerCurrentPosition()));
        params.put("streaming_server_id", dynamicData.getStreamingServerId());
        params.put("cdn", dynamicData.getCdn());
        analytic.sendMediaEvent("media_error", params);
    }

    /**
     * The positions are sent as given, while position is read separately from the data provider; a
     * null Double is sent as "null".
     */
    public void seek(Double oldPosition, Double newPosition) {
        Logger.analyticsDebug(TAG, "seek()");
        HashMap<String, String> params = getCommonParams();
        params.put("from_time", String.valueOf(oldPosition));
        params.put("to_time", String.valueOf(newPosition));
        params.put("position", String.valueOf(dataProvider.getPlayerCurrentPosition()));
        analytic.sendMediaEvent("seek", params);
    }

    /**
     * Order mirrors mediaBufferingCompleted: the chu handler is paused and both stream timers stop
     * before both buffer timers start, so no time is counted as streaming and buffering at once.
     */
    public void mediaBufferingStart() {
        chuHandler.pause();
        dynamicData.getChuIntervalCounter().getStreamCounter().timePause();
        dynamicData.getResumeIntervalCounter().getStreamCounter().timePause();

        dynamicData.getChuIntervalCounter().getBufferCounter().timeStart();
        dynamicData.getResumeIntervalCounter().getBufferCounter().timeStart();

        Logger.analyticsDebug(TAG, "mediaBufferingStart()");
        HashMap<String, String> params = getCommonParams();
        params.put("cdn", dynamicData.getCdn());
        params.put("position", String.valueOf(dataProvider.getPlayerCurrentPosition()));
        params.put("item_language", dynamicData.getCurrentAudioLanguage());
        analytic.sendMediaEvent("media_buffering_start", params);
    }

    /**
     * Both stream timers restart and both buffer timers stop before the chu handler resumes, so a
     * chu that fires right after sees the counters in streaming state.
     */
    public void mediaBufferingCompleted() {
        dynamicData.getChuIntervalCounter().getStreamCounter().timeStart();
        dynamicData.getResumeIntervalCounter().getStreamCounter().timeStart();

        dynamicData.getChuIntervalCounter().getBufferCounter().timePause();
        dynamicData.getResumeIntervalCounter().getBufferCounter().timePause();

        chuHandler.resume();

        Logger.analyticsDebug(TAG, "mediaBufferingCompleted()");
        HashMap<String, String> params = getCommonParams();
        params.put("cdn", dynamicData.getCdn());
        params.put("position", String.valueOf(dataProvider.getPlayerCurrentPosition()));
        analytic.sendMediaEvent("media_buffering_completed", params);
    }

    /**
     * Starts the chu schedule: the first chu fires CHU_DELAY after this call and the runnable then
     * reschedules itself.
     */
    public void mediaIsPlaying(long position) {
        chuHandler.start(chu, CHU_DELAY);
        Logger.analyticsDebug(TAG, "mediaIsPlaying()");

        HashMap<String, String> params = getCommonParams();

        // delay measures metadata arrival (recorded in metaResponse) to playback, and
        // click_to_media measures the play click to metadata arrival; a click at 1000 ms, metadata
        // at 1600 ms and playing at 2100 ms give click_to_media 600 and delay 500.
        Long delay = System.currentTimeMillis() - dynamicData.getMetadataComeTime();
        Long click_to_media = dynamicData.getMetadataComeTime() - staticData.getClickPlayButtonTime();

        params.put("cdn", dynamicData.getCdn());
        params.put("item_id", staticData.getItemId());
        params.put("position", String.valueOf(position));
        // Duration here uses the resume counter's WithoutReset getters for stream and buffer time,
        // added together.
        params.put("duration", String.valueOf(dynamicData.getResumeIntervalCounter().getStreamCounter().getTimeInSecondsWithoutReset() + dynamicData.getResumeIntervalCounter().getBufferCounter().getTimeInSecondsWithoutReset()));
        params.put("delay", String.valueOf(delay));
        params.put("click_to_media", String.valueOf(click_to_media));

        analytic.sendMediaEvent("media_is_playing", params);
    }

    public void mediaPause() {
        mediaPause("pause");
    }

    public void mediaPause(String stopCause) {
        Logger.analyticsDebug(TAG, "mediaPause()");
        // A final chu is sent before the pause so the current interval in the chu interval counter
        // is reported and cleared.
        doChuEvent();
        // Only the resume interval counter's stream time is paused here; the chu interval counter
        // was already paused and reset by doChuEvent.
        dynamicData.getResumeIntervalCounter().getStreamCounter().timePause();

        // The resume counter is not reset on pause, so these totals carry on into the next
        // mediaResume event.
        Double bufferTime = dynamicData.getResumeIntervalCounter().getBufferCounter().getTimeInSeconds();
        Double streamTime = dynamicData.getResumeIntervalCounter().getStreamCounter().getTimeInSeconds();

        HashMap<String, String> params = getCommonParams();
        params.put("bitrate", String.valueOf(dynamicData.getCurrentBitrate()));
        params.put("bytes", String.valueOf(dynamicData.getResumeIntervalCounter().getBytesCounter().getBytesFromLastReset()));
        params.put("cur_stream", String.valueOf(dynamicData.getAvailableBitrates().indexOf(dynamicData.getCurrentBitrate()) + 1));
        params.put("buffer_time", String.valueOf(bufferTime));
        params.put("stream_time", String.valueOf(streamTime));
        params.put("position", String.valueOf(dataProvider.getPlayerCurrentPosition()));
        params.put("stop_cause", stopCause);
        params.put("playback_url", dynamicData.getPlaybackUrl());
        params.put("actual_max_bitrate", String.valueOf(getActualMaxBitrate(dynamicData.getResumeIntervalCounter())));
        params.put("cdn", dynamicData.getCdn());
        params.put("duration", String.valueOf(streamTime + bufferTime));

        params.put("max_bitrate", String.valueOf(dynamicData.getMaxBitrate()));
        params.put("min_bitrate", String.valueOf(dynamicData.getMinBitrate()));
        params.put("n_streams", String.valueOf(dynamicData.getAvailableBitrates().size()));
        params.put("jump", String.valueOf(dynamicData.getResumeIntervalCounter().getJump()));
        params.put("buffer_ratio", getBufferRatio(streamTime, bufferTime));
        params.put("qos", getQOS(bufferTime, streamTime, dynamicData.getCurrentBitrate(),
                dynamicData.getMaxBitrate(), dynamicData.getResumeIntervalCounter().getJump()));

        params.put("item_language", dynamicData.getCurrentAudioLanguage());

        analytic.sendMediaEvent("media_pause", params);
    }

    /**
     * Reports the resume counter's totals accumulated since the last resume, the same figures the
     * preceding pause reported, and then starts a fresh interval.
     */
    public void mediaResume() {
        Logger.analyticsDebug(TAG, "mediaResume()");

        Double bufferTime = dynamicData.getResumeIntervalCounter().getBufferCounter().getTimeInSeconds();
        Double streamTime = dynamicData.getResumeIntervalCounter().getStreamCounter().getTimeInSeconds();

        HashMap<String, String> params = getCommonParams();
        params.put("bitrate", String.valueOf(dynamicData.getCurrentBitrate()));
        params.put("bytes", String.valueOf(dynamicData.getResumeIntervalCounter().getBytesCounter().getBytesFromLastReset()));
        params.put("cur_stream", String.valueOf(dynamicData.getAvailableBitrates().indexOf(dynamicData.getCurrentBitrate()) + 1));
        params.put("buffer_time", String.valueOf(bufferTime));
        params.put("stream_time", String.valueOf(streamTime));
        params.put("position", String.valueOf(dataProvider.getPlayerCurrentPosition()));
        params.put("playback_url", dynamicData.getPlaybackUrl());
        params.put("streaming_server_id", dynamicData.getStreamingServerId());
        params.put("actual_max_bitrate", String.valueOf(getActualMaxBitrate(dynamicData.getResumeIntervalCounter())));
        params.put("cdn", dynamicData.getCdn());
        params.put("duration", String.valueOf(streamTime + bufferTime));
        params.put("max_bitrate", String.valueOf(dynamicData.getMaxBitrate()));
        params.put("min_bitrate", String.valueOf(dynamicData.getMinBitrate()));
        params.put("n_streams", String.valueOf(dynamicData.getAvailableBitrates().size()));
        params.put("jump", String.valueOf(dynamicData.getResumeIntervalCounter().getJump()));
        params.put("buffer_ratio", getBufferRatio(streamTime, bufferTime));
        params.put("qos", getQOS(bufferTime, streamTime, dynamicData.getCurrentBitrate(),
                dynamicData.getMaxBitrate(), dynamicData.getResumeIntervalCounter().getJump()));

        params.put("item_language", dynamicData.getCurrentAudioLanguage());

        analytic.sendMediaEvent("media_resume", params);

        // Both counters are reset only after the event is sent, so media_resume still carries the
        // pre-reset values and the next chu and resume intervals start from zero.
        dynamicData.getResumeIntervalCounter().reset();
        dynamicData.getChuIntervalCounter().reset();
    }

    public void metaRequest() {
        Logger.analyticsDebug(TAG, "metaRequest()");
        HashMap<String, String> params = getCommonParams();
        analytic.sendMediaEvent("meta_request", params);
    }

    public void metaResponse() {
        Logger.analyticsDebug(TAG, "metaResponse()");
        HashMap<String, String> params = getCommonParams();
        // The arrival time stored here is the reference point for delay and click_to_media in
        // mediaIsPlaying.
        dynamicData.setMetadataComeTime(System.currentTimeMillis());
        analytic.sendMediaEvent("meta_response", params);
    }

    /**
     * The text arguments are put into the map as given, so a null argument stays a null value in
     * the map.
     */
    public void metaError(Integer errorCode, String errorDescription, String errorName, String errorSource) {
        Logger.analyticsDebug(TAG, "metaError()");
        HashMap<String, String> params = getCommonParams();
        params.put("error_code", String.valueOf(errorCode));
        params.put("error_description", errorDescription);
        params.put("error_name", errorName);
        params.put("error_source", errorSource);
        params.put("position", String.valueOf(dataProvider.getPlayerCurrentPosition()));
        params.put("streaming_server_id", dynamicData.getStreamingServerId());
        params.put("cdn", dynamicData.getCdn());
        analytic.sendMediaEvent("meta_error", params);
    }

    public void mediaCast(Item item, AnalyticsData analyticsData, String sessionId) {
        Logger.analyticsDebug(TAG, "mediaCast()");
        HashMap<String, String> params = getCommonParams();
        // item_id and media_id from the cast item replace the values getCommonParams put under the
        // same keys.
        params.put("item_id", item.getId());
        params.put("media_id", item.getMediaId());
        params.put("session_id", sessionId);
        params.put("screen_id", analyticsData.getScreenId());
        params.put("screen_type", analyticsData.getScreenType());
        params.put("cdn", dynamicData.getCdn());
        analytic.sendMediaEvent("media_cast", params);
    }

    /**
     * The first call only records the bitrate and a repeated bitrate is ignored; only a real
     * change sends an event and counts a jump.
     */
    public void mediaBitrateSwitch(Integer bitrate) {
        Logger.analyticsDebug(TAG, "mediaBitrateSwitch()");
        if (dynamicData.getCurrentBitrate() == null) {
            dynamicData.setCurrentBitrate(bitrate);
            return;
        } else if (dynamicData.getCurrentBitrate().equals(bitrate)) {
            return;
        }

        HashMap<String, String> params = getCommonParams();
        params.put("cur_bitrate", String.valueOf(dynamicData.getCurrentBitrate()));
        params.put("tar_bitrate", String.valueOf(bitrate));
        params.put("item_language", dynamicData.getCurrentAudioLanguage());
        // The event is sent before the current bitrate is updated so cur_bitrate holds the old
        // value; switching from 1500 to 3000 sends cur_bitrate "1500" and tar_bitrate "3000", then
        // adds one jump to each counter.
        analytic.sendMediaEvent("media_bitrate_switch", params);

        dynamicData.getChuIntervalCounter().addJump();
        dynamicData.getResumeIntervalCounter().addJump();

        dynamicData.setCurrentBitrate(bitrate);
    }

    /**
     * The first call only records the language; later calls compare the stored value with
     * getLanguageISO3 of the new language and send nothing when they are equal.
     */
    public void mediaAudioSwitch(String language) {
        Logger.analyticsDebug(TAG, "mediaAudioSwitch()");
        if (dynamicData.getCurrentAudioLanguage() == null) {
            dynamicData.setCurrentAudioLanguage(language);
            return;
        } else if (dynamicData.getCurrentAudioLanguage().equals(LanguageHelperKt.getLanguageISO3(language))) {
            return;
        }

        HashMap<String, String> params = getCommonParams();
        params.put("cur_audio_lang", String.valueOf(dynamicData.getCurrentAudioLanguage()));
        // The target is sent in its getLanguageISO3 form, while the stored language is set
        // afterwards to the value as passed, so item_language in this event still shows the
        // previous language.
        params.put("tar_audio_lang", LanguageHelperKt.getLanguageISO3(language));
        params.put("item_language", dynamicData.getCurrentAudioLanguage());

        analytic.sendMediaEvent("media_audio_switch", params);

        dynamicData.setCurrentAudioLanguage(language);
    }

    /**
     * Same pattern as the audio switch without any conversion; a null language after a non-null
     * one counts as a change and is sent as "null".
     */
    public void mediaSubtitleSwitch(String language) {
        Logger.analyticsDebug(TAG, "mediaSubtitleSwitch()");
        if (dynamicData.getCurrentSubtitleLanguage() == null) {
            dynamicData.setCurrentSubtitleLanguage(language);
            return;
        } else if (dynamicData.getCurrentSubtitleLanguage().equals(language)) {
            return;
        }

        HashMap<String, String> params = getCommonParams();
        params.put("cur_subtitle_lang", String.valueOf(dynamicData.getCurrentSubtitleLanguage()));
        params.put("tar_subtitle_lang", String.valueOf(language));
        params.put("item_language", dynamicData.getCurrentAudioLanguage());
        analytic.sendMediaEvent("media_subtitle_switch", params);

        dynamicData.setCurrentSubtitleLanguage(language);
    }

    /**
     * Returns the live storage object, so values changed through it appear in the next event.
     */
    public DynamicMediaDataStorage getDynamicData() {
        return dynamicData;
    }

    public StaticMediaDataStorage getStaticData() {
        return staticData;
    }

    /**
     * Replacing the static storage does not create a session id; that happens only in setAnalytic
     * when the id is null.
     */
    public void setStaticData(StaticMediaDataStorage data) {
        staticData = data;
    }

    /**
     * Each byte count is added to both counters: the chu interval counter covers the current chu
     * interval and the resume interval counter covers the interval since the last resume.
     */
    public void onNewBytes(Long newBytes) {
        dynamicData.getChuIntervalCounter().getBytesCounter().onNewBytes(newBytes);
        dynamicData.getResumeIntervalCounter().getBytesCounter().onNewBytes(newBytes);
    }

    /**
     * A new map is built on every call so each event can add or overwrite keys without affecting
     * others; a later put on the same key replaces the common value.
     */
    private HashMap<String, String> getCommonParams() {
        HashMap<String, String> eventParams = new HashMap<>();
        eventParams.put("viewing_device", dynamicData.getViewingDevice());
        eventParams.put("auto_play", String.valueOf(staticData.getAutoPlayed()));
        eventParams.put("media_session_id", staticData.getMediaSessionId());
        eventParams.put("media_id", dynamicData.getMediaId());
        eventParams.put("item_id", staticData.getItemId());
        eventParams.put("itype", staticData.getItype());
        eventParams.put("subscription_status", staticData.getSubscriptionStatus());
        eventParams.put("item_language", dynamicData.getCurrentAudioLanguage());
        return eventParams;
    }

    /**
     * Share of time spent buffering, for example 2 s buffering and 8 s streaming give 2 / 10 =
     * "0.2"; null inputs or both times zero give "0.0" and avoid dividing by zero.
     */
    private String getBufferRatio(Double streamTime, Double bufferTime) {
        if (streamTime == null
                || bufferTime == null
                || (bufferTime.equals(0d) && streamTime.equals(0d))) return String.valueOf(0d);

        return String.valueOf(bufferTime / (bufferTime + streamTime));
    }

    // Weighted score 0..100 built from the stream/buffer share, the bitrate share and the number of bitrate jumps
    private String getQOS(Double bufferTime, Double streamTime, Integer bitrate, Integer maxBitrate, Integer jump) {
        Logger.analyticsDebug("test",
                "getQOS" +
                        " \n bufferTime = " + String.valueOf(bufferTime) +
                        " \n streamTime = " + String.valueOf(streamTime) +
                        " \n bitrate = " + bitrate +
                        " \n maxBbitrate = " + maxBitrate +
                        " \n jump = " + jump
        );
        double streamShare;
        double bitrateShare;
        double jumpShare;

        // The weights add up to 100, so a perfect stream share, bitrate share and jump share give
        // a score of 100.
        double bufferStreamQ = 50.0;
        double strmQ = 30.0;
        double regionalQ = 20.0;

        int MAX_JUMP = 10;

        // With no time counted yet the interval is treated as pure streaming, so the stream share
        // is 1 instead of 0 / 0.
        if (bufferTime + streamTime == 0d) {
            bufferTime = 0d;
            streamTime = 1d;
        }

        if (maxBitrate == null) {
            maxBitrate = 0;
        }

        if (bitrate == null) {
            bitrate = 0;
        }

        // With no known max bitrate both values become 1, so the bitrate share is full rather than
        // undefined.
        if (maxBitrate.equals(0)) {
            maxBitrate = bitrate = 1;
        }

        // The stream share is clamped to 0..1, for example 8 s stream and 2 s buffer give 0.8.
        streamShare = streamTime / (bufferTime + streamTime);
        streamShare = streamShare > 1 ? 1 : streamShare;
        streamShare = streamShare < 0 ? 0 : streamShare;

        // Bitrate share is current over max, for example 1500 / 3000 = 0.5, capped at 1.
        bitrateShare = Math.min(bitrate / (double) maxBitrate, 1);
        bitrateShare = bitrateShare > 1 ? 1 : bitrateShare;
        bitrateShare = bitrateShare < 0 ? 0 : bitrateShare;

        // Each jump costs a tenth of the jump share until 10 jumps reach 0, for example 3 jumps
        // give 0.7.
        jumpShare = 1d - (Math.min(MAX_JUMP, jump) / (double) MAX_JUMP);
        jumpShare = jumpShare > 1 ? 1 : jumpShare;
        jumpShare = jumpShare < 0 ? 0 : jumpShare;

        // With the figures above the score is 50 × 0.8 + 30 × 0.5 + 20 × 0.7 = 40 + 15 + 14 = 69.
        int qos = (int) Math.round(bufferStreamQ * streamShare + strmQ * bitrateShare + regionalQ * jumpShare);
        Logger.analyticsDebug("test", "qos = " + qos
                + " \n bf = " + streamShare
                + " \n  strmq = " + bitrateShare
                + " \n rgmp = " + jumpShare
        );
        // Final clamp keeps the reported score within 0..100.
        qos = qos > 100 ? 100 : qos;
        qos = qos >= 0 ? qos : 0;

        return String.valueOf(qos);
    }

    /**
     * Falls back to the current bitrate when the counter has recorded no max bitrate (null or 0).
     */
    private Integer getActualMaxBitrate(Counter counter) {
        return counter.getMaxBitrate() == null || counter.getMaxBitrate() == 0
                ? dynamicData.getCurrentBitrate() : counter.getMaxBitrate();
    }

    /**
     * The chu interval counter covers just the interval since the last chu. It is paused before
     * reporting so the stream time is final, then reset so the next interval starts from zero.
     */
    private void doChuEvent() {
        dynamicData.getChuIntervalCounter().getStreamCounter().timePause();
        chu();
        dynamicData.getChuIntervalCounter().reset();
    }

    /**
     * Reports only the chu interval counter's figures, including its own jump count, so each chu
     * covers just the stretch since the previous chu or resume; it is called through doChuEvent,
     * which pauses and resets that counter around it.
     */
    private void chu() {
        Double bufferTime = dynamicData.getChuIntervalCounter().getBufferCounter().getTimeInSeconds();
        Double streamTime = dynamicData.getChuIntervalCounter().getStreamCounter().getTimeInSeconds();

        Logger.analyticsDebug(TAG, "chu()" + " buffertime -> " + bufferTime + " StreamTime -> " + streamTime);

        HashMap<String, String> params = getCommonParams();
        params.put("bitrate", String.valueOf(dynamicData.getCurrentBitrate()));
        params.put("bytes", String.valueOf(dynamicData.getChuIntervalCounter().getBytesCounter().getBytesFromLastReset()));
        params.put("cur_stream", String.valueOf(dynamicData.getAvailableBitrates().indexOf(dynamicData.getCurrentBitrate()) + 1));
        params.put("buffer_time", String.valueOf(bufferTime));
        params.put("stream_time", String.valueOf(streamTime));
        params.put("position", String.valueOf(dataProvider.getPlayerCurrentPosition()));
        params.put("streaming_server_id", dynamicData.getStreamingServerId());
        params.put("cdn", dynamicData.getCdn());
        params.put("actual_max_bitrate", String.valueOf(getActualMaxBitrate(dynamicData.getChuIntervalCounter())));
        params.put("max_bitrate", String.valueOf(dynamicData.getMaxBitrate()));
        params.put("min_bitrate", String.valueOf(dynamicData.getMinBitrate()));
        params.put("n_streams", String.valueOf(dynamicData.getAvailableBitrates().size()));
        params.put("jump", String.valueOf(dynamicData.getChuIntervalCounter().getJump()));
        params.put("buffer_ratio", getBufferRatio(streamTime, bufferTime));
        params.put("qos", getQOS(bufferTime, streamTime, dynamicData.getCurrentBitrate(),
                dynamicData.getMaxBitrate(), dynamicData.getChuIntervalCounter().getJump()));
        params.put("item_language", dynamicData.getCurrentAudioLanguage());
        // Duration is the sum of the interval's buffer and stream seconds.
        params.put("duration", String.valueOf(bufferTime + streamTime));

        analytic.sendMediaEvent("chu", params);
    }

    // Sends a chu event and schedules the next one
    private Runnable chu = () -> {
        doChuEvent();
        // The chu field is read when the lambda runs, after construction, so this reschedules the
        // same runnable and the chain continues until the handler is paused or stopped.
        chuHandler.start(this.chu, CHU_DELAY);
    };

    /**
     * Clears the buffer and stream timers of both counters, stops the chu schedule and then resets
     * the dynamic storage; the static storage, and with it the media session id, is left
     * unchanged.
     */
    @Override
    public void reset() {
        super.reset();

        dynamicData.getChuIntervalCounter().getBufferCounter().reset();
        dynamicData.getChuIntervalCounter().getStreamCounter().reset();

        dynamicData.getResumeIntervalCounter().getBufferCounter().reset();
        dynamicData.getResumeIntervalCounter().getStreamCounter().reset();

        chuHandler.stop();

        dynamicData.reset();
    }

}
