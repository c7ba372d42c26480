/*
 * Common presenter support. disposables collects subscriptions so that dispose can end them all,
 * and routeResponse turns a response into either a next item or an error. routeError reacts to
 * those errors in the UI and returns a source for the stream to continue with.
 */
package net.belbetec.app.gui;

import android.support.annotation.CallSuper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import net.belbetec.api.response.common.BaseResponse;
import net.belbetec.app.exception.NetworkRequestException;
import net.belbetec.app.exception.ServerRequestException;
import net.belbetec.app.gui.common.BaseView;
import net.belbetec.app.gui.common.RetryDialog;
import net.belbetec.logger.Logger;

public class BasePresenter {

    private static final String TAG = "BasePresenter";

    protected final CompositeDisposable disposables = new CompositeDisposable();

    protected final void addDisposable(DisposableObserver observer) {
        disposables.add(observer);
    }

    /**
     * Emits nothing once the emitter is disposed. A valid response goes to onNext, an invalid one
     * becomes a ServerRequestException that carries it, and null becomes a
     * NetworkRequestException.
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

    protected final ObservableSource<?> routeError(BaseView baseView, Throwable throwable) {
        if (throwable instanceof NetworkRequestException) {
            Logger.debug(TAG, "routeError -> NetworkRequestException. Show retry dialog");
            // The retry dialog is shown on the UI thread and handed the emitter, so the returned
            // source emits whatever RetryDialog sends to that emitter.
            return Observable.create(subscriber -> baseView.getBaseActivity()
                    .runOnUiThread(() -> RetryDialog.show(baseView, subscriber)))
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io());
        } else if (throwable instanceof ServerRequestException) {
            Logger.debug(TAG, "routeError -> ServerRequestException. Show error");
            // Shows the error and then falls through. Server errors, like unhandled ones, end in a
            // source that signals the same throwable again.
            baseView.getBaseActivity().runOnUiThread(() -> baseView.showError(throwable));
        } else {
            Logger.debug(TAG, "unhandled exception: " + throwable.getClass().getSimpleName());
        }
        return observer -> observer.onError(throwable);
    }

    @CallSuper
    public void dispose() {
        Logger.debug(TAG, "dispose -> dispose all disposables");
        // After this, CompositeDisposable disposes any observer that is added later right away, so
        // subscriptions added afterwards are cancelled immediately.
        disposables.dispose();
    }
}
