/*
 * Downloads a zipped HLS video in the background and reports the playlist file found inside it to
 * a LoaderCallback on the Android main thread. downloadVideo builds an Observable from
 * getDownloaderSource, runs it on the io scheduler and registers the resulting observer with the
 * base loader through addDisposable. The source checks connectivity and cache room, creates the
 * cache directory and the per-video subdirectory, then has ZipLoaderSource unpack the archive
 * there. Each failure path emits onError unless the emitter is already disposed, and the observer
 * then clears the video directory and passes the error, URL and directory name to the callback.
 */
package net.belbetec.hlsloader.zip;

import android.accounts.NetworkErrorException;
import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

import net.belbetec.hlsloader.HlsLoaderError;
import net.belbetec.hlsloader.LoaderUtils;
import net.belbetec.hlsloader.core.HlsLoader;
import net.belbetec.hlsloader.core.LoaderCallback;
import net.belbetec.logger.Logger;

public class ZipLoader extends HlsLoader {

  private static final String TAG = "ZipLoader";

  public ZipLoader(Context context) {
    super(context);
  }

  @Override
  public void downloadVideo(String zipVideoUrl, String destDirectoryName,
      LoaderCallback callback) {

    // Network access and unzipping run on the io scheduler, while callback methods are always
    // invoked on the main thread.
    DisposableObserver<File> disposableObserver = Observable
        .create(getDownloaderSource(zipVideoUrl, destDirectoryName))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new DisposableObserver<File>() {
          @Override
          public void onStart() {
          }

          @Override
          public void onNext(File playlistFile) {
            // The emitted file is the playlist found in the archive, not the directory itself.
            callback.onVideoDownloaded(playlistFile, destDirectoryName);
          }

          @Override
          public void onError(Throwable e) {
            // The partly written directory is cleared before the callback hears of the failure.
            LoaderUtils.removeCachedVideo(getContext(), destDirectoryName);
            callback.onVideoDownloadError(new HlsLoaderError(e), zipVideoUrl, destDirectoryName);
          }

          @Override
          public void onComplete() {
          }
        });

    // The subscription is handed to the base HlsLoader rather than kept here.
    addDisposable(disposableObserver);
  }

  private ObservableOnSubscribe<File> getDownloaderSource(String zipVideoUrl, String
      destDirectoryName) {
    return new ObservableOnSubscribe<File>() {

      @Override
      public void subscribe(ObservableEmitter<File> emitter) {
        // Both checks run before anything touches the disk, so a missing connection or a full
        // cache leaves no directory behind.
        if (!LoaderUtils.isConnected(getContext())) {
          // Errors are only emitted while a subscriber is still attached, because RxJava would
          // otherwise route them to its global error handler.
          if (!emitter.isDisposed()) {
            Logger.debug(TAG, "No internet connection.");
            emitter.onError(new NetworkErrorException("No internet connection."));
          }
          return;
        }

        if (!LoaderUtils.canCache(getContext())) {
          if (!emitter.isDisposed()) {
            Logger.debug(TAG, "Reached max cache size of video.");
            emitter.onError(new IOException("Reached max cache size of video. Impossible to write " +
                "video into cache"));
          }
          return;
        }

        try {
          // Create parent directory in case it doesn't exist
          LoaderUtils.createDirectory(LoaderUtils.getVideoCachePath(getContext()));
          LoaderUtils.createDirectory(LoaderUtils.getVideoCachePath(getContext())
              + File.separator + destDirectoryName);
        } catch (IOException e) {
          if (!emitter.isDisposed()) {
            emitter.onError(e);
          }
          return;
        }

        ZipLoaderSource zipLoaderSource;
        File playlistFile;

        try {
          // The archive is unpacked into the cache path plus a separator plus destDirectoryName,
          // the same directory created above.
          zipLoaderSource = new ZipLoaderSource(zipVideoUrl, LoaderUtils
              .getVideoCachePath(getContext()) + File.separator + destDirectoryName);
          // The base loader's user agent is passed on and sent as the request's User-Agent header.
          zipLoaderSource.setUserAgent(getUsetAgent());
          playlistFile = zipLoaderSource.loadZip();
        } catch (Exception e) {
          Logger.debug(TAG, "Loading failed.");
          LoaderUtils.removeCachedVideo(getContext(), destDirectoryName);

          if (!emitter.isDisposed()) {
            emitter.onError(e);
          }
          return;
        }

        // A null result means the archive held no file whose name contains "m3u8".
        if (playlistFile == null) {
          Logger.debug(TAG, "Loading failed.");
          LoaderUtils.removeCachedVideo(getContext(), destDirectoryName);

          if (!emitter.isDisposed()) {
            emitter.onError(new IOException("m3u8 chunklist not found."));
          }
        } else {
          if (!emitter.isDisposed()) {
            emitter.onNext(playlistFile);
          }
        }
      }
    };
  }
}
