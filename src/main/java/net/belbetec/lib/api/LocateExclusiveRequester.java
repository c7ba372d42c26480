/*
 * Runs a ScreenLocateRequest for a screen id on the io scheduler and passes the located screen's
 * slug to the callback on the main thread. Errors are only printed, so the callback hears nothing
 * on failure.
 */
package net.belbetec.lib.api;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import net.belbetec.api.request.ScreenLocateRequest;
import net.belbetec.api.response.ScreenLocateResponse;

public class LocateExclusiveRequester {
    public void makeLocateRequest(String screenId, ResponseCallback callback) {
        Observable
                .create((ObservableOnSubscribe<ScreenLocateResponse>) emitter ->
                        emitter.onNext(new ScreenLocateRequest(screenId).performAction()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(screenLocateResponse -> {
                    // The callback fires only when both the locations and their screen are
                    // present; the slug itself is passed on even if it is null.
                    if (screenLocateResponse.getLocations() != null &&
                            screenLocateResponse.getLocations().getScreen() != null) {
                        String slug = screenLocateResponse.getLocations().getScreen().getSlug();
                        callback.passResult(slug);
                    }
                }, Throwable::printStackTrace);
    }

    public interface ResponseCallback {
        public void passResult(String slug);
    }
}
