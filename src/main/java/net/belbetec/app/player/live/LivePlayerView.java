/*
 * Callbacks the live player presenter drives: channel, section, favorite and programme-guide
 * lists, loading and error states, and the favorite flag of the current item.
 */
package net.belbetec.app.player.live;

import java.util.List;

import net.belbetec.api.response.channels.GenreItem;
import net.belbetec.api.response.common.Item;
import net.belbetec.api.response.screen.grid.GridCategory;
import net.belbetec.app.gui.common.BaseView;

public interface LivePlayerView extends BaseView {

    void showChannelsList(List<Item> items);

    void showGenresList(List<GenreItem> items);

    void onFavoriteState(boolean item);

    void reportError(String error);

    void showSectionsList(List<GridCategory> items);

    void hideLoading();

    void showLoading();

    void hideError();

    void showError();

    void showFavorites(List<Item> items);

    void showEpgList (List<Item> items);

    void showEmptyEPG();

    void hideEmptyEPG();
}
