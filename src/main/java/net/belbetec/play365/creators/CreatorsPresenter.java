/*
 * Paged presenter for the creators list. requestCreators pulls a page from the interactor, records
 * pagination info, and merges the page into a cached view model before the view appends just that
 * page. subscribe redisplays the cache when present, refreshing each creator's subscription state
 * first. A subscription click flips the status locally and then sends the change through the AMS
 * handler.
 */
package net.belbetec.play365.creators;

import android.util.Log;

import net.belbetec.core.adapter.model.base.BaseItemModel;
import net.belbetec.core.adapter.model.creator.BaseCreatorViewModel;
import net.belbetec.core.interactor.pagination.PaginationInteractorModel;
import net.belbetec.core.pagination.PaginationPresenter;
import net.belbetec.play365.creators.interactor.CreatorsInteractor;
import net.belbetec.play365.creators.model.CreatorsPageViewModel;
import net.belbetec.play365.subscription.AmsSubscriptionHandler;
import net.belbetec.play365.subscription.Subscription;

public class CreatorsPresenter extends PaginationPresenter<CreatorsContract.View,
        CreatorsInteractor, CreatorsPageViewModel> implements CreatorsContract.Presenter {

    int step = 0;

    public CreatorsPresenter(CreatorsContract.View view, CreatorsInteractor interactor,
                             String query) {
        super(view, interactor, query);
    }

    @Override
    public void subscribe() {
        if (!isDataCached()) {
            requestCreators(0);
            return;
        }

        // Every cached item is cast to BaseCreatorViewModel, so the creators list must hold only
        // that type; statuses are re-read from the interactor before the list is shown.
        for (BaseItemModel itemModel : cacheViewModel
                .getCreators()) {
            BaseCreatorViewModel creatorViewModel = (BaseCreatorViewModel) itemModel;
            creatorViewModel.setSubscription(interactor
                    .getSubscription(creatorViewModel.getProviderId()));
        }
        view.showItems(cacheViewModel.getCreators());
    }

    @Override
    public void requestCreators(int position) {
        setPageLoading(true);
        // Order matters: pagination info is cached from the wrapper before it is unwrapped, and
        // the page is merged into the cache before it reaches the view.
        compositeDisposable.add(interactor.getCreators(query, position)
                .map(this::cachePaginationInfo)
                .map(PaginationInteractorModel::getModel)
                .map(this::cacheViewModel)
                .subscribeOn(schedulerProvider.computation())
                .observeOn(schedulerProvider.ui())
                .subscribe(pageViewModel -> {
                    view.addNewItems(pageViewModel.getCreators());
                    onPageDataLoaded(true);
                }, error -> {
                    error.printStackTrace();
                    Log.d("subscribe", "subscribe: " + error.getLocalizedMessage());
                    onPageDataLoaded(false);
                }));
    }

    @Override
    public void onChannelItemPressed(String creator, String query, String title) {
        view.openDetailsChannel(creator, query, title);
    }

    @Override
    public void onSubscriptionButtonClicked(int position, String providerId) {
        Subscription subscription = interactor.getSubscriptionHandler().getSubscription(providerId);
        // Any status other than SUBSCRIBED, including NOT_SUBSCRIBED, becomes SUBSCRIBED; the
        // local status is updated before the backend request, which reports no result back.
        subscription = subscription == Subscription.SUBSCRIBED
                ? Subscription.NOT_SUBSCRIBED : Subscription.SUBSCRIBED;

        ((AmsSubscriptionHandler) interactor.getSubscriptionHandler())
                .updateStatus(providerId, subscription == Subscription.SUBSCRIBED);
        ((AmsSubscriptionHandler) interactor.getSubscriptionHandler())
                .requestSubscriptionStatusWithoutCallback(providerId, subscription);
    }

    @Override
    public CreatorsPageViewModel cacheViewModel(CreatorsPageViewModel creatorsPageViewModel) {
        // The first page becomes the cache object itself, and later pages append their creators to
        // it. The incoming page is returned either way, so the view adds only the new items: a
        // cached 20 plus a page of 10 leaves 30 cached while 10 are added.
        if (!isDataCached()) {
            cacheViewModel = creatorsPageViewModel;
        } else {
            cacheViewModel.getCreators().addAll(creatorsPageViewModel.getCreators());
        }
        return creatorsPageViewModel;
    }

    @Override
    public void loadPaginationData(int position, boolean forceNetwork) {
        requestCreators(position);
    }
}
