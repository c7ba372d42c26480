/*
 * Drives the main screen: on subscribe, unless data is already cached, it waits until both the
 * followers list and the favourite/unfavourite lists have loaded, installs application-wide
 * subscription and favourites handlers from them, and only then requests the main screen model.
 * When that model arrives, an online device gets the full screen with its first tab opened, while
 * an offline one gets just the bottom menu; any pending deep link is handled after that.
 * Navigation clicks, the first tab and the bottom menu all read the cached menu items, and
 * openScreen turns an item's type into a fragment. Every subscription is added to the shared
 * compositeDisposable.
 */
package net.belbetec.play365.main;

import android.util.Pair;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import net.belbetec.api.play365.IType;
import net.belbetec.core.Base365Presenter;
import net.belbetec.core.Play365Application;
import net.belbetec.core.data.database.configuration.ConfigurationEntity;
import net.belbetec.logger.Logger;
import net.belbetec.play365.creators.CreatorsFragment;
import net.belbetec.play365.downloads.DownloadsFragment;
import net.belbetec.play365.favourites.AmsFavouritesHandler;
import net.belbetec.play365.main.interactor.MainScreenInteractor;
import net.belbetec.play365.main.model.BottomItem;
import net.belbetec.play365.main.model.MainScreen;
import net.belbetec.play365.my.MyPlay365Fragment;
import net.belbetec.play365.search.SearchPlay365Fragment;
import net.belbetec.play365.subscription.AmsSubscriptionHandler;

public class MainPresenter extends Base365Presenter<MainContract.View, MainScreenInteractor, MainScreen> implements
        MainContract.Presenter {

    private static final String TAG = "Play365MainPresenter";

    public MainPresenter(MainContract.View view, MainScreenInteractor interactor) {
        super(view, interactor);
    }

    @Override
    public boolean onNavigationItemClicked(int position) {
        // With no cached menu items nothing is opened and only position 4 reports as handled;
        // otherwise the result is openScreen's, which is false for an item without a link or of an
        // unhandled type. A position past the list end throws from get.
        if (cacheViewModel == null || cacheViewModel.getMenuNavItems().isEmpty()) {
            return position == 4;
        }

        return openScreen(cacheViewModel.getMenuNavItems().get(position));
    }

    @Override
    public void subscribe() {
        // Once data is cached, a repeat subscribe does not reload the handlers or the screen.
        if (isDataCached()) {
            return;
        }
        Flowable<Pair<List<String>, List<String>>> favouritesStream = favouritesStream();

        // zipWith emits only after both streams have produced a value, so both handlers are
        // installed before the main screen request starts; that inner subscription joins the same
        // composite so it is disposed together with the outer one.
        compositeDisposable.add(
                followersStream()
                        .zipWith(favouritesStream, Pair::new)
                        .subscribeOn(schedulerProvider.computation())
                        .observeOn(schedulerProvider.ui())
                        .subscribe(pair ->
                                compositeDisposable.add(
                                        mainScreenDisposable()
                                ), Throwable::printStackTrace));
    }

    /**
     * The view gets false unless the response head and its hasNewMessages flag are both present.
     */
    public void checkInbox() {
        compositeDisposable.add(interactor.getCheckInboxRequest()
                .subscribeOn(schedulerProvider.computation())
                .observeOn(schedulerProvider.ui())
                .subscribe(inboxResponse ->
                        view.onCheckInboxResult(inboxResponse.getHead() != null
                                && inboxResponse.getHead().getHasNewMessages() != null
                                ? inboxResponse.getHead().getHasNewMessages() : false), Throwable::printStackTrace));

    }

    public void saveEntity(ConfigurationEntity entity) {
        interactor.saveConfigEntity(entity);
    }

    /**
     * Without cached menu items the menu is not shown at all.
     */
    public void prepareBottomItems() {
        if (cacheViewModel == null || cacheViewModel.getMenuNavItems().isEmpty()) {
            return;
        }
        List<BottomItem> bottomItems = cacheViewModel.getMenuNavItems();
        int bottomItemSize = bottomItems.size();
        int downloadMenuItemId = 0;

        // The loop does not stop at a match, so the last download-type item's index is passed;
        // with none it stays 0.
        for (int i = 0; i < bottomItemSize; i++) {
            BottomItem bottomItem = bottomItems.get(i);
            if (IType.SCREEN_DOWNLOAD == bottomItem.getiType()) {
                downloadMenuItemId = i;
            }
        }

        view.showBottomMenu(bottomItems, downloadMenuItemId);
    }

    private Disposable mainScreenDisposable() {
        // Each emitted model is passed through cacheViewModel, and that result is what the view
        // shows.
        return interactor.getMainScreen()
                .map(model -> cacheViewModel(model))
                .subscribeOn(schedulerProvider.computation())
                .observeOn(schedulerProvider.ui()).subscribe(mainScreen -> {
                    // Offline, the screen and first tab are skipped and only the bottom menu is
                    // built from the cached items.
                    if (view.isNetworkAvailable()) {
                        view.showMainScreen(mainScreen);
                        openFirstScreenIfPossible();
                    } else {
                        prepareBottomItems();
                    }

                    // The deep link is handled after the main screen so the opened page lands on
                    // top of it.
                    if (view.getDeepLink() != null && !view.getDeepLink().isEmpty()) {
                        openFragmentByDeepLink(view.getDeepLinkContent(), view.getDeepLink());
                    }

                },
                error -> Logger.debug(TAG, error.toString()));
    }

    private Flowable<List<String>> followersStream() {
        // A failed read becomes an empty list so the zip in subscribe still fires and the screen
        // still loads.
        return interactor.readFollowers()
                .onErrorReturn(throwable -> new ArrayList<>())
                .map(strings -> {
                    setSubscriptionHandler(strings);
                    return strings;
                })
                .subscribeOn(schedulerProvider.computation())
                .observeOn(schedulerProvider.ui());
    }

    private Flowable<Pair<List<String>, List<String>>> favouritesStream() {
        // A failure becomes a pair of empty lists, for the same reason as in followersStream.
        return interactor.getFavouritesUnfavourites()
                .onErrorReturn(throwable -> new Pair<>(new ArrayList<>(), new ArrayList<>()))
                .map(listListPair -> {
                    setFavouritesHandler(listListPair.first, listListPair.second);
                    return listListPair;
                })
                .subscribeOn(schedulerProvider.computation())
                .observeOn(schedulerProvider.ui());
    }


    /**
     * Replaces the application-wide subscription handler with one built from the creator ids; the
     * new handler shares this presenter's compositeDisposable and schedulers.
     */
    private void setSubscriptionHandler(List<String> creators) {
        Play365Application app = Play365Application.getApplication();

        app.setSubscriptionHandler(new AmsSubscriptionHandler(app.getPlay365DataSource(),
                schedulerProvider, compositeDisposable, creators, true));
    }

    private void setFavouritesHandler(List<String> favs, List<String> notFavs) {
        Play365Application app = Play365Application.getApplication();

        app.setFavouritesHandler(new AmsFavouritesHandler(app.getPlay365DataSource(),
                schedulerProvider, compositeDisposable, favs, notFavs));
    }

    private void openFirstScreenIfPossible() {
        List<BottomItem> screens = cacheViewModel.getMenuNavItems();
        if (screens.isEmpty()) {
            return;
        }

        // The index is the IType constant's ordinal, not a search by type as in getDownloadItemId,
        // so the menu list must be ordered like IType's declarations and hold enough items.
        openScreen(view.isNetworkAvailable() ? screens.get(IType.SCREEN.ordinal()) :
                screens.get(IType.SCREEN_DOWNLOAD.ordinal()));
    }

    /**
     * Returns the first download-type index, or 0 when there is none.
     */
    public int getDownloadItemId(List<BottomItem> bottomItems) {
        int bottomItemSize = bottomItems.size();
        for (int i = 0; i < bottomItemSize; i++) {
            BottomItem bottomItem = bottomItems.get(i);

            if (IType.SCREEN_DOWNLOAD == bottomItem.getiType()) {
                return i;
            }
        }

        return 0;
    }

    private boolean openScreen(BottomItem item) {
        // A null link rejects the item even for search and download, whose fragments do not use
        // the link.
        if (item.getLink() == null) {
            return false;
        }

        switch (item.getiType()) {
            case SCREEN: {
                MyPlay365Fragment fragment = MyPlay365Fragment.newInstance(item.getLink(), item.getTitle());
                view.openContentPage(fragment);
                return true;
            }
            case SELECTION_FILTER: {
                CreatorsFragment fragment = CreatorsFragment.newInstance(item.getLink(), item.getTitle());
                view.openContentPage(fragment);
                return true;
            }
            case SCREEN_SEARCH: {
                SearchPlay365Fragment fragment = new SearchPlay365Fragment();

                // Search goes through openPage while the other three types use openContentPage.
                view.openPage(fragment);
                return true;
            }
            case SCREEN_DOWNLOAD: {
                DownloadsFragment fragment = DownloadsFragment.newInstance(item.getTitle());
                view.openContentPage(fragment);
                return true;
            }
            default:
                return false;
        }
    }

    private void readCreatorRequest(String providerId) {
        compositeDisposable.add(interactor.readCreator(providerId).
                subscribeOn(schedulerProvider.computation())
                .observeOn(schedulerProvider.ui())
                .subscribe(creator -> view.showChannelPage(providerId, creator.getLink(), creator.getName()),
                        throwable -> throwable.printStackTrace()));

    }

    /**
     * "creator" uses the deep link as the provider id; "ugc_item" builds a path, e.g. deep link
     * "abc" gives "/ugc/item/abc/"; any other type is ignored, and a null type throws in the
     * string switch.
     */
    private void openFragmentByDeepLink(String typeContent, String deepLink) {
        String videoLink;
        switch (typeContent) {
            case "creator":
                readCreatorRequest(deepLink);
                break;
            case "ugc_item":
                videoLink = "/ugc/item/" + deepLink + "/";
                videoPageRequest(videoLink);
                break;
        }
    }

    private void videoPageRequest(String videoLink) {
        compositeDisposable.add(interactor.getVideoPageInfo(videoLink).
                subscribeOn(schedulerProvider.computation())
                .observeOn(schedulerProvider.ui())
                .subscribe(videoPageModel -> {
                            // Only the title is taken from the response; the other arguments are
                            // fixed values.
                            view.showVideoPageFragment(videoLink, videoPageModel.getTitle(), false, false, "", "");
                        }, Throwable::printStackTrace
                )
        );
    }
}
