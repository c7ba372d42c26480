/*
 * Fetches a live screen for a screen id on the io scheduler and turns the response head into a
 * Screen handed to the callback on the main thread. Only three itype values produce a callback,
 * and errors are printed rather than reported.
 */
package net.belbetec.lib.api;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import net.belbetec.api.request.screen.LiveScreenRequest;
import net.belbetec.api.response.screen.GetMainScreenResponse;
import net.belbetec.api.response.screen.Screen;

public class LiveScreenRequester {
    public void makeLiveScreenRequest(String screenId, ResponseCallback callback) {
        Observable
                .create(new ObservableOnSubscribe<GetMainScreenResponse>() {
                    @Override
                    public void subscribe(ObservableEmitter<GetMainScreenResponse> emitter) throws Exception {
                        // The request runs on the io thread; the emitter never completes, and an
                        // exception thrown here reaches printStackTrace instead of the callback.
                        emitter.onNext(new LiveScreenRequest(screenId).performAction());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(liveScreenResponse -> {
                    // A missing head or itype means the callback is never called.
                    if (liveScreenResponse.getHead() != null && liveScreenResponse.getHead().itype != null) {
                        // Any itype other than the three listed falls through silently with no
                        // callback.
                        switch (liveScreenResponse.getHead().itype) {
                            // Both exclusive types copy link, channels, slug and type from the
                            // head into the Screen.
                            case "screen_tv_ex":
                            case "item_exclusive_live":
                                Screen screen = new Screen();
                                screen.setLink(liveScreenResponse.head.link);
                                screen.setChannels(liveScreenResponse.head.channels);
                                screen.setSlug(liveScreenResponse.head.slug);
                                screen.setType(liveScreenResponse.head.itype);
                                // isSuccess is always true in this method, since failures never
                                // reach the callback.
                                callback.onResponseData(true, screen);
                                break;
                            // A plain "screen_tv" is reported as type "item_live" with link,
                            // channels and slug left unset.
                            case "screen_tv":
                                Screen serverScreen = new Screen();
                                serverScreen.setType("item_live");
                                callback.onResponseData(true, serverScreen);
                                break;
                        }
                    }
                }, Throwable::printStackTrace);
    }

    public interface ResponseCallback {
        void onResponseData(boolean isSuccess, Screen screen);
    }
}
