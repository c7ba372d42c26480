/*
 * Callback that asks the host to block or unblock its navigation drawer.
 */
package net.belbetec.advertising.core;

public interface BlockNavListener {
    void blockNavigationDrawer(boolean isBlocked);
}
