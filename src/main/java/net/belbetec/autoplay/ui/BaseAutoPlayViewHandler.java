/*
 * Contract for registering auto-play views, unregistering them, and pausing or resuming them all.
 */
package net.belbetec.autoplay.ui;

public interface BaseAutoPlayViewHandler {

    void subscribe(AutoPlayView autoPlayView);

    void unsubscribe(AutoPlayView autoPlayView, boolean isForced);

    void pauseAll();

    void resumeAll();
}
