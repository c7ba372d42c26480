/*
 * Receives a loader's outcome, either the downloaded file or an error, together with the
 * destination folder name.
 */
package net.belbetec.hlsloader.core;

import java.io.File;

import net.belbetec.hlsloader.HlsLoaderError;

public interface LoaderCallback {
    void onVideoDownloaded(File file, String destDirName);
    void onVideoDownloadError(HlsLoaderError error, String videoLink, String destDirName);
}
