/*
 * Commands and queries that player controls send to the object running playback. They cover
 * loading by URL, item or language, moving to next or previous, start, pause, seek and release,
 * casting, and the quality, subtitle and language options. It also answers queries on duration,
 * position, buffering and state.
 */
package net.belbetec.lib.player;

import net.belbetec.api.response.common.Item;

public interface PlayerControlListener {
    void updateChannelItem(Item item);

    void onBackPressedByControl();

    void initPlayerFacade();

    boolean isPlayerFacadeInitialized();

    void loadVideo();

    void loadVideo(String url);

    void start(String quality);

    void loadVideo(Item item);

    void loadVideo(Item item, String language);

    void loadNextVideo();

    void loadPrevVideo(String videoId);

    void start(boolean fromPrev);

    void initPlaying(boolean fromPrev);

    void onStartNewVideo();

    boolean isChromecastAlive();

    void softReleasePlayer();

    void releasePlayer();

    int getPlayerState();

    boolean isComplete();

    void exit();

    void share();

    void hideProgress();

    void seekTo(int seek);

    void clearResumePosition();

    void hideError();

    void showSubtitles();

    void showQuality();

    void finishPlayerActivity();

    void pauseAdvertisingProcess();

    void startCasting(long position, Item item);

    void setPreviewProgress(long time);

    void changeResizeMode(int resizeMode);

    void setButtonsStateListener(PlayerActivity.ButtonsStateListener buttonsStateListener);

    void setQualityType(int qualityType);

    void showMultiLanguage();

    void togglePlayerStats();

    /**
     * Boxed Boolean, so an implementation may return null and callers that unbox it must allow for
     * that.
     */
    Boolean isVertical();

    void updateTimeOver(boolean isPassed);

    void reloginWithRealUser();

    long getDuration();

    long getCurrentPosition();

    long getBufferPercentage();

    boolean canSeek();

    String getChromecastName();

    boolean isPlaying();

    void pause(boolean isNeedReportStateChange);

    void showError(String currError);
}
