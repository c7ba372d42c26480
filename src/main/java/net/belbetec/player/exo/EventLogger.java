package net.belbetec.player.exo;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

/**
 * Logs the player's events (state, tracks, loads, renderers, DRM, metadata) through ExoPlayer's
 * own event logger, and keeps the formats the audio and video renderers last took, for the player
 * stats; register it with addAnalyticsListener.
 */
public class EventLogger extends com.google.android.exoplayer2.util.EventLogger {

    private static final String TAG = "EventLogger";

    private Format videoFormat;
    private Format audioFormat;

    public EventLogger(MappingTrackSelector trackSelector) {
        // TAG becomes the log tag of ExoPlayer's logger.
        super(trackSelector, TAG);
    }

    @Override
    public void onVideoInputFormatChanged(AnalyticsListener.EventTime eventTime, Format format, DecoderReuseEvaluation decoderReuseEvaluation) {
        super.onVideoInputFormatChanged(eventTime, format, decoderReuseEvaluation);
        // The superclass logs first. The format is replaced on every change and never cleared
        // here, so it stays after playback stops.
        videoFormat = format;
    }

    @Override
    public void onAudioInputFormatChanged(AnalyticsListener.EventTime eventTime, Format format, DecoderReuseEvaluation decoderReuseEvaluation) {
        super.onAudioInputFormatChanged(eventTime, format, decoderReuseEvaluation);
        audioFormat = format;
    }

    /**
     * Bitrate of the video being played, or Format.NO_VALUE before the first video format.
     */
    public int getBitrate() {
        // Even a known format may carry Format.NO_VALUE as its bitrate.
        return videoFormat != null ? videoFormat.bitrate : Format.NO_VALUE;
    }

    public String getVideoCodec() {
        return codecOf(videoFormat);
    }

    public String getAudioCodec() {
        return codecOf(audioFormat);
    }

    private static String codecOf(Format format) {
        if (format == null) {
            return null;
        }
        // This falls back to the sample MIME type when the format has no codecs string. It returns
        // null before the first format of that kind.
        return format.codecs != null ? format.codecs : format.sampleMimeType;
    }
}
