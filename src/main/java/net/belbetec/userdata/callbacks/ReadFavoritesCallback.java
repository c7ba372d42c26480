/*
 * Receives favourites either as ids or as full items with a cache flag.
 */
package net.belbetec.userdata.callbacks;

import java.util.List;

import net.belbetec.api.response.common.Item;

import org.apache.commons.lang3.NotImplementedException;

public interface ReadFavoritesCallback {
    void onSuccess(List<Long> favoriteList);
    /**
     * Throws unless overridden. StockUserData delivers results only through this method.
     */
    default void onSuccessItems(List<Item> favoriteList, boolean isFromCache) {
        throw new NotImplementedException("This method should be overridden");
    }

    void onError();
}
