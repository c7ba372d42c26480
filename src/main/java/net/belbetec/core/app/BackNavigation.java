/*
 * Declares a boolean back-press hook and a shared log tag.
 */
package net.belbetec.core.app;

public interface BackNavigation {

    String TAG = "BackNavigation";

    boolean onBackPressed();
}
