/*
 * Wraps the base player so that each media load first passes a license "time" check, then notifies
 * ApiListeners, hands the current VOConfiguration to the sources, calls the base method and
 * finally starts a license-server check. Construction wires a license event listener, a
 * VOEventImpl that relays player and analytics events to registered VOEventListeners, a
 * ReportCollector, and a tracks-changed listener that reloads config.json. When a VOSSAIManager is
 * set, position, duration, ad state and seeking are answered by that manager. The manager reaches
 * the base player through an SSAIPlayer adapter that skips these overrides. Prepare, pause,
 * play-when-ready and release calls are also reported to ApiListeners.
 */
package com.telvinex.android.exoplayer2;

import android.content.Context;
import android.os.Build;

import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.Tracks;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.ExoPlayerImpl;
import androidx.media3.exoplayer.s2_2;
import androidx.media3.exoplayer.y3_2;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telvinex.android.exoplayer2.ads.VOSSAIManager;

import source.MediaSource;
import source.TrackGroupArray;

import trackselection.DefaultTrackSelector;
import trackselection.MappingTrackSelector;
import trackselection.TrackSelector;

import analytics.AnalyticsReporter;
import analytics.VOEventListener;
import config.ConfigStore;
import model.VOConfigJson;
import report.ReportCollector;
import util.DebugLog;
import util.VOFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VOExoPlayer extends ExoPlayerImpl {

    private static final String TAG = "@@@VOExoPlayer";

    /**
     * Application context from the builder, used for the license-server check and to locate the
     * config directory.
     */
    private Context mContext;

    /**
     * Attached in the constructor; set to null on release, so a second release skips the detach.
     */
    private ReportCollector mReportCollector;

    private VOLicenseChecker.LicenseEventListener mVOLicenseEventListener;

    /**
     * Created in setUpListener; it is also the first entry of mVOApiListeners, so it sees every
     * API callback before listeners added later.
     */
    private VOEventImpl mVOEventImpl;

    /**
     * The same list object is handed to the VOEventImpl constructor, and addVOEventListener and
     * removeVOEventListener change this list.
     */
    private List<VOEventListener> mVOEventListeners;

    private List<ApiListener> mVOApiListeners;

    private TrackSelector mTrackSelector;

    private VOConfiguration mVOConfiguration;

    /**
     * Null means plain playback; when non-null, the position, duration, ad and seek overrides
     * delegate to it.
     */
    private VOSSAIManager mVOSSAIManager;

    /**
     * Scratch period reused by the SSAI adapter's getBufferedPosition instead of allocating one
     * per call.
     */
    private Timeline.Period mPeriod = new Timeline.Period();

    /**
     * Callbacks run synchronously on the calling thread, in registration order; onPause2 is only
     * fired from onPause.
     */
    public interface ApiListener {
        void onPrepare(long currentPlaybackTimestampMs);
        void onPause2(long currentPlaybackTimestampMs);
        void onPlayWhenReadyRequested(boolean playWhenReady);
        void onPlayWhenReadyApplied(boolean playWhenReady);
        void onRelease(long currentPlaybackTimestampMs);
    }

    /**
     * Order matters: setUpListener creates mVOEventImpl before initializeReporter passes it to the
     * collector; swapping them would give the collector a null event listener.
     */
    public VOExoPlayer(Builder builder) {
        super(builder, null);
        DebugLog.log(TAG, "[@@@API] +++++ \n" +
                "className : VOExoPlayer\n" +
                "methodName : VOExoPlayer\n" +
                "methodParams : builder = " + builder);
        mContext = builder.a.getApplicationContext();
        mTrackSelector = (TrackSelector) builder.f.get();
        setTelviNexConfiguration(Builder.configurationOf(builder));
        setUpListener((s2_2) builder.g.get(), Builder.configurationOf(builder));
        initializeReporter();
        selectMimeTypeForBA();

        DebugLog.log(TAG, "[@@@API] ----- ");
    }

    /**
     * Runs once from the constructor; the lists created here must exist before any add or remove
     * listener method, prepare or release is called.
     */
    private void setUpListener(s2_2 voAnalyticsCollector, final VOConfiguration configuration) {
        // Releases the player when a license feature other than the optional ones turns invalid.
        mVOLicenseEventListener = new VOLicenseChecker.LicenseEventListener() {
            @Override
            public void onLicenseEvent(String s, boolean bool) {
                // Features whose name contains "analytics", the listed optional features, and any
                // event with bool true are ignored, so only a false event for another feature
                // stops playback.
                if (s.contains("analytics") || s.equals("asdate") || s.equals("telvinex_chromecast")
                    || s.equals("ads_google_ima_dai") || s.equals("ads_mediatailor") || bool) {
                    return;
                }
                int state = getPlaybackState();
                // release() is called again until the state leaves buffering and ready; each call
                // goes through this class's release override, which also notifies ApiListeners and
                // removes this license listener.
                while (state == Player.STATE_BUFFERING || state == Player.STATE_READY) {
                    release();
                    state = getPlaybackState();
                }
                VOLicenseChecker.getInstance().removeEventListener(mVOLicenseEventListener);
            }
        };
        VOLicenseChecker.getInstance().addEventListener(mVOLicenseEventListener);

        mVOApiListeners = new ArrayList<>();
        mVOEventListeners = new ArrayList<>();
        mVOEventImpl = new VOEventImpl(mVOEventListeners, voAnalyticsCollector);
        mVOEventImpl.setConfiguration(configuration);

        // Registered both as a player listener and as an analytics listener, so VOEventImpl
        // receives both kinds of events.
        addListener(mVOEventImpl);
        addAnalyticsListener(mVOEventImpl);

        mVOApiListeners.add(mVOEventImpl);
    }

    public static class Builder extends ExoPlayer.Builder {

        public VOConfiguration telviNexConfiguration;

        public Builder(Context context) { super(context); }

        /**
         * Static accessor read by the VOExoPlayer constructor; it returns null if
         * setTelviNexConfiguration2 was never called.
         */
        public static VOConfiguration configurationOf(Builder builder) {
            return builder.telviNexConfiguration;
        }

        /**
         * Returns the subclass rather than the base player; the configuration must be set on the
         * builder before this call to reach the player.
         */
        public VOExoPlayer build() {
            super.h();
            return new VOExoPlayer(this);
        }

        public Builder setMediaSourceFactory(MediaSource.Factory mediaSourceFactory) {
            super.q(mediaSourceFactory);
            return this;
        }

        public Builder setSeekParameters(y3_2 seekParameters) {
            super.r(seekParameters);
            return this;
        }

        /**
         * The configuration is stored even when null; the load control is replaced only when the
         * configuration is non-null, enables sync playback and the license allows sync playback.
         */
        public Builder setTelviNexConfiguration2(VOConfiguration telviNexConfiguration) {
            this.telviNexConfiguration = telviNexConfiguration;
            if (!(telviNexConfiguration != null
                && telviNexConfiguration.isEnableSyncPlayback()
                && VOLicenseChecker.getInstance().getSyncPlayback())) {
                return this;
            }

            // Sync playback uses its own buffer durations.
            super.p(new DefaultLoadControl.Builder()
                .setBufferDurationsMs(28 * 1000, 30 * 1000, 200, 1500)
                .a());
            return this;
        }
    }

    /**
     * No duplicate check: adding the same listener twice makes it receive each callback twice, and
     * one remove drops only one occurrence.
     */
    public void addVOAPIListener(ApiListener listener) {
        mVOApiListeners.add(listener);
    }

    public void addVOEventListener(VOEventListener listener) {
        mVOEventListeners.add(listener);
    }

    /**
     * While an SSAI manager is set, all three position getters here defer to it, so callers see
     * the manager's timeline rather than the raw player's.
     */
    @Override
    public long getContentPosition() {
        if (mVOSSAIManager != null) {
            return mVOSSAIManager.getContentPosition();
        } else {
            return super.getContentPosition();
        }
    }

    @Override
    public long getCurrentPosition() {
        if (mVOSSAIManager != null) {
            return mVOSSAIManager.getCurrentPosition();
        } else {
            return super.getCurrentPosition();
        }
    }

    @Override
    public long getDuration() {
        if (mVOSSAIManager != null) {
            return mVOSSAIManager.getDuration();
        }
        return super.getDuration();
    }

    public VOConfiguration getTelviNexConfiguration() {
        return mVOConfiguration;
    }

    /**
     * Public, so it can be called again; each call creates and attaches a new collector that uses
     * the current mVOEventImpl.
     */
    public void initializeReporter() {
        mReportCollector = new ReportCollector();
        mReportCollector.attach(this);
        mReportCollector.setEventListener(mVOEventImpl);
    }

    @Override
    public boolean isPlayingAd() {
        if (mVOSSAIManager != null) {
            return mVOSSAIManager.isPlayingAd();
        }
        return super.isPlayingAd();
    }

    /**
     * True whenever a manager is set, whether or not an ad is playing at the moment; use
     * isPlayingAd for that.
     */
    public boolean isPlayingSSAI() {
        return mVOSSAIManager != null;
    }

    /**
     * Only notifies ApiListeners with the current timestamp; it does not change the player's own
     * play state.
     */
    public void onPause() {
        for (ApiListener listener : mVOApiListeners) {
            listener.onPause2(getCurrentPlaybackTimestampMs());
        }
    }

    /**
     * A failed license "time" check returns silently: no listener is told and the base player is
     * not prepared.
     */
    @Override
    public void prepare() {
        DebugLog.log(TAG, "[@@@API] +++++ \n" +
                "className : VOExoPlayer\n" +
                "methodName : prepare\n" +
                "methodParams : ");

        if (!VOLicenseChecker.getInstance().check("time")) return;

        for (ApiListener listener : mVOApiListeners) {
            listener.onPrepare(getCurrentPlaybackTimestampMs());
        }
        super.prepare();
        VOLicenseChecker.getInstance().checkLicenseServer(mContext);

        DebugLog.log(TAG, "[@@@API] ----- ");
    }

    /**
     * Order: the reporter is detached first, then listeners get onRelease while the player can
     * still report a timestamp, then the license listener is removed before the base release.
     */
    @Override
    public void release() {
        DebugLog.log(TAG, "[@@@API] +++++ \n" +
                "className : VOExoPlayer\n" +
                "methodName : release\n" +
                "methodParams : ");

        if (mReportCollector != null) {
            mReportCollector.detach(mVOEventImpl);
            mReportCollector = null;
        }

        for (ApiListener listener : mVOApiListeners) {
            listener.onRelease(getCurrentPlaybackTimestampMs());
        }
        VOLicenseChecker.getInstance().removeEventListener(mVOLicenseEventListener);
        super.release();

        DebugLog.log(TAG, "[@@@API] ----- ");
    }

    public void removeVOAPIListener(ApiListener listener) {
        mVOApiListeners.remove(listener);
    }

    public void removeVOEventListener(VOEventListener listener) {
        mVOEventListeners.remove(listener);
    }

    /**
     * With SSAI the manager receives the seek and reaches the base player through the adapter's
     * seekTo; without it the seek goes straight to the base player.
     */
    @Override
    public void seekTo(int windowIndex, long positionMs) {
        DebugLog.log(TAG, "[@@@API] +++++ " +
                "seekTo : " + windowIndex + " positionMs : " + positionMs);

        if (mVOSSAIManager != null) {
            mVOSSAIManager.seekTo(windowIndex, positionMs);
        } else {
            super.seekTo(windowIndex, positionMs);
        }

        DebugLog.log(TAG, "[@@@API] ----- ");
    }

    /**
     * Registered once from the constructor; on each tracks change it reloads config.json and may
     * apply a selection override.
     */
    public void selectMimeTypeForBA() {
        addListener(new Player.Listener() {
            @Override
            public void onTracksChanged(Tracks trackGroups) {
                // Only a DefaultTrackSelector is handled; any other selector makes the handler
                // return at once.
                if (!(mTrackSelector instanceof DefaultTrackSelector)) {
                    return;
                }

                DefaultTrackSelector trackSelector = (DefaultTrackSelector) mTrackSelector;
                DefaultTrackSelector.Parameters parameters = trackSelector.c();
                MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.o();

                if (mappedTrackInfo == null) {
                    return;
                }

                // The file is read again on every tracks change; if it is missing, the handler
                // ends before parsing or selecting.
                File configFile = new File(VOFileUtils.getConfigDir(mContext), "config.json");
                if (!configFile.exists()) {
                    return;
                }

                // A parse error is printed and the handler continues, so ConfigStore keeps
                // whatever config it held before.
                try {
                    VOConfigJson configJson = new Gson().fromJson(VOFileUtils.readFile(configFile), VOConfigJson.class);
                    ConfigStore.setConfig(configJson);
                } catch (JsonSyntaxException jsonSyntaxException) {
                    jsonSyntaxException.printStackTrace();
                }

                List<Integer> bitrateList = new ArrayList<>();

                // Applies a selection override on the first track group of a renderer of type 2
                // once the list of selected tracks is not empty.
                for (int i = 0; i < mappedTrackInfo.d(); i++) {
                    if (mappedTrackInfo.e(i) != 2) {
                        continue;
                    }

                    TrackGroupArray trackGroupArray = mappedTrackInfo.f(i);
                    for (int gIndex = 0; gIndex < trackGroupArray.a; gIndex++) {
                        for (int tIndex = 0; tIndex < trackGroupArray.get(gIndex).a; tIndex++) {
                            String mimeType = trackGroupArray.get(gIndex).getFormat(tIndex).o;
                        }

                        if (bitrateList.size() > 0) {

                            // SelectionOverride needs a primitive int array, so the boxed list is
                            // copied element by element.
                            int[] tracks = new int[bitrateList.size()];
                            for (int sIndex = 0; sIndex < tracks.length; sIndex++) {
                                tracks[sIndex] = bitrateList.get(sIndex);
                            }

                            trackSelector.j0(parameters.a().setSelectionOverride(i,
                                mappedTrackInfo.f(i),
                                new DefaultTrackSelector.SelectionOverride(gIndex, tracks)));
                            return;
                        }
                    }
                }
            }
        });
    }

    /**
     * Shortcut for the three-argument form with both position and state reset.
     */
    @Deprecated
    public void prepare(MediaSource mediaSource) {
        DebugLog.log(TAG, "[@@@API] +++++ \n" +
                "className : VOExoPlayer\n" +
                "methodName : prepare\n" +
                "methodParams : mediaSource = " + mediaSource);

        prepare(mediaSource, true, true);

        DebugLog.log(TAG, "[@@@API] ----- ");
    }

    @Override
    @Deprecated
    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        DebugLog.log(TAG, "[@@@API] +++++ \n" +
                "className : VOExoPlayer\n" +
                "methodName : prepare\n" +
                "methodParams : mediaSource = " + mediaSource + ", resetPosition = " + resetPosition + ", resetState = " + resetState);

        if (!VOLicenseChecker.getInstance().check("time")) return;
        for (ApiListener listener : mVOApiListeners) {
            listener.onPrepare(getCurrentPlaybackTimestampMs());
        }

        if (mVOConfiguration != null) {
            mediaSource.c(mVOConfiguration);
        }

        super.prepare(mediaSource, resetPosition, resetState);
        VOLicenseChecker.getInstance().checkLicenseServer(mContext);

        DebugLog.log(TAG, "[@@@API] ----- ");
    }

    /**
     * Same sequence as the deprecated prepare: license gate, onPrepare, configuration handed to
     * the source, base call, then license-server check.
     */
    @Override
    public void setMediaSource(MediaSource mediaSource) {
        DebugLog.log(TAG, "[@@@API] +++++ \n" +
                "className : VOExoPlayer\n" +
                "methodName : setMediaSource\n" +
                "methodParams : mediaSource = " + mediaSource);

        if (!VOLicenseChecker.getInstance().check("time")) return;
        for (ApiListener listener : mVOApiListeners) {
            listener.onPrepare(getCurrentPlaybackTimestampMs());
        }

        if (mVOConfiguration != null) {
            mediaSource.c(mVOConfiguration);
        }

        super.setMediaSource(mediaSource);
        VOLicenseChecker.getInstance().checkLicenseServer(mContext);

        DebugLog.log(TAG, "[@@@API] ----- ");
    }

    /**
     * Same sequence as the single-argument setMediaSource, with resetPosition passed on to the
     * base call.
     */
    @Override
    public void setMediaSource(MediaSource mediaSource, boolean resetPosition) {
        DebugLog.log(TAG, "[@@@API] +++++ \n" +
                "className : VOExoPlayer\n" +
                "methodName : setMediaSource\n" +
                "methodParams : mediaSource = " + mediaSource + ", resetPosition = " + resetPosition);

        if (!VOLicenseChecker.getInstance().check("time")) return;
        for (ApiListener listener : mVOApiListeners) {
            listener.onPrepare(getCurrentPlaybackTimestampMs());
        }

        if (mVOConfiguration != null) {
            mediaSource.c(mVOConfiguration);
        }

        super.setMediaSource(mediaSource, resetPosition);
        VOLicenseChecker.getInstance().checkLicenseServer(mContext);

        DebugLog.log(TAG, "[@@@API] ----- ");
    }

    /**
     * License check and onPrepare run once per source: with three sources, listeners get up to
     * three onPrepare calls, and if the check fails on the second, the first source already holds
     * the configuration but the base call never happens. An empty list skips the loop and still
     * reaches the base call and server check.
     */
    @Override
    public void setMediaSources(List<MediaSource> mediaSources) {
        DebugLog.log(TAG, "[@@@API] +++++ \n" +
                "className : VOExoPlayer\n" +
                "methodName : setMediaSources\n" +
                "methodParams : mediaSources = " + mediaSources);

        for (int i = 0; i < mediaSources.size(); i++) {
            if (!VOLicenseChecker.getInstance().check("time")) return;
            for (ApiListener listener : mVOApiListeners) {
                listener.onPrepare(getCurrentPlaybackTimestampMs());
            }

            if (mVOConfiguration != null) {
                mediaSources.get(i).c(mVOConfiguration);
            }
        }
        super.setMediaSources(mediaSources);
        VOLicenseChecker.getInstance().checkLicenseServer(mContext);

        DebugLog.log(TAG, "[@@@API] ----- ");
    }

    /**
     * Same per-source loop as the one-argument setMediaSources, with resetPosition passed on to
     * the base call.
     */
    @Override
    public void setMediaSources(List<MediaSource> mediaSources, boolean resetPosition) {
        DebugLog.log(TAG, "[@@@API] +++++ \n" +
                "className : VOExoPlayer\n" +
                "methodName : setMediaSources\n" +
                "methodParams : mediaSources = " + mediaSources + ", resetPosition = " + resetPosition);

        for (int i = 0; i < mediaSources.size(); i++) {
            if (!VOLicenseChecker.getInstance().check("time")) return;
            for (ApiListener listener : mVOApiListeners) {
                listener.onPrepare(getCurrentPlaybackTimestampMs());
            }

            if (mVOConfiguration != null) {
                mediaSources.get(i).c(mVOConfiguration);
            }
        }
        super.setMediaSources(mediaSources, resetPosition);
        VOLicenseChecker.getInstance().checkLicenseServer(mContext);

        DebugLog.log(TAG, "[@@@API] ----- ");
    }

    /**
     * Same per-source loop, with the start window and position passed on to the base call.
     */
    @Override
    public void setMediaSources(List<MediaSource> mediaSources, int startWindowIndex, long startPositionMs) {
        DebugLog.log(TAG, "[@@@API] +++++ \n" +
                "className : VOExoPlayer\n" +
                "methodName : setMediaSources\n" +
                "methodParams : mediaSources = " + mediaSources + ", startWindowIndex = " + startWindowIndex + ", startPositionMs = " + startPositionMs);

        for (int i = 0; i < mediaSources.size(); i++) {
            if (!VOLicenseChecker.getInstance().check("time")) return;
            for (ApiListener listener : mVOApiListeners) {
                listener.onPrepare(getCurrentPlaybackTimestampMs());
            }

            if (mVOConfiguration != null) {
                mediaSources.get(i).c(mVOConfiguration);
            }
        }
        super.setMediaSources(mediaSources, startWindowIndex, startPositionMs);
        VOLicenseChecker.getInstance().checkLicenseServer(mContext);

        DebugLog.log(TAG, "[@@@API] ----- ");
    }

    /**
     * Listeners get the same flag twice: once before the base player applies it and once after.
     */
    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        DebugLog.log(TAG, "[@@@API] +++++ playWhenReady: " + playWhenReady);

        for (ApiListener listener : mVOApiListeners) {
            listener.onPlayWhenReadyRequested(playWhenReady);
        }
        super.setPlayWhenReady(playWhenReady);

        for (ApiListener listener : mVOApiListeners) {
            listener.onPlayWhenReadyApplied(playWhenReady);
        }

        DebugLog.log(TAG, "[@@@API] ----- ");
    }

    /**
     * Setting the same manager again is a no-op; a previous manager is detached with
     * setPlayer(null) before the switch, and null restores plain base behaviour.
     */
    public void setSSAIManager(VOSSAIManager manager) {
        if (manager == mVOSSAIManager) {
            return;
        }

        if (mVOSSAIManager != null) {
            mVOSSAIManager.setPlayer(null);
        }
        mVOSSAIManager = manager;

        if (mVOSSAIManager != null) {
            // Gives the SSAI manager access to the underlying player without the SSAI overrides.
            mVOSSAIManager.setPlayer(new VOSSAIManager.SSAIPlayer() {
                @Override
                public void addListener(Player.Listener listener) { VOExoPlayer.this.addListener(listener); }

                @Override
                public void removePlayerListener(Player.Listener listener) { VOExoPlayer.this.removeListener(listener); }

                // Starts from the base position and, depending on the timeline check, subtracts a
                // value read from the current period into the shared mPeriod.
                @Override
                public long getBufferedPosition() {
                    long position = VOExoPlayer.super.getCurrentPosition();
                    Timeline timeline = VOExoPlayer.super.getCurrentTimeline();
                    long bufferedPosition = position;
                    if (!timeline.q()) {
                        bufferedPosition -= timeline.getPeriod(VOExoPlayer.super.getCurrentPeriodIndex(), mPeriod).n();
                    }
                    return bufferedPosition;
                }

                @Override
                public long getCurrentPosition() {
                    // Reads the base position directly, so the manager sees the raw player value
                    // and not its own answer from the override.
                    return VOExoPlayer.super.getCurrentPosition();
                }

                @Override
                public long getDuration() {
                    // Reports the base content duration rather than the SSAI-adjusted getDuration.
                    return VOExoPlayer.super.getContentDuration();
                }

                @Override
                public float getVolume() {
                    return VOExoPlayer.super.getPlaybackParameters().a;
                }

                @Override
                public boolean isLoading() {
                    return VOExoPlayer.this.getPlaybackState() == Player.STATE_READY
                        && !VOExoPlayer.this.getPlayWhenReady();
                }

                @Override
                public boolean isPlaying() {
                    return VOExoPlayer.this.getPlaybackState() == Player.STATE_READY;
                }

                // Goes through this class's prepare, so the license gate and ApiListener
                // notifications still apply.
                @Override
                public void prepare() { VOExoPlayer.this.prepare(); }

                @Override
                public void removeListener(Player.Listener listener) { VOExoPlayer.this.removeListener(listener); }

                @Override
                public void addPlayerListener(Player.Listener listener) { VOExoPlayer.this.addListener(listener); }

                @Override
                public void seekTo(int windowIndex, long positionMs) {
                    // Calls the base seek directly; going through this class's seekTo would hand
                    // the seek back to the manager.
                    VOExoPlayer.super.seekTo(windowIndex, positionMs);
                }

                // The configuration is handed to the source here and again in
                // VOExoPlayer.setMediaSource, which also applies the license gate.
                @Override
                public void setMediaSource(MediaSource mediaSource, boolean resetPosition) {
                    if (mVOConfiguration != null) {
                        mediaSource.c(mVOConfiguration);
                    }
                    VOExoPlayer.this.setMediaSource(mediaSource, resetPosition);
                }

                @Override
                public void setVolume(float volume) {
                    VOExoPlayer.super.setPlaybackParameters(new PlaybackParameters(volume));
                }
            });
        }
    }

    /**
     * A null reporter is ignored; otherwise it is bound to this player and receives a fixed
     * version string plus OS name, OS release and device model from Build.
     */
    public void setVOAnalytics(AnalyticsReporter voAnalytics) {
        DebugLog.log(TAG, "[@@@API] +++++ voAnalytics: " + voAnalytics);

        if (voAnalytics != null) {
            voAnalytics.setPlayer(this);
            voAnalytics.reportPlayerVersion("17710-develop_drm_multi_session-86a05c55-release");
            voAnalytics.reportOS("Android");
            voAnalytics.reportOSVersion(Build.VERSION.RELEASE);
            voAnalytics.reportDeviceModel(Build.MODEL);
        }

        DebugLog.log(TAG, "[@@@API] ----- ");

    }

    /**
     * Stored both in the base player and locally; later media loads pass mVOConfiguration to their
     * sources, but this method does not touch sources already set.
     */
    @Override
    public void setTelviNexConfiguration(VOConfiguration telviNexConfiguration) {
        DebugLog.log(TAG, "[@@@API] +++++ \n" +
                "className : VOExoPlayer\n" +
                "methodName : setTelviNexConfiguration\n" +
                "methodParams : telviNexConfiguration = " + telviNexConfiguration);
        super.setTelviNexConfiguration(telviNexConfiguration);
        mVOConfiguration = telviNexConfiguration;

        DebugLog.log(TAG, "[@@@API] ----- ");
    }
}
