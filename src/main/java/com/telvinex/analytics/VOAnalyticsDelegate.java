/*
 * Callbacks through which collected playback metrics and events are handed on. VOAnalyticsImpl
 * registers these with its collector, including the export sink when export is enabled. Bitrates
 * arrive as bits per second, and latency and duration as milliseconds.
 */
package com.telvinex.analytics;

import com.telvinex.analytics.collector.PlayerState;

public interface VOAnalyticsDelegate {
    void onStreamingBitrate(int bps);

    void onStreamingFPS(float fps);

    void onPlayingBitrate(int bps, long timeStamp);

    void onAveragePlayingFPS(float fps);

    void onCurrentLatency(long milliSecond);

    void onMemoryUsage(int parseInt);

    void onStateChanged(PlayerState playerState, long timeStamp);

    void onError(String message);

    void onFrameDropped(int frameCount);

    void onDiscontinuity();

    void onDownloadBegin();

    void onDownloadEnd(long downloadSize, long downloadTime);

    void onDownloadAborted();

    void onDuration(long milliSecond);

    void onPlayComplete();

    void onSelectAudioLanguage(String language);

    void onSelectSubtitleLanguage();

    void onDataChanged();

    void onConnectionType(String connectionType);
}
