package net.belbetec.lib.gui.browse;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import net.belbetec.api.request.screen.category.GetScreenCategoriesRequest;
import net.belbetec.api.request.screen.grid.GetScreenGridRequest;
import net.belbetec.api.response.screen.category.GetScreenCategoriesResponse;
import net.belbetec.api.response.screen.grid.GetScreenGridResponse;
import net.belbetec.lib.gui.common.BasePresenter;
import net.belbetec.logger.Logger;

public class BrowsePresenter extends BasePresenter {

    private static final String TAG = "BrowsePresenter";

    private BrowseView view;

    public BrowsePresenter(BrowseView view) {
        this.view = view;
    }

    public void loadScreenCategories(String screenId) {
        addDisposable(Observable.create(getCategoriesSource(screenId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(errors -> errors.flatMap(error -> routeError(view, error)))
                .subscribeWith(new DisposableObserver<GetScreenCategoriesResponse>() {

                    @Override
                    protected void onStart() {
                        Logger.debug(TAG, "load Screen Categories");
                    }

                    @Override
                    public void onNext(GetScreenCategoriesResponse response) {
                        Logger.debug(TAG, "load Screen Categories -> request successful");
                        view.showItems(response.getItems());
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.debug(TAG, "load Screen Categories -> request unsuccessful");
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    public void loadSections(String screenId) {
        addDisposable(Observable.create(getSectionCategories(screenId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<GetScreenGridResponse>() {

                    @Override
                    protected void onStart() {
                        Logger.debug(TAG, "load Sections");
                        view.showLoading();
                    }

                    @Override
                    public void onNext(GetScreenGridResponse gridResponse) {
                        Logger.debug(TAG, "load Sections -> request successful");
                        view.hideLoading();
                        view.showSections(gridResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.debug(TAG, "load Section -> request unsuccessful");

                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    private ObservableOnSubscribe<GetScreenGridResponse> getSectionCategories(final String screenId) {
        return emitter -> {
            GetScreenGridResponse response = new GetScreenGridRequest(screenId).performAction();
            Logger.debug(TAG, "getSectionCategories -> request has been done. route response");
            routeResponse(emitter, response);
        };
    }

    private ObservableOnSubscribe<GetScreenCategoriesResponse> getCategoriesSource(final String screenId) {
        return emitter -> {
            GetScreenCategoriesResponse response = new GetScreenCategoriesRequest(screenId).performAction();
            Logger.debug(TAG, "getCategoriesSource -> request has been done. route response");
            routeResponse(emitter, response);
        };
    }

    @Override
    public void dispose() {
        super.dispose();
        view = null;
        Logger.debug(TAG, "dispose");
    }
}
