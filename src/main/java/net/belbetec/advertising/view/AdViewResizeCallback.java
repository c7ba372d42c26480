/*
 * Notifies a listener when the ad view or the video view has moved or changed size.
 */
package net.belbetec.advertising.view;

public interface AdViewResizeCallback
{

	void onAdViewMove();

	void onAdViewResize();

	void onVideoViewMove();

	void onVideoViewResize();
}
