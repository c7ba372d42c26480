/*
 * Fetches autoplay info off the main thread and hands it to a listener on the main thread. load()
 * wraps the blocking request from getAutoPlayInfo() in a Single, and its observer filters the
 * response before calling the listener. A null response becomes a NetworkRequestException and
 * reaches the listener through onError. An invalid response, or one that carries an error, is only
 * logged, so the listener then gets no callback at all.
 */
package net.belbetec.app.autoplay.loader;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import net.belbetec.api.request.autoplay.GetAutoPlayInfoRequest;
import net.belbetec.api.response.autoplay.AutoPlayInfoResponse;
import net.belbetec.app.exception.NetworkRequestException;
import net.belbetec.app.gui.BasePresenter;
import net.belbetec.logger.Logger;

public class AutoPlayLoader extends BasePresenter {

    private static final String TAG = "AutoPlayLoader";

    private AutoPlayLoaderListener listener;

    public AutoPlayLoader(AutoPlayLoaderListener listener) {
        this.listener = listener;
    }

    public void load() {
        Logger.debug(TAG, "load -> start loading autoplay info");
        // The observer is added to the inherited disposables so it can be disposed with the
        // presenter. subscribeOn runs the blocking request on an io thread, and observeOn delivers
        // both callbacks on the Android main thread.
        disposables.add(Single.create(getAutoPlayInfo())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<AutoPlayInfoResponse>() {
                    @Override
                    public void onSuccess(AutoPlayInfoResponse infoResponse) {
                        // A disposed observer drops the result so the listener is not called after
                        // disposal.
                        if (isDisposed()) {
                            return;
                        }

                        if (!infoResponse.isValid()) {
                            Logger.debug(TAG, "load.DisposableSingleObserver.onSuccess -> autoplay wasn't loaded, invalid response");
                            return;
                        }

                        if (infoResponse.getError() != null) {
                            Logger.debug(TAG, "load.DisposableSingleObserver.onSuccess -> autoplay wasn't loaded, error happen");
                            return;
                        }

                        Logger.debug(TAG, "load.DisposableSingleObserver.onSuccess -> autoplay was loaded successfully");
                        // Only a valid response with no error reaches the listener. The observer
                        // then disposes itself, so a single load() notifies the listener at most
                        // once.
                        listener.onSuccess(infoResponse);
                        dispose();
                    }

                    @Override
                    public void onError(Throwable error) {
                        Logger.debug(TAG, "load.DisposableSingleObserver.onError -> autoplay wasn't loaded, error happen");
                        if (isDisposed()) {
                            return;
                        }

                        listener.onError(error);
                        dispose();
                    }
                }));
    }

    private SingleOnSubscribe<AutoPlayInfoResponse> getAutoPlayInfo() {
        // Runs on the io thread; performAction blocks until the request returns, and a null result
        // is turned into an error instead of a success.
        return emitter -> {
            GetAutoPlayInfoRequest request = new GetAutoPlayInfoRequest();
            Logger.debug(TAG, "getAutoPlayInfo -> performing AutoPlay request");
            AutoPlayInfoResponse infoResponse = request.performAction();
            if (infoResponse == null) {
                Logger.debug(TAG, "getAutoPlayInfo -> autoplay wasn't loaded, response is null");
                emitter.onError(new NetworkRequestException());
                return;
            }
            emitter.onSuccess(infoResponse);
        };
    }

    public interface AutoPlayLoaderListener {
        void onSuccess(AutoPlayInfoResponse response);

        void onError(Throwable throwable);
    }
}
