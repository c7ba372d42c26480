/*
 * Declares the callbacks that carry player state to the UI: the buffering, ready, idle and end
 * phases, whether the controls and pickers are enabled, limited rights, Chromecast start and stop,
 * dialog closing, and updated item or play data.
 */
package net.belbetec.app.player;

import net.belbetec.api.response.common.Item;
import net.belbetec.app.util.playback.ItemPlayData;

public interface PlayerStateUpdateListener {
    void onBuffering();

    void onReady();

    void onIdle();

    void onEnd();

    void viewEnabled(boolean enabled);

    void setPreviewProgress(long time);

    void activeQuality(boolean enabled);

    void activeSubtitles(boolean enabled);

    void activeMultiLanguage(boolean enabled);

    void limitedRights(boolean active);

    void updateItem(Item item);

    void onStartChromecast(String name);

    void onStopChromecast();

    void onDialogClosed();

    void updateItemPlayData(ItemPlayData itemPlayData);
}
