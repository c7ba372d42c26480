/*
 * Search screen: the text field feeds two paths into SearchPresenter, an IME search action that
 * searches at once and a debounced stream of text changes that searches after typing pauses. The
 * presenter calls back through the SearchView methods here to toggle the progress layout, the
 * results container and the empty-content view, and showItems fills a ViewPager of result sections
 * with one tab per section. Screen id and type are stored in static fields by start before launch,
 * so they are shared by every instance and hold the values of the latest start call.
 */
package net.belbetec.lib.gui.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.concurrent.TimeUnit;

import net.belbetec.analytics.converter.AnalyticsConverter;
import net.belbetec.analytics.data.AnalyticsData;
import net.belbetec.api.response.screen.category.ScreenItem;
import net.belbetec.core.MobileActivityFactory;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.lib.databinding.ActivitySearchBinding;
import net.belbetec.lib.gui.common.BaseAnalyticsActivity;
import net.belbetec.lib.gui.grid.base.BaseGridFragment;
import net.belbetec.lib.util.DisplayUtil;
import net.belbetec.lib.util.analytics.AnalyticsDataHelper;
import net.belbetec.logger.Logger;

public class SearchActivity extends BaseAnalyticsActivity implements SearchView {

    public static final String SCREEN_ID_VALUE = "search_screen_id";
    private static final String TAG = "SearchActivity";
    /**
     * Set by start and read only by the IME search path; the text-change path takes screen id and
     * type from getAnalyticsData instead.
     */
    private static String screenId;
    private static String screenType;
    private ActivitySearchBinding binding;
    private SearchPresenter presenter;
    ImageView searchActivityClearButton;
    TabLayout tabLayout;

    public static void start(Context context, String screenType, String screenId) {
        MobileActivityFactory activityFactory = (MobileActivityFactory) MobileApplication.getApplication()
                .getFactoryClub().getActivityFactory();
        Intent searchActivityIntent = new Intent(context, activityFactory.getSearchActivityClass());
        AnalyticsData analyticsData = AnalyticsConverter.convertToAnalyticsData("search");

        Bundle extras = new Bundle();

        extras.putParcelable("EXTRA_ANALYTICS_DATA", analyticsData);

        searchActivityIntent.putExtras(extras);

        // The static fields are written before startActivity, so the new instance already sees
        // them when its listeners fire.
        SearchActivity.screenId = screenId;
        SearchActivity.screenType = screenType;
        context.startActivity(searchActivityIntent);
    }

    @Override
    protected View onCreateInternal() {
        LayoutInflater inflater = LayoutInflater.from(this);
        binding = ActivitySearchBinding.inflate(inflater);
        return binding.getRoot();
    }

    @Override
    public Toolbar getToolBar() {
        return binding.toolbar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(TAG, "onCreate");

        // The presenter is created before the listeners are attached, since both search paths call
        // into it.
        presenter = new SearchPresenter(this, getAnalyticsData());

        binding.searchActivitySearchField.setOnEditorActionListener((v, actionId, event) -> {
            Logger.navigation(TAG, "OnEditorActionListener");
            boolean handled = false;
            // Only the keyboard's search action is consumed; any other action returns false so the
            // field handles it normally.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                changeKeyboardVisibility(false);

                // The trimmed text decides whether to search, but the untrimmed text is what gets
                // sent, so "  cat " searches for "  cat " while "   " searches for nothing.
                String query = binding.searchActivitySearchField.getText().toString().trim();
                if (!query.isEmpty()) {
                    presenter.search(binding.searchActivitySearchField.getText().toString(), screenId, screenType);
                }
                handled = true;
            }
            return handled;
        });

        // Text changes are trimmed first, so typing only spaces counts as an empty query.
        Observable<String> textChanges = RxTextView.textChanges(binding.searchActivitySearchField)
                .map(new Function<CharSequence, String>() {
                    @Override
                    public String apply(@NonNull CharSequence s) throws Exception {
                        return s.toString().trim();
                    }
                })
                .debounce(new Function<String, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(@NonNull String s) throws Exception {
                        // This selector runs on every change: it toggles the clear button, and the
                        // observable it returns sets how long this value must stand before passing
                        // on; a newer value arriving first drops it.
                        Logger.navigation(TAG, "searchActivitySearchField text changed");
                        int length = s.length();
                        binding.searchActivityClearButton.setVisibility(length > 0 ? View.VISIBLE : View.GONE);
                        if (length == 0) {
                            Logger.navigation(TAG, "searchActivitySearchField text changed -> query length == 0");
                            hideSearchResults();
                            // An empty query hides the results and the selector emits no value for
                            // it; the subscriber below also skips empty strings, so clearing the
                            // field never starts a search.
                            return Observable.empty();
                        } else {
                            Logger.navigation(TAG, "searchActivitySearchField text changed -> query length > 0");
                            // Progress appears on each non-empty change, before the search itself
                            // actually starts.
                            showProgress();
                            // short queries wait longer before searching
                            return Observable.just(s)
                                    .delay(length < 3 ? 2500L : 0L, TimeUnit.MILLISECONDS);
                        }
                    }
                });

        // A second 500 ms debounce follows the selector's delay, so a two-letter query like "ab"
        // searches about 3000 ms after the last keystroke (2500 + 500) and "abc" about 500 ms
        // after.
        textChanges
                .debounce(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String s) throws Exception {
                        if (!TextUtils.isEmpty(s)) {
                            presenter.search(s, getAnalyticsData().getScreenId(), getAnalyticsData().getScreenType());
                        }
                    }
                });

        binding.searchActivityBackButton.setOnClickListener(v -> onBackPressed());

        binding.searchActivityClearButton.setOnClickListener(v -> clearButtonClick());
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the keyboard whenever the screen stops being visible.
        changeKeyboardVisibility(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.debug(TAG, "onDestroy");
        // Disposing cancels pending searches and clears the presenter's view reference, so no late
        // result reaches this destroyed activity.
        presenter.dispose();
    }

    @Override
    public void showItems(String query, List<ScreenItem> items, String responseType, boolean fromCache) {
        Logger.debug(TAG, "showItems");
        if (!items.isEmpty()) {
            Logger.debug(TAG, "showItems -> items is NOT empty. Show it");
            SearchViewPagerAdapter adapter = new SearchViewPagerAdapter(getSupportFragmentManager(), items);

            // Phones and tablets each have their own tab strip in the layout; the unused one is
            // hidden and tabLayout points at the one in use.
            if (!DisplayUtil.isTablet()) {
                tabLayout = binding.activitySearchTabLayout;
                binding.activityTabletSearchTabLayout.setVisibility(View.GONE);
                binding.activitySearchTabLayout.setVisibility(View.VISIBLE);
            } else {
                tabLayout = binding.activityTabletSearchTabLayout;
                binding.activityTabletSearchTabLayout.setVisibility(View.VISIBLE);
                binding.activitySearchTabLayout.setVisibility(View.GONE);
            }

            tabLayout.setupWithViewPager(binding.activitySearchContentViewpager);

            binding.activitySearchContentViewpager.setAdapter(adapter);

            // Opens on the first section that has results rather than always on the first tab.
            TabLayout.Tab firstItemTab = tabLayout.getTabAt(adapter.getFirstNotEmptyItem());

            if (firstItemTab != null ) {
                firstItemTab.select();
            }

        } else {
            Logger.debug(TAG, "showItems -> items IS empty");
            // With no results, progress and the results container are both hidden, and
            // searchContentEmpty is left as it was.
            binding.activitySearchProgressLayout.getRoot().setVisibility(View.GONE);
            binding.activitySearchContainer.setVisibility(View.GONE);
        }

        // Screen-ready analytics is reported for every response, empty or not, with the query,
        // response type, cache flag and the recorded open-screen time.
        MobileApplication.getApplication().getServiceLocator()
                .getAnalyticsHelper()
                .screenReady(new AnalyticsData.Builder()
                                .setScreenType("search")
                                .setScreenTitle(getTitle().toString())
                                .setSearchKeyword(query)
                                .build(),
                        responseType, fromCache, AnalyticsDataHelper.getInstance().getOpenScreenTime());
    }

    @Override
    public void showError(String message) {
        Logger.navigation(TAG, "showError -> message: " + message);
        hideProgress();
        // A string error replaces the results with the empty-content view; the Throwable variant
        // below only logs.
        binding.searchContentEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void showProgress() {
        Logger.navigation(TAG, "showProgress");
        // Progress and the results container are shown one at a time; hideProgress flips them
        // back.
        binding.searchContentEmpty.setVisibility(View.GONE);
        binding.activitySearchProgressLayout.getRoot().setVisibility(View.VISIBLE);
        binding.activitySearchContainer.setVisibility(View.GONE);
    }

    @Override
    public void hideProgress() {
        Logger.navigation(TAG, "hideProgress");
        binding.activitySearchProgressLayout.getRoot().setVisibility(View.GONE);
        binding.activitySearchContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSearchResults() {
        Logger.navigation(TAG, "hideSearchResults -> hide progress view and search container");
        binding.activitySearchProgressLayout.getRoot().setVisibility(View.GONE);
        binding.activitySearchContainer.setVisibility(View.GONE);
        // When results are shown, the current page is fetched through instantiateItem, which
        // returns the fragment the adapter has cached for that position or creates one, and is
        // told to show its empty state.
        SearchViewPagerAdapter adapter = (SearchViewPagerAdapter) binding.activitySearchContentViewpager.getAdapter();
        if (adapter != null) {
            int currentItem = binding.activitySearchContentViewpager.getCurrentItem();
            BaseGridFragment fragment = (BaseGridFragment) adapter.instantiateItem(binding.activitySearchContentViewpager, currentItem);
            fragment.showEmpty();
        }
    }

    public void backButtonClick() {
        Logger.navigation(TAG, "search_activity_back_button -> back button click");
        onBackPressed();
    }

    public void clearButtonClick() {
        Logger.navigation(TAG, "search_activity_clear_button -> clear button click. Clear search field");
        binding.searchActivitySearchField.setText("");
    }

    @Override
    public Activity getBaseActivity() {
        return this;
    }

    @Override
    public void showError(Throwable throwable) {
        Logger.navigation(TAG, "showError -> message: " + throwable.getLocalizedMessage());
    }

    @Override
    public void onRetryDialogCancelled() {

    }
}
