/*
 * Decides for an ExoPlayer how much media to buffer and when playback may begin. When tracks are
 * chosen, a byte target is summed from a per-type size for each renderer with a selection and
 * handed to the allocator; each load check then compares buffered time with the watermarks and,
 * between them, allocated bytes with that target. Start checks need the playback threshold, or its
 * rebuffer variant, of buffered time. onPrepared, onStopped and onReleased clear the target and
 * buffering flag, and the last two also empty the allocator.
 */
package net.belbetec.player.exo;

import android.os.Handler;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.DefaultAllocator;

/**
 * Load control that buffers between a low and a high watermark of buffered time, stops at the
 * allocator's byte target in between, and reports each buffered-duration sample to an
 * {@link EventListener} on its handler. Subclasses override the per-call hooks in the form
 * {@link BelbetecLoadControl} uses; the player's calls are mapped onto them.
 */
public class DefaultLoadControl implements LoadControl {

    /**
     * Where the buffered time lies relative to the watermarks, worked out afresh on each load
     * check.
     */
    private static final int ABOVE_HIGH_WATERMARK = 0;
    private static final int BETWEEN_WATERMARKS = 1;
    private static final int BELOW_LOW_WATERMARK = 2;

    private final DefaultAllocator allocator;
    /**
     * Held in microseconds; the constructor multiplies by 1000L so the product is a long, e.g.
     * 3,000,000 ms gives 3,000,000,000 us, beyond what an int holds.
     */
    private final long minBufferUs;
    private final long maxBufferUs;
    private final long bufferForPlaybackUs;
    private final long bufferForPlaybackAfterRebufferUs;
    private final long backBufferDurationUs;
    private final boolean retainBackBufferFromKeyframe;

    /**
     * Byte target from the last track selection; 0 before any selection and after each reset.
     */
    private int targetBufferSize;
    /**
     * Last answer of shouldContinueLoading, cleared by reset.
     */
    private boolean isBuffering;
    private EventListener bufferedDurationListener;
    private Handler eventHandler;

    /**
     * Uses ExoPlayer's default buffer durations and a 64 KiB segment allocator.
     */
    public DefaultLoadControl() {
        // Allocator that trims on reset with 65536-byte segments; the durations are the library's
        // own constants.
        this(new DefaultAllocator(true, 65536),
                com.google.android.exoplayer2.DefaultLoadControl.DEFAULT_MIN_BUFFER_MS,
                com.google.android.exoplayer2.DefaultLoadControl.DEFAULT_MAX_BUFFER_MS,
                com.google.android.exoplayer2.DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_MS,
                com.google.android.exoplayer2.DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS,
                com.google.android.exoplayer2.DefaultLoadControl.DEFAULT_BACK_BUFFER_DURATION_MS,
                com.google.android.exoplayer2.DefaultLoadControl.DEFAULT_RETAIN_BACK_BUFFER_FROM_KEYFRAME);
    }

    public DefaultLoadControl(DefaultAllocator allocator, int minBufferMs, int maxBufferMs,
                              int bufferForPlaybackMs, int bufferForPlaybackAfterRebufferMs,
                              int backBufferDurationMs, boolean retainBackBufferFromKeyframe) {
        this.allocator = allocator;
        this.minBufferUs = minBufferMs * 1000L;
        this.maxBufferUs = maxBufferMs * 1000L;
        this.bufferForPlaybackUs = bufferForPlaybackMs * 1000L;
        this.bufferForPlaybackAfterRebufferUs = bufferForPlaybackAfterRebufferMs * 1000L;
        this.backBufferDurationUs = backBufferDurationMs * 1000L;
        this.retainBackBufferFromKeyframe = retainBackBufferFromKeyframe;
    }

    public void setBufferedDurationListener(EventListener bufferedDurationListener, Handler eventHandler) {
        this.bufferedDurationListener = bufferedDurationListener;
        this.eventHandler = eventHandler;
    }

    /**
     * Bytes to buffer for one renderer of the given track type.
     */
    protected static int getDefaultBufferSize(int trackType) {
        // Per-type sizes are the library's constants; a type not listed, such as none, adds 0
        // bytes.
        switch (trackType) {
            case C.TRACK_TYPE_DEFAULT:
                return com.google.android.exoplayer2.DefaultLoadControl.DEFAULT_MUXED_BUFFER_SIZE;
            case C.TRACK_TYPE_AUDIO:
                return com.google.android.exoplayer2.DefaultLoadControl.DEFAULT_AUDIO_BUFFER_SIZE;
            case C.TRACK_TYPE_VIDEO:
                return com.google.android.exoplayer2.DefaultLoadControl.DEFAULT_VIDEO_BUFFER_SIZE;
            case C.TRACK_TYPE_TEXT:
                return com.google.android.exoplayer2.DefaultLoadControl.DEFAULT_TEXT_BUFFER_SIZE;
            case C.TRACK_TYPE_METADATA:
                return com.google.android.exoplayer2.DefaultLoadControl.DEFAULT_METADATA_BUFFER_SIZE;
            case C.TRACK_TYPE_CAMERA_MOTION:
                return com.google.android.exoplayer2.DefaultLoadControl.DEFAULT_CAMERA_MOTION_BUFFER_SIZE;
            default:
                return 0;
        }
    }

    // Hooks in the form subclasses override.

    public void onTracksSelected(Renderer[] renderers, TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        // Restarts the sum on each selection; e.g. audio and video renderers with selections give
        // the audio size plus the video size, and a renderer whose selection is null adds nothing.
        targetBufferSize = 0;
        for (int i = 0; i < renderers.length; i++) {
            if (trackSelections.get(i) != null) {
                targetBufferSize += getDefaultBufferSize(renderers[i].getTrackType());
            }
        }
        allocator.setTargetBufferSize(targetBufferSize);
    }

    public boolean shouldContinueLoading(long bufferedDurationUs, float playbackSpeed) {
        int bufferTimeState = bufferedDurationUs > maxBufferUs ? ABOVE_HIGH_WATERMARK
                : (bufferedDurationUs < minBufferUs ? BELOW_LOW_WATERMARK : BETWEEN_WATERMARKS);
        // With a target of 0, as before any selection, this is true at once, so loading between
        // the watermarks stops.
        boolean targetBufferSizeReached = allocator.getTotalBytesAllocated() >= targetBufferSize;
        // Worked example with min 15 s and max 50 s: at 10 s it loads; at 30 s it loads only while
        // allocated bytes are below the target; at 60 s it stops. Exactly 15 s or 50 s counts as
        // between.
        isBuffering = bufferTimeState == BELOW_LOW_WATERMARK
                || (bufferTimeState == BETWEEN_WATERMARKS && !targetBufferSizeReached);
        if (bufferedDurationListener != null && eventHandler != null) {
            // Copied into a final local so the posted sample goes to the listener set now, even if
            // it is replaced before the handler runs; with both set, a sample is posted on each
            // check whatever the answer.
            final EventListener listener = bufferedDurationListener;
            eventHandler.post(() -> listener.onBufferedDurationSample(bufferedDurationUs));
        }
        return isBuffering;
    }

    public boolean shouldStartPlayback(long bufferedDurationUs, float playbackSpeed, boolean rebuffering) {
        // After a rebuffer the second threshold applies; a threshold of zero or less lets playback
        // start at once.
        long minBufferDurationUs = rebuffering ? bufferForPlaybackAfterRebufferUs : bufferForPlaybackUs;
        return minBufferDurationUs <= 0 || bufferedDurationUs >= minBufferDurationUs;
    }

    // LoadControl implementation.

    @Override
    public void onPrepared() {
        // Preparing clears the target and flag but keeps the allocator's memory; stopping and
        // releasing also reset the allocator.
        reset(false);
    }

    @Override
    public void onTracksSelected(Renderer[] renderers, TrackGroupArray trackGroups, ExoTrackSelection[] trackSelections) {
        // Wraps the array so the call reaches the TrackSelectionArray hook, where a subclass
        // override takes effect.
        onTracksSelected(renderers, trackGroups, new TrackSelectionArray(trackSelections));
    }

    @Override
    public void onStopped() {
        reset(true);
    }

    @Override
    public void onReleased() {
        reset(true);
    }

    @Override
    public Allocator getAllocator() {
        return allocator;
    }

    @Override
    public long getBackBufferDurationUs() {
        return backBufferDurationUs;
    }

    @Override
    public boolean retainBackBufferFromKeyframe() {
        return retainBackBufferFromKeyframe;
    }

    @Override
    public boolean shouldContinueLoading(long playbackPositionUs, long bufferedDurationUs, float playbackSpeed) {
        // The engine's overloads land on the shorter hooks, so a subclass that overrides a hook
        // changes the player's decision too.
        return shouldContinueLoading(bufferedDurationUs, playbackSpeed);
    }

    @Override
    public boolean shouldStartPlayback(long bufferedDurationUs, float playbackSpeed, boolean rebuffering, long targetLiveOffsetUs) {
        return shouldStartPlayback(bufferedDurationUs, playbackSpeed, rebuffering);
    }

    private void reset(boolean resetAllocator) {
        targetBufferSize = 0;
        isBuffering = false;
        if (resetAllocator) {
            allocator.reset();
        }
    }
}
