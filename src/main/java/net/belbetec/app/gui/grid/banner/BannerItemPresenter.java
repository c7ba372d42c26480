/*
 * Loads channel information for a banner off the main thread and hands its head item to the view.
 * loadInfo wraps a blocking GetInformationDA request in an Observable and runs it on the IO
 * scheduler. Results are delivered on the main thread, and the subscription is registered with the
 * base presenter's disposables. Errors first pass through routeError, which decides whether to
 * resubscribe. Errors that still reach the observer go to the view. dispose releases those
 * subscriptions and then drops the view reference.
 */
package net.belbetec.app.gui.grid.banner;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import net.belbetec.api.request.banner.GetInformationDA;
import net.belbetec.api.response.banner.GetInformationResponse;
import net.belbetec.app.gui.BasePresenter;
import net.belbetec.logger.Logger;

public class BannerItemPresenter extends BasePresenter {

    private static final String TAG = "BannerItemPresenter";
    
    private BannerItemView view;

    public BannerItemPresenter(BannerItemView view) {
        this.view = view;

        Logger.debug(TAG, "instance created");
    }

    /**
     * autoplay is not used here; it is passed unchanged to showData together with the response's
     * head item.
     */
    public void loadInfo(String channelId, boolean autoplay) {
        Observable<GetInformationResponse> loadObservable = Observable.create(getInformation(channelId));
        addDisposable(loadObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(observable -> observable.flatMap(throwable -> routeError(view, throwable)))
                .subscribeWith(new DisposableObserver<GetInformationResponse>() {
                    @Override
                    protected void onStart() {

                        Logger.debug(TAG, "loadInfo -> on start");
                    }

                    @Override
                    public void onNext(GetInformationResponse response) {

                        Logger.debug(TAG, "loadInfo -> on next");
                        view.showData(response.getHead(), autoplay);
                    }

                    @Override
                    public void onError(Throwable e) {

                        Logger.debug(TAG, "loadInfo -> on error");
                        view.showError(e);
                    }

                    @Override
                    public void onComplete() {

                        Logger.debug(TAG, "loadInfo -> on complete");
                    }
                }));
    }

    private ObservableOnSubscribe<GetInformationResponse> getInformation(String channelId) {
        return e -> {

            Logger.debug(TAG,  "get information");
            GetInformationDA request = new GetInformationDA(channelId);
            // The request runs synchronously on the subscribing IO thread, and its result is
            // handed to routeResponse together with the emitter.
            routeResponse(e, request.performAction());
        };
    }

    @Override
    public void dispose() {
        super.dispose();

        Logger.debug(TAG, "dispose");

        // super.dispose() runs first, so the subscriptions are released before the presenter stops
        // referencing the view.
        view = null;
    }
}
