/*
 * Receives the result of a favorites read: Long ids, or an error.
 */
package net.belbetec.analytics.userdata;

import java.util.List;

public interface ReadFavoritesCallback {

    void onSuccess(List<Long> data);

    void onError();
}
