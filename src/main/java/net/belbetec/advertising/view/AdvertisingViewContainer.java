/*
 * Contract for a holder whose ad playback can be paused and resumed.
 */
package net.belbetec.advertising.view;

public interface AdvertisingViewContainer {

    void pause();

    void resume();
}
