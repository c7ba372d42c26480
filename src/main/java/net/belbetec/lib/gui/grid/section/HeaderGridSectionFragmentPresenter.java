/*
 * Loads a grid category's items off the main thread and hands them to HeaderGridSectionFragment.
 * loadItems runs the category request on an io thread, writes the items back into the same
 * GridCategory and delivers it on the main thread. There the column count and aspect ratio are
 * derived, and setSection is called, after a personalized sort when that is allowed. The load
 * subscription is registered through addDisposable, while the sort subscription is kept in its own
 * field. dispose releases the sort before the base disposal.
 */
package net.belbetec.lib.gui.grid.section;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import net.belbetec.api.request.sub_category.GetCategoryItemsRequest;
import net.belbetec.api.response.screen.grid.GridCategory;
import net.belbetec.core.PlayApplication;
import net.belbetec.lib.gui.common.BasePresenter;
import net.belbetec.lib.util.ItemTypeHelper;
import net.belbetec.lib.util.SortUtils;
import net.belbetec.logger.Logger;

public class HeaderGridSectionFragmentPresenter extends BasePresenter {

    private static final String TAG = "HeaderGridSectionFragment";

    private HeaderGridSectionFragment fragment;
    private Disposable rankDisposable;

    HeaderGridSectionFragmentPresenter(HeaderGridSectionFragment fragment) {
        this.fragment = fragment;
    }

    public void loadItems(GridCategory category) {
        addDisposable(
                Observable.<GridCategory>create(emitter -> {
                    GetCategoryItemsRequest request = new GetCategoryItemsRequest(category.getLink());
                    // The category passed in is mutated, so the caller's object holds the loaded
                    // items afterward.
                    category.setItems(request.performAction().items);
                    emitter.onNext(category);
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableObserver<GridCategory>() {
                            @Override
                            public void onStart() {
                                Logger.debug(TAG, "handleVod.onStart -> starting load items");
                                // onStart runs on the thread that calls loadItems, before the
                                // request is scheduled on the io thread.
                                fragment.showProgress();
                            }

                            @Override
                            public void onNext(GridCategory category) {
                                Logger.debug(TAG, "handleVod.onNext -> items successful loaded");

                                double aspectRatio = ItemTypeHelper.getAspectRatio(category);
                                int columns = ItemTypeHelper.getColumns(category);
                                Logger.debug("CHECKER title off segment", category.getTitle());
                                if ("personalized".equals(category.getSortBy()) && PlayApplication.getApplication().isAllowToSort()) {
                                    // The sorted list reaches the fragment only through the
                                    // callback; the returned disposable is kept so dispose can
                                    // cancel the sort.
                                    rankDisposable = SortUtils.sortRecommendItems(category.getItems(), (sortedList) -> fragment.setSection(sortedList, columns, aspectRatio, category.getType()));
                                } else {
                                    // The four-argument setSection asks for a replay on resume if
                                    // the fragment's view is not ready.
                                    fragment.setSection(category.getItems(), columns, aspectRatio, category.getType());
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                Logger.debug(TAG, "handleVod.onError -> items isn't loaded, error happen");
                                e.printStackTrace();
                                // Only hides progress: no error is shown, and the grid keeps
                                // whatever it had.
                                fragment.hideProgress();
                            }

                            @Override
                            public void onComplete() {
                            }
                        })
        );
    }

    @Override
    public void dispose() {
        // The sort subscription is not registered through addDisposable, so it is disposed here
        // before the base disposal.
        if (rankDisposable != null && !rankDisposable.isDisposed()) {
            rankDisposable.dispose();
        }
        super.dispose();
    }
}
