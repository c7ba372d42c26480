/*
 * Callback receiving the app's new visibility as an AppVisibility value.
 */
package net.belbetec.app.app.foreground;

public interface ForegroundListener {

    void onVisibilityChanged(@AppVisibility int visibility);
}
