/*
 * Base for presenters: every subscription added through addDisposable is collected so dispose
 * cancels all of them at once. routeResponse turns a server response into an emission or a typed
 * error on an emitter. routeError maps a NetworkRequestException to a source driven by RetryDialog
 * and passes every other throwable through as an error.
 */
package net.belbetec.lib.gui.common;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import net.belbetec.api.response.common.BaseResponse;
import net.belbetec.exception.NetworkRequestException;
import net.belbetec.exception.ServerRequestException;
import net.belbetec.logger.Logger;

public class BasePresenter {

    private static final String TAG = "BasePresenter";
    protected CompositeDisposable disposables;

    public BasePresenter() {
        disposables = new CompositeDisposable();
    }

    protected final void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    /**
     * The emitter is checked first so nothing reaches a disposed subscriber. Null gives
     * NetworkRequestException, invalid gives ServerRequestException, and valid is emitted. The
     * emitter is never completed here.
     */
    protected void routeResponse(ObservableEmitter emitter, BaseResponse response) {

        if (emitter.isDisposed()) {
            return;
        }

        if (response != null) {
            if (response.isValid()) {
                Logger.debug(TAG, "routeResponse -> response is valid");
                emitter.onNext(response);
            } else {
                Logger.debug(TAG, "routeResponse -> response is invalid");
                emitter.onError(new ServerRequestException(response));
            }
        } else {
            Logger.debug(TAG, "routeResponse -> response is null");
            emitter.onError(new NetworkRequestException());
        }
    }

    protected final ObservableSource<?> routeError(final BaseView view, Throwable throwable) {
        Logger.debug(TAG, "routeError");

        if (throwable instanceof NetworkRequestException) {
            Logger.debug(TAG, "routeError -> NetworkRequestException. Show retry dialog");
            // The dialog must be built on the UI thread. The stream is subscribed and observed on
            // io, so downstream work stays off the main thread. It emits "Retry" when the user
            // retries and completes on cancel.
            return Observable.<String>create(emitter ->
                    view.getBaseActivity().runOnUiThread(() -> RetryDialog.show(view, emitter)))
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io());
        } else if (throwable instanceof ServerRequestException) {
            Logger.debug(TAG, "routeError -> ServerRequestException. Show error");
        } else {
            Logger.debug(TAG, "unhandled exception: " + throwable.getClass().getSimpleName());
        }

        // Any non-network error fails the returned source with the same throwable as soon as it is
        // subscribed.
        return observer -> observer.onError(throwable);
    }

    public void dispose() {
        Logger.debug(TAG, "dispose -> dispose all disposables");
        // A disposed CompositeDisposable also disposes anything added later, so the presenter
        // cannot be reused afterwards.
        disposables.dispose();
    }
}
