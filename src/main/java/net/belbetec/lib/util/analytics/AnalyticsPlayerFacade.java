/*
 * Declares the callbacks a player uses to report playback lifecycle, buffering, seeking, errors
 * and track switches to analytics, most of them carrying the current playback position. Position
 * types differ, int for some events and long for others.
 */
package net.belbetec.lib.util.analytics;

public interface AnalyticsPlayerFacade {

    void mediaStart(int duration);

    void mediaPlay(int position);

    void mediaPaused(long position);

    void mediaResumed(long position);

    void mediaStop(long position, int duration, long dur);

    void mediaBufferingStart(int position);

    void mediaBufferingComplete(int position);

    void mediaSwitchVideo(long position, long fromBitrate, long toBitrate, long duration);

    void mediaSwitchAudio(long position, String fromLang, String toLang);

    void mediaSwitchSubtitles(long position, String fromSubtitle, String toSubtitle);

    void mediaSeek(long position, long toPosition);

    void mediaError(String error);

}
