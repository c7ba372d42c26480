/*
 * Hosts one series screen. Static helpers build launch intents whose target class comes from the
 * application's activity factory. onCreate turns the intent extras (item id, sub id, share flag,
 * analytics data) into an argument bundle for a fragment obtained from the fragment factory. When
 * a new intent arrives while a SeriesFragment is shown, a different item id is pushed onto the
 * fragment back stack and the same id replaces the current fragment. Back presses log an analytics
 * interaction, then pop that stack and reapply the title before falling back to closing the
 * activity.
 */
package net.belbetec.lib.gui.series;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import java.util.List;

import net.belbetec.analytics.data.AnalyticsData;
import net.belbetec.core.MobileActivityFactory;
import net.belbetec.core.MobileFragmentFactory;
import net.belbetec.core.PlayApplication;
import net.belbetec.lib.R;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.lib.databinding.ActivitySeriesBinding;
import net.belbetec.lib.gui.common.BaseAnalyticsActivity;
import net.belbetec.logger.Logger;

public class SeriesActivity extends BaseAnalyticsActivity  {

    private final static String TAG = "SeriesActivity";
    /**
     * Holds the same string as SeriesFragment.SHARE_KEY, so the fragment reads the flag under the
     * key the activity copies it with.
     */
    public static final String SHARE_KEY = "share_key";

    /**
     * Assigned only on first creation from the intent; it is not restored after the activity is
     * recreated.
     */
    private String itemId;
    private ActivitySeriesBinding binding;

    /**
     * These keys are used both as intent extras and as fragment argument keys, and SeriesFragment
     * reads its arguments through them.
     */
    public static String ARG_ITEM_ID = "arg_item_id";
    public static String ARG_SUB_ID = "arg_sub_id";
    /**
     * When this extra is true, the fragment gets analytics data built from the screen id alone
     * instead of the activity's own analytics data.
     */
    public static final String FROM_LINK = "from_link";

    /**
     * Passes a null sub id, so no particular tab is preselected once the data loads.
     */
    public static void start(Context context, String itemId) {
        context.startActivity(SeriesActivity.getStartIntent(context, itemId, null));
    }

    /**
     * Packs analytics data with screen type "category_series" and the item id as screen id.
     * itemSub may be null, and then the fragment selects no specific tab.
     */
    public static Intent getStartIntent(Context context, String itemId, String itemSub) {
        AnalyticsData analyticsData =  new AnalyticsData.Builder()
                .setScreenType("category_series")
                .setScreenId(itemId)
                .build();

        Bundle bundle = new Bundle();
        bundle.putString(ARG_ITEM_ID, itemId);
        bundle.putString(ARG_SUB_ID, itemSub);
        bundle.putParcelable("EXTRA_ANALYTICS_DATA", analyticsData);
        // The concrete activity class comes from the factory rather than being fixed to this
        // class.
        Intent intent = new Intent(context, SeriesActivity.getStartClass());
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Carries only the id and a true share flag, with no sub id or analytics extras. The fragment
     * then opens the share sheet once after its first data arrives.
     */
    public static Intent getShareIntent(Context context, String seriesId) {
        Intent intent = new Intent(context, SeriesActivity.getStartClass());
        intent.putExtra(SeriesActivity.ARG_ITEM_ID, seriesId);
        intent.putExtra(SeriesActivity.SHARE_KEY, true);

        return intent;
    }

    /**
     * The cast throws ClassCastException if the application's activity factory is not a
     * MobileActivityFactory.
     */
    public static Class getStartClass() {
        MobileActivityFactory activityFactory = (MobileActivityFactory) MobileApplication.getApplication().getFactoryClub().getActivityFactory();
        return activityFactory.getSeriesActivityClass();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(TAG, "onCreate");

        // The title stays blank until the fragment applies the loaded head title.
        setTitle(null);
        enableBackButton();

        // Runs only on first creation. After recreation the fragment manager restores the existing
        // fragment, and adding it again would place a duplicate in the container. Without extras,
        // no fragment is created.
        if (savedInstanceState == null && getIntent() != null && getIntent().getExtras() != null) {
            Logger.debug(TAG, "onCreate -> savedInstanceState == null. Read intent extras");
            String itemId = getIntent().getStringExtra(ARG_ITEM_ID);
            String itemSub = getIntent().getStringExtra(ARG_SUB_ID);
            boolean share = getIntent().getBooleanExtra(SHARE_KEY, false);

            this.itemId = itemId;
            MobileFragmentFactory fragmentFactory = (MobileFragmentFactory) MobileApplication.getApplication().getFactoryClub().getFragmentFactory();

            Bundle bundle = new Bundle();
            bundle.putString(ARG_ITEM_ID, itemId);
            bundle.putString(ARG_SUB_ID, itemSub);
            bundle.putBoolean(SHARE_KEY, share);
            if (getIntent().getBooleanExtra(FROM_LINK, false)) {
                bundle.putParcelable("ARG_ANALYTICS_DATA", new AnalyticsData.Builder().setScreenId(itemId).build());
            } else {
                bundle.putParcelable("ARG_ANALYTICS_DATA", getAnalyticsData());
            }
            // Replaces, rather than adds, under the tag "SeriesActivity", so the container holds
            // this one fragment with no back stack entry.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.series_activity_container, fragmentFactory.getSeriesFragment(bundle), "SeriesActivity")
                    .commit();
        }
    }

    @Override
    protected View onCreateInternal() {
        // getToolBar reads this binding, so it depends on this inflation having run first.
        binding = ActivitySeriesBinding.inflate(LayoutInflater.from(this));
        return binding.getRoot();
    }

    @Override
    public Toolbar getToolBar() {
        return binding.toolbarLayout.toolbar;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.debug(TAG, "onNewIntent");

        // Walks the fragment list from its end, so the most recently added SeriesFragment is found
        // first.
        SeriesFragment seriesFragment = null;
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof SeriesFragment) {
                seriesFragment = (SeriesFragment) fragment;
                break;
            }
        }

        // With no SeriesFragment present, the new intent changes nothing on screen.
        if (seriesFragment != null) {
            super.onResume();

            String itemId = intent.getStringExtra(ARG_ITEM_ID);
            String itemSub = intent.getStringExtra(ARG_SUB_ID);
            boolean share = intent.getBooleanExtra(SHARE_KEY, false);

            MobileFragmentFactory fragmentFactory = (MobileFragmentFactory) MobileApplication.getApplication().getFactoryClub().getFragmentFactory();

            Bundle bundle = new Bundle();
            bundle.putString(ARG_ITEM_ID, itemId);
            bundle.putString(ARG_SUB_ID, itemSub);
            bundle.putBoolean(SHARE_KEY, share);
            if (getIntent().getBooleanExtra(FROM_LINK, false)) {
                bundle.putParcelable("ARG_ANALYTICS_DATA", new AnalyticsData.Builder().setScreenId(itemId).build());
            }
            Fragment seriesFragmentNew = fragmentFactory.getSeriesFragment(bundle);

            // A different id is added on top with a back stack entry, so Back returns to the
            // previous series. The same id is replaced in place to reload it without growing the
            // stack.
            if (!seriesFragment.getItemId().equals(itemId)) {
                getSupportFragmentManager()
                        .beginTransaction()
                        .addToBackStack("SeriesActivity")
                        .add(R.id.series_activity_container, seriesFragmentNew)
                        .commit();
            } else {
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.series_activity_container, seriesFragmentNew, "SeriesActivity")
                        .commit();
            }
        }
    }

    @Override
    public void onBackPressed() {
        Logger.debug(TAG, "onBackPressed");
        // The analytics interaction is recorded before deciding whether to pop the stack or leave
        // the activity.
        PlayApplication.getApplication().getServiceLocator().getAnalyticsHelper().userInteraction(getAnalyticsData(),
                                            "button",
                                            "click",
                                            "go_back");
        // Entries exist only after onNewIntent adds a series. popBackStackImmediate updates
        // getFragments before the last fragment is read, and that fragment's title is then
        // reapplied to the activity.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            Logger.debug(TAG, "onBackPressed -> go throw fragment back stack");
            getSupportFragmentManager().popBackStackImmediate();
            ((SeriesFragment) getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getFragments().size()-1)).setTitle();
        } else {
            Logger.debug(TAG, "onBackPressed -> fragment back stack is empty. go back");
            super.onBackPressed();
        }
    }
}
