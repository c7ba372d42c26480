/*
 * Contract for a view that can play an autoplay video: its id, playback and sound control, its
 * AutoPlayInfo and view type, and the provider type used for it.
 */
package net.belbetec.autoplay.ui;

import net.belbetec.api.response.General.AutoPlayInfo;

public interface AutoPlayView {

    String getAutoPlayId();

    void play(VideoInfo videoInfo, AutoPlayViewEventListener eventListener);

    void mute();

    void unmute();

    boolean isMute();

    void pause();

    void resume();

    void stop(boolean restore);

    AutoPlayInfo getAutoPlayInfo();

    AutoPlayViewType getAutoPlayViewType();

    VideoInfo getVideoInfo();

    void setProviderType(int providerType);

    int getProviderType();
}
