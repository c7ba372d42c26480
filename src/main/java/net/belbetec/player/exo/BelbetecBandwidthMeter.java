/*
 * Estimates network bitrate from the transfer callbacks of the data sources that report to it.
 * Bytes are summed over a sample window that opens when the first concurrent transfer starts and
 * closes at each transfer end. The window's rate goes into a sliding percentile weighted by the
 * square root of its bytes, and once cumulative time or bytes pass a threshold (lower in DASH
 * mode) the median of those samples becomes the estimate. Byte chunks, window ends and running
 * totals are posted to an optional handler and listener pair, and samples also go to registered
 * player listeners; synchronized methods guard the shared counters.
 */
package net.belbetec.player.exo;

import android.os.Handler;

import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Clock;
import com.google.android.exoplayer2.upstream.SlidingPercentile;

import net.belbetec.logger.Logger;

@Deprecated
public class BelbetecBandwidthMeter implements BandwidthMeter, TransferListener {
    private static final String TAG = "BelbetecBandwidthMeter";
    /**
     * Cap on the total sample weight the sliding percentile keeps; with weights of sqrt(bytes) it
     * holds, for example, four samples of 250000 bytes (weight 500 each) before dropping the
     * oldest.
     */
    public static final int DEFAULT_MAX_WEIGHT = 2000;

    /**
     * Chooses which pair of thresholds checkBitrateEstimation applies.
     */
    private boolean isDash = false;
    /**
     * Either limit of a pair is enough: non-DASH mode needs 2000 ms or 524288 bytes in total, DASH
     * mode 100 ms or 5120 bytes.
     */
    private static final int ELAPSED_MILLIS_FOR_ESTIMATE = 2000;
    private static final int BYTES_TRANSFERRED_FOR_ESTIMATE = 512 * 1024;
    private static final int ELAPSED_MILLIS_FOR_ESTIMATE_DASH = 100;
    private static final int BYTES_TRANSFERRED_FOR_ESTIMATE_DASH = 5 * 1024;

    private final Handler eventHandler;
    private final BandwidthMeterListener eventListener;
    private final EventListener.EventDispatcher eventDispatcher;
    private final SlidingPercentile slidingPercentile;
    private final Clock clock;

    /**
     * Number of transfers started and not yet ended; one sample window spans all of them while
     * this stays above zero.
     */
    private int streamCount;
    private long sampleStartTimeMs;
    private long sampleBytesTransferred;
    /**
     * Both totals only grow, so once a threshold is reached the estimate is refreshed at every
     * later window end with non-zero duration.
     */
    private long totalBytesTransferred;

    private long totalElapsedTimeMs;

    /**
     * Stays 0 until a threshold is first reached, unless a constructor seeds it.
     */
    private long bitrateEstimate;

    public BelbetecBandwidthMeter(
            Handler eventHandler, BandwidthMeterListener eventListener) {
        this(eventHandler, eventListener, DEFAULT_MAX_WEIGHT);
    }

    public void setDash(boolean dash) {
        isDash = dash;
    }

    /**
     * Seeds the estimate so getBitrateEstimate returns bitrate before enough data has been
     * measured.
     */
    public BelbetecBandwidthMeter(
            Handler eventHandler, BandwidthMeterListener eventListener,
            boolean isDash, long bitrate) {
        this(eventHandler, eventListener, DEFAULT_MAX_WEIGHT);
        bitrateEstimate = bitrate;
        this.isDash = isDash;
    }

    public BelbetecBandwidthMeter(
            Handler eventHandler, BandwidthMeterListener eventListener, boolean isDash) {
        this(eventHandler, eventListener, DEFAULT_MAX_WEIGHT);
        this.isDash = isDash;
    }

    public BelbetecBandwidthMeter(
            Handler eventHandler, BandwidthMeterListener eventListener, int maxWeight) {
        this(eventHandler, eventListener, maxWeight, Clock.DEFAULT);
    }

    /**
     * Every other constructor ends here; handler and listener may be null, in which case only
     * listeners added through addEventListener receive sample events.
     */
    public BelbetecBandwidthMeter(
            Handler eventHandler,
            BandwidthMeterListener eventListener,
            int maxWeight,
            Clock clock) {
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
        this.slidingPercentile = new SlidingPercentile(maxWeight);
        this.clock = clock;
        eventDispatcher = new EventListener.EventDispatcher();
    }

    @Override
    public synchronized long getBitrateEstimate() {
        Logger.debug(TAG, "bandWidth getBitrateEstimate() -> " + bitrateEstimate);
        return bitrateEstimate;
    }

    @Override
    public void addEventListener(Handler eventHandler, EventListener eventListener) {
        eventDispatcher.addListener(eventHandler, eventListener);
    }

    @Override
    public void removeEventListener(EventListener eventListener) {
        eventDispatcher.removeListener(eventListener);
    }

    @Override
    public void onTransferInitializing(DataSource source, DataSpec dataSpec, boolean isNetwork) {
        Logger.debug(TAG, "onTransferInitializing");
    }

    @Override
    public synchronized void onTransferStart(DataSource source, DataSpec dataSpec, boolean isNetwork) {
        // Only the first of overlapping transfers starts the clock; later ones join the running
        // window.
        if (streamCount == 0) {
            sampleStartTimeMs = clock.elapsedRealtime();
        }
        Logger.debug(TAG, "onTransferStart");
        streamCount++;
    }

    @Override
    public synchronized void onBytesTransferred(
            DataSource source, DataSpec dataSpec, boolean isNetwork, int bytesTransferred) {
        // Each chunk is added to the window and also posted on its own, before any rate for it is
        // known.
        sampleBytesTransferred += bytesTransferred;
        notifyNewBytes(bytesTransferred);
    }

    @Override
    public synchronized void onTransferEnd(DataSource source, DataSpec dataSpec, boolean isNetwork) {
        try {
            // An end with no open transfer fails here; the catch below only prints the trace, so
            // no counter changes.
            Assertions.checkState(streamCount > 0);
            long nowMs = clock.elapsedRealtime();
            int sampleElapsedTimeMs = (int) (nowMs - sampleStartTimeMs);
            totalElapsedTimeMs += sampleElapsedTimeMs;
            totalBytesTransferred += sampleBytesTransferred;
            if (sampleElapsedTimeMs > 0) {
                // The division is done on longs before the float conversion: 250000 bytes in 500
                // ms gives 250000 * 8000 / 500 = 4000000 bits per second, and any remainder is
                // dropped.
                float bitsPerSecond = sampleBytesTransferred * 8000 / sampleElapsedTimeMs;
                // Larger windows weigh more but sublinearly: 250000 bytes weigh 500, while 2500
                // bytes weigh 50.
                slidingPercentile.addSample((int) Math.sqrt(sampleBytesTransferred), bitsPerSecond);
                Logger.debug(TAG, "onTransferEnd: nowMs = " + nowMs + " , startTIme = " + sampleStartTimeMs +
                        " , totalElapsedTimeMs = " + totalElapsedTimeMs +
                        " , totalBytesTransferred = " + totalBytesTransferred +
                        " , sampleBytesTransferred = " + sampleBytesTransferred +
                        " , bitsPerSecond = " + bitsPerSecond);
                // Tested against cumulative totals, not this window alone, so early short windows
                // still feed the percentile before any estimate exists.
                if (checkBitrateEstimation(totalElapsedTimeMs, totalBytesTransferred)) {
                    // Median of the weighted samples.
                    float bitrateEstimateFLoat = slidingPercentile.getPercentile(0.5f);
                    bitrateEstimate = (long) bitrateEstimateFLoat;
                    Logger.debug(TAG, "onTransferEnd: bitrateEstimateFLoat = " + bitrateEstimateFLoat + " , bitrateEstimate = " + bitrateEstimate);
                }
            }
            // Sent even for a zero-length window, carrying the unchanged estimate.
            notifyBandwidthSample(sampleElapsedTimeMs, sampleBytesTransferred, bitrateEstimate);
            // If other transfers remain open, the next window starts now, so their later bytes are
            // timed from this point.
            if (--streamCount > 0) {
                sampleStartTimeMs = nowMs;
            }

            Logger.debug(TAG, "onTransferEnd: totalBytesTransferred:" + totalBytesTransferred);

            notifyTotalBytesTransferred(totalBytesTransferred);

            // Reset after every end, so each window counts only bytes since the previous end or
            // the first start.
            sampleBytesTransferred = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Protected so a subclass can change when the median is taken; for example in DASH mode 80 ms
     * and 6000 bytes pass on bytes alone.
     */
    protected boolean checkBitrateEstimation(long totalElapsedTimeMs, long totalBytesTransferred) {
        if (!isDash) {
            return totalElapsedTimeMs >= ELAPSED_MILLIS_FOR_ESTIMATE
                    || totalBytesTransferred >= BYTES_TRANSFERRED_FOR_ESTIMATE;
        }

        return totalElapsedTimeMs >= ELAPSED_MILLIS_FOR_ESTIMATE_DASH
                || totalBytesTransferred >= BYTES_TRANSFERRED_FOR_ESTIMATE_DASH;
    }

    /**
     * Posts only when both handler and listener are set; the total is captured now and delivered
     * on the handler's thread.
     */
    private void notifyTotalBytesTransferred(long totalBytesTransferred) {
        Logger.debug(TAG, "notifyTotalBytesTransferred: " + totalBytesTransferred);
        if (eventHandler != null && eventListener != null) {
            eventHandler.post(() -> eventListener.onTotalBytesChanged(totalBytesTransferred));
        }
    }

    private void notifyNewBytes(long bytesTransferred) {
        if (eventHandler != null && eventListener != null) {
            eventHandler.post(() -> eventListener.onNewBytes(bytesTransferred));
        }
    }

    /**
     * Besides the optional listener, this also dispatches to every listener added through
     * addEventListener.
     */
    private void notifyBandwidthSample(int elapsedMs, long bytes, long bitrateEstimate) {
        Logger.debug(TAG, "notifyBandwidthSample: " + bytes);
        if (eventHandler != null && eventListener != null) {
            eventHandler.post(() -> eventListener.onBandwidthSample(elapsedMs, bytes, bitrateEstimate));
        }
        eventDispatcher.bandwidthSample(elapsedMs, bytes, bitrateEstimate);
    }

    @Override
    public TransferListener getTransferListener() {
        return this;
    }

    /**
     * Listener interface to listen for bandwidth events
     */
    public interface BandwidthMeterListener extends BandwidthMeter.EventListener {

        /**
         * Inherits onBandwidthSample, which notifyBandwidthSample also posts here; this receives
         * the cumulative byte total after each transfer end.
         */
        void onTotalBytesChanged(long totalBytesTransferred);

        void onNewBytes(long bytesTransferred);
    }
}
