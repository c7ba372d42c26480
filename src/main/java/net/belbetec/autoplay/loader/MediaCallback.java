/*
 * Reports a MediaLoader result: a resolved stream link, or a loading failure.
 */
package net.belbetec.autoplay.loader;

public interface MediaCallback {

    void onMediaLoaded(String link);

    void onMediaLoadingError();
}
