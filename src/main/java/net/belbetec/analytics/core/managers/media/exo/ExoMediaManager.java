/*
 * Turns ExoPlayer listener callbacks into analytics media events for one player, using the
 * reporting calls of the base media manager. getInstance keeps one manager per id in the
 * MainAnalyticsHelper registry, so state survives repeated lookups. Track changes are converted
 * into group and selection arrays, from which the helpers pull the available video bitrates and
 * the selected audio language, video bitrate and subtitle language. State callbacks drive
 * buffering, first-play, pause, resume and end events, with isPrepared, isOnPause and playerState
 * making each transition report once.
 */
package net.belbetec.analytics.core.managers.media.exo;

import android.util.Log;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.FixedTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.util.MimeTypes;

import java.io.IOException;
import java.util.ArrayList;

import net.belbetec.analytics.constant.ErrorCode;
import net.belbetec.analytics.core.MainAnalyticsHelper;
import net.belbetec.analytics.core.datastorages.media.StaticMediaDataStorage;
import net.belbetec.analytics.core.managers.media.BaseMediaManager;
import net.belbetec.logger.Logger;

public class ExoMediaManager extends BaseMediaManager implements Player.Listener {

    private static final String TAG = "ExoMediaManager";

    /**
     * Set at the first STATE_READY and never reset; until then pause and resume are not reported.
     */
    private boolean isPrepared = false;

    /**
     * Records whether a pause was last reported, so repeated callbacks with the same playWhenReady
     * send a single pause or resume.
     */
    private boolean isOnPause = false;

    /**
     * When true the audio language comes from the selected audio track, otherwise from
     * dataProvider; defaults to false.
     */
    private boolean usePlayerAudio;

    /**
     * Last handled playback state; 999 matches none of the Player.STATE_ constants, so the first
     * state callback always enters the switch.
     */
    private int playerState = 999;

    private ExoMediaManager(StaticMediaDataStorage staticMediaDataStorage) {
        super(staticMediaDataStorage);
    }

    /**
     * Returns the manager registered under id, building and registering one on first use;
     * staticMediaDataStorage is only used for a new manager. An id already registered to a manager
     * of another class makes the cast throw ClassCastException.
     */
    public static ExoMediaManager getInstance(String id, StaticMediaDataStorage staticMediaDataStorage) {
        ExoMediaManager manager = (ExoMediaManager) MainAnalyticsHelper.getInstance().getMediaManager(id);
        if (manager == null) {
            manager = new ExoMediaManager(staticMediaDataStorage);
            MainAnalyticsHelper.getInstance().registerManager(manager, id);
        }
        return manager;
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        // do nothing
    }

    @Override
    public void onTracksChanged(Tracks tracks) {
        Logger.analyticsDebug(TAG, "onTrackChanged");
        // ExoPlayer 2.19 reports the groups with their selected tracks; each group's first selected
        // track stands for its selection.
        TrackGroup[] groups = new TrackGroup[tracks.getGroups().size()];
        // A slot stays null when its group has no selected track, and the helpers below skip null
        // selections.
        TrackSelection[] selections = new TrackSelection[groups.length];
        for (int i = 0; i < groups.length; i++) {
            Tracks.Group group = tracks.getGroups().get(i);
            groups[i] = group.getMediaTrackGroup();
            // The loop condition stops at the first selected track, so a group with several
            // selected tracks is represented by its lowest selected index.
            for (int t = 0; t < group.length && selections[i] == null; t++) {
                if (group.isTrackSelected(t)) selections[i] = new FixedTrackSelection(groups[i], t);
            }
        }
        TrackGroupArray trackGroups = new TrackGroupArray(groups);
        TrackSelectionArray trackSelections = new TrackSelectionArray(selections);

        // Available bitrates cover every video format in every group, selected or not.
        getDynamicData().setAvailableBitrates(getBitrates(trackGroups));

        // All three switch calls run on every track change even when nothing matched: audio and
        // subtitle may then be null and bitrate falls back to 0.
        String audioTrack = usePlayerAudio ? getAudioTrack(trackSelections) : dataProvider.getPlayerLanguage();
        mediaAudioSwitch(audioTrack);
        mediaBitrateSwitch(getBitrate(trackSelections));
        mediaSubtitleSwitch(getSubtitle(trackSelections));
    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
        Logger.analyticsDebug(TAG, "onLoadingChanged() - isLoading-> " + isLoading);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // This block runs before the switch, so the callback that first reaches READY reports no
        // pause or resume. Example after that: (false, READY) reports pause, a second (false,
        // READY) reports nothing, then (true, READY) reports resume.
        if (isPrepared) {
            if (isOnPause && playWhenReady) {
                super.mediaResume();
                isOnPause = false;
            } else if (!isOnPause && !playWhenReady) {
                super.mediaPause();
                isOnPause = true;
            }
        }

        // An unchanged playbackState skips the switch. Example from a new manager: (true,
        // BUFFERING) starts buffering, (true, READY) completes it and reports playing at the
        // current position, a repeated (true, READY) does nothing here.
        if (playerState != playbackState) {
            switch (playbackState) {
                case Player.STATE_IDLE:
                    Logger.analyticsDebug(TAG, "onPlayerStateChanged() -> STATE_IDLE");
                    break;
                case Player.STATE_BUFFERING:
                    Logger.analyticsDebug(TAG, "onPlayerStateChanged() -> STATE_BUFFERING");
                    mediaBufferingStart();
                    break;
                case Player.STATE_READY:
                    Logger.analyticsDebug(TAG, "onPlayerStateChanged() -> STATE_READY, playWhenReady -> " + playWhenReady);
                    // Each transition into READY completes buffering; only the first also reports
                    // playing.
                    mediaBufferingCompleted();
                    if (!isPrepared) {
                        isPrepared = true;
                        mediaIsPlaying(dataProvider.getPlayerCurrentPosition());
                    }
                    break;
                case Player.STATE_ENDED:
                    Logger.analyticsDebug(TAG, "onPlayerStateChanged() -> STATE_ENDED");
                    stop("video_ended");
                    break;
            }
            playerState = playbackState;
        }
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        // do nothing
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        // do nothing
    }

    @Override
    public void onPlayerError(PlaybackException playbackException) {
        // Assumes the player delivers an ExoPlaybackException; any other PlaybackException
        // subclass throws ClassCastException here.
        ExoPlaybackException error = (ExoPlaybackException) playbackException;
        Logger.analyticsDebug(TAG, "onPlayerError() " + error.getMessage());
        Logger.analyticsDebug(TAG, Log.getStackTraceString(error));
        // Each type-specific getter is called only in its matching case, since those getters throw
        // IllegalStateException for other types; TYPE_REMOTE and other types are logged but send
        // no mediaError.
        switch (error.type) {
            case ExoPlaybackException.TYPE_SOURCE: {
                Logger.analyticsDebug(TAG, "onPlayerError:TYPE_SOURSE");
                IOException e = error.getSourceException();
                Logger.analyticsDebug(TAG, Log.getStackTraceString(e));
                mediaError(ErrorCode.ERROR_SOURSE, e.getMessage(), e.getLocalizedMessage(), "Player");
                break;
            }
            case ExoPlaybackException.TYPE_RENDERER: {
                Logger.analyticsDebug(TAG, "onPlayerError:TYPE_RENDERER");
                Exception e = error.getRendererException();
                Logger.analyticsDebug(TAG, Log.getStackTraceString(e));
                mediaError(ErrorCode.ERROR_RENDER, e.getMessage(), e.getLocalizedMessage(), "Player");
                break;
            }
            case ExoPlaybackException.TYPE_UNEXPECTED: {
                Logger.analyticsDebug(TAG, "onPlayerError:TYPE_UNEXPECTED");
                RuntimeException e = error.getUnexpectedException();
                Logger.analyticsDebug(TAG, Log.getStackTraceString(e));
                mediaError(ErrorCode.ERROR_UNEXPECTED, e.getMessage(), e.getLocalizedMessage(), "Player");
                break;
            }
        }
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        // do nothing
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        // do nothing
    }

    public void onSeekProcessed() {
        Logger.analyticsDebug(TAG, "onSeekProcessed()");
    }

    /**
     * Collects format.bitrate for every video track in every group, keeping duplicates and order;
     * unknown bitrates pass through as Format.NO_VALUE, and a null array gives an empty list.
     */
    private ArrayList<Integer> getBitrates(TrackGroupArray groups) {
        Logger.analyticsDebug(TAG, "getBitrates()");
        ArrayList<Integer> bitrates = new ArrayList<>();
        if (groups == null) {
            return bitrates;
        }

        for (int i = 0; i < groups.length; i++) {
            TrackGroup group = groups.get(i);
            if (group != null) {
                for (int j = 0; j < group.length; j++) {
                    Format format = group.getFormat(j);
                    if (format != null && MimeTypes.isVideo(format.sampleMimeType)) {
                        bitrates.add(format.bitrate);
                    }
                }
            }
        }
        return bitrates;
    }

    /**
     * Returns the language of the first non-null selection whose format is audio, or null when
     * there is none; getFormat(0) is the single track a FixedTrackSelection holds.
     */
    private String getAudioTrack(TrackSelectionArray selections) {
        Logger.analyticsDebug(TAG, "getAudioTrack()");
        if (selections == null) {
            return null;
        }
        for (int i = 0; i < selections.length; i++) {
            TrackSelection trackSelection = selections.get(i);
            if (trackSelection != null) {
                Format selectedFormat = trackSelection.getFormat(0);
                if (selectedFormat != null && MimeTypes.isAudio(selectedFormat.sampleMimeType)) {
                    String language = selectedFormat.language;
                    Logger.analyticsDebug(TAG, "getAudioTrack() language -> " + language);
                    return language;
                }
            }
        }
        return null;
    }

    /**
     * Same scan for the first selected video format, returning 0 rather than null when none is
     * found. Example: selections [audio, video at 2500000] give 2500000.
     */
    private Integer getBitrate(TrackSelectionArray selections) {
        Logger.analyticsDebug(TAG, "getBitrate()");
        if (selections == null) {
            return 0;
        }
        for (int i = 0; i < selections.length; i++) {
            TrackSelection trackSelection = selections.get(i);
            if (trackSelection != null) {
                Format selectedFormat = trackSelection.getFormat(0);
                if (selectedFormat != null && MimeTypes.isVideo(selectedFormat.sampleMimeType)) {
                    Integer bitrate = selectedFormat.bitrate;
                    Logger.analyticsDebug(TAG, "getBitrate() bitrate -> " + bitrate);
                    return bitrate;
                }
            }
        }
        return 0;
    }

    /**
     * Same scan for the first selected text format, returning its language or null.
     */
    private String getSubtitle(TrackSelectionArray selections) {
        Logger.analyticsDebug(TAG, "getSubtitle()");
        if (selections == null) {
            return null;
        }

        for (int i = 0; i < selections.length; i++) {
            TrackSelection trackSelection = selections.get(i);
            if (trackSelection != null) {
                Format selectedFormat = trackSelection.getFormat(0);
                if (selectedFormat != null && MimeTypes.isText(selectedFormat.sampleMimeType)) {
                    String language = selectedFormat.language;
                    Logger.analyticsDebug(TAG, "getSubtitles() language -> " + language);
                    return language;
                }
            }
        }
        return null;
    }

    public boolean isUsePlayerAudio() {
        return usePlayerAudio;
    }

    /**
     * Takes effect at the next onTracksChanged; the current audio report is not resent.
     */
    public void setUsePlayerAudio(boolean usePlayerAudio) {
        this.usePlayerAudio = usePlayerAudio;
    }
}
