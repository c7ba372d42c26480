/*
 * Hosts the fragment for a section link, choosing it from the view type in the launching intent.
 * The static builders put the link, view type, item id and analytics data into an intent. They
 * target the section activity class supplied by the activity factory. onCreate maps the view type
 * to a grid section or browse fragment from the fragment factory. It rewrites section links into
 * "/get_section/<id>/" form and adds the fragment to home_root only on a fresh start. Title
 * placement depends on the tablet and see-more flags, and the search menu appears only outside the
 * subcategory design.
 */
package net.belbetec.lib.gui.grid.section;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import net.belbetec.analytics.data.AnalyticsData;
import net.belbetec.core.MobileActivityFactory;
import net.belbetec.core.MobileFragmentFactory;
import net.belbetec.lib.R;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.lib.databinding.ActivityHomeBinding;
import net.belbetec.lib.gui.common.BaseAnalyticsActivity;
import net.belbetec.lib.gui.grid.base.BaseGridFragment;
import net.belbetec.lib.gui.search.SearchActivity;
import net.belbetec.lib.util.DisplayUtil;
import net.belbetec.logger.Logger;

public class SectionActivity extends BaseAnalyticsActivity {

    private static final String TAG = "SectionActivity";

    /**
     * These extras are read in setTitle and onCreate. Callers must set IS_SUB_CATEGORY_DESIGN,
     * IS_SEE_MORE_SCREEN and SUBCATEGORY_TITLE_ARG themselves, because the builders here do not.
     * SHARE_KEY is set by getShareIntent.
     */
    public static final String IS_SUB_CATEGORY_DESIGN = "IS_SUB_CATEGORY_DESIGN";
    public static final String SHARE_KEY = "share_key";
    public static final String IS_SEE_MORE_SCREEN = "IS_SEE_MORE_SCREEN";
    public static final String SUBCATEGORY_TITLE_ARG = "SUBCATEGORY_TITLE_ARG";

    private ActivityHomeBinding binding;
    /**
     * Both flags are copied from the intent in onCreate and read again in onResume and
     * onCreateOptionsMenu.
     */
    private boolean isShare;
    private boolean isSubcategoryDesign;

    public static Intent getStartIntent(Context context, String link, String viewType) {
        return getStartIntent(context, link, viewType, null);
    }

    public static Intent getStartIntent(Context context, String link, String viewType, String data) {
        Logger.debug(TAG, "getStartIntent: " + link + ", " + viewType + ", " + data);
        // An explicit data value wins as the screen id. Otherwise a "get_" link gives its third
        // slash segment: "/get_section/42" splits into ["", "get_section", "42"] and yields "42".
        // "get_section/42" has only two segments, so the whole link is used, as it is for links
        // without "get_".
        String screenId = data;
        if (screenId == null) {
            if (link != null) {
                if (link.contains("get_")) {
                    String[] split = link.split("/");
                    if (split.length > 2) {
                        screenId = split[2];
                    }
                }
            }
        }
        if (screenId == null) {
            screenId = link;
        }

        final AnalyticsData analyticsData = new AnalyticsData.Builder()
                .setScreenId(screenId)
                .setScreenType(viewType)
                .build();

        Bundle args = new Bundle();
        args.putString("ARG_VIEW_TYPE", viewType);
        args.putString("ARG_LINK", link);
        // The raw data, possibly null, is stored. onCreate prefers it as the screen id for the
        // "screen" type.
        args.putString("arg_item_id", data);
        args.putParcelable("EXTRA_ANALYTICS_DATA", analyticsData);

        Intent intent = new Intent(context, getStartClass());
        intent.putExtras(args);
        return intent;
    }

    /**
     * A share intent carries no item id or analytics data, only the link, type and share flag.
     */
    public static Intent getShareIntent(Context context, String link, String viewType) {
        Intent intent = new Intent(context, getStartClass());
        intent.putExtra("ARG_VIEW_TYPE", viewType);
        intent.putExtra("ARG_LINK", link);
        intent.putExtra(SHARE_KEY, true);
        return intent;
    }

    @NonNull
    private static Class getStartClass() {
        // The factory must be a MobileActivityFactory, or the cast throws ClassCastException.
        return ((MobileActivityFactory) MobileApplication.getApplication().getFactoryClub().getActivityFactory()).getSectionActivityClass();
    }

    @Override
    public void setTitle(CharSequence title) {
        // A null title falls back to the SUBCATEGORY_TITLE_ARG extra. The binding must already be
        // inflated for the see-more branches.
        final boolean isSeeMoreScreen = getIntent().getBooleanExtra(IS_SEE_MORE_SCREEN, false);
        final String titleString = title != null ? title.toString() : getIntent().getStringExtra(SUBCATEGORY_TITLE_ARG);

        // On a tablet see-more screen, the standard title is cleared and the tablet title view
        // shows the text. On a phone see-more screen, the custom toolbar title is used. Otherwise
        // the normal title is set.
        if (DisplayUtil.isTablet() && isSeeMoreScreen) {
            super.setTitle(null);

            binding.titleTabletActionBar.setText(titleString);
            binding.titleTabletActionBar.setVisibility(View.VISIBLE);
        } else if (isSeeMoreScreen) {
            binding.customToolbarTitle.setVisibility(View.VISIBLE);
            binding.customToolbarTitle.setText(titleString);
        } else {
            super.setTitle(titleString);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(TAG, "onCreate");
        enableBackButton();

        // Calls the base setTitle directly, bypassing the override above, to start with no title.
        super.setTitle(null);

        final String link = getIntent().getStringExtra("ARG_LINK");
        String type = getIntent().getStringExtra("ARG_VIEW_TYPE");
        String itemId = getIntent().getStringExtra("arg_item_id");
        isShare = getIntent().getBooleanExtra(SHARE_KEY, false);
        isSubcategoryDesign = getIntent().getBooleanExtra(IS_SUB_CATEGORY_DESIGN, false);

        final Fragment fragment;
        FragmentManager fm = getSupportFragmentManager();
        // Both extras must be non-empty. Otherwise no fragment is added and the layout stays
        // empty.
        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(link)) {
            Fragment chosenFragment = null;
            MobileFragmentFactory mobileFragmentFactory =
                    (MobileFragmentFactory) MobileApplication.getApplication().getFactoryClub().getFragmentFactory();
            Bundle bundle = new Bundle();
            Logger.debug(TAG, "onCreate -> type: " + type + ", link: " + link);
            switch (type) {

                case "category":
                case "category_series":
                case "section":
                case "section_tvshow":
                case "section_season":
                case "section_vod":
                case "section_grid":
                case "section_epg":
                case "section_aod":
                case "section_filter":
                    final String target;
                    // Any link containing "foryou" maps to the fixed "/foryou/" target regardless
                    // of its id.
                    if (link != null && link.contains("foryou")) {
                        target = "/foryou/";
                    } else if (link != null) {
                        // Normalizes the link to "/get_section/<id>/". For example,
                        // "get_section/7" becomes "/get_section/7/". A "get_" link without an id
                        // segment throws ArrayIndexOutOfBoundsException. The replaceAll
                        // collapses the double slash that appears when the link already begins or
                        // ends with "/".
                        target = ("/get_section/" + (link.contains("get_") ? (link.startsWith("/") ? link : "/" + link).split("/")[2] : link) + "/")
                                .replaceAll("//", "/");
                    } else {
                        target = "";
                    }
                    // The share flag is passed on only in this branch, not in the prefixed-section
                    // branch below.
                    bundle.putString("section_link", target);
                    bundle.putBoolean("use_ui", isSubcategoryDesign);
                    bundle.putBoolean(SHARE_KEY, isShare);
                    chosenFragment = mobileFragmentFactory.getGridSectionFragment(bundle);
                    break;
                // The "screen" type gets a browse fragment whose analytics screen id is the item
                // id, or the link when no id was given.
                case "screen":
                    AnalyticsData analyticsData = new AnalyticsData.Builder()
                            .setScreenId(itemId == null ? link : itemId)
                            .setScreenType(type)
                            .build();
                    bundle.putParcelable("ARG_ANALYTICS_DATA", analyticsData);
                    bundle.putString("arg_link", link);
                    chosenFragment = mobileFragmentFactory.getBrowseFragment(bundle);
                    break;
                default:
                    // Types merely starting with "section" are handled like the listed ones,
                    // except that links containing "trending" pass through unchanged.
                    if (type.startsWith("section")) {
                        final String targetLink;
                        if (link != null && link.contains("foryou")) {
                            targetLink = "/foryou/";
                        } else if (link != null && link.contains("trending")) {
                            targetLink = link;
                        } else if (link != null) {
                            targetLink = ("/get_section/" + (link.contains("get_") ? (link.startsWith("/") ? link : "/" + link).split("/")[2] : link) + "/")
                                    .replaceAll("//", "/");
                        } else {
                            targetLink = "";
                        }
                        bundle.putString("section_link", targetLink);
                        bundle.putBoolean("use_ui", isSubcategoryDesign);
                        chosenFragment = mobileFragmentFactory.getGridSectionFragment(bundle);
                    } else if (type.startsWith("screen")) {
                        String targetLink = link;
                        if (!link.startsWith("/")) {
                            targetLink = "/" + link;
                        }
                        if (targetLink.endsWith("/")) {
                            targetLink = targetLink.substring(0, targetLink.length() - 1);
                        }
                        targetLink = targetLink.contains("get_") ? targetLink.split("/")[2] : targetLink;

                        bundle.putString("section_link", targetLink + "/");
                        bundle.putBoolean("use_ui", isSubcategoryDesign);
                        chosenFragment = mobileFragmentFactory.getGridSectionFragment(bundle);
                    }
                    break;
            }

            // A type that matches no branch still gets a grid fragment, created from the
            // still-empty bundle.
            fragment = chosenFragment == null ? mobileFragmentFactory.getGridSectionFragment(bundle) : chosenFragment;
            // Sorting by personalization follows the "personalized" extra, which defaults to
            // false.
            if (fragment instanceof BaseGridFragment){
                ((BaseGridFragment) fragment).setSortByPersonalized(getIntent().getBooleanExtra("personalized", false));
            }

            // Added only on a fresh start; after recreation the fragment restored from saved state
            // is kept.
            if (savedInstanceState == null) {
                fm.beginTransaction().add(R.id.home_root, fragment, null).commit();
            }
        }
    }

    @Override
    protected View onCreateInternal() {
        // The binding used by setTitle and getToolBar is created here.
        binding = ActivityHomeBinding.inflate(LayoutInflater.from(this));
        return binding.getRoot();
    }

    @Override
    public Toolbar getToolBar() {
        return binding.toolbar;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the exact "screen" type counts here, not types that merely start with it.
        if (isSubcategoryDesign || "screen".equals(getIntent().getStringExtra("ARG_VIEW_TYPE"))) {
            findViewById(R.id.toolbar).setBackgroundColor(getResources().getColor(R.color.bg_toolbar));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Logger.debug(TAG, "onCreateOptionsMenu");
        // The subcategory design shows no search action. Returning true still displays the menu.
        if (!isSubcategoryDesign) {
            getMenuInflater().inflate(R.menu.menu_section_search, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Logger.navigation(TAG, "onOptionsItemSelected");
        if (item.getItemId() == R.id.action_search) {
            // Opens search with fixed section and screen-id arguments.
            SearchActivity.start(this, "section", "search_screen_id");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
