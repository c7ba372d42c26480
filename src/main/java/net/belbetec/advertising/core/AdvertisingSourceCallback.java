/*
 * Lets a source ask its owner to load a follow-up URL.
 */
package net.belbetec.advertising.core;

@SuppressWarnings("all")
public interface AdvertisingSourceCallback {
    void onNextUrl(String url);
}
