/*
 * Defines the UI operations PlaybackPresenter drives: progress and error indicators, starting full
 * or time-limited playback, next and previous navigation state, opening app items and error
 * reporting. The presenter calls them on the main thread.
 */
package net.belbetec.app.player;

import net.belbetec.api.response.common.Item;
import net.belbetec.app.gui.common.BaseView;
import net.belbetec.app.util.playback.ItemPlayData;

public interface PlaybackView extends BaseView {

    void showPlaybackProgress();

    void hidePlaybackProgress();

    void playVideo(Item videoItem, ItemPlayData itemPlayData);

    /**
     * The presenter passes from and to in milliseconds, and 0 and 0 when the item cannot be
     * played.
     */
    void playVideoPreview(Item videoItem, int from, int to, ItemPlayData itemPlayData);

    void purchaseVideo(Item videoItem);

    void showPlaybackError();

    void hidePlaybackError();

    void showErrorToast();

    void showNextVideoError();

    void setHasNext(boolean hasNext);

    void openControl(Item videoItem);

    void setPreviousVideo(Item videoItem);

    void openApp(Item item);

    void setNextVideo(Item nextVideo);

    void reportError(String errorMessage);

    void setEnabledButtonsControls(boolean enabled);
}
