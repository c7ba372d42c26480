/*
 * Receives recent items either as ids or as full items with a cache flag.
 */
package net.belbetec.userdata.callbacks;

import java.util.List;

import net.belbetec.api.response.common.Item;

import org.apache.commons.lang3.NotImplementedException;

public interface ReadRecentCallback {
    void onSuccess(List<Long> recentList);
    /**
     * Throws unless overridden. StockUserData delivers results only through this method.
     */
    default void onSuccessItems(List<Item> recentList, boolean isFromCache) {
        throw new NotImplementedException("This method should be overridden");
    }

    void onError();
}
