/*
 * Receives a yes or no membership answer, or an error. It is also used for recent checks.
 */
package net.belbetec.userdata.callbacks;

public interface CheckFavoritesCallback {

    void onSuccess(boolean exist);

    void onError();
}
