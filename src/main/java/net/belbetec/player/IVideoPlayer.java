/*
 * Contract for the video player that CarouselView drives: play a link with a timeout callback,
 * register state listeners, stop, pause, resume, set volume and report whether it is playing.
 */
package net.belbetec.player;

public interface IVideoPlayer {

    /**
     * Plays video
     */
    void playVideo(String link, VideoPlayer.MediaTimeoutCallback mediaTimeoutCallback, long mediaTimeoutMillis);

    void addEventListener(VideoPlayerListener videoPlayerListener);

    void removeEventListener(VideoPlayerListener videoPlayerListener);

    /**
     * Stops video
     */
    void stopVideo();

    /**
     * Pauses video
     */
    void pauseVideo();

    void resumeVideo();

    /**
     * Set player volume
     */
    void setVolume(float value);

    boolean isPlaying();

}
