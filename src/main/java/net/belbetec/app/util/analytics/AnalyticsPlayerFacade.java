/*
 * Declares the playback events a player reports for analytics: play, start, stop, pause, resume,
 * seek, buffering, errors, and audio, subtitle and video track switches.
 */
package net.belbetec.app.util.analytics;

public interface AnalyticsPlayerFacade {

    void mediaPlay(int contentId);

    void mediaStart(int bitrate);

    void mediaStop(long watchedTime, int qos, long audioVolume);

    void mediaPaused(long pauseTime);

    void mediaResumed(long resumeTime);

    void mediaSeek(long before, long after);

    void mediaBufferingStart(int reason);

    void mediaBufferingComplete(int by);

    void mediaError(String errorMessage);

    void mediaSwitchAudio(long posistion, String oldBitrate, String newBitrate);

    void mediaSwitchSubtitles(long posistion, String oldBitrate, String newBitrate);

    /**
     * Unlike the audio and subtitle switches, video bitrates are passed as numbers, together with
     * a cause value.
     */
    void mediaSwitchVideo(long posistion, long oldBitrate, long newBitrate, long cause);
}
