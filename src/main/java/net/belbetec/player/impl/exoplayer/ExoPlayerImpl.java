/*
 * Adapts a SimpleExoPlayer to the BasePlayer interface and keeps the engine's asset state in step
 * with the player. play() takes the asset from the engine set by setEngineInstance. A paused asset
 * is resumed. A mapped or stopped asset is moved to LOADING and prepared from a media source built
 * from its URL. Player callbacks then map ExoPlayer states back onto the asset and are forwarded
 * to every registered BasePlayerEventListener. A one-second handler loop started by play() checks
 * end-relative events until stop() or release() clears it. setEngineInstance must precede play(),
 * and setRenderView must precede setAspectRatio, because both paths use those fields without
 * checks.
 */
package net.belbetec.player.impl.exoplayer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Clock;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import net.belbetec.player.core.AspectRatio;
import net.belbetec.player.core.BasePlayer;
import net.belbetec.player.core.BasePlayerEngine;
import net.belbetec.player.core.BasePlayerEventListener;
import net.belbetec.player.core.Event;
import net.belbetec.player.core.asset.AssetState;
import net.belbetec.player.core.asset.AssetStateListener;
import net.belbetec.player.core.error.RendererException;
import net.belbetec.player.core.error.SourceException;
import net.belbetec.player.core.error.UnexpectedException;
import net.belbetec.player.core.error.BelbetecMediaPlayerException;

public class ExoPlayerImpl implements BasePlayer, Player.Listener, AssetStateListener {

	/**
	 * Events checked on each tick of checkEvents; an event's position is a distance from the end
	 * of the media in milliseconds, not from the start.
	 */
	private List<Event> eventList = new ArrayList<>();
	/**
	 * A set, so adding the same listener twice still gives one callback per event; the order in
	 * which listeners are called is not defined.
	 */
	private HashSet<BasePlayerEventListener> eventListeners = new HashSet<>();

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this object, so
	 * checkEvents runs on that thread.
	 */
	private Handler handler = new Handler();
	private boolean playOnAssetLoad = true;

	private Context mContext;
	/**
	 * Written by seekTo and cleared by release; getCurrentPosition reads the player instead of
	 * this field.
	 */
	protected long currentPosition;
	protected SimpleExoPlayer exoPlayer;
	/**
	 * Assigned by play() and used afterwards by onPlayerStateChanged and onAssetStateUpdate.
	 */
	private ExoPlayerAsset mAsset;
	private BasePlayerEngine mPlayerEngine;

	private PlayerView exoPlayerView;
	/**
	 * Holds an AspectRatioFrameLayout resize mode, not the AspectRatio constant passed in, so
	 * getAspectRatio returns the resize mode.
	 */
	private int aspectRatio;
	private int currentQuality;
	private String currentAudioLanguage;
	private String currentSubtitlesLanguage;

	private DataSource.Factory mediaDataSourceFactory;
	private MappingTrackSelector trackSelector;

	/**
	 * Wall-clock milliseconds at the latest call to the private play(String, boolean).
	 */
	private long startTime;
	/**
	 * Recomputed from the current track groups on each onTracksChanged.
	 */
	private long maxBitrate;
	private int bitrateSwitches;
	/**
	 * True until the player first reaches STATE_READY, and set back to true by release().
	 */
	private boolean firstStart;


	public ExoPlayerImpl(Context mContext) {
		this.mContext = mContext;
		bitrateSwitches = 0;
		currentPosition = 0;
		// The meter's transfer listener is attached to the data source factory built next, so the
		// meter sees the transfers made through that factory.
		DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(mContext).build();
		mediaDataSourceFactory = buildDataSourceFactory(bandwidthMeter);
		firstStart = true;
		// The arguments, in milliseconds and fractions, are the quality-increase minimum buffer,
		// the quality-decrease threshold, the duration kept after a discard, the bandwidth
		// fraction and the live-edge fraction, with the system clock.
		AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
				new AdaptiveTrackSelection.Factory(10000, 25000, 25000, 0.75f, 0.75f, Clock.DEFAULT);
		trackSelector = new DefaultTrackSelector(mContext, videoTrackSelectionFactory);
		// The library's own DefaultLoadControl, built with its default buffer durations.
		DefaultLoadControl loadControl = new DefaultLoadControl.Builder().build();
		exoPlayer = new SimpleExoPlayer.Builder(this.mContext, new DefaultRenderersFactory(this.mContext)).setTrackSelector(trackSelector).setLoadControl(loadControl).build();
		// Routes player state, track, timeline and error callbacks into the Player.Listener
		// methods below.
		exoPlayer.addListener(this);
		exoPlayer.addAnalyticsListener(new AnalyticsListener() {
		});


	}

	@Override
	public void setEngineInstance(BasePlayerEngine playerEngine) {
		// play() calls getAsset on this engine without a null check, so it has to be set first.
		this.mPlayerEngine = playerEngine;
	}

	/**
	 * This reschedules itself every second until stop() clears the handler. Each call to play()
	 * replaces any pending chain with a new one.
	 */
	public void checkEvents() {

		// An event fires on every tick while the condition holds. With a 60000 ms duration and a
		// 5000 ms position it fires once playback reaches 55000 ms, then again each second after
		// that.
		for (Event event : eventList) {
			if (isCatchedRemainingSeconds(event.getPosition()))
				event.getEventCallback().onCatch(event.getPosition());
		}
		// Reschedules itself, so exactly one chain runs as long as play() and stop() are the only
		// places that post it.
		handler.postDelayed(this::checkEvents, 1000);
	}

	@Override
	public void play() {
		// Clears any earlier chain before posting a new one; the tick is scheduled even if no
		// asset is present below.
		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(this::checkEvents, 1000);
		// With no asset there is nothing to resume or load, but the event loop keeps running.
		if (mPlayerEngine.getAsset() == null)
			return;
		// The engine's asset must be an ExoPlayerAsset, otherwise this cast throws
		// ClassCastException.
		mAsset = (ExoPlayerAsset) mPlayerEngine.getAsset();
		if (playOnAssetLoad) {
			// The listener is registered on every play() call while playOnAssetLoad is true, so
			// READY_FOR_PLAY later triggers playback through onAssetStateUpdate.
			mAsset.addAssetStateListener(this);
		}
		// paused
		if (mAsset.getState() == AssetState.PAUSED) {
			// Resumes the prepared player without re-preparing the source.
			exoPlayer.setPlayWhenReady(true);
		}
		// asset mapped or stopped
		if (mAsset.getState() == AssetState.READY_FOR_PLAY || mAsset.getState() == AssetState.STOPPED) {
			// The state is set to LOADING before loading, so the mapped or stopped branch is not taken
			// again for this asset.
			mAsset.setState(AssetState.LOADING);
			// Passes false, so the prepare does not reset the position.
			play(mAsset.getVideoUrl(), false);
		}
	}

	@Override
	public void playOnAssetLoad(boolean val) {
		// Only later play() calls are affected; a listener that is already registered stays
		// registered.
		playOnAssetLoad = val;
	}

	private void play(String url, boolean resetPosition) {

		// Recorded at each prepare, so getStartTime reflects the latest load, not the first one.
		startTime = System.currentTimeMillis();
		Uri videoUri = Uri.parse(url);
		MediaSource mediaSource = buildMediaSource(videoUri);
		// The second argument is passed to prepare as resetPosition and the third as resetState.
		exoPlayer.prepare(mediaSource, resetPosition, false);
		// Playback starts as soon as the player reaches READY.
		exoPlayer.setPlayWhenReady(true);

	}

	private TransferListener transferListener = new TransferListener() {
		@Override
		public void onTransferStart(final DataSource source, final DataSpec dataSpec, final boolean isNetwork) {

		}

		@Override
		public void onBytesTransferred(final DataSource source, final DataSpec dataSpec, final boolean isNetwork, final int bytesTransferred) {

		}

		@Override
		public void onTransferEnd(final DataSource source, final DataSpec dataSpec, final boolean isNetwork) {

		}

		@Override
		public void onTransferInitializing(final DataSource source, final DataSpec dataSpec, final boolean isNetwork) {

		}
	};

	@Override
	public void pause() {
		// The player stays prepared; STATE_READY with playWhenReady false then maps the asset to
		// PAUSED, which play() resumes.
		exoPlayer.setPlayWhenReady(false);
	}


	@Override
	public void stop() {

		// Ends the event loop. exoPlayer.stop() then moves the player to IDLE, which
		// onPlayerStateChanged maps to STOPPED, so a later play() prepares the source again.
		handler.removeCallbacksAndMessages(null);

		exoPlayer.stop();
		exoPlayer.setPlayWhenReady(false);
	}

	@Override
	public void release() {

		// Clears the event loop first so that no tick runs against a released player.
		handler.removeCallbacksAndMessages(null);
		if (exoPlayer != null) {
			// The null check makes a second call to release() do nothing to the player while still
			// resetting the fields below.
			exoPlayer.release();
			exoPlayer = null;
			trackSelector = null;
		}

		firstStart = true;
		currentPosition = 0;
	}

	@Override
	public long getCurrentPosition() {
		// Reads the live position from the player, not the currentPosition field.
		return exoPlayer.getCurrentPosition();
	}

	@Override
	public void addEvent(Event event) {
		// Duplicates are kept, so an event added twice fires twice per tick.
		eventList.add(event);
	}

	@Override
	public void removeEvent(Event event) {
		// Removes only the first entry that is equal to the event.
		eventList.remove(event);
	}

	@Override
	public boolean isCatchedRemainingSeconds(long time) {
		// Both values are in milliseconds. With a duration of 120000 and a time of 10000, this
		// becomes true at position 110000 or later.
		return exoPlayer.getCurrentPosition() >= exoPlayer.getDuration() - time;
	}

	@Override
	public long getDuration() {
		return exoPlayer.getDuration();
	}

	@Override
	public void seekTo(long position) {
		// The position is stored and playback is forced on, so seeking from a paused state also
		// resumes.
		exoPlayer.seekTo(position);
		currentPosition = position;
		exoPlayer.setPlayWhenReady(true);
	}

	@Override
	public void setAspectRatio(int ratio) {
		// Maps the AspectRatio constants one to one onto the PlayerView resize modes.
		switch (ratio) {
			case AspectRatio.ASPECT_RATIO_FIT:
				aspectRatio = AspectRatioFrameLayout.RESIZE_MODE_FIT;
				break;

			case AspectRatio.ASPECT_RATIO_FIXED_WIDTH:
				aspectRatio = AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH;
				break;

			case AspectRatio.ASPECT_RATIO_FIXED_HEIGHT:
				aspectRatio = AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT;
				break;

			case AspectRatio.ASPECT_RATIO_FILL:
				aspectRatio = AspectRatioFrameLayout.RESIZE_MODE_FILL;
				break;

			case AspectRatio.ASPECT_RATIO_ZOOM:
				aspectRatio = AspectRatioFrameLayout.RESIZE_MODE_ZOOM;
				break;

			// Unknown ratio values fall back to FIT, the same as ASPECT_RATIO_FIT.
			default:
				aspectRatio = AspectRatioFrameLayout.RESIZE_MODE_FIT;
				break;

		}
		// exoPlayerView is set only by setRenderView, so that call has to come first.
		exoPlayerView.setResizeMode(aspectRatio);
	}

	@Override
	public int getAspectRatio() {
		return aspectRatio;
	}

	@Override
	public void setQuality(int quality) {
		currentQuality = quality;
		// Counts every call, even one that passes the current quality again.
		bitrateSwitches++;
	}

	@Override
	public int getQuality() {
		return currentQuality;
	}

	@Override
	public void setAudioLanguage(String language) {
		currentAudioLanguage = language;
	}

	@Override
	public String getAudioLanguage() {
		return currentAudioLanguage;
	}

	@Override
	public void setSubtitlesLanguage(String language) {
		currentSubtitlesLanguage = language;
	}

	@Override
	public String getSubtitlesLanguage() {
		return currentSubtitlesLanguage;
	}

	private DataSource.Factory buildDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
		// DefaultDataSource sends network URIs through the HTTP factory below and handles other
		// URI schemes itself; the bandwidth meter observes its transfers.
		return new DefaultDataSource.Factory(mContext, buildHttpDataSourceFactory()).setTransferListener(bandwidthMeter.getTransferListener());
	}

	private HttpDataSource.Factory buildHttpDataSourceFactory() {
		// Builds the user agent from the application context and a fixed application name.
		String userAgent = Util.getUserAgent(mContext, "AISPlay");
		return new DefaultHttpDataSource.Factory().setUserAgent(userAgent).setTransferListener(transferListener);
	}

	private MediaSource buildMediaSource(Uri uri) {
		// A URI with no last path segment is treated as HLS. Otherwise the content type is
		// inferred from the segment's file extension, so index.m3u8 gives TYPE_HLS.
		String lastSegment = uri.getLastPathSegment();
		int type = lastSegment != null ? Util.inferContentType(uri.getLastPathSegment()) : C.TYPE_HLS;
		switch (type) {
			case C.TYPE_HLS:
				// Chunkless preparation allows the player to prepare from the playlist data
				// without first fetching media segments when that data is enough.
				return new HlsMediaSource.Factory(mediaDataSourceFactory)
						.setAllowChunklessPreparation(true)
						.createMediaSource(MediaItem.fromUri(uri));
			// An unrecognised extension such as .mp4 gives TYPE_OTHER and is played progressively.
			case C.TYPE_OTHER:
				return new ProgressiveMediaSource.Factory(mediaDataSourceFactory)
						.createMediaSource(MediaItem.fromUri(uri));

			default:
				// DASH and SmoothStreaming extensions, for example .mpd, reach this branch and
				// throw.
				throw new IllegalStateException("Unsupported type: " + type);
		}
	}

	@Override
	public void setRenderView(final View view) {
		// The view has to be a PlayerView; ExoPlayerView.getRenderView supplies one, and
		// ExoPlayerEngineImpl.prepare passes it here.
		exoPlayerView = (PlayerView) view;
		exoPlayerView.setPlayer(exoPlayer);
	}

	@Override
	public void resumeVideo() {
	}

	@Override
	public void setVolume(final float volume) {
		exoPlayer.setVolume(volume);
	}

	@Override
	public float getVolume() {
		return exoPlayer.getVolume();
	}

	@Override
	public void addEventListener(final BasePlayerEventListener listener) {
		eventListeners.add(listener);
	}

	@Override
	public boolean isPlaying() {
		// Reports the playWhenReady intent, so this is true while the player is still buffering.
		return (exoPlayer != null && exoPlayer.getPlayWhenReady());
	}

	@Override
	public long getMaxBitrate() {
		return maxBitrate;
	}

	@Override
	public int getBitrateSwitches() {
		return bitrateSwitches;
	}

	@Override
	public long getBufferredDuration() {
		// Milliseconds of media buffered ahead of the current position, as reported by the player.
		return exoPlayer.getTotalBufferedDuration();
	}

	@Override
	public long getStartTime() {
		return startTime;
	}

	@Override
	public boolean isFirstStart() {
		return firstStart;
	}

	// EXO PLAYER Listener

	@Override
	public void onTimelineChanged(final Timeline timeline, final int reason) {
		for (BasePlayerEventListener listener : eventListeners) {
			listener.onTimelineChanged();
		}
	}

	@Override
	public void onTracksChanged(final Tracks tracks) {
		for (BasePlayerEventListener listener : eventListeners) {
			listener.onTracksChanged();
		}
		// Recomputed after listeners are notified, so a listener that calls getMaxBitrate during
		// this callback still sees the previous value.
		maxBitrate = getMaxBitrate(exoPlayer.getCurrentTrackGroups());
	}

	/**
	 * Compares each format in a group with the next one, and the last format with itself. When a
	 * video format is narrower than its successor, the successor's bitrate is taken. For widths
	 * 640, 1280 and 1920 with bitrates 1, 2 and 4 Mbit/s, the result is 4 Mbit/s. If no step
	 * widens, the result is 0.
	 */
	private long getMaxBitrate(final TrackGroupArray trackGroupArray) {
		int maxBitrate = 0;

		for (int i = 0; i < trackGroupArray.length; i++) {
			TrackGroup trackGroup = trackGroupArray.get(i);
			for (int j = 0; j < trackGroup.length; j++) {
				Format lowerFormat = trackGroup.getFormat(j);
				Format higherFormat = trackGroup.getFormat(j + 1 != trackGroup.length ? j + 1 : j);
				if (MimeTypes.isVideo(lowerFormat.sampleMimeType) && lowerFormat.width < higherFormat.width) {
					maxBitrate = higherFormat.bitrate;
				}
			}
		}
		return maxBitrate;
	}

	@Override
	public void onLoadingChanged(boolean isLoading) {
		for (BasePlayerEventListener listener : eventListeners) {
			listener.onLoadingChanged(isLoading);
		}
	}

	@Override
	public void onPlaybackParametersChanged(final PlaybackParameters playbackParameters) {

	}

	@Override
	public void onPlayerStateChanged(final boolean playWhenReady, final int playbackState) {
		// mAsset must already be set by play(), since every mapped state writes to it.
		switch (playbackState) {
			case Player.STATE_BUFFERING:
				mAsset.setState(AssetState.BUFFERING);
				break;

			case Player.STATE_READY:
				// playing or paused
				mAsset.setState(playWhenReady ? AssetState.PLAYING : AssetState.PAUSED);
				// Cleared on the first READY, whether the player is playing or paused.
				firstStart = false;
				break;

			case Player.STATE_ENDED:
				mAsset.setState(AssetState.ENDED);
				break;

			case Player.STATE_IDLE:
				// IDLE maps to STOPPED, which play() treats as restartable.
				mAsset.setState(AssetState.STOPPED);
				break;

			default:
				break;
		}

		// Listeners are notified after the asset state changes, so they can read the new asset
		// state.
		for (BasePlayerEventListener listener : eventListeners) {
			listener.onPlayerStateChanged(playWhenReady, playbackState);
		}
	}

	@Override
	public void onRepeatModeChanged(final int repeatMode) {
		for (BasePlayerEventListener listener : eventListeners) {
			listener.onRepeatModeChanged(repeatMode);
		}
	}

	@Override
	public void onShuffleModeEnabledChanged(final boolean shuffleModeEnabled) {
		for (BasePlayerEventListener listener : eventListeners) {
			listener.onShuffleModeEnabledChanged(shuffleModeEnabled);
		}
	}

	@Override
	public void onPlayerError(final PlaybackException playbackException) {
		// The cast requires the player to report ExoPlaybackException instances.
		final ExoPlaybackException error = (ExoPlaybackException) playbackException;
		for (BasePlayerEventListener listener : eventListeners) {
			BelbetecMediaPlayerException belbetecMediaPlayerException = null;
			// Each listener receives its own new exception instance. Types other than source,
			// renderer and unexpected produce no callback at all.
			switch (error.type) {
				case ExoPlaybackException.TYPE_SOURCE:
					belbetecMediaPlayerException = new SourceException();
					break;
				case ExoPlaybackException.TYPE_RENDERER:
					belbetecMediaPlayerException = new RendererException();
					break;
				case ExoPlaybackException.TYPE_UNEXPECTED:
					belbetecMediaPlayerException = new UnexpectedException();
					break;
				default:
					break;
			}
			if (belbetecMediaPlayerException != null) {
				listener.onPlayerError(belbetecMediaPlayerException);
			}
		}
	}

	/** Returns whether an error is a behind live window exception. */
	private static boolean isBehindLiveWindow(ExoPlaybackException e) {
		if (e.type != ExoPlaybackException.TYPE_SOURCE) {
			return false;
		}
		// Walks the whole cause chain, because a BehindLiveWindowException may be wrapped by other
		// exceptions.
		Throwable cause = e.getSourceException();
		while (cause != null) {
			if (cause instanceof BehindLiveWindowException) {
				return true;
			}
			cause = cause.getCause();
		}
		return false;
	}

	@Override
	public void onPositionDiscontinuity(final int reason) {
		for (BasePlayerEventListener listener : eventListeners) {
			listener.onPositionDiscontinuity(reason);
		}
		// Seek completion is signalled only after the discontinuity has been forwarded to every
		// listener.
		if (reason == Player.DISCONTINUITY_REASON_SEEK) {
			onSeekProcessed();
		}
	}

	// Player.Listener has no seek-processed event any more: onPositionDiscontinuity calls this for
	// a seek.
	public void onSeekProcessed() {
		for (BasePlayerEventListener listener : eventListeners) {
			listener.onSeekProcessed();
		}
	}

	@Override
	public void onAssetStateUpdate(int state) {
		// Called as an asset state listener registered in play(); READY_FOR_PLAY is set by
		// ExoPlayerAsset.map after the URL is stored.
		switch (state) {
			// asset mapped
			case AssetState.READY_FOR_PLAY:
				// Only the mapped state (READY_FOR_PLAY) starts playback. Other states are ignored.
				play(mAsset.getVideoUrl(), false);
				break;

			default:
				break;
		}
	}
}
