/*
 * Shows one series as a header image over a tab strip, with one pager page per category of the
 * loaded grid. onCreate sizes the header, and onViewCreated reads the item id, sub id and share
 * flag from the arguments and asks SeriesPresenter to load the grid. The presenter calls back
 * showLoading, showData and hideLoading. showData stores the head that sharing and titling depend
 * on, builds the TabsAdapter, selects the tab matching the sub id and sets up long-press sharing
 * per tab. The presenter is disposed together with the view.
 */
package net.belbetec.app.gui.series;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageButton;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.List;

import net.belbetec.api.response.screen.grid.GetScreenGridResponse;
import net.belbetec.api.response.screen.grid.GridCategory;
import net.belbetec.app.R;
import net.belbetec.app.app.NSGlobals;
import net.belbetec.app.configuration.UiConfig;
import net.belbetec.app.dialog.SimpleDialog;
import net.belbetec.app.gui.BaseFragment;
import net.belbetec.app.gui.common.WebImageView;
import net.belbetec.app.gui.grid.section.HeaderGridSectionFragment;
import net.belbetec.app.util.DisplayUtil;
import net.belbetec.app.util.ItemTypeHelper;
import net.belbetec.app.util.ItemUtils;
import net.belbetec.app.util.SharingHelper;
import net.belbetec.app.util.analytics.AnalyticsHelper;
import net.belbetec.app.util.language.DefaultLanguageAdapter;
import net.belbetec.app.widget.TypefaceTabLayout;
import net.belbetec.app.widget.scrollablelayout.ScrollableHelper;
import net.belbetec.logger.Logger;

/**
 * Containing series page view with its tabs
 */
public class SeriesFragment extends BaseFragment implements SeriesView {
  // just for debug
  public static final String TAG = "SeriesActivity";

  /**
   * These view fields are filled by SeriesFragment_ViewBinding and cleared again when it unbinds.
   */
  @BindView(R.id.scrollable_layout)
  CoordinatorLayout scrollableLayout;
  @BindView(R.id.fragment_series_progress)
  View progressView;
  // Icons
  @BindView(R.id.fragment_series_share)
  AppCompatImageButton btnShare;

  // Body
  @BindView(R.id.appBar)
  AppBarLayout appBarLayout;
  @BindView(R.id.collapsing_toolbar)
  CollapsingToolbarLayout collapsingToolbarLayout;
  @BindView(R.id.series_fragment_header_view)
  RelativeLayout headerView;
  @BindView(R.id.series_fragment_header_image)
  WebImageView headerImage;
  @BindView(R.id.series_fragment_tab_layout)
  TypefaceTabLayout tabLayout;
  @BindView(R.id.series_fragment_view_pager)
  ViewPager viewPager;

  /**
   * Null until the first showData; setTabsListeners reads its page count.
   */
  private TabsAdapter tabsAdapter;
  private SeriesPresenter presenter;

  /**
   * Pixel height computed in onCreate, or WRAP_CONTENT on tablets.
   */
  private int headerHeight;
  private String itemId;
  private String itemSub;
  /**
   * One-shot flag: it is cleared after the first share so the flow does not repeat.
   */
  private boolean isShare;

  /**
   * Null until data arrives; onShare, the tab long-press handlers, setTitle and onResume all read
   * it.
   */
  private GetScreenGridResponse.Head head;

  /**
   * Values go into the arguments so they survive recreation; onViewCreated reads them back.
   */
  public static SeriesFragment newInstance(String id, String sub, boolean share) {
    Bundle args = new Bundle();
    args.putString(SeriesActivity.ARG_ITEM_ID, id);
    args.putString(SeriesActivity.ARG_SUB_ID, sub);
    args.putBoolean("share_key", share);
    SeriesFragment fragment = new SeriesFragment();
    fragment.setArguments(args);

    return fragment;
  }

  /**
   * Default constructor
   */
  public SeriesFragment() {
    Logger.debug(TAG, "instance created");
  }

  /**
   * Null until onViewCreated has read the arguments.
   */
  public String getItemId() {
    return itemId;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Logger.debug(TAG, "onCreate");
    // Example: on a phone 1080 px wide, 1080 × 0.5625 = 607.5, which Math.round turns into a 608
    // px header.
    if (DisplayUtil.isTablet()) {
      headerHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    } else {
      // 16:9 header
      headerHeight = Math.round(DisplayUtil.getScreenWidth() * 0.5625F);
    }
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    Logger.debug(TAG, "onViewCreated");
    // Done here rather than in onCreate because the bound views exist only from this point on.
    headerView.setLayoutParams(new CollapsingToolbarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));

    // Tablets crop the image to fill the header, while phones fit the whole image inside the 16:9
    // box.
    headerImage.setScaleType(DisplayUtil.isTablet()
        ? ImageView.ScaleType.CENTER_CROP
        : ImageView.ScaleType.FIT_CENTER);
    
    // Keeps two pages on each side of the current one alive, so a neighbouring category grid is
    // not rebuilt on a one-step swipe.
    viewPager.setOffscreenPageLimit(2);

    tabLayout.setBackgroundColor(UiConfig.getMainColor());
    tabLayout.setTabTextColors(UiConfig.getTextButtonColor(), UiConfig.getTextButtonSelectedColor());
    // The tabs take their labels from the adapter's getPageTitle once showData sets the adapter.
    tabLayout.setupWithViewPager(viewPager);

    itemId = getArguments().getString(SeriesActivity.ARG_ITEM_ID);
    itemSub = getArguments().getString(SeriesActivity.ARG_SUB_ID);

    presenter = new SeriesPresenter(this);
    // The result is delivered through the main thread's queue, so isShare below is already set
    // before showData can run.
    presenter.loadSeries(itemId);

    isShare = getArguments().getBoolean("share_key");
    // Stays disabled until showData has a head to share.
    btnShare.setEnabled(false);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    Logger.debug(TAG, "onDestroyView");
    // Cancels any pending load and drops the presenter's reference to this fragment, so no
    // callback reaches views that are gone.
    presenter.dispose();
  }

  @Override
  public void showData(GetScreenGridResponse response) {
    Logger.debug(TAG, "showData");
    // A null response is ignored: nothing is shown, and the presenter still hides the loader.
    if (response != null) {
      Logger.debug(TAG, "showData -> response != null. show it");
      this.head = response.getHead();

      // Both the field and the argument are cleared, so a reload or a recreated fragment does not
      // share again. The share itself runs 300 ms later on the main looper.
      if (isShare) {
        isShare = false;
        getArguments().putBoolean("share_key", false);
        new Handler(Looper.getMainLooper()).postDelayed(() -> SharingHelper.share(getActivity(), head), 300);
      }

      setTitle();

      headerImage.setImage(response.getHead().backdrop);

      // The category list is used without a null check; an empty list gives no tabs.
      List<GridCategory> items = response.getItems();
      Logger.navigation(TAG, "showData -> items size: " + items.size());
      // Posters are swapped before the adapter builds any page from these items.
      prepareEpisodePoster(items);
      // A new adapter is built per response, using the child fragment manager so the pages belong
      // to this fragment.
      tabsAdapter = new TabsAdapter(getChildFragmentManager(), items);
      viewPager.setAdapter(tabsAdapter);

      btnShare.setEnabled(true);

      if (DisplayUtil.isTablet()) {
        // The listener removes itself and returns false, which cancels that single draw pass.
        viewPager.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
          @Override
          public boolean onPreDraw() {
            viewPager.getViewTreeObserver().removeOnPreDrawListener(this);
            return false;
          }
        });
      }

      // Select the requested season tab
      if (itemSub != null) {
        // Every matching category selects its tab, so with duplicate ids the last match wins.
        // Example: a sub id of "s2" with categories [s1, s2, s3] selects tab 1.
        for (int i = 0; i <= items.size() - 1; ++i) {
          if (items.get(i).getId().equals(itemSub)) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            if (tabAt != null) {
              tabAt.select();
            }
            Logger.navigation(TAG, "showData -> select view pager tab: " + i);
          }
        }
      }
      setTabsListeners(items);

      // With no categories the header stays pinned; otherwise it scrolls away until only the
      // collapsed toolbar remains.
      if (!items.isEmpty()) {
        Logger.navigation(TAG, "showData -> data is NOT empty. Apply banner collapsing when scrolling");
        AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) collapsingToolbarLayout.getLayoutParams();
        layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
            | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
        collapsingToolbarLayout.setLayoutParams(layoutParams);
      }
    }
  }

  /**
   * Null categories are skipped.
   */
  private void prepareEpisodePoster(List<GridCategory> items) {
    Logger.debug(TAG, "prepareEpisodePoster -> show backdrop instead of posters on series fragment");
    for (GridCategory category : items) {
      if (category != null) {
        ItemUtils.replacePosterByBackdrop(category.getItems());
      }
    }
  }

  public void setTabsListeners(List<GridCategory> categories) {
    if (categories != null) {
      // The first child of the TabLayout is the strip holding one view per tab, in adapter order.
      LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
      for (int i = 0; i <= tabsAdapter.getCount() - 1; ++i) {
        View tab = linearLayout.getChildAt(i);
        if (tab != null) {
          // The lambda needs an effectively final copy of the index. A long press shares the head
          // together with that tab's category id, and returning false leaves the long click
          // unconsumed.
          int finalI = i;
          tab.setOnLongClickListener(view -> {
            Logger.navigation(TAG, "on tab long click listener -> share data");
            SharingHelper.share(getBaseActivity(), head, categories.get(finalI).getId());
            return false;
          });
        }
      }
    }
  }

  @OnClick(R.id.fragment_series_share)
  public void onShare() {
    Logger.navigation(TAG, "fragment_series_share -> share data");
    // Disabled to block repeat taps; onResume turns it back on while a head is present.
    btnShare.setEnabled(false);
    SharingHelper.share(getBaseActivity(), head);
  }

  @Override
  public void onResume() {
    super.onResume();
    Logger.debug(TAG, "onResume");
    // Sharing is enabled only once the first load has set head.
    btnShare.setEnabled(head != null);
  }

  @Override
  public int getLayoutResource() {
    return R.layout.fragment_series;
  }

  @Override
  public void showLoading() {
    Logger.navigation(TAG, "show loading");
    progressView.setVisibility(View.VISIBLE);
  }

  @Override
  public void hideLoading() {
    Logger.navigation(TAG, "hide loading");
    progressView.setVisibility(View.GONE);
  }

  @Override
  public Activity getBaseActivity() {
    return getActivity();
  }

  @Override
  public void onRetryDialogCancelled() {
  }

  @Override
  public void showError(Throwable throwable) {
    Logger.navigation(TAG, "showError -> message: " + throwable.getLocalizedMessage());
    // The error is reported to analytics before the dialog is shown.
    AnalyticsHelper.appError(AnalyticsHelper.getErrorItem(throwable, 0));
    // The dialog is titled with the platform's alert title and shows the throwable's localized
    // message.
    SimpleDialog simpleDialog = new SimpleDialog.DialogBuilder(getActivity())
        .setTitle(getContext().getString(android.R.string.dialog_alert_title))
        .setMessage(throwable.getLocalizedMessage())
        .build();
    simpleDialog.show();
  }

  /**
   * Called from showData and by SeriesActivity after a back-stack pop; nothing happens while head
   * is null. The text comes from DefaultLanguageAdapter, built from the head's alternative
   * language and title.
   */
  public void setTitle() {
    if (head != null) {
      DefaultLanguageAdapter languageAdapter = new DefaultLanguageAdapter(
          head.alternativeLanguage, head.getTitle());
      getActivity().setTitle(languageAdapter.getTitle());
    }
  }

  /**
   * One pager page per category. It also tracks, by position, the page containers that are
   * currently instantiated.
   */
  private static class TabsAdapter extends FragmentPagerAdapter {
    private static final String TAG = "SeriesFragment.TabsAdapter";

    private List<GridCategory> items;
    /**
     * Filled in instantiateItem and emptied in destroyItem, so it holds only pages that are
     * currently attached.
     */
    private SparseArray<ScrollableHelper.ScrollableContainer> containers = new SparseArray<>();
    private final String language;

    public TabsAdapter(FragmentManager fm, List<GridCategory> items) {
      super(fm);
      this.items = items;
      language = NSGlobals.getInstance().getContentPreferredLanguage();
      Logger.debug(TAG, "instance created");
    }

    /**
     * FragmentPagerAdapter calls this only when no fragment for the position exists yet. Each page
     * is a grid built from the category's items, columns and aspect ratio.
     */
    @Override
    public Fragment getItem(int position) {
      Logger.debug(TAG, "getItem -> position: " + position);
      GridCategory category = items.get(position);
      double aspect = ItemTypeHelper.getAspectRatio(category);
      int columns = ItemTypeHelper.getColumns(category);
      HeaderGridSectionFragment headerGridSectionFragment = HeaderGridSectionFragment.newInstance();
      headerGridSectionFragment.setSection(category.getItems(), columns, aspect);
      return headerGridSectionFragment;
    }

    @Override
    public int getCount() {
      return items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
      GridCategory category = items.get(position);

      DefaultLanguageAdapter languageAdapter = new DefaultLanguageAdapter(
          category.getAlternativeLanguage(), category.getTitle());

      return languageAdapter.getTitle();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      Logger.debug(TAG, "instantiateItem -> position: " + position);
      // The cast requires the page fragment to implement ScrollableHelper.ScrollableContainer, or
      // a ClassCastException is thrown.
      ScrollableHelper.ScrollableContainer scrollableContainer =
          (ScrollableHelper.ScrollableContainer) super.instantiateItem(container, position);
      containers.put(position, scrollableContainer);
      return scrollableContainer;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      Logger.debug(TAG, "destroyItem -> position: " + position);
      containers.remove(position);
      super.destroyItem(container, position, object);
    }

    /**
     * Returns null for positions that are not currently instantiated.
     */
    public ScrollableHelper.ScrollableContainer getContainer(int pos) {
      return containers.get(pos);
    }
  }
}
