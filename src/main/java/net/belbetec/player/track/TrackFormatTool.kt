/*
 * Builds a readable label for an ExoPlayer Format by joining the non-empty parts from the
 * resolution, audio and bitrate helpers through joinWithSeparator. Each helper returns an empty
 * string when its Format fields equal Format.NO_VALUE, so missing data is dropped instead of
 * printed.
 */
package net.belbetec.player.track

import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.util.MimeTypes

fun Format?.getTrackName(): String? {
    // A null format returns an empty string at once, not "unknown".
    val format = this ?: return ""
    // Nested joins build the label left to right: a 1920x1080 video at 2500000 bit/s with id 1 and
    // type video/avc gives "1920x1080, 2.50Mbit, id:1, video/avc" in an English locale.
    var trackName: String = if (MimeTypes.isVideo(format.sampleMimeType)) {
        joinWithSeparator(
            joinWithSeparator(
                joinWithSeparator(
                    format.getResolution(),
                    format.getBitrate()
                ), "id:" + format.id
            ),
            "${format.sampleMimeType}"
        )
    } else if (MimeTypes.isAudio(format.sampleMimeType)) {
        joinWithSeparator(
            joinWithSeparator(
                joinWithSeparator(
                    joinWithSeparator(
                        "${format.language}",
                        format.getAudioProperty()
                    ), format.getBitrate()
                ),
                "id:" + format.id
            ), "${format.sampleMimeType}"
        )
    } else {
        joinWithSeparator(
            joinWithSeparator(
                joinWithSeparator(
                    "${format.language}",
                    format.getBitrate()
                ), "id:" + format.id
            ),
            "${format.sampleMimeType}"
        )
    }

    trackName = if (trackName.isEmpty()) {
        "unknown"
    } else {
        trackName
    }
    return trackName
}

fun Format.getResolution(): String {
    return if (this.width != Format.NO_VALUE && this.height != Format.NO_VALUE) {
        "${this.width}x${this.height}"
    } else {
        ""
    }
}

fun Format.getAudioProperty(): String {
    return if (this.channelCount != Format.NO_VALUE && this.sampleRate != Format.NO_VALUE) {
        "${this.channelCount}ch, ${this.sampleRate}Hz"
    } else {
        ""
    }
}

/**
 * Bitrate is in bits per second, so 128000 becomes "0.13Mbit". The number is formatted with the
 * default locale, so the decimal mark can differ.
 */
fun Format.getBitrate(): String {
    return if (this.bitrate == Format.NO_VALUE) {
        ""
    } else "%.2fMbit".format(this.bitrate / 1e6f)
}

// Joins two parts with ", ", skipping whichever is empty.
private fun joinWithSeparator(first: String, second: String): String {
    return if (first.isEmpty()) {
        second
    } else if (second.isEmpty()) {
        first
    } else {
        "$first, $second"
    }
}
