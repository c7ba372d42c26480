/*
 * Callback that reports whether an item is restricted.
 */
package net.belbetec.lib.player;

public interface RestrictedCallback {

    void onItemRestricted(boolean isRestricted);

}
