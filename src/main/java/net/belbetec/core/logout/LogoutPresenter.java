package net.belbetec.core.logout;

/**
 * Signs the current user out; when done, the {@link LoginSource} takes the user to sign in again.
 */
public interface LogoutPresenter {

    void logout();

    /**
     * Supplied by whoever can open sign-in, so the presenter does not need to know that screen.
     */
    interface LoginSource {
        void login();
    }
}
