/*
 * Callbacks through which the cast presenter hands resolved items and error states to its screen.
 */
package net.belbetec.app.cast;

import net.belbetec.api.response.common.Item;
import net.belbetec.app.gui.common.BaseView;

public interface ExpandedView extends BaseView {

    void setNextItem(Item item);

    void playVideo(Item item);

    void showPlaybackError();

    void showNextVideoError();

    void reportError(String message);
}
