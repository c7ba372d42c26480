/*
 * Downloads an HLS stream into a single .ts file in the app's video cache on an IO thread and
 * reports the result on the Android main thread. downloadVideo subscribes to the source built by
 * getDownloaderSource and registers that subscription with the base class, so the loader's dispose
 * cancels it. The source checks connectivity, creates the cache folders, downloads into the target
 * file and confirms the file exists, then emits either the file or an error. On the failure paths
 * after the connectivity check, the destination folder is removed in the source, and the
 * observer's onError removes it again.
 */
package net.belbetec.hlsloader.hls;

import android.accounts.NetworkErrorException;
import android.content.Context;

import io.reactivex.Observable;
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

public class VideoLoader extends HlsLoader {

    private static final String TAG = "VideoLoader";

    public VideoLoader(Context context) {
        super(context);
    }

    @Override
    public void downloadVideo(String videoLink, String destDirName, LoaderCallback listener) {
        // The subscription is registered so that disposing the loader stops delivery; once it is
        // disposed, the emitter checks in the source suppress late emissions.
        addDisposable(
                Observable.create(getDownloaderSource(videoLink, destDirName))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableObserver<File>() {

                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onNext(File videoFile) {
                                // Reached at most once per download, since the source emits at
                                // most one file.
                                listener.onVideoDownloaded(videoFile, destDirName);
                            }

                            @Override
                            public void onError(Throwable error) {
                                // Clears the destination folder before the listener is told, so no
                                // partial files are left behind for it.
                                LoaderUtils.removeCachedVideo(getContext(), destDirName);
                                listener.onVideoDownloadError(new HlsLoaderError(error), videoLink, destDirName);
                            }

                            @Override
                            public void onComplete() {
                            }

                        })
        );
    }

    private ObservableOnSubscribe<File> getDownloaderSource(final String videoLink, final String destDirName) {
        return emitter -> {
            // Without a connection nothing has been created on disk yet, so no cleanup is needed.
            if (!LoaderUtils.isConnected(getContext())) {
                Logger.debug(TAG, "Loading failed. No internet connection.");
                // Skips emitting to a cancelled subscriber, since RxJava would otherwise send the
                // error to its global error handler.
                if (!emitter.isDisposed()) {
                    emitter.onError(new NetworkErrorException("No internet connection."));
                }
                return;
            }

            try {
                // Create cache folder
                LoaderUtils.createDirectory(LoaderUtils.getVideoCachePath(getContext()));
                LoaderUtils.createDirectory(LoaderUtils.getVideoCachePath(getContext())
                        + File.separator + destDirName);
            } catch (IOException e) {
                LoaderUtils.removeCachedVideo(getContext(), destDirName);
                if (!emitter.isDisposed()) {
                    emitter.onError(e);
                }
                return;
            }

            File videoFile;
            try {
                VideoLoaderSource videoLoaderSource = new VideoLoaderSource(videoLink);

                videoLoaderSource.setUserAgent(getUsetAgent());

                // For a destDirName of "clip", the file is <cache>/clip/clip.ts.
                videoFile = new File(LoaderUtils.getVideoCachePath(getContext())
                        + File.separator + destDirName + File.separator + destDirName + ".ts");

                videoLoaderSource.download(videoFile.getPath());
            } catch (Exception e) {
                Logger.debug(TAG, "Loading failed.");
                LoaderUtils.removeCachedVideo(getContext(), destDirName);
                if (!emitter.isDisposed()) {
                    emitter.onError(e);
                }
                return;
            }

            // A download that returns normally but leaves no file is still treated as a failure.
            if (!videoFile.exists()) {
                Logger.debug(TAG, "video TS file not found");
                LoaderUtils.removeCachedVideo(getContext(), destDirName);
                if (!emitter.isDisposed()) {
                    emitter.onError(new IOException("video TS file not found"));
                }
                return;
            }

            // No onComplete follows, so the observer's onComplete is never invoked.
            if (!emitter.isDisposed()) {
                emitter.onNext(videoFile);
            }
        };
    }
}
