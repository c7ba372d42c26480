/*
 * Hosts a two-tab settings screen: a ViewPager whose pages come from the app's fragment factory,
 * account info at position 0 and preferences at position 1, with a tab layout bound to it. The
 * language is updated in onCreate, before the view is built, and the options menu hides the media
 * route and search items. Selecting either page is reported to analytics as a button click. Once
 * the pager and tabs are set up, a screen-ready event is sent with the open-screen time.
 */
package net.belbetec.lib.gui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import net.belbetec.core.BaseFragmentFactory;
import net.belbetec.core.PlayApplication;
import net.belbetec.lib.R;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.lib.databinding.FragmentSettingsBinding;
import net.belbetec.lib.gui.common.BaseAnalyticsFragment;
import net.belbetec.lib.util.analytics.AnalyticsDataHelper;
import net.belbetec.logger.Logger;

public class SettingsFragment extends BaseAnalyticsFragment {

    private static final String TAG = "SettingsFragment";

    private FragmentSettingsBinding binding;

    public SettingsFragment() {
        Logger.debug(TAG, "instance created");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(TAG, "onCreate");
        // Runs in onCreate, so it happens before onCreateViewInternal and prepareTabTitles read
        // any string resources.
        LanguageHelperKt.updateLanguage(getActivity());

        // Without this call, onCreateOptionsMenu is never invoked for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        Logger.debug(TAG, "onCreateOptionsMenu");
        // Assumes both ids are present in the menu; findItem returns null for an id it cannot
        // find.
        MenuItem mediaRouteItem = menu.findItem(R.id.media_route_menu_item);
        mediaRouteItem.setVisible(false);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchItem.setVisible(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.debug(TAG, "onViewCreated");

        // The child fragment manager ties the page fragments to this fragment's lifecycle rather
        // than the activity's.
        SettingsPagerAdapter pagerAdapter = new SettingsPagerAdapter(getChildFragmentManager(), prepareTabTitles());
        binding.fragmentSettingsViewpager.setAdapter(pagerAdapter);
        binding.fragmentSettingsViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the two known positions are logged. The scroll callbacks are left empty on
                // purpose because only selection is reported.
                switch (position) {
                    case SettingsPagerAdapter.MY_ACCOUNT:
                        PlayApplication.getApplication()
                                .getServiceLocator()
                                .getAnalyticsHelper()
                                .userInteraction(getAnalyticsData(),
                                        "button",
                                        "click",
                                        "my_account");

                        break;
                    case SettingsPagerAdapter.PREFERENCES:
                        PlayApplication.getApplication()
                                .getServiceLocator()
                                .getAnalyticsHelper()
                                .userInteraction(getAnalyticsData(),
                                        "button",
                                        "click",
                                        "preferences");

                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The tab labels come from the adapter's getPageTitle, so tab order follows the title
        // list.
        binding.fragmentSettingsTabLayout.setupWithViewPager(binding.fragmentSettingsViewpager);

        onScreenReady();
    }

    @Override
    protected View onCreateViewInternal(LayoutInflater inflater, ViewGroup container) {
        binding = FragmentSettingsBinding.inflate(inflater, container,false);

        return binding.getRoot();
    }

    /**
     * The order must match MY_ACCOUNT and PREFERENCES, because getPageTitle indexes titles by the
     * same position that getItem switches on.
     */
    private List<String> prepareTabTitles() {
        List<String> tabTitles = new ArrayList<>();

        tabTitles.add(getString(R.string.settings_my_account));
        tabTitles.add(getString(R.string.settings_preferences));

        return tabTitles;
    }

    /**
     * Because it is a state pager adapter, it may destroy page fragments and later ask getItem for
     * them again. Each call therefore builds a fresh fragment with a new empty Bundle.
     */
    public static class SettingsPagerAdapter extends FragmentStatePagerAdapter {

        public static final int MY_ACCOUNT = 0;
        public static final int PREFERENCES = 1;

        private final List<String> titles;

        public SettingsPagerAdapter(FragmentManager fragmentManager, List<String> tabTitles) {
            super(fragmentManager);
            titles = tabTitles;
            // TAG here is the enclosing SettingsFragment's constant.
            Logger.debug(TAG, "instance created");
        }

        @Override
        public Fragment getItem(int position) {
            Logger.debug(TAG, "getItem -> position: " + position);

            BaseFragmentFactory fragmentFactory = MobileApplication.getApplication().getFactoryClub().getFragmentFactory();

            switch (position) {
                case MY_ACCOUNT:
                    return fragmentFactory.getAccountInfoFragment(new Bundle());
                case PREFERENCES:
                    return fragmentFactory.getPreferencesFragment(new Bundle());
                // Positions past PREFERENCES yield no page, so the title list must hold exactly
                // two entries to match getCount.
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            // The page count follows the title list passed in, which prepareTabTitles fills with
            // two entries.
            return titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    /**
     * Called last in onViewCreated, after the pager adapter and tab layout are bound.
     */
    private void onScreenReady() {
        PlayApplication.getApplication()
                .getServiceLocator()
                .getAnalyticsHelper()
                .screenReady(getAnalyticsData(),
                        getAnalyticsData().getScreenType(),
                        false,
                        AnalyticsDataHelper.getInstance().getOpenScreenTime());
    }
}
