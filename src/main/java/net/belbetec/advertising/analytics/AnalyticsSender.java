/*
 * Fires tracking URLs as HTTP GET requests off the calling thread and only logs the outcome. Each
 * send builds a one-shot Observable that runs the request on the io scheduler, emits the
 * response's status message, and logs it or the error. The resulting Disposable is kept in a
 * CompositeDisposable so that dispose can cancel every pending request.
 */
package net.belbetec.advertising.analytics;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import net.belbetec.api.http.RequestSSLHandler;
import net.belbetec.logger.Logger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AnalyticsSender {

    private static final String TAG = "AnalyticsSender";

    private CompositeDisposable disposables = new CompositeDisposable();

    protected void send(final String urlStr) {
        Logger.advertisingDebug(TAG, "Tracking URL: " + urlStr);

        final Disposable d = Observable
                .create((ObservableEmitter<String> emitter) -> {
                    // The sender holds no client of its own; a client is obtained for each request
                    // from the SSL handler.
                    OkHttpClient client = RequestSSLHandler.getInstance().getNewOkhttpClient(TAG);
                    Request newRequest = new Request.Builder()
                            .url(urlStr)
                            .build();
                    // try-with-resources closes the response. Only the status message is read, so
                    // any HTTP status counts as a result rather than an error.
                    try (final Response response = client.newCall(newRequest).execute()) {
                        // Skips emitting when the subscription was already disposed.
                        if (!emitter.isDisposed()) {
                            emitter.onNext(response.message());
                        }
                    } catch (Exception e) {
                        // A failure, such as a network error, reaches onError and is only logged;
                        // there is no retry.
                        if (!emitter.isDisposed()) emitter.onError(e);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribeWith(new DisposableObserver<String>() {

                    @Override
                    public void onNext(String result) {
                        Logger.advertisingDebug(TAG, "Response message: " + result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.advertisingDebug(TAG, "Error message: " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        //ignore
                    }
                });

        // A disposed composite disposes anything added to it, so a fresh one is created to keep
        // tracking sends made after dispose.
        if (disposables.isDisposed()) {
            disposables = new CompositeDisposable();
        }
        disposables.add(d);
    }

    /**
     * Cancels all pending requests; later send calls still work because send replaces the disposed
     * container.
     */
    protected void dispose() {
        disposables.dispose();
    }
}
