/*
 * Search screen that turns typing in the search field into SearchPresenter queries and shows the
 * results as one tab per result category. Text changes go through an RxJava chain that trims and
 * debounces them and shows the progress view before a query is sent, and the keyboard's search
 * action sends a query at once. The presenter calls back into the SearchView methods here to
 * switch between the progress, results and empty layouts. The presenter is created in onCreate and
 * disposed in onDestroy, so callbacks stop once the screen is gone.
 */
package net.belbetec.app.gui.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import net.belbetec.analytics.AnalyticsData;
import net.belbetec.api.response.screen.category.ScreenItem;
import net.belbetec.app.R;
import net.belbetec.app.configuration.UiConfig;
import net.belbetec.app.gui.BaseActivity;
import net.belbetec.app.gui.grid.base.BaseGridFragment;
import net.belbetec.app.util.TextAdapter;
import net.belbetec.app.util.analytics.AnalyticsHelper;
import net.belbetec.logger.Logger;

public class SearchActivity extends BaseActivity implements SearchView {

    private static final String TAG = "SearchActivity";

    /**
     * Starts the screen with a plain explicit intent that carries no query, so the search field
     * always opens empty.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    @BindView(R.id.activity_search_container)
    LinearLayout activitySearchContainer;

    @BindView(R.id.activity_search_content_viewpager)
    ViewPager contentViewPager;

    @BindView(R.id.activity_search_progress_layout)
    FrameLayout progressLayout;

    @BindView(R.id.search_content_empty)
    FrameLayout emptyContainer;

    @BindView(R.id.activity_search_tab_layout)
    TabLayout tabLayout;

    @BindView(R.id.search_activity_search_field)
    EditText searchActivitySearchField;

    @BindView(R.id.search_activity_clear_button)
    ImageView searchActivityClearButton;

    /**
     * Created in onCreate after the views are bound and disposed in onDestroy.
     */
    private SearchPresenter presenter;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(TAG, "onCreate");

        TextAdapter.setDefaultTypeface(getWindow().getDecorView());

        // Tab colours come from the configured theme rather than the layout, so they are applied
        // at runtime.
        tabLayout.setBackgroundColor(UiConfig.getMainColor());
        tabLayout.setTabTextColors(UiConfig.getTextButtonColor(), UiConfig.getTextButtonSelectedColor());

        presenter = new SearchPresenter(this);

        // A keyboard search action sends a query at once and skips the debounce chain below.
        // Whitespace-only text is ignored, but non-empty text is sent untrimmed. Returning true
        // consumes the action.
        searchActivitySearchField.setOnEditorActionListener((textView, actionId, event) -> {

            Logger.navigation(TAG, "OnEditorActionListener");

            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                changeKeyboardVisibility(false);
                if(!searchActivitySearchField.getText().toString().trim().isEmpty()) {
                    presenter.search(searchActivitySearchField.getText().toString());
                }
                handled = true;
            }
            return handled;
        });

        // Every edit produces a trimmed string. The debounce selector shows or hides the clear
        // button, shows the progress view and sets how long each query waits before it is
        // released.
        RxTextView.textChanges(searchActivitySearchField)
                // Trim query
                .map(CharSequence::toString)
                .map(String::trim)
                // Short queries are held back longer before searching
                .debounce(query -> {

                    Logger.navigation(TAG, "searchActivitySearchField text changed");

                    int queryLength = query.length();

                    searchActivityClearButton.setVisibility(queryLength > 0 ? View.VISIBLE : View.GONE);

                    // An empty query hides the results straight away. Because the empty observable
                    // completes without emitting, the empty string can still travel downstream, so
                    // the subscriber below checks for it.
                    if(queryLength == 0) {
                        Logger.navigation(TAG, "searchActivitySearchField text changed -> query length == 0");
                        hideSearchResults();
                        return Observable.empty();
                    }

                    Logger.navigation(TAG, "searchActivitySearchField text changed -> query length > 0");

                    showProgress();
                    // A query shorter than three characters is held for 2500 ms, and a longer one
                    // is released at once. Any newer text drops the held query. The 500 ms
                    // debounce that follows then applies to both, so "ab" is searched about three
                    // seconds after the last keystroke and "abc" about half a second after.
                    return Observable.just(query).delay(queryLength < 3 ? 2500 : 0, TimeUnit.MILLISECONDS);
                })
                .debounce(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(query -> {
                    // Filters out the empty string that may pass the debounce when the field is
                    // cleared.
                    if (!TextUtils.isEmpty(query)) {
                        presenter.search(query);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.debug(TAG, "onDestroy");

        presenter.dispose();
    }

    @Override
    public void showItems(String searchText, List<ScreenItem> items) {

        Logger.debug(TAG, "showItems");

        // An empty result list hides both progress and results but does not show emptyContainer,
        // so the screen is left blank.
        if(!items.isEmpty()) {
            Logger.debug(TAG, "showItems -> items is NOT empty. Show it");
            SearchViewPagerAdapter adapter = new SearchViewPagerAdapter(getSupportFragmentManager(), items);
            // The tabs are linked to the pager before the adapter is set, so the TabLayout builds
            // its tabs from the new adapter when it is assigned. A new adapter replaces the
            // fragments of any earlier search.
            tabLayout.setupWithViewPager(contentViewPager);
            contentViewPager.setAdapter(adapter);
            // Opens on the first category that has entries, for example index 2 when the first two
            // categories are empty.
            TabLayout.Tab tab = tabLayout.getTabAt(adapter.getFirstNotEmptyItem());
            if(tab != null) {
                tab.select();
            }
        }else {
            Logger.debug(TAG, "showItems -> items IS empty");
            progressLayout.setVisibility(View.GONE);
            activitySearchContainer.setVisibility(View.GONE);
        }

        // Analytics are reported for every result, including an empty one, and carry the search
        // text as given.
        AnalyticsHelper.screenReady(new AnalyticsData.Builder()
                .setScreenType("search")
                .setScreenTitle(this.getTitle().toString())
                .setSearchKeyword(searchText)
                .build()
        );
    }

    @Override
    public void showError(String message) {
        Logger.navigation(TAG, "showError -> message: " + message);

        // hideProgress makes the results container visible again, and the empty container is then
        // shown as well.
        hideProgress();

        emptyContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void showProgress() {
        Logger.navigation(TAG, "showProgress");
        // Progress replaces both the empty view and the results, so only one state is visible
        // while a query runs.
        emptyContainer.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        activitySearchContainer.setVisibility(View.GONE);
    }

    @Override
    public void hideProgress() {
        Logger.navigation(TAG, "hideProgress");
        progressLayout.setVisibility(View.GONE);
        activitySearchContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSearchResults() {
        Logger.navigation(TAG, "hideSearchResults -> hide progress view and search container");
        progressLayout.setVisibility(View.GONE);
        activitySearchContainer.setVisibility(View.GONE);

        // When results were shown before, the current page's fragment is fetched from the
        // adapter's cache and cleared. No adapter means nothing was ever shown, so there is
        // nothing to clear.
        SearchViewPagerAdapter adapter = (SearchViewPagerAdapter) contentViewPager.getAdapter();
        if(adapter != null) {
            int position = contentViewPager.getCurrentItem();
            BaseGridFragment fragment = (BaseGridFragment) adapter.instantiateItem(contentViewPager, position);
            fragment.showEmpty();
        }
    }

    @OnClick(R.id.search_activity_back_button)
    public void backButtonClick() {
        Logger.navigation(TAG, "search_activity_back_button -> back button click");
        onBackPressed();
    }

    @OnClick(R.id.search_activity_clear_button)
    public void clearButtonClick() {
        Logger.navigation(TAG, "search_activity_clear_button -> clear button click. Clear search field");
        // Clearing the text sends an empty query through the text-change chain, which hides the
        // results and the clear button.
        searchActivitySearchField.setText("");
    }

    @Override
    public void showError(Throwable e) {
        // Only logs the error and leaves the visible state unchanged, unlike showError(String).
        Logger.navigation(TAG, "showError -> message: " + e.getLocalizedMessage());
    }

    @Override
    public void onRetryDialogCancelled() {

    }

    @Override
    public Activity getBaseActivity() {
        return this;
    }
}
