/*
 * Fallback loader that downloads nothing and reports every request as an invalid link through the
 * listener's error method.
 */
package net.belbetec.hlsloader.core;

import android.content.Context;

import java.io.FileNotFoundException;

import net.belbetec.hlsloader.HlsLoaderError;

public class EmptyLoader extends HlsLoader {

    public EmptyLoader(Context context) {
        super(context);
    }

    @Override
    public void downloadVideo(String videoLink, String destDirName, LoaderCallback listener) {
        // The error is reported synchronously, before downloadVideo returns.
        FileNotFoundException exception = new FileNotFoundException("Invalid video link format");
        listener.onVideoDownloadError(new HlsLoaderError(exception), videoLink, destDirName);
    }
}
