/*
 * Receives the result of a profile read: one String, or an error.
 */
package net.belbetec.analytics.userdata;

public interface ReadUserProfileCallback {

    void onSuccess(String profile);

    void onError();
}
