/*
 * Wraps a load control so the player's buffer level can be watched from another thread without
 * changing how loading behaves. Each LoadControl method passes its arguments unchanged to the
 * wrapped instance and returns its answer, so all buffering policy stays in that instance. Only
 * shouldContinueLoading adds work: it posts the buffered duration, in microseconds, to the
 * listener before asking the wrapped control.
 */
package net.belbetec.player.exo;

import android.os.Handler;

import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaPeriodId;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.upstream.Allocator;

/**
 * Hands every decision to the wrapped load control and reports each buffered duration the player
 * asks about to the listener, posted on the handler.
 */
public class LoadControlManager implements LoadControl {

    private final LoadControl loadControl;
    private final Handler eventHandler;
    private final EventListener bufferedDurationListener;

    public LoadControlManager(LoadControl loadControl, Handler eventHandler, EventListener bufferedDurationListener) {
        this.loadControl = loadControl;
        this.eventHandler = eventHandler;
        this.bufferedDurationListener = bufferedDurationListener;
    }

    @Override
    public void onPrepared() {
        loadControl.onPrepared();
    }

    @Override
    public void onTracksSelected(Timeline timeline, MediaPeriodId mediaPeriodId, Renderer[] renderers,
                                 TrackGroupArray trackGroups, ExoTrackSelection[] trackSelections) {
        loadControl.onTracksSelected(timeline, mediaPeriodId, renderers, trackGroups, trackSelections);
    }

    @Override
    public void onStopped() {
        loadControl.onStopped();
    }

    @Override
    public void onReleased() {
        loadControl.onReleased();
    }

    @Override
    public Allocator getAllocator() {
        return loadControl.getAllocator();
    }

    @Override
    public long getBackBufferDurationUs() {
        return loadControl.getBackBufferDurationUs();
    }

    @Override
    public boolean retainBackBufferFromKeyframe() {
        return loadControl.retainBackBufferFromKeyframe();
    }

    @Override
    public boolean shouldContinueLoading(long playbackPositionUs, long bufferedDurationUs, float playbackSpeed) {
        // The handler or the listener may be null; then no sample is sent and loading goes on as
        // before.
        if (bufferedDurationListener != null && eventHandler != null) {
            // Posting keeps the listener off the thread that asks this question. The sample
            // arrives later, in the handler's queue order, and the lambda holds the value as it
            // was at the time of asking.
            eventHandler.post(() -> bufferedDurationListener.onBufferedDurationSample(bufferedDurationUs));
        }
        // The answer comes only from the wrapped control, so the report cannot change whether
        // loading continues.
        return loadControl.shouldContinueLoading(playbackPositionUs, bufferedDurationUs, playbackSpeed);
    }

    @Override
    public boolean shouldStartPlayback(Timeline timeline, MediaPeriodId mediaPeriodId, long bufferedDurationUs,
                                       float playbackSpeed, boolean rebuffering, long targetLiveOffsetUs) {
        return loadControl.shouldStartPlayback(timeline, mediaPeriodId, bufferedDurationUs, playbackSpeed, rebuffering, targetLiveOffsetUs);
    }
}
