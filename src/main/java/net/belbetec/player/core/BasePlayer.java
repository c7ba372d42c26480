package net.belbetec.player.core;

import android.view.View;

/**
 * Basic player class implements base functionality for all types of players
 */
public interface BasePlayer {

    // ***********
    // Player info
    // ***********

    /**
     * Check is video playing now
     *
     * @return the status, true - video is playing, false - video is not playing
     */
    boolean isPlaying();

    /**
     * Get current video position in milliseconds
     *
     * @return current video position in milliseconds
     */
    long getCurrentPosition();

    /**
     * Get video duration in milliseconds
     *
     * @return video duration in milliseconds
     */
    long getDuration();

    /**
     * Set player volume
     *
     * @param volume - volume value
     */
    void setVolume(float volume);

    /**
     * Get player volume
     *
     * @return current player volume
     */
    float getVolume();

    // *************
    // Player controls
    // *************

    /**
     * Set up listener for player events
     *
     * @param eventListener - listener for player events
     */
    void addEventListener(BasePlayerEventListener eventListener);

    /**
     * Release player. All resources will be released for GC.
     */
    void release();

    /**
     * Start video play
     */
    void play();

    /**
     * Set to video player play when video will be loaded and ready
     */
    void playOnAssetLoad(boolean isPlay);

    /**
     * Stop video play
     */
    void stop();

    /**
     * Pause video play
     */
    void pause();

    /**
     * Resume paused video
     */
    void resumeVideo();

    /**
     * Seek to video element named time
     *
     * @param positionMs - the position in milliseconds
     */
    void seekTo(long positionMs);

    /**
     * Check does current position is in the remaining seconds from total video duration
     *
     * @param remainingSec - overall position in seconds
     * @return boolean value "is remaining seconds counter"
     */
    boolean isCatchedRemainingSeconds(long remainingSec);

    /**
     * Check is current play session is a "first". It means: after video prepared and user pin cheked yet.
     *
     * @return boolean value "is first" play session
     */
    boolean isFirstStart();

    // **********
    // Subtitles control
    // **********

    /**
     * Set current selected audio
     *
     * @param audio - audio which must be played
     */
    void setAudioLanguage(String audio);

    /**
     * Get current selected audio
     *
     * @return current audio which is playing
     */
    String getAudioLanguage();

    /**
     * Set current selected subtitles
     *
     * @param subtitles - subtitles which must be played with video
     */
    void setSubtitlesLanguage(String subtitles);

    /**
     * Get current selected subtitles
     *
     * @return current subtitles
     */
    String getSubtitlesLanguage();

    // **************
    // Common events
    // **************

    /**
     * Add an event for video player
     *
     * @param event - an event object which has "Callback"
     */
    void addEvent(Event event);

    /**
     * Remove an event for video player
     *
     * @param event - an event object which has "Callback"
     */
    void removeEvent(Event event);

    // *************
    // View
    // *************

    /**
     * Get video  aspect ratio
     *
     * @return aspect ratio, one of value's from "AspectRatio" constants class
     */
    @AspectRatio
    int getAspectRatio();

    /**
     * Set player video aspect ratio
     *
     * @param aspectRatio - one of value's from "AspectRatio" constants class
     */
    void setAspectRatio(@AspectRatio int aspectRatio);

    /**
     * Get current buffered duration in milliseconds
     *
     * @return current buffered duration
     */
    long getBufferredDuration();

    /**
     * Get video quality
     *
     * @return current video quality id
     */
    int getQuality();

    /**
     * Select video quality by id
     *
     * @param selectedQualityID - new quality id which must be played
     */
    void setQuality(int selectedQualityID);

    /**
     * Get current bitrate change count
     *
     * @return current bitrate change count
     */
    int getBitrateSwitches();

    /**
     * Get max bitrate
     *
     * @return max bitrate value
     */
    long getMaxBitrate();

    /**
     * Get video start time position in milliseconds, you can
     * set this by the method "player.seekTo(long timeMs)"
     *
     * @return start time position in milliseconds; if not defined returns '-1'
     */
    long getStartTime();

    /**
     * Links this player to its engine; BasePlayerEngine.setPlayer calls it right after storing the
     * player, so both sides hold each other.
     */
    void setEngineInstance(BasePlayerEngine engine);

    /**
     * Sets the view the player renders into; the engine's BasePlayerView also exposes one through
     * getRenderView.
     */
    void setRenderView(View renderView);

}
