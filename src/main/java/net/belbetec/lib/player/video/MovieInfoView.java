/*
 * Contract a movie info screen fulfils so a presenter can drive it: context access, progress and
 * error indicators, item details, the related list, favorites results and cast playback.
 */
package net.belbetec.lib.player.video;

import android.content.Context;

import java.util.List;

import net.belbetec.api.response.General.ItemHead;
import net.belbetec.api.response.common.Item;
import net.belbetec.lib.gui.common.BaseView;

public interface MovieInfoView extends BaseView {
    Context getContext();

    void showRelatedInfo(List<Item> relatedItems, boolean cache);

    void showRelatedBlock(boolean status);

    void showChromecastError();

    void hideProgressView();

    void showInfo(ItemHead infoItem, Boolean isVerticalOrientation);

    void onFavoritesAdded(boolean ok);

    void onFavoritesRemoved(boolean ok);

    void onFavoriteError();

    void onFavoriteLoad(boolean isFavorite);

    void showProgressView();

    /**
     * position is a long, so an int from a caller widens implicitly.
     */
    void playChromecast(Item videoItem, long position);

    void showChromecastProgress();

    void hideChromecastProgress();

    void retryStartPlayer();

    void showInfoError();

    void showYouTube(ItemHead item);
}
