/*
 * Reports the outcome of a metadata load as either a video link or an error.
 */
package net.belbetec.app.autoplay.loader;

public interface MetadataCallback {

    void onMetadataLoaded(String videoLink);

    void onMetadataLoadingError();
}
