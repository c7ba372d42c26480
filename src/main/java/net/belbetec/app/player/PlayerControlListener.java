/*
 * Declares the commands and queries a player host offers its controls. These cover starting,
 * pausing and seeking playback, and reading position, buffer percentage, duration and state. They
 * also cover loading the current, a given, the previous or the next video, Chromecast checks and
 * casting from a position, and opening the settings, quality, subtitle and language pickers. The
 * query methods return plain values, so callers get their answers synchronously.
 */
package net.belbetec.app.player;

import net.belbetec.api.response.common.Item;

public interface PlayerControlListener {
    void setPreviewProgress(long time);

    void hideProgress();

    void changeResizeMode(int resizeMode);

    void exit();

    void showError(String message);

    void startCasting(long position, Item playerItem);

    void onStartNewVideo();

    boolean isChromecastAlive();

    String getChromecastName();

    boolean isPlaying();

    boolean isComplete();

    void start();

    void start(String url);

    void pause();

    long getCurrentPosition();

    long getBufferPercentage();

    long getDuration();

    int getPlayerState();

    boolean isPlayerFacadeInitialized();

    void initPlayerFacade();

    void seekTo(int duration);

    void setQualityType(int type);

    void loadVideo(Item item, String videoIdAsString);

    void loadVideo(String videoLink);

    void loadVideo(Item item);

    void loadVideo();

    void loadPrevVideo(String videoIdAsString);

    void loadNextVideo();

    void share();

    void hideError();

    void setButtonsStateListener(PlayerActivity.ButtonsStateListener listener);

    void showSettings();

    void releasePlayer();

    void showQuality();

    void showSubtitles();

    void showMultiLanguage();

    void togglePlayerStats();
}
