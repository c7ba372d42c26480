/*
 * Receives a message when a logout attempt fails and cannot continue.
 */
package net.belbetec.app.gui.auth;

public interface LogoutView {
    void logoutError(String error);
}
