/*
 * Picks a loader by a substring of the link and passes the user agent on to it.
 */
package net.belbetec.hlsloader.core;

import android.content.Context;

import net.belbetec.hlsloader.hls.VideoLoader;
import net.belbetec.hlsloader.zip.ZipLoader;

public class LoaderProvider {

    public HlsLoader getHlsLoader(Context context, String videoLink, String userAgent) {
        HlsLoader hlsLoader;

        // Checks run in order and are case-sensitive, so a link containing both ".m3u8" and ".zip"
        // gets the HLS loader.
        if (videoLink.contains(".m3u8")) {
            hlsLoader = new VideoLoader(context);
        } else if (videoLink.contains(".zip")) {
            hlsLoader = new ZipLoader(context);
        } else {
            hlsLoader = new EmptyLoader(context);
        }

        hlsLoader.setUsetAgent(userAgent);

        return hlsLoader;
    }
}
