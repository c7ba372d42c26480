/*
 * Fetches autoplay info on an I/O thread and delivers the outcome to a listener on the Android
 * main thread. The emitter from getAutoPlayInfo performs a blocking request on the path returned
 * by request() and turns a null response into a NetworkRequestException. The observer passes
 * invalid responses and responses that carry an error to the listener as errors and valid ones as
 * success. After any delivery it disposes the whole composite. dispose() lets an owner cancel a
 * pending load so that the listener is never called.
 */
package net.belbetec.autoplay.loader;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import net.belbetec.api.request.autoplay.GetAutoPlayInfoRequest;
import net.belbetec.api.response.autoplay.AutoPlayInfoResponse;
import net.belbetec.exception.NetworkRequestException;
import net.belbetec.logger.Logger;

public class AutoPlayLoader {

    private final static String TAG = "AutoPlayLoader";
    /**
     * Holds the load subscription and any observers added through addDisposable; dispose()
     * disposes them all together.
     */
    protected final CompositeDisposable disposables = new CompositeDisposable();

    public void load(final AutoPlayLoaderListener listener) {
        Logger.autoPlayDebug(TAG, "load -> start loading autoplay info");
        // The request blocks inside the emitter, so it runs on the io scheduler, while the
        // listener callbacks are moved to the main thread.
        disposables.add(Single.create(getAutoPlayInfo())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<AutoPlayInfoResponse>() {

                    @Override
                    public void onSuccess(AutoPlayInfoResponse value) {
                        // After an external dispose() the listener is not called.
                        if (isDisposed()) {
                            return;
                        }
                        // Invalid or error responses are logged and reported to the listener
                        // through onError.
                        if (!value.isValid()) {
                            Logger.autoPlayDebug(TAG, "load.DisposableSingleObserver.onSuccess -> autoplay wasn't loaded, invalid response");
                            listener.onError(new NetworkRequestException());
                            dispose();
                            return;
                        }

                        // A response that passes isValid can still carry an error, and that case
                        // is also reported as a failure.
                        if (value.getError() != null) {
                            Logger.autoPlayDebug(TAG, "load.DisposableSingleObserver.onSuccess -> autoplay wasn't loaded, error happen");
                            listener.onError(new NetworkRequestException());
                            dispose();
                            return;
                        }

                        Logger.autoPlayDebug(TAG, "load.DisposableSingleObserver.onSuccess -> autoplay was loaded successfully");
                        Logger.autoPlayDebug(TAG, "loaded autoplay items" + value.getItems().size());

                        listener.onSuccess(value);
                        // Disposing here tears down the whole composite, including anything added
                        // through addDisposable.
                        dispose();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.autoPlayDebug(TAG, "load.DisposableSingleObserver.onError -> autoplay wasn't loaded, error happen");
                        // The log line runs before the disposed check, so it is written even when
                        // the result is then discarded.
                        if (isDisposed()) {
                            return;
                        }
                        listener.onError(e);
                        dispose();
                    }
                }));
    }

    private SingleOnSubscribe<AutoPlayInfoResponse> getAutoPlayInfo() {
        return emitter -> {
            // The request path comes from the overridable request(), so a subclass can point the
            // same flow at another endpoint.
            GetAutoPlayInfoRequest request = new GetAutoPlayInfoRequest(request());
            Logger.autoPlayDebug(TAG, "getAutoPlayInfo -> performing AutoPlay request");
            AutoPlayInfoResponse response = request.performAction();
            if (response == null) {
                Logger.autoPlayDebug(TAG, "getAutoPlayInfo -> autoplay wasn't loaded, response is null");
                // A null response reaches the observer's onError, which passes it to the listener
                // unchanged.
                emitter.onError(new NetworkRequestException());
            } else {
                emitter.onSuccess(response);
            }
        };
    }

    protected String request(){
        return "/autoplay_info/";
    }

    /**
     * Lets subclasses tie extra observers to this loader so that dispose() cancels them too.
     */
    protected final void addDisposable(final DisposableObserver disposableObserver) {
        disposables.add(disposableObserver);
    }

    public void dispose() {
        Logger.autoPlayDebug(TAG, "dispose -> dispose all disposables");
        // Disposes the tracked disposables, including the observer created in load().
        disposables.dispose();
    }


    /**
     * Callbacks arrive on the main thread, and at most one of them is called for each load.
     */
    public interface AutoPlayLoaderListener{
        void onSuccess(AutoPlayInfoResponse response);
        void onError(Throwable throwable);
    }
}
