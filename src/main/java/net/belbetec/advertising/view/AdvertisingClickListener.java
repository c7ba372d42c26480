/*
 * Receives an ad's first click-through URL when the website button is clicked.
 */
package net.belbetec.advertising.view;

public interface AdvertisingClickListener {
    void openWebAdvertising(String url);
}
