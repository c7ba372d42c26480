/*
 * Contract for a component that loads an ad ahead of use, returns the loaded one, and clears its
 * preloading state on cleanUp.
 */
package net.belbetec.advertising.core;

public interface AdPreloadingService {
    void preloadAdvertising();

    Advertising getPreloadedAdvertising();

    void cleanUp();
}
