package net.belbetec.analytics.userdata;

/**
 * Single accessor through which code obtains a UserData implementation.
 */
public interface UserDataProvider {

    UserData getUserData();
}
