/*
 * Contract for a view that plays an auto-play video, toggles its sound and reports its ID,
 * autoplay info and type.
 */
package net.belbetec.app.autoplay.ui;

import net.belbetec.api.response.General.AutoPlayInfo;

public interface AutoPlayView {

    void play(VideoInfo info, AutoPlayViewEventListener listener);

    void stop();

    void mute();

    void unmute();

    boolean isMute();

    String getAutoPlayId();

    AutoPlayInfo getAutoPlayInfo();

    AutoPlayViewType getAutoPlayViewType();
}
