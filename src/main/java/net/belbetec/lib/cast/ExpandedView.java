/*
 * Callbacks through which ExpandedPresenter hands resolved items to the screen and reports
 * playback or next-episode failures.
 */
package net.belbetec.lib.cast;

import net.belbetec.api.response.common.Item;
import net.belbetec.lib.gui.common.BaseView;

public interface ExpandedView extends BaseView {

    void playVideo(Item item);
    void showPlaybackError();
    void showNextVideoError();
    void setNextItem(Item item);
    void reportError(String message);

}
