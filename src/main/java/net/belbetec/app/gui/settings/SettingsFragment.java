/*
 * Shows a two-tab settings screen, with a tab strip over a swipeable pager whose pages come from a
 * nested state-saving adapter. On creation it refreshes the app language and opts into the options
 * menu so it can hide the cast and search items. Once the view is bound, it colors the tabs from
 * UI configuration, builds the adapter with localized titles and links the tabs to the pager. The
 * title list sets the page count, so titles and the switch in getItem must stay aligned by
 * position.
 */
package net.belbetec.app.gui.settings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import net.belbetec.app.R;
import net.belbetec.app.configuration.UiConfig;
import net.belbetec.app.gui.BaseFragment;
import net.belbetec.app.gui.settings.preferences.PreferencesFragment;
import net.belbetec.logger.Logger;

public class SettingsFragment extends BaseFragment {

    private static final String TAG = "SettingsFragment";
    @BindView(R.id.fragment_settings_tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.fragment_settings_viewpager)
    ViewPager viewPager;

    public static Fragment newInstance() {
        return new SettingsFragment();
    }

    public SettingsFragment() {
        Logger.debug(TAG, "instance created");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(TAG, "onCreate");
        // Runs before the view exists, so the tab titles fetched with getString in onViewCreated
        // are read after the language refresh.
        LanguageHelper.updateLanguage(getContext());
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        Logger.debug(TAG, "onCreateOptionsMenu");
        // findItem returns null when the inflated menu lacks an id, so hiding these items depends
        // on the activity's menu containing both ids.
        MenuItem itemCast = menu.findItem(R.id.media_route_menu_item);
        itemCast.setVisible(false);
        MenuItem search = menu.findItem(R.id.action_search);
        search.setVisible(false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.debug(TAG, "onViewCreated");
        tabLayout.setBackgroundColor(UiConfig.getMainColor());
        tabLayout.setTabTextColors(UiConfig.getTextButtonColor(), UiConfig.getTextButtonSelectedColor());
        // The child fragment manager makes the pager's pages children of this fragment, so they
        // are saved and torn down along with it.
        SettingsPagerAdapter adapter =
                new SettingsPagerAdapter(getChildFragmentManager(), prepareTabTitles());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Title order must match the adapter's position constants: index 0 is the account page and
     * index 1 the preferences page.
     */
    private List<String> prepareTabTitles() {
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.settings_my_account));
        titles.add(getString(R.string.settings_preferences));
        return titles;
    }

    /**
     * Builds a new page fragment whenever the pager asks for a position; as a state adapter it may
     * destroy off-screen pages and later recreate them from their saved state.
     */
    public static class SettingsPagerAdapter extends FragmentStatePagerAdapter {

        public static final int MY_ACCOUNT = 0;
        public static final int PREFERENCES = 1;

        private final List<String> titles;

        public SettingsPagerAdapter(FragmentManager fm, List<String> titles) {
            super(fm);
            this.titles = titles;
            Logger.debug(TAG, "instance created");
        }

        @Override
        public Fragment getItem(int position) {
            Logger.debug(TAG, "getItem -> position: " + position);
            // The pager only asks for positions below getCount, so with two titles only 0 and 1
            // reach this switch.
            switch (position) {
                case MY_ACCOUNT:
                    return AccountInfoFragment.newInstance();
                case PREFERENCES:
                    return PreferencesFragment.newInstance();
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_settings;
    }
}
