/*
 * Sends a screen locate request and tells the caller whether the located screen's channel list
 * contains "extv". Each request leads to a call of either defineChannelType or
 * onServerResponseError, never both.
 */
package net.belbetec.lib.external;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import net.belbetec.api.request.ScreenLocateRequest;
import net.belbetec.api.response.ScreenLocateResponse;

public class CMPushChannelHandler {

    interface ResponseCallback {
        void defineChannelType(boolean isExclusive);

        void onServerResponseError();
    }

    public void sendLocateRequest(String screenId, ResponseCallback callback) {

        // subscribeOn runs the blocking request on an io thread, and observeOn delivers the
        // result, so both callback methods run on the Android main thread.
        Observable.create(emitter -> {
            ScreenLocateRequest request = new ScreenLocateRequest(screenId);

            emitter.onNext(request.performAction());
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            if (response != null && ((ScreenLocateResponse) response).getLocations() != null && ((ScreenLocateResponse) response).getLocations().getScreen() != null) {
                                ScreenLocateResponse screenLocateResponse = (ScreenLocateResponse) response;
                                // Passes false when the channel list is null or lacks "extv", true
                                // only when it contains it.
                                callback.defineChannelType(screenLocateResponse.getLocations().getScreen().getChannels() != null && screenLocateResponse.getLocations().getScreen().getChannels().contains("extv"));
                            } else {
                                callback.onServerResponseError();
                            }
                        },
                        error -> {
                            // Exceptions thrown by the request itself reach this handler as well
                            // as failures in the stream.
                            callback.onServerResponseError();
                            error.printStackTrace();
                        }
                );
    }

}
