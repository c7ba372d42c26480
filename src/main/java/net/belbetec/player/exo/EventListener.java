package net.belbetec.player.exo;

public interface EventListener {
    /**
     * Receives a sample of buffered duration in microseconds.
     */
    void onBufferedDurationSample(long bufferedDurationUs);
}
