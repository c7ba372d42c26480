/*
 * Loads a browse screen's category list and section grid in the background and pushes the results
 * to a BrowseView, and also pauses or resumes the header ad as the app bar collapses. Each load
 * wraps a blocking request in an Observable that runs on the io scheduler and delivers on the main
 * thread. Each subscription is registered with addDisposable so dispose can cancel it. Failures
 * pass through routeError inside retryWhen, and the stream it returns decides whether the request
 * runs again. dispose clears view, and after that onAdScrolled ignores calls.
 */
package net.belbetec.lib.gui.browse;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import net.belbetec.analytics.data.AnalyticsData;
import net.belbetec.api.request.screen.category.GetScreenCategoriesRequest;
import net.belbetec.api.request.screen.grid.GetScreenGridRequest;
import net.belbetec.api.response.screen.category.GetScreenCategoriesResponse;
import net.belbetec.api.response.screen.grid.GetScreenGridResponse;
import net.belbetec.lib.gui.common.BasePresenter;
import net.belbetec.logger.Logger;

public class BrowsePresenter extends BasePresenter {

    private static final String TAG = "BrowsePresenter";

    /** Share of the header ad that may scroll away before it is paused (phones, tablets). */
    private static final float AD_PAUSE_RATIO_PHONE = 0.5f;
    private static final float AD_PAUSE_RATIO_TABLET = 0.7f;

    private BrowseView view;
    private AnalyticsData analyticsData;
    /**
     * True while this scroll logic holds the ad paused, so pause and play fire once on each
     * crossing of the threshold instead of on every scroll event.
     */
    private boolean adPausedByScroll;

    public BrowsePresenter(BrowseView view, AnalyticsData analyticsData) {
        this.view = view;
        this.analyticsData = analyticsData;
    }

    /**
     * The header ad pauses once most of it has scrolled away and plays again when it comes back;
     * percentage is the collapsed share of the app bar (0 expanded, 1 collapsed).
     */
    public void onAdScrolled(float percentage, boolean isTablet) {
        if (view == null) {
            return;
        }
        // Example: on a phone, percentage 0.6 is at or above 0.5, so the ad counts as hidden; on a
        // tablet 0.6 is below 0.7, so it keeps playing.
        boolean hidden = percentage >= (isTablet ? AD_PAUSE_RATIO_TABLET : AD_PAUSE_RATIO_PHONE);
        if (hidden && !adPausedByScroll) {
            adPausedByScroll = true;
            view.adPause(false);
        } else if (!hidden && adPausedByScroll) {
            adPausedByScroll = false;
            view.adPlay();
        }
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
                        view.showItems(response);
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
                .retryWhen(errors -> errors.flatMap(error -> routeError(view, error)))
                .subscribeWith(new DisposableObserver<GetScreenGridResponse>() {

                    @Override
                    protected void onStart() {
                        Logger.debug(TAG, "load Sections");
                        // onStart runs at subscription time on the calling thread, before
                        // subscribeOn moves the request to io, so the spinner appears at once.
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
                        // Hides the spinner after a final failure so it does not stay on screen;
                        // nothing else is shown to the user here.
                        view.hideLoading();

                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    private ObservableOnSubscribe<GetScreenGridResponse> getSectionCategories(final String screenId) {
        return emitter -> {
            // performAction blocks while the request runs, which is why the source is subscribed
            // on the io scheduler; routeResponse from BasePresenter then decides what the emitter
            // receives.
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
        // Cleared after super.dispose has cancelled the pending loads, so no later callback
        // reaches a destroyed view; onAdScrolled checks for this null.
        view = null;
        Logger.debug(TAG, "dispose");
    }
}
