/*
 * Loads a section on the io scheduler and reports to a SectionView on the main thread. Each load
 * builds a GetSectionDA request for the link, optionally forcing the network, and hands its result
 * to routeResponse. Failures go through routeError in a retryWhen before they reach onError.
 * Subscriptions are registered with addDisposable, and dispose also drops the view.
 */
package net.belbetec.app.gui.grid.section;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import net.belbetec.api.request.General.GetSectionDA;
import net.belbetec.api.response.section.SectionResponse;
import net.belbetec.app.gui.BasePresenter;
import net.belbetec.logger.Logger;

public class SectionPresenter extends BasePresenter {

    private static final String TAG = "SectionPresenter";

    private SectionView view;

    public SectionPresenter(SectionView view) {
        this.view = view;
        Logger.debug(TAG, "instance created");
    }

    public void loadSection(final String url, final boolean isUpdate) {
        // The blocking request runs inside create, so it executes on the io thread chosen by
        // subscribeOn.
        Observable<SectionResponse> observable = Observable.create(callback -> {
            GetSectionDA section = new GetSectionDA(url);
            // isUpdate true forces a network fetch; pull-to-refresh passes true.
            section.setForceNetwork(isUpdate);

            routeResponse(callback, section.performAction());
        });

        addDisposable(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(errors -> errors.flatMap(error -> routeError(view, error)))
                .subscribeWith(new DisposableObserver<SectionResponse>() {
                    @Override
                    protected void onStart() {
                        Logger.debug(TAG, "loadSection.onStart -> start fetching section. link: " + url);

                        view.showProgress();
                    }

                    @Override
                    public void onNext(SectionResponse response) {
                        Logger.debug(TAG, "loadSection.onNext -> data was fetched");

                        view.hideProgress();
                        view.showSection(response);
                    }

                    @Override
                    public void onError(Throwable error) {
                        Logger.debug(TAG, "loadSection.onError -> Error, message: " + error.getLocalizedMessage());

                        // Only the progress is hidden on final failure; no section or error is
                        // passed to the view here.
                        view.hideProgress();
                    }

                    @Override
                    public void onComplete() {}
                })
        );
    }

    @Override
    public void dispose() {
        super.dispose();
        Logger.debug(TAG, "dispose");

        // Clears the view reference so the presenter no longer holds the fragment.
        view = null;
    }
}
