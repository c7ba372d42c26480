/*
 * Keys for numeric analytics metrics: bitrates, latency, download volume and time, frame rates and
 * counts, resource usage, and error counts by kind.
 */
package com.telvinex.analytics.collector;

public enum NumberType {
    VideoLength,
    PlayingBitrate,
    StreamingBitrate,
    CurrentLatency,
    BitrateAdaptionUp,
    BitrateAdaptionDown,
    BytesDownloaded,
    BytesDropped,
    DownloadTime,
    AveragePlayingFPS,
    StreamingFPS,
    TotalFrameCount,
    FrameDropCount,
    WorstRenderTime,
    TotalDRMTime,
    CPUUsage,
    MemoryUsage,
    CodecErrorCount,
    HttpErrorCount,
    DRMErrorCount,
    OtherErrorCount
}
