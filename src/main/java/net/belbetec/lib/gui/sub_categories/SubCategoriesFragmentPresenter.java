/*
 * Loads data for the subcategories screen in two stages: loadSubCategories fetches the category's
 * row list, and loadItems fetches up to 20 items for one row when that row asks for them. Both run
 * the blocking request on an io scheduler and deliver the result on the Android main thread. Both
 * also sort the result with SortUtils when the server marks it personalized and the application
 * allows sorting. handleItemsResponse resolves an image shape and a row type from the response
 * head, fills the row only if it still shows the requested link, and stores the result in the
 * adapter's cache.
 */
package net.belbetec.lib.gui.sub_categories;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

import net.belbetec.api.request.sub_category.GetCategoryItemsRequest;
import net.belbetec.api.request.sub_category.SubCategoryItemsRequest;
import net.belbetec.api.response.common.Item;
import net.belbetec.api.response.screen.grid.GridCategory;
import net.belbetec.api.response.subCategory.SubCategoryItemsHead;
import net.belbetec.api.response.subCategory.SubCategoryItemsResponse;
import net.belbetec.core.PlayApplication;
import net.belbetec.lib.gui.common.BasePresenter;
import net.belbetec.lib.gui.sub_categories.view.SubCategoryView;
import net.belbetec.lib.util.ItemTypeHelper;
import net.belbetec.lib.util.SortUtils;
import net.belbetec.logger.Logger;

public class SubCategoriesFragmentPresenter extends BasePresenter {

    public static final String ITEM_IMAGE_SHAPE_HORIZONTAL = "horizontal";
    public static final String ITEM_IMAGE_SHAPE_VERTICAL = "vertical";
    public static final String ITEM_IMAGE_SHAPE_CIRCLE = "circle";
    private static final String ITEM_IMAGE_SHAPE_DEFAULT = "vertical";
    private static final int NUMBER_OF_ITEMS = 20;
    public static final String ITEM_TYPE_SCREEN = "screen_subcategory";
    private static final String ITEM_TYPE_DEFAULT = "section";
    private final String TAG = "SubCategoriesFragmentPresenter";
    /**
     * Each field holds only the latest personalized-sort subscription of its kind; each new sort
     * replaces the stored reference.
     */
    private Disposable itemsDisposable;
    private Disposable subCategoriesDisposable;
    private SubCategoriesFragment fragment;

    SubCategoriesFragmentPresenter(SubCategoriesFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Disposes the pending sort subscriptions, then lets the base class handle the observers
     * registered through addDisposable.
     */
    @Override
    public void dispose() {
        if (itemsDisposable != null && !itemsDisposable.isDisposed()) {
            itemsDisposable.dispose();
        }
        if (subCategoriesDisposable != null && !subCategoriesDisposable.isDisposed()) {
            subCategoriesDisposable.dispose();
        }

        super.dispose();
    }

    void loadSubCategories(final GridCategory gridCategory) {

        DisposableObserver<GridCategory> disposableObserver =
                Observable.<GridCategory>create(emitter -> {
                    GetCategoryItemsRequest getCategoryItemsRequest = new GetCategoryItemsRequest(gridCategory.getLink());
                    gridCategory.setItems(getCategoryItemsRequest.performAction().items);
                    emitter.onNext(gridCategory);
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableObserver<GridCategory>() {
                            @Override
                            public void onStart() {
                                Logger.debug(TAG, "handleVod.onStart -> starting load items");
                                fragment.showProgress();
                            }


                            @Override
                            public void onNext(GridCategory category) {
                                Logger.debug(TAG, "handleVod.onNext -> items successful loaded");
                                double aspectRatio = ItemTypeHelper.getAspectRatio(category);
                                int columnCount = ItemTypeHelper.getColumns(category);

                                // Only a category whose sortBy is personalized, with sorting
                                // allowed by the application, goes through SortUtils, and the
                                // fragment is then updated from its callback; otherwise it is
                                // updated at once in server order.
                                if ("personalized".equals(category.getSortBy())
                                        && PlayApplication.getApplication().isAllowToSort()) {
                                    subCategoriesDisposable = SortUtils.sortRecommendItems(
                                            category.getItems(),
                                            sortedItems -> {
                                                fragment.setSection(sortedItems, columnCount, aspectRatio);
                                                fragment.startLoadItems();
                                            });
                                } else {
                                    fragment.setSection(category.getItems(), columnCount, aspectRatio);
                                    fragment.startLoadItems();
                                }
                            }


                            @Override
                            public void onError(Throwable throwable) {
                                Logger.debug(TAG, "handleVod.onError -> items isn't loaded, error happen");
                                throwable.printStackTrace();
                                // Only the progress indicator is cleared; the list stays empty and
                                // the load is not retried.
                                fragment.hideProgress();
                            }


                            @Override
                            public void onComplete() {
                            }
                        });
        addDisposable(disposableObserver);
    }


    void loadItems(final String link, final SubCategoryView subCategoryView) {
        DisposableObserver<SubCategoryItemsResponse> disposableObserver = Observable.<SubCategoryItemsResponse>create(emitter -> {
            // NUMBER_OF_ITEMS caps the request at 20 items for this row's link.
            SubCategoryItemsRequest itemsRequest = new SubCategoryItemsRequest(link, NUMBER_OF_ITEMS);
            SubCategoryItemsResponse itemsResponse = itemsRequest.performAction();
            emitter.onNext(itemsResponse);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SubCategoryItemsResponse>() {
                    @Override
                    public void onStart() {
                        Logger.debug(TAG, "handleVod.onStart -> starting load items");
                    }


                    @Override
                    public void onNext(SubCategoryItemsResponse response) {
                        Logger.debug(TAG, link + " handleVod.onNext -> items successful loaded");
                        SubCategoryItemsHead head;

                        // A missing response or head ends handling with no view or cache update,
                        // so handleItemsResponse always receives a non-null head from here.
                        if (response == null || (head = response.getHead()) == null) {
                            return;
                        }

                        List<Item> items = response.getItems();

                        if ("personalized".equals(head.getSortBy())
                                && PlayApplication.getApplication().isAllowToSort()) {
                            itemsDisposable = SortUtils.sortRecommendItems(
                                    items,
                                    sortedItems -> handleItemsResponse(head, sortedItems, subCategoryView, link));
                        } else {
                            handleItemsResponse(head, items, subCategoryView, link);
                        }
                    }


                    @Override
                    public void onError(Throwable throwable) {
                        Logger.debug(TAG, "handleVod.onError -> items isn't loaded, error happen");
                        throwable.printStackTrace();
                    }


                    @Override
                    public void onComplete() {
                    }
                });
        addDisposable(disposableObserver);
    }

    /**
     * Turns one row response into view settings and a cache entry; it is called from onNext or
     * from the sort callback with the link that was requested.
     */
    private void handleItemsResponse(SubCategoryItemsHead head, List<Item> items, SubCategoryView subCategoryView, String link) {
        // Example: the shape Horizontal passes the case-insensitive check and is kept as given,
        // while square or null becomes vertical; the type screen becomes screen_subcategory, movie
        // stays movie, and null becomes section.
        String itemImageShape = head != null
                && fieldIsNotNull(head.getItemImageShape())
                && isItemShapeDefined(head.getItemImageShape())
                ? head.getItemImageShape()
                : ITEM_IMAGE_SHAPE_DEFAULT;

        String headType = head != null
                && fieldIsNotNull(head.getType())
                ? head.getType().equals("screen") ? ITEM_TYPE_SCREEN : head.getType()
                : ITEM_TYPE_DEFAULT;

        // A recycled row may show another link by now, loaded or taken from the cache; the view
        // keeps any "foryou" link as just "foryou".
        String shownLink = subCategoryView.getLink();
        boolean viewStillShowsLink = link == null ? shownLink == null
                : link.equals(shownLink) || (link.contains("foryou") && "foryou".equals(shownLink));

        if (viewStillShowsLink) {
            // A null item list is shown as an empty one.
            subCategoryView.showData(items == null ? Collections.emptyList() : items, link, itemImageShape, headType, -1);
        }

        // The sort key, screen id and raw head type go to the row's adapter only when the row
        // still shows this link.
        if (head != null && viewStillShowsLink) {
            subCategoryView.setSortBy(head.getSortBy());
            subCategoryView.setScreenIdToAdapter(head.getId());
            subCategoryView.setScreenTypeToAdapter(head.getType());
        }

        try {
            SubCategoriesRecyclerAdapter subCategoriesRecyclerAdapter = (SubCategoriesRecyclerAdapter) fragment.getScrollableView().getAdapter();

            if (subCategoriesRecyclerAdapter != null) {
                // The cache entry is stored whether or not the row still shows the link, so the
                // result is kept under its link; unlike the row above, its shape is any non-null
                // head value, without the three-shape check.
                SubCategoriesCash subCategoriesCash = new SubCategoriesCash(
                        items,
                        link,
                        head != null && fieldIsNotNull(head.getItemImageShape()) ? head.getItemImageShape() : ITEM_IMAGE_SHAPE_DEFAULT,
                        head != null && fieldIsNotNull(head.getType()) ? head.getType().equals("screen") ? ITEM_TYPE_SCREEN : head.getType() : ITEM_TYPE_DEFAULT,
                        head.getId(),
                        head != null ? head.getSortBy() : null);
                subCategoriesRecyclerAdapter.addItemsToCash(link, subCategoriesCash);
            }
        } catch (Exception e) {
            // Failures while building the cache entry are only logged; a row still showing this
            // link has already been updated above.
            e.printStackTrace();
        }
    }

    /**
     * Case-insensitive match against the three known shapes.
     */
    private boolean isItemShapeDefined(String itemImageShape) {
        return ITEM_IMAGE_SHAPE_VERTICAL.equalsIgnoreCase(itemImageShape)
                || ITEM_IMAGE_SHAPE_HORIZONTAL.equalsIgnoreCase(itemImageShape)
                || ITEM_IMAGE_SHAPE_CIRCLE.equalsIgnoreCase(itemImageShape);
    }

    private boolean fieldIsNotNull(String obj) {
        return obj != null;
    }
}
