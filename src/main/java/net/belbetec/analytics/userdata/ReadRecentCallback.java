/*
 * Receives the result of a recent read: Long ids, or an error.
 */
package net.belbetec.analytics.userdata;

import java.util.List;

public interface ReadRecentCallback {

    void onSuccess(List<Long> data);

    void onError();
}
