/*
 * A listener implements this to react when the advertising is hidden.
 */
package net.belbetec.advertising.view;

public interface PlayboxAdvertisingCallback {
	void onHideAdvertising();
}
