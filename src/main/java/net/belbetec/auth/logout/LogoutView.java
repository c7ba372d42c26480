/*
 * Receives notice that a logout failed, identified by a client context id.
 */
package net.belbetec.auth.logout;

public interface LogoutView {

    void logoutError(String clientContextId);

}
