/*
 * Loads the creators the user follows and shows them live ones first. subscribe compares two
 * refresh timestamps to decide whether page 0 is fetched with invalidation, and
 * requestFollowingCreators runs the fetch through the interactor. On success it caches pagination
 * info and the view model, stamps the screen timestamp and passes the model to
 * filterFollowingList. filterFollowingList rebuilds the shared liveList and simpleList, installs
 * an application-wide subscription handler for the shown provider ids and hands the ordered list
 * to the view. A failed request shows an empty list instead.
 */
package net.belbetec.play365.my.content.following;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.belbetec.core.Play365Application;
import net.belbetec.core.adapter.model.creator.CreatorCircleViewModel;
import net.belbetec.core.interactor.pagination.PaginationInteractorModel;
import net.belbetec.core.pagination.PaginationPresenter;
import net.belbetec.core.refresh.RefreshComponent;
import net.belbetec.core.refresh.RefreshUtil;
import net.belbetec.play365.my.content.following.interactor.FollowingCreatorsInteractor;
import net.belbetec.play365.my.content.following.model.FollowingCreatorsViewModel;
import net.belbetec.play365.subscription.AmsSubscriptionHandler;

public class FollowingCreatorsPresenter extends PaginationPresenter<FollowingCreatorsContract.View, FollowingCreatorsInteractor, FollowingCreatorsViewModel>
        implements FollowingCreatorsContract.Presenter {

    /**
     * Scratch list of live creators, cleared and refilled on every successful load; it only feeds
     * the combined list built in filterFollowingList.
     */
    private List<CreatorCircleViewModel> liveList = new ArrayList<>();

    /**
     * Scratch list of the non-live creators, kept the same way as liveList and appended after it.
     */
    private List<CreatorCircleViewModel> simpleList = new ArrayList<>();

    private RefreshComponent component;


    public FollowingCreatorsPresenter(FollowingCreatorsContract.View view, FollowingCreatorsInteractor interactor, String query) {
        super(view, interactor, query);
        // The refresh component is read once here and holds both timestamps that subscribe
        // compares.
        component = getRefreshComponent();
    }

    @Override
    public void subscribe() {
        // Both branches request page 0, and the invalidate flag always equals the shouldUpdate
        // result: false here, true through loadFollowingCreators.
        if (!RefreshUtil.shouldUpdate(component.getHorizFollowScreenTimeStamp(), component.getFollowTimeStamp())) {
            requestFollowingCreators(0, false);
        } else {
            loadFollowingCreators(RefreshUtil.shouldUpdate(component.getHorizFollowScreenTimeStamp(), component.getFollowTimeStamp()));
        }
    }

    // Splits creators into live ones and the rest, so live ones can be shown first
    private void buildFollowingList(List<CreatorCircleViewModel> list) {
        // Appends without clearing, so callers must clear both lists first; order inside each
        // group is kept, e.g. [A, B(live), C] becomes live [B] and simple [A, C].
        for (CreatorCircleViewModel viewModel : list) {
            if (viewModel.isLive()) {
                liveList.add(viewModel);
            } else {
                simpleList.add(viewModel);
            }
        }
    }

    @Override
    protected boolean shouldLoadNewPage() {
        return super.shouldLoadNewPage();
    }

    /**
     * Forces a fresh page 0 whatever the timestamps say.
     */
    public void refreshFollowingData() {
        requestFollowingCreators(0, true);
    }

    private void loadFollowingCreators(boolean shouldRefresh) {
        requestFollowingCreators(0, shouldRefresh);
    }

    /**
     * Replaces the handler held by the application, so the ids passed last win; it shares this
     * presenter's scheduler provider and disposables.
     */
    private void setSubscriptionHandler(List<String> creatorsId, boolean hasSubscriptions) {
        Play365Application application = Play365Application.getApplication();
        application.setSubscriptionHandler(
                new AmsSubscriptionHandler(
                        application.getPlay365DataSource(),
                        schedulerProvider,
                        compositeDisposable,
                        creatorsId,
                        hasSubscriptions
                )
        );
    }

    private void filterFollowingList(FollowingCreatorsViewModel model) {
        if (model != null) {
            liveList.clear();
            simpleList.clear();
            // With no items, the view gets false as its second argument and the handler set by an
            // earlier load stays in place.
            if (model.getItems().isEmpty()) {
                view.showFollowingCreators(Collections.emptyList(), false, model.getHasSubscriptions());
            } else {
                buildFollowingList(model.getItems());
                List<CreatorCircleViewModel> finalList = new ArrayList<>();
                finalList.addAll(liveList);
                finalList.addAll(simpleList);
                // Ids are collected in display order, live creators first.
                List<String> idList = new ArrayList<>();
                for (int i = 0; i < finalList.size(); i++) {
                    idList.add(finalList.get(i).getProviderId());
                }
                setSubscriptionHandler(idList, model.getHasSubscriptions());
                view.showFollowingCreators(finalList, true, model.getHasSubscriptions());
            }
        }
    }

    private void requestFollowingCreators(int page, boolean invalidate) {
        // Marked loading before subscribing; onPageDataLoaded in either callback ends it.
        setPageLoading(true);

        // cachePaginationInfo must see the wrapper before getModel unwraps it; mapping runs on the
        // computation scheduler and both callbacks run on the UI scheduler.
        compositeDisposable.add(interactor.getFollowingCreators(query, page, invalidate)
                .map(this::cachePaginationInfo)
                .map(PaginationInteractorModel::getModel)
                .map(this::cacheViewModel)
                .subscribeOn(schedulerProvider.computation())
                .observeOn(schedulerProvider.ui())
                .subscribe(model -> {
                    // Only a successful load moves this timestamp, which is what subscribe later
                    // compares against the follow timestamp.
                    component.updateHorizFollowScreenTimeStamp(System.currentTimeMillis());
                    filterFollowingList(model);
                    view.hideProgress();
                    onPageDataLoaded(true);
                }, throwable -> {
                    throwable.printStackTrace();
                    view.hideProgress();
                    // On failure the view gets an empty list with true as its second argument and
                    // false for subscriptions.
                    view.showFollowingCreators(Collections.emptyList(), true, false);
                    onPageDataLoaded(false);
                }));
    }

    @Override
    public void loadPaginationData(int page, boolean refresh) {
        shouldLoadNewPage();
    }

    @Override
    public FollowingCreatorsViewModel cacheViewModel(FollowingCreatorsViewModel model) {
        // The first model is stored by reference; later pages append their items into that stored
        // model's list, e.g. 5 cached items plus a page of 3 leave 8 in the cache, while only the
        // 3-item page is returned.
        if (!isDataCached()) {
            cacheViewModel = model;
        } else {
            cacheViewModel.getItems().addAll(model.getItems());
        }
        return model;
    }

    public FollowingCreatorsViewModel getCacheModel() {
        return cacheViewModel;
    }

    @Override
    public void onChannelItemClicked(String id, String channelUrl, String title) {
        view.openDetailsChannel(id, channelUrl, title);
    }
}
