/*
 * Hosts an item details fragment, created from the item id and share flag in the launch intent,
 * and keeps the Cast wrapper in step with the activity lifecycle. New intents go to the existing
 * MovieInfoFragment: straight away while the activity is resumed, or otherwise stored as a
 * runnable that onResume posts to the main thread 300 ms later. Back presses go to that fragment
 * first.
 */
package net.belbetec.lib.player.video;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.os.Handler;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

import net.belbetec.analytics.data.AnalyticsData;
import net.belbetec.core.PlayApplication;
import net.belbetec.lib.R;
import net.belbetec.lib.cast.ChromecastWrapper;
import net.belbetec.lib.gui.common.BaseActivity;
import net.belbetec.lib.gui.common.BaseAnalyticsFragment;
import net.belbetec.lib.util.DisplayUtil;

public class MovieInfoActivity extends BaseActivity {
    public static final String ARG_ITEM_SHARE = "arg_item_share";
    public static final String ARG_ITEM_ID = "ARG_ITEM_ID";

    private ChromecastWrapper chromecastWrapper;
    /**
     * True between onResume and onPause; decides whether onNewIntent opens the item now or defers
     * it.
     */
    private boolean isActivityLaunched;
    /**
     * Pending openItem call from onNewIntent; the runnable clears the field itself after it runs.
     */
    private Runnable action;

    public static void start(Context context, String itemId) {
        context.startActivity(getStartIntent(context, itemId));
    }

    public static Intent getStartIntent(Context context, String itemId) {
        Intent intent = new Intent(context, MovieInfoActivity.class);
        intent.putExtra(ARG_ITEM_ID, itemId);
        return intent;
    }

    /**
     * Same as getStartIntent, but it also sets the share flag, which onCreate passes on to the
     * fragment.
     */
    public static Intent getShareIntent(Context context, String itemId) {
        Intent intent = new Intent(context, MovieInfoActivity.class);
        intent.putExtra(ARG_ITEM_ID, itemId);
        intent.putExtra(ARG_ITEM_SHARE, true);
        return intent;
    }

    public void openFragment(String itemId, boolean share) {
        openFragment(itemId, share, false);
    }

    /**
     * Adds rather than replaces a fragment from the application's factory under the tag
     * MovieInfoFragment, which onBackPressed looks up. commitAllowingStateLoss lets this run even
     * after the activity's state has been saved.
     */
    public void openFragment(String itemId, boolean share, boolean addToBackStack) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        Bundle arguments = new Bundle();
        arguments.putString(ARG_ITEM_ID, itemId);
        arguments.putBoolean(ARG_ITEM_SHARE, share);
        // The fragment and its presenter report every request with this record, so it needs one.
        arguments.putParcelable(BaseAnalyticsFragment.ARG_ANALYTICS_DATA,
                new AnalyticsData.Builder().setScreenType("item").setScreenId(itemId).build());
        fragmentTransaction.add(R.id.movie_info_fragment_container,
                PlayApplication.getApplication().getFactoryClub().getFragmentFactory().getMovieFragment(arguments),
                "MovieInfoFragment");
        if (addToBackStack) {
            fragmentTransaction.addToBackStack(null);
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected View onCreateInternal() {
        return getLayoutInflater().inflate(R.layout.activity_movie_info, null);
    }

    /**
     * The movie info screen draws its own header, without a toolbar.
     */
    @Override
    public Toolbar getToolBar() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs only on a fresh start; after recreation the fragment manager restores the
        // fragment, and adding it again would stack a second copy.
        if (savedInstanceState == null && getIntent().getExtras() != null
                && getIntent().getExtras().containsKey(ARG_ITEM_ID)) {
            openFragment(getIntent().getExtras().getString(ARG_ITEM_ID),
                    getIntent().getExtras().getBoolean(ARG_ITEM_SHARE));
        }
        chromecastWrapper = new ChromecastWrapper(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        FragmentManager fragmentManager = getSupportFragmentManager();
        String itemId = intent.getStringExtra(ARG_ITEM_ID);
        boolean itemShare = intent.getExtras().getBoolean(ARG_ITEM_SHARE);
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments == null || fragments.isEmpty()) {
            return;
        }
        for (Fragment fragment : fragments) {
            // While the activity is not resumed, each match overwrites action, so only the last
            // pending request is kept.
            if (fragment instanceof MovieInfoFragment) {
                if (isActivityLaunched) {
                    ((MovieInfoFragment) fragment).openItem(itemId, itemShare);
                } else {
                    action = () -> {
                        ((MovieInfoFragment) fragment).openItem(itemId, itemShare);
                        action = null;
                    };
                }
            }
        }
    }

    @Override
    protected void onResume() {
        // Orientation is set before super.onResume. Tablets use the landscape sensor orientation,
        // and all other devices use no sensor.
        if (DisplayUtil.isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        }
        super.onResume();
        chromecastWrapper.onResume();
        isActivityLaunched = true;
        if (action != null) {
            new Handler(Looper.getMainLooper()).postDelayed(action, 300);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        chromecastWrapper.onPause();
        isActivityLaunched = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        chromecastWrapper.onDestroy();
    }

    @Override
    public void onBackPressed() {
        MovieInfoFragment movieInfoFragment = (MovieInfoFragment) getSupportFragmentManager().findFragmentByTag("MovieInfoFragment");
        // The fragment may consume the back press; a missing fragment or a false return falls back
        // to the default handling.
        if (movieInfoFragment == null || !movieInfoFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
