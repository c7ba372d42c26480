/*
 * Registers and deregisters auto-play views with whatever schedules their playback.
 */
package net.belbetec.app.autoplay.ui;

public interface BaseAutoPlayViewHandler {

    void subscribe(AutoPlayView item);

    void unsubscribe(AutoPlayView item);

}
