/*
 * Presents a paged list of creator content. The kind of list is chosen by substrings of the query:
 * "filter", "like", "recent", or anything else. subscribe chooses between a fresh first-page
 * request, a normal page load, and showing the cache. The choice depends on timestamps in the
 * RefreshComponent and on related-video state (firstRelatedId, usePreviousRelated). Each fetched
 * page first updates the pagination info, then merges into cacheViewModel, then pushes its items
 * to the favourites handler, and finally stamps the screen's refresh time. Pull-to-refresh clears
 * the cache and reloads from offset 0.
 */
package net.belbetec.play365.my.content;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import net.belbetec.core.interactor.pagination.PaginationInteractorModel;
import net.belbetec.core.pagination.PaginationPresenter;
import net.belbetec.core.refresh.RefreshComponent;
import net.belbetec.core.refresh.RefreshManager;
import net.belbetec.core.refresh.RefreshUtil;
import net.belbetec.logger.Logger;
import net.belbetec.play365.my.content.interactor.CreatorContentInteractor;
import net.belbetec.play365.my.content.model.CreatorsContentViewModel;
import net.belbetec.play365.util.Utils;

public class CreatorContentPresenter extends PaginationPresenter<CreatorContentContract.View, CreatorContentInteractor, CreatorsContentViewModel>
        implements CreatorContentContract.Presenter {

    private static final String TAG = "CreatorContentPresenter";

    /**
     * When true, subscribe only shows the cache and loadPaginationData does nothing. This keeps
     * the list the user came from.
     */
    private boolean usePreviousRelated = false;
    /**
     * Fetched once when the presenter is created, and read for every timestamp comparison in this
     * class.
     */
    private RefreshComponent component = getRefreshComponent();
    /**
     * Snapshot of the subscribed creator ids taken at the last follower check. It starts empty.
     */
    private List<String> followingCreatorsTempList = new ArrayList<>();

    public CreatorContentPresenter(CreatorContentContract.View view, CreatorContentInteractor interactor, String query) {
        super(view, interactor, query);
    }



    /**
     * Case-insensitive match on "filter" marks the follow-feed variant of the query.
     */
    private boolean isSubscriptionRequest(String query) {
        return Utils.containsIgnoreCase(query, "filter");
    }

    /**
     * Branches are tested in order, so a query containing both "filter" and "like" uses the follow
     * timestamps. In the like branch, a change in either the like or the dislike timestamp is
     * enough. Any other query reloads only while the recommend screen timestamp is 0.
     */
    private boolean shouldUpdate() {
        boolean shouldUpdate = false;

        if (Utils.containsIgnoreCase(query, "filter")) {
            shouldUpdate = RefreshUtil.shouldUpdate(component.getVerticFollowScreenTimeStamp(), component.getFollowTimeStamp());
        } else if (Utils.containsIgnoreCase(query, "like")) {
            shouldUpdate = RefreshUtil.shouldUpdate(component.getLikeScreenTimeStamp(), component.getLikeTimeStamp()) ||
                    RefreshUtil.shouldUpdate(component.getLikeScreenTimeStamp(), component.getDisLikeTimeStamp());
        } else if (Utils.containsIgnoreCase(query, "recent")) {
            Long historyScreenTime = component.getHistoryScreenTimeStamp();
            shouldUpdate = RefreshUtil.shouldUpdate(historyScreenTime, component.getRecentTimeStamp());
        } else {
            shouldUpdate = component.getRecommendScreenTimeStamp() == 0;
        }
        return shouldUpdate;
    }

    @Override
    public void subscribe() {
        Logger.debug(TAG, "subscribe");
        boolean shouldLoad = shouldUpdate();
        // A fresh request needs stale data, no kept related list, and the related sequence
        // finished.
        if (shouldLoad && !usePreviousRelated && isAllRelatedWatched()) {
            interactor.getSubscriptionHandler().getAllSubscription();
            requestCreatorContentPage(0, shouldUpdate());
        } else if (!isDataCached() && !usePreviousRelated && isAllRelatedWatched()) {
                loadPaginationData(0, false);
                } else {
            // In every other case the cached model is shown, with the refresh flag set.
            view.showView(cacheViewModel, true);
        }
    }

    /**
     * Compares as sets, so order and duplicates are ignored. With an empty first snapshot, any
     * existing subscription triggers a refresh. The snapshot is replaced after each check.
     */
    public void refreshCreatorContentPageIfFollowersDataChanged(){
        if (!new HashSet<>(followingCreatorsTempList).equals(new HashSet<>(interactor.getSubscriptionHandler().getAllSubscription())))
            onPullToRefresh();
        followingCreatorsTempList.clear();
        followingCreatorsTempList.addAll(interactor.getSubscriptionHandler().getAllSubscription());
    }

    private void requestCreatorContentPage(int position, boolean shouldRefresh) {
        // For the follow feed with a non-zero follow timestamp, the interactor rewrites the query.
        // The rewrite is stored in the field, so later pages and timestamp updates use it.
        if (isSubscriptionRequest(query) && component.getFollowTimeStamp() != 0)
            query = interactor.updateQueryForSubscription(query);
        setPageLoading(true);
        Logger.debug(TAG, " requestCreatorContentPage: " + query);
        Logger.debug(TAG, " requestCreatorContentPage - allow refresh: " + shouldRefresh);
        // observeOn comes before the maps, so caching and the favourites update run on the UI
        // thread.
        compositeDisposable.add(interactor.getCreatorContentPage(query, position, shouldRefresh)
                .subscribeOn(schedulerProvider.computation())
                .observeOn(schedulerProvider.ui())
                .map(this::cachePaginationInfo)
                .map(PaginationInteractorModel::getModel)
                .map(this::cacheViewModel)
                .map(this::saveLikesDislikes)
                .subscribe(model -> {
                            Logger.debug(TAG, "requestCreatorContentPage: onSuccess");
                            // The screen timestamp is stamped only on success, so a failed load
                            // leaves shouldUpdate still reporting stale data.
                            new RefreshManager().updateScreenTimeStamp(getRefreshComponent(), query);
                            view.showView(model, shouldRefresh);
                            view.hideProgress();
                            onPageDataLoaded(true);
                        },
                        throwable -> {
                            Logger.debug(TAG, " requestCreatorContentPage - throwable: " + throwable.getMessage());
                            throwable.printStackTrace();
                            view.hideProgress();
                            view.showEmptyView();
                            onPageDataLoaded(false);
                        }));
    }


    @Override
    public void loadPaginationData(int offset, boolean allowRefresh) {
        // && binds tighter than ||. The method returns when usePreviousRelated is set, or when no
        // new page is needed, data is cached and refresh is not allowed together.
        if (usePreviousRelated || !shouldLoadNewPage() && isDataCached() && !allowRefresh)
            return;

        requestCreatorContentPage(offset, allowRefresh);
    }

    @Override
    public CreatorsContentViewModel cacheViewModel(CreatorsContentViewModel pageViewModel) {
        if (!isDataCached()) {
            cacheViewModel = pageViewModel;
        } else if (!cacheViewModel.getItems().containsAll(pageViewModel.getItems())) {
            cacheViewModel.getItems().addAll(pageViewModel.getItems());
        }
        return pageViewModel;
    }

    @Override
    public void openVideoPage(String link, String name, boolean shouldUsePreviousRelated) {
        view.openVideoPage(link, name, shouldUsePreviousRelated);
    }

    @Override
    public void onPullToRefresh() {
        // Clearing the cache first means the guard in loadPaginationData cannot stop the reload,
        // and the first page replaces the cache.
        cacheViewModel = null;
        loadPaginationData(0, true);
    }

    public CreatorsContentViewModel getCreatorsContentCacheViewModel() {
        return cacheViewModel;
    }

    /**
     * Returns getCopy() of the cache with its items rotated left by one: [a,b,c] becomes [b,c,a].
     * Returns null when nothing is cached.
     */
    public CreatorsContentViewModel getNextCreatorsContentCacheViewModel() {
        CreatorsContentViewModel pageViewModel = null;
        if (cacheViewModel != null) {
            pageViewModel = cacheViewModel.getCopy();
            Collections.rotate(pageViewModel.getItems(), -1);
        }
        return pageViewModel;
    }

    public void setCreatorsContentCacheViewModel(CreatorsContentViewModel cacheViewModel) {
        this.cacheViewModel = cacheViewModel;
    }

    /**
     * Passes the page items to the favourites handler, then returns the model unchanged so the
     * stream can continue.
     */
    private CreatorsContentViewModel saveLikesDislikes(CreatorsContentViewModel creatorsContentViewModel) {
        interactor.getFavouritesHandler().updateItems(creatorsContentViewModel.getItems());
        return creatorsContentViewModel;
    }

    /**
     * Falls back to the id of the first cached item when no id was set. Returns null when there is
     * neither.
     */
    public String getFirstRelatedId() {
        String id = firstRelatedId;
        if (id == null) {
            if (cacheViewModel != null && cacheViewModel.getItems().size() >= 1) {
                id = cacheViewModel.getItems().get(0).getId();
            }
        }
        return id;
    }

    public void setFirstRelatedId(String firstRelatedId) {
        this.firstRelatedId = firstRelatedId;
    }

    /**
     * True when there is no related id, no cache or an empty cache, or when the first cached item
     * has the related id.
     */
    public boolean isAllRelatedWatched() {
        return firstRelatedId == null || firstRelatedId.isEmpty() || cacheViewModel == null ||
                cacheViewModel.getItems().size() < 1 ||
                firstRelatedId.equals(cacheViewModel.getItems().get(0).getId());
    }

    /**
     * Set before subscribe so that returning from a video page keeps the current list.
     */
    public void setUsePreviousRelated(boolean usePreviousRelated) {
        this.usePreviousRelated = usePreviousRelated;
    }
}
