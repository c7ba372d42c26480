/*
 * Receives the user profile as one string, or an error signal.
 */
package net.belbetec.userdata.callbacks;

public interface ReadUserProfileCallback {

    void onSuccess(String userProfile);

    void onError();
}
