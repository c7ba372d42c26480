/*
 * Adaptive track selection whose buffer-based decisions use a buffered duration read from a
 * caller-supplied provider, not the one the player passes in. The nested Factory keeps the tuning
 * values, an optional bandwidth meter and the provider. It turns each track selection definition
 * into a selection: single-track definitions become fixed selections, and multi-track ones become
 * instances of this class built by createTrackSelection. Every instance from one factory shares
 * that factory's provider and clock, so the provider is queried whenever any of them re-evaluates.
 */
package net.belbetec.player.exo;

import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.chunk.MediaChunk;
import com.google.android.exoplayer2.source.chunk.MediaChunkIterator;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionUtil;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.util.Clock;

import com.google.common.collect.ImmutableList;

import java.util.List;

public class BelbetecAdaptiveTrackSelection extends AdaptiveTrackSelection {

    /**
     * Queried on every updateSelectedTrack call; it must be non-null by then or that call throws a
     * NullPointerException.
     */
    private BufferDataProvider dataProvider;

    /**
     * Passes TYPE_UNSET as the selection reason and an empty list of adaptation checkpoints; the
     * remaining durations and fractions go to the parent unchanged.
     */
    public BelbetecAdaptiveTrackSelection(TrackGroup group, int[] tracks, BandwidthMeter bandwidthMeter, long minDurationForQualityIncreaseMs, long maxDurationForQualityDecreaseMs, long minDurationToRetainAfterDiscardMs, float bandwidthFraction, float bufferedFractionToLiveEdgeForQualityIncrease, long minTimeBetweenBufferReevaluationMs, Clock clock, BufferDataProvider dataProvider) {
        // ExoPlayer 2.19 no longer takes minTimeBetweenBufferReevaluationMs; the discard limits keep their defaults.
        super(group, tracks, TrackSelection.TYPE_UNSET, bandwidthMeter, minDurationForQualityIncreaseMs, maxDurationForQualityDecreaseMs, minDurationToRetainAfterDiscardMs, DEFAULT_MAX_WIDTH_TO_DISCARD, DEFAULT_MAX_HEIGHT_TO_DISCARD, bandwidthFraction, bufferedFractionToLiveEdgeForQualityIncrease, ImmutableList.of(), clock);
        this.dataProvider = dataProvider;
    }

    @Override
    public void updateSelectedTrack(long playbackPositionUs, long bufferedDurationUs, long availableDurationUs, List<? extends MediaChunk> queue, MediaChunkIterator[] mediaChunkIterators) {
        // The player's bufferedDurationUs is dropped and the provider's value is used in its
        // place, so the parent tests that value against its quality increase and decrease
        // thresholds; for example a provider returning 3000000 while the player reports 10 s makes
        // the parent act as if 3 s were buffered.
        super.updateSelectedTrack(playbackPositionUs, dataProvider.getBufferSize(), availableDurationUs, queue, mediaChunkIterators);
    }

    /**
     * Supplies the buffered amount used for selection; it is read as a duration in microseconds,
     * the unit of the parameter it replaces.
     */
    public interface BufferDataProvider {
        long getBufferSize();
    }

    public static final class Factory implements ExoTrackSelection.Factory {

        /**
         * Kept as ints and widened to long when each selection is built.
         */
        private final int minDurationForQualityIncreaseMs;
        private final int maxDurationForQualityDecreaseMs;
        private final int minDurationToRetainAfterDiscardMs;
        private final float bandwidthFraction;
        private final float bufferedFractionToLiveEdgeForQualityIncrease;
        private final long minTimeBetweenBufferReevaluationMs;
        private final Clock clock;
        private final BandwidthMeter bandwidthMeter;
        /**
         * Handed to every selection this factory creates.
         */
        private BufferDataProvider dataProvider;

        public Factory(BandwidthMeter bandwidthMeter,
                       int minDurationForQualityIncreaseMs,
                       int maxDurationForQualityDecreaseMs,
                       int minDurationToRetainAfterDiscardMs,
                       float bandwidthFraction,
                       float bufferedFractionToLiveEdgeForQualityIncrease,
                       long minTimeBetweenBufferReevaluationMs,
                       Clock clock, BufferDataProvider dataProvider) {
            this.bandwidthMeter = bandwidthMeter;
            this.dataProvider = dataProvider;
            this.minDurationForQualityIncreaseMs = minDurationForQualityIncreaseMs;
            this.maxDurationForQualityDecreaseMs = maxDurationForQualityDecreaseMs;
            this.minDurationToRetainAfterDiscardMs = minDurationToRetainAfterDiscardMs;
            this.bandwidthFraction = bandwidthFraction;
            this.bufferedFractionToLiveEdgeForQualityIncrease = bufferedFractionToLiveEdgeForQualityIncrease;
            this.minTimeBetweenBufferReevaluationMs = minTimeBetweenBufferReevaluationMs;
            this.clock = clock;
        }

        /**
         * A definition of one track gets a fixed selection, one of several an adaptive selection
         * from createTrackSelection.
         */
        @Override
        public ExoTrackSelection[] createTrackSelections(ExoTrackSelection.Definition[] definitions, BandwidthMeter bandwidthMeter, MediaSource.MediaPeriodId mediaPeriodId, Timeline timeline) {
            // The lambda passes the meter given to this call, which createTrackSelection uses only
            // when the factory was built without one.
            return TrackSelectionUtil.createTrackSelectionsForDefinitions(definitions,
                    definition -> createTrackSelection(definition.group, bandwidthMeter, definition.tracks));
        }

        /**
         * Builds a new instance on each call, sharing this factory's clock and provider with every
         * earlier one.
         */
        public AdaptiveTrackSelection createTrackSelection(TrackGroup group, BandwidthMeter bandwidthMeter, int... tracks) {
            return new BelbetecAdaptiveTrackSelection(
                    group,
                    tracks,
                    this.bandwidthMeter != null ? this.bandwidthMeter : bandwidthMeter,
                    (long) minDurationForQualityIncreaseMs,
                    (long) maxDurationForQualityDecreaseMs,
                    (long) minDurationToRetainAfterDiscardMs,
                    bandwidthFraction,
                    bufferedFractionToLiveEdgeForQualityIncrease,
                    minTimeBetweenBufferReevaluationMs,
                    clock,
                    dataProvider);
        }
    }
}
