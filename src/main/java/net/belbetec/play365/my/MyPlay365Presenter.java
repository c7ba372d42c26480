/*
 * Presents the personal screen. On subscribe it shows the cached view model if one exists.
 * Otherwise it loads the screen for the query given at construction, caches it and shows it.
 * Loading runs on the computation scheduler and results are delivered on the UI scheduler. Each
 * subscription goes into compositeDisposable so the base presenter can dispose them together.
 */
package net.belbetec.play365.my;

import java.util.List;

import net.belbetec.core.Base365Presenter;
import net.belbetec.core.Play365Application;
import net.belbetec.logger.Logger;
import net.belbetec.play365.my.interactor.MyPlay365Interactor;
import net.belbetec.play365.my.model.MyPlay365ViewModel;
import net.belbetec.play365.subscription.AmsSubscriptionHandler;

public class MyPlay365Presenter extends Base365Presenter<MyPlay365Contract.View, MyPlay365Interactor, MyPlay365ViewModel>
        implements MyPlay365Contract.Presenter {
    /**
     * Fixed at construction and sent unchanged to the interactor on each uncached load.
     */
    private String query;


    public MyPlay365Presenter(MyPlay365Contract.View view, MyPlay365Interactor interactor, String query) {
        super(view, interactor);
        this.query = query;
    }


    /**
     * Reads the followed-creator list in the background. Success is only logged, and errors are
     * printed.
     */
    private void requestToRefresh() {
            compositeDisposable.add(interactor.readFollowers()
                    .subscribeOn(schedulerProvider.computation())
                    .observeOn(schedulerProvider.ui())
                    .subscribe(
                            list -> {
                                Logger.debug("MainPlay365Presenter", "creators success" );
                            }, Throwable::printStackTrace)
            );
    }

    private void setSubscriptionHandler(List<String> creators) {
        Play365Application play365Application = Play365Application.getApplication();
        play365Application.setSubscriptionHandler(new AmsSubscriptionHandler(play365Application.getPlay365DataSource(), schedulerProvider, compositeDisposable, creators, true));
    }




    /**
     * The public entry point for re-reading followers. It delegates to requestToRefresh.
     */
    public void refreshSubscribe() {
        requestToRefresh();
    }

    /**
     * The cached model is shown without a request, so a second subscribe after a successful load
     * skips the network.
     */
    @Override
    public void subscribe() {
        if (isDataCached()) {
            view.showView(cacheViewModel);
        } else {
            // cacheViewModel runs upstream of observeOn, so caching happens on the computation
            // thread before the model is handed to the UI.
            compositeDisposable.add(interactor.getMyPlay365Screen(query)
                    .map(this::cacheViewModel)
                    .subscribeOn(schedulerProvider.computation())
                    .observeOn(schedulerProvider.ui())
                    .subscribe(
                            model -> view.showView(model), Throwable::printStackTrace)
            );
        }
    }
}
