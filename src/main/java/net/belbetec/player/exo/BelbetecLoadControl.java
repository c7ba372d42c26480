package net.belbetec.player.exo;

import android.os.Handler;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.util.PriorityTaskManager;
import com.google.android.exoplayer2.util.Util;

import net.belbetec.logger.Logger;

/**
 * Load control whose buffer durations and video buffer size are scaled up by a factor.
 *
 * @deprecated Use {@link DefaultLoadControl}.
 */
@Deprecated public final class BelbetecLoadControl extends DefaultLoadControl {

    //  Minimum : 30 sec for MC channels
    public static final int MIN_BUFFER_MC_CHANNELS = 30000;
    //  Maxumum : 50 sec for MC channels
    public static final int MAX_BUFFER_MC_CHANNELS = 50000;
    //  Minimum : 4 sec for MC channels with L
    public static final int MIN_BUFFER_MC_CHANNELS_WITH_L = 4000;
    //  Maxumum : 12 sec for MC channels with L
    public static final int MAX_BUFFER_MC_CHANNELS_WITH_L = 12000;
    // Default values
    public static final int DEFAULT_MIN_BUFFER_MS = 30000;
    public static final int DEFAULT_MAX_BUFFER_MS = 60000;
    public static final int DEFAULT_BUFFER_FOR_PLAYBACK_MS = 2500;
    public static final int DEFAULT_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS = 5000;
    public static final boolean DEFAULT_RETAIN_BACK_BUFFER_FROM_KEYFRAME = false;
    public static final int DEFAULT_BACK_BUFFER_DURATION_MS = 0;
    public static final int VIDEO_BUFFER_SCALE_UP_FACTOR_DEFAULT = 4;

    private static final int ABOVE_HIGH_WATERMARK = 0;
    private static final int BETWEEN_WATERMARKS = 1;
    private static final int BELOW_LOW_WATERMARK = 2;

    private final String TAG = "BelbetecLoadControl";
    private final DefaultAllocator allocator;
    private final long minBufferUs;
    private final long maxBufferUs;
    private final long bufferForPlaybackUs;
    private final long bufferForPlaybackAfterRebufferUs;
    private final int backBufferDurationMs;
    private final boolean retainBackBufferFromKeyframe;
    private final PriorityTaskManager priorityTaskManager;

    private int targetBufferSize;
    private boolean isBuffering;
    private int scaleFactor;
    private EventListener bufferedDurationListener;
    private Handler eventHandler;

    public BelbetecLoadControl(final DefaultAllocator allocator, final int minBufferMs, final int maxBufferMs, final long bufferForPlaybackMs, final long bufferForPlaybackAfterRebufferMs, final PriorityTaskManager priorityTaskManager, final int backBufferDurationMs, final boolean retainBackBufferFromKeyframe, final int scaleFactor) {
        this.allocator = allocator;
        this.scaleFactor = scaleFactor;
        // Only the min and max watermarks are multiplied by scaleFactor; the playback-start
        // thresholds stay unscaled. With the defaults, 30000 ms * 4 * 1000 gives 120,000,000 us
        // and 60000 ms gives 240,000,000 us. The int product minBufferMs * scaleFactor is formed
        // before widening to long, so very large inputs overflow int first.
        this.minBufferUs = minBufferMs * scaleFactor * 1000L;
        this.maxBufferUs = maxBufferMs * scaleFactor * 1000L;
        this.bufferForPlaybackUs = bufferForPlaybackMs * 1000L;
        this.bufferForPlaybackAfterRebufferUs = bufferForPlaybackAfterRebufferMs * 1000L;
        this.priorityTaskManager = priorityTaskManager;
        this.backBufferDurationMs = backBufferDurationMs;
        this.retainBackBufferFromKeyframe = retainBackBufferFromKeyframe;
    }

    /**
     * Constructs a new instance, using the {@code DEFAULT_*} constants defined in this class.
     */
    public BelbetecLoadControl() {
        this(new DefaultAllocator(true, 65536));
    }

    public BelbetecLoadControl(EventListener bufferedDurationListener, Handler eventHandler) {
        this(new DefaultAllocator(true, 65536));
        this.bufferedDurationListener = bufferedDurationListener;
        this.eventHandler = eventHandler;
    }

    /**
     * Constructs a new instance, using the {@code DEFAULT_*} constants defined in this class and
     * the specified {@link DefaultAllocator}.
     *
     * @param allocator The {@link DefaultAllocator}.
     */
    public BelbetecLoadControl(final DefaultAllocator allocator) {
        this(allocator, DEFAULT_MIN_BUFFER_MS, DEFAULT_MAX_BUFFER_MS, DEFAULT_BUFFER_FOR_PLAYBACK_MS, DEFAULT_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS, DEFAULT_BACK_BUFFER_DURATION_MS, DEFAULT_RETAIN_BACK_BUFFER_FROM_KEYFRAME);
    }

    /**
     * Constructs a new instance with the default scale factor.
     *
     * @param allocator The {@link DefaultAllocator}.
     * @param minBufferMs The minimum buffered duration before scaling, in milliseconds.
     * @param maxBufferMs The maximum buffered duration before scaling, in milliseconds.
     * @param bufferForPlaybackMs The duration of media that must be buffered for playback to start
     *     or resume following a user action such as a seek, in milliseconds.
     * @param bufferForPlaybackAfterRebufferMs The duration of media that must be buffered
     *     for playback to resume after a rebuffer, in milliseconds.
     * @param backBufferDurationMs The back buffer duration, in milliseconds.
     * @param retainBackBufferFromKeyframe Whether to retain back buffer from a keyframe.
     */
    public BelbetecLoadControl(final DefaultAllocator allocator, final int minBufferMs, final int maxBufferMs, final long bufferForPlaybackMs, final long bufferForPlaybackAfterRebufferMs, final int backBufferDurationMs, final boolean retainBackBufferFromKeyframe) {
        this(allocator, minBufferMs, maxBufferMs, bufferForPlaybackMs, bufferForPlaybackAfterRebufferMs, null, backBufferDurationMs, retainBackBufferFromKeyframe, VIDEO_BUFFER_SCALE_UP_FACTOR_DEFAULT);
    }

    public BelbetecLoadControl(final DefaultAllocator allocator, final int minBufferMs, final int maxBufferMs, final long bufferForPlaybackMs, final long bufferForPlaybackAfterRebufferMs, final int backBufferDurationMs, int scaleFactor, final boolean retainBackBufferFromKeyframe, final EventListener bufferedDurationListener, final Handler eventHandler) {
        this(allocator, minBufferMs, maxBufferMs, bufferForPlaybackMs, bufferForPlaybackAfterRebufferMs, null, backBufferDurationMs, retainBackBufferFromKeyframe, scaleFactor);
        this.bufferedDurationListener = bufferedDurationListener;
        this.eventHandler = eventHandler;
    }


    // LoadControl implementation.

    @Override
    public void onPrepared() {
        reset(false);
    }

    @Override
    public void onTracksSelected(final Renderer[] renderers, final TrackGroupArray trackGroups, final TrackSelectionArray trackSelections) {
        // Recomputed from zero on each selection, so the previous track set's size never carries
        // over.
        targetBufferSize = 0;
        for (int i = 0; i < renderers.length; i++) {
            if (trackSelections.get(i) != null) {
                targetBufferSize += getDefaultBufferSize(renderers[i].getTrackType());
                // Multiplying the running total, not only the video term, means that renderers
                // added before the video one are scaled too and those after it are not. The result
                // depends on renderer order.
                if (renderers[i].getTrackType() == C.TRACK_TYPE_VIDEO) {
                    targetBufferSize = targetBufferSize * scaleFactor;
                }
            }
        }
        // The allocator's target is the byte budget that shouldContinueLoading compares against
        // while between watermarks.
        allocator.setTargetBufferSize(targetBufferSize);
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
    public boolean shouldStartPlayback(final long bufferedDurationUs, final float playbackSpeed, final boolean rebuffering) {
        long minBufferDurationUs = rebuffering ? bufferForPlaybackAfterRebufferUs : bufferForPlaybackUs;
        // A zero or negative threshold means playback may start with nothing buffered.
        return minBufferDurationUs <= 0
                || bufferedDurationUs >= minBufferDurationUs;
    }

    @Override
    public boolean shouldContinueLoading(long bufferedDurationUs, float playbackSpeed) {
        // Loading continues below the low watermark whatever the memory use. Between watermarks it
        // continues only until the byte target is reached, and above the high watermark it always
        // stops. This gives hysteresis between the two bounds.
        int bufferTimeState = getBufferTimeState(bufferedDurationUs);
        boolean targetBufferSizeReached = allocator.getTotalBytesAllocated() >= targetBufferSize;
        boolean wasBuffering = isBuffering;
        isBuffering = bufferTimeState == BELOW_LOW_WATERMARK
                || (bufferTimeState == BETWEEN_WATERMARKS && !targetBufferSizeReached);
        // Priority is added or removed only on a transition, so add and remove calls stay paired
        // for the task manager.
        if (priorityTaskManager != null && isBuffering != wasBuffering) {
            if (isBuffering) {
                priorityTaskManager.add(C.PRIORITY_PLAYBACK);
            } else {
                priorityTaskManager.remove(C.PRIORITY_PLAYBACK);
            }
        }
        // Both the listener and the handler must be set. The sample is delivered asynchronously on
        // the handler's thread, one post per call.
        if (bufferedDurationListener != null && eventHandler != null) {
            eventHandler.post(() -> {
                bufferedDurationListener.onBufferedDurationSample(bufferedDurationUs);
            });
        }
        Logger.debug(TAG, "NEW version" + " : current buff Dur: " + bufferedDurationUs + ",max buff:" + maxBufferUs + ",shouldContinueLoading: " + isBuffering + ",targetBufferSize: " + targetBufferSize + ",bufferTimeState: " + bufferTimeState + ",targetBufferSizeReached: " + targetBufferSizeReached + ",allocator.getTotalBytesAllocated(): " + allocator.getTotalBytesAllocated() + ",wasBuffering: " + wasBuffering + ",isBuffering: " + isBuffering);
        return isBuffering;
    }

    private int getBufferTimeState(long bufferedDurationUs) {
        // Both bounds are inclusive of BETWEEN_WATERMARKS: exactly maxBufferUs or exactly
        // minBufferUs counts as between.
        return bufferedDurationUs > maxBufferUs ? ABOVE_HIGH_WATERMARK
                : (bufferedDurationUs < minBufferUs ? BELOW_LOW_WATERMARK : BETWEEN_WATERMARKS);
    }
    // Internal methods.

    private void reset(final boolean resetAllocator) {
        targetBufferSize = 0;
        // The priority is removed only if it was added, which keeps add and remove balanced across
        // a reset.
        if (priorityTaskManager != null && isBuffering) {
            priorityTaskManager.remove(C.PRIORITY_PLAYBACK);
        }
        isBuffering = false;
        // onPrepared keeps the allocator's memory. Stop and release free it.
        if (resetAllocator) {
            allocator.reset();
        }
    }

}
