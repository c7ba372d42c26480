package net.belbetec.core.app.foreground;

/**
 * Receives application-wide visibility changes rather than per-activity events.
 */
public interface ForegroundListener {

    /**
     * Called when the visibility of the application changes
     *
     * @param visibility {@link AppVisibility}
     */
    void onVisibilityChanged(@AppVisibility int visibility);
}
