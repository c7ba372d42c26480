/*
 * Supplies the load timeout and receives each load's result or error.
 */
package net.belbetec.advertising.core;

@SuppressWarnings("all")
public interface AdvertisingLoaderCallback {

    long getReadTimeoutMS();

    void onAdvertisingLoaded(Advertising advertising);

    void onAdvertisingError(Throwable th);
}
