/*
 * Lets a host react to ad show, hide, pause, resume, loading, error and mute events. Only show and
 * hide must be implemented; the others default to doing nothing, and both queries return false.
 */
package net.belbetec.advertising.view;

public interface AdvertisingCallback
{
	void onShowAdvertising();

	void onHideAdvertising();

	default void onAdvertisingResumed() {}

	default void onAdvertisingPaused(boolean autoPaused) {}

	default void onAdvertisingStartedLoading(){};

	default void onAdvertisingError() {}

	default void onAdsPlaybackStarted() {}

	default void adLoadTimeout(){}

	default boolean isBuffering() { return false; }

	default boolean isDialogOpen() { return false; }

	default void onMuteClicked(){}
}
