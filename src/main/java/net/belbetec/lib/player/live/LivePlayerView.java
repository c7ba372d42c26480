/*
 * Screen callbacks that LivePlayerPresenter calls on the main thread for channel, section,
 * favorite and guide lists, empty and error states, favorite state and the advertising zone name.
 */
package net.belbetec.lib.player.live;

import java.util.List;

import net.belbetec.api.response.channels.GenreItem;
import net.belbetec.api.response.common.Item;
import net.belbetec.api.response.screen.grid.GridCategory;
import net.belbetec.lib.gui.common.BaseView;

public interface LivePlayerView extends BaseView {

    /**
     * fromCache tells whether the channel response was served from the cache.
     */
    void showChannelsList(List<Item> channels, boolean fromCache);

    void showSectionsList(List<GridCategory> sections);

    void showFavorites(List<Item> favorites);

    void hideError();

    void showLoading();

    void hideLoading();

    void showError();

    void onFavoriteState(boolean isFavorite);

    void reportError(String message);

    void showEpgList(List<Item> program);

    void showEmptyEPG();

    void hideEmptyEPG();

    void showGenresList(List<GenreItem> genres);

    void updateChannelData();

    void setZoneName(String zoneName);

    /**
     * Receives the zone name from the grid head's advertising item.
     */
    void passZoneName(String zoneName);

}
