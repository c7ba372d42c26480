/*
 * Hosts the main screen. It takes deep-link and configuration extras from the host activity's
 * intent, saves a configuration through the presenter, builds a side-menu drawer when online and
 * sends bottom-navigation taps to the presenter. Every child page sits in R.id.content under one
 * tag: openScreen makes a page the only one and clears the back stack, while addScreen pushes a
 * page that back can undo. Connectivity events from the data bus, subscribed in onStart and
 * unregistered in onStop, switch between the normal layout and an offline layout that shows the
 * downloads page with most bottom items disabled.
 */
package net.belbetec.play365.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.net.lib_play365.R;

import java.util.List;

import net.belbetec.core.Base365Fragment;
import net.belbetec.core.Navigation;
import net.belbetec.core.Play365Application;
import net.belbetec.core.app.BackNavigation;
import net.belbetec.core.data.bus.BaseDataBusObserver;
import net.belbetec.core.data.database.configuration.ConfigurationEntity;
import net.belbetec.logger.Logger;
import net.belbetec.play365.downloads.DownloadsFragment;
import net.belbetec.play365.internet_receiver.ConnectionDataBusEvent;
import net.belbetec.play365.main.interactor.MainScreenInteractor;
import net.belbetec.play365.main.model.BottomItem;
import net.belbetec.play365.main.model.MainScreen;
import net.belbetec.play365.util.DisplayUtil;
import net.belbetec.play365.util.NetworkUtils;
import net.belbetec.play365.video.channel.ChannelFragment;
import net.belbetec.play365.video.video.VideoPageFragment;

public class MainPlay365Fragment extends Base365Fragment<MainPresenter> implements MainContract.View, Navigation,
        BackNavigation, BaseDataBusObserver<ConnectionDataBusEvent> {

    /**
     * Tag given to every page placed in R.id.content; openScreen and onBackPressed find the
     * current page by it.
     */
    public static final String TOP_FRAGMENT_TAG = "TOP_FRAGMENT_TAG";

    private BottomNavigationView navigationView;
    private DrawerLayout drawerLayout;
    private LinearLayout drawerContent;
    private ListView sideMenuList;
    private SideMenuAdapter sideMenuAdapter;
    private AppBarLayout appBarLayout;
    private TextView offlineNotif;
    private FragmentManager fragmentManager;
    private String argLink;
    private String typeContent;
    private String baseUrl;
    private String mainScreenPath;
    private Bundle bundle;
    /**
     * Keys used both to read the host activity's intent extras in onViewCreated and to copy them
     * into bundle.
     */
    public String ARG_LINK = "arg_link";
    public String ARG_CONTENT_TYPE = "arg_content_type";
    public String EXTRA_BASE_URL = "base_url";
    public String EXTRA_MAIN_SCREEN_PATH = "main_screen_path";

    private TextView textToolbar;

    @Override
    public void onStart() {
        super.onStart();
        // Listens for bus events with id 6 and passes on only ConnectionDataBusEvent instances;
        // onStop ends the subscription, so events are handled only while the fragment is started.
        Play365Application.getApplication().getDataBus().subscribe(6, this, (BaseDataBusObserver) event -> {
            if (event instanceof ConnectionDataBusEvent) {
                notifyEventPublished((ConnectionDataBusEvent) event);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base, container, false);
        view.setBackgroundColor(getResources().getColor(R.color.background_color_tool_bar));

        // The toolbar is set up before the other views are looked up, because the home button it
        // installs depends on connectivity at this moment.
        setUpToolBar(view);

        drawerLayout = view.findViewById(R.id.drawer_layout);
        navigationView = view.findViewById(R.id.navigationView);
        drawerContent = view.findViewById(R.id.menu_content);
        appBarLayout = view.findViewById(R.id.appbarLayout);
        textToolbar = view.findViewById(R.id.text_toolbar);
        offlineNotif = view.findViewById(R.id.offline_notif);
        return view;
    }

    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    private static int buttonBarMargin(Context context) {
        Resources r = context.getResources();
        // getIdentifier returns 0 when the platform has no such dimension, so the margin then
        // falls back to 0.
        int resourceId = r.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return r.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    @Override
    public boolean isNetworkAvailable() {
        ConnectivityManager connMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
        // With no active network the result is null, which counts as offline, just like a network
        // that exists but is not connected.
        return (activeNetwork != null && activeNetwork.isConnected());
    }

    private boolean checkStrNotNullEmpty(String str) {
        // True only for a non-null string with at least one character.
        return str != null && !str.isEmpty();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Extras come from the activity's intent, not from fragment arguments; a missing extra
        // leaves its field null.
        Intent intent = getActivity().getIntent();
        fragmentManager = getFragmentManager();

        if (intent != null) {
            typeContent = intent.getStringExtra(ARG_CONTENT_TYPE);
            argLink = intent.getStringExtra(ARG_LINK);
            baseUrl = intent.getStringExtra(EXTRA_BASE_URL);
            mainScreenPath = intent.getStringExtra(EXTRA_MAIN_SCREEN_PATH);

            bundle = new Bundle();
            bundle.putString(ARG_CONTENT_TYPE, typeContent);
            bundle.putString(ARG_LINK, argLink);
            bundle.putString(EXTRA_BASE_URL, baseUrl);
            bundle.putString(EXTRA_MAIN_SCREEN_PATH, mainScreenPath);
        }

        // A configuration is saved only when both the base URL and the main screen path arrived.
        // Each session value falls back to an empty string when the session preference or that
        // value is missing.
        if (checkStrNotNullEmpty(baseUrl) && checkStrNotNullEmpty(mainScreenPath)) {
            Play365Application app = Play365Application.getApplication();
            String sessionId = (app.getSessionPreference() != null && app.getSessionPreference().getSessionId() != null)
                    ? app.getSessionPreference().getSessionId() : "";
            String privateId = (app.getSessionPreference() != null && app.getSessionPreference().getPrivateId() != null)
                    ? app.getSessionPreference().getPrivateId() : "";
            String dat = (app.getSessionPreference() != null && app.getSessionPreference().getDat() != null)
                    ? app.getSessionPreference().getDat() : "";
            ConfigurationEntity configurationEntity = new ConfigurationEntity(baseUrl, mainScreenPath, privateId, sessionId, dat);

            presenter.saveEntity(configurationEntity);
        }

        // The side menu is built only if the device is online right now. After an offline start
        // sideMenuAdapter stays null, and nothing later in this class builds it.
        offlineNotif.setVisibility(isNetworkAvailable() ? View.GONE : View.VISIBLE);
        if (isNetworkAvailable()) {
            List itemList = Play365Application.getApplication().getSideMenuItems();
            sideMenuAdapter = new SideMenuAdapter(getContext(), itemList);
            sideMenuList = new ListView(getContext());
            sideMenuList.setOverScrollMode(View.OVER_SCROLL_NEVER);
            sideMenuList.setVerticalScrollBarEnabled(false);
            sideMenuList.setDividerHeight(0);
            sideMenuList.setAdapter(sideMenuAdapter);
            sideMenuList.setOnItemClickListener((parent, view1, position, id) -> onItemClick(position));

            // The width is a fraction of the screen width; for example, a fraction of 80% on a
            // 1080 px wide screen gives 864 px.
            int sideMenuWidth = (int) getResources().getFraction(R.fraction.side_menu_width, DisplayUtil.getScreenWidth(), 1);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(sideMenuWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            drawerContent.addView(sideMenuList, layoutParams);
        }

        // Offline taps return false, so the selection does not change. Online taps recheck the
        // inbox and let the presenter decide by the item id, which fillBottomNavView sets to the
        // item's position.
        navigationView.setOnNavigationItemSelectedListener(item -> {
            if (isNetworkAvailable()) {
                presenter.checkInbox();
                return presenter.onNavigationItemClicked(item.getItemId());
            } else {
                return false;
            }
        });

        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // Opening the drawer refreshes the inbox icon and tints the system navigation bar;
                // closing it makes that bar transparent again.
                presenter.checkInbox();
                getActivity().getWindow().setNavigationBarColor(getResources().getColor(R.color.mainColor));
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                getActivity().getWindow().setNavigationBarColor(getResources().getColor(R.color.transparent));
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
    }

    /**
     * Tapping the side-menu entry that is already active just closes the drawer. Any other
     * position goes back to the calling activity as selected_item_position with RESULT_OK, and the
     * activity finishes. onBackPressed reuses this with position 0.
     */
    private void onItemClick(int itemNo) {
        if (sideMenuAdapter != null && itemNo == sideMenuAdapter.getActivePosition()) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            Intent dataIntent = new Intent();
            dataIntent.putExtra("selected_item_position", itemNo);
            getActivity().setResult(Activity.RESULT_OK, dataIntent);
            getActivity().finish();
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Logger.debug("BackNavigation", "onOptionsItemSelected");
        int itemId = item.getItemId();
        // Share and download items keep the default handling. For any other item, a non-empty
        // child back stack makes the tap act as back; otherwise the home button opens the drawer.
        if (itemId != R.id.action_share && itemId != R.id.action_download) {
            if (getChildFragmentManager().getBackStackEntryCount() > 0) {
                onBackPressed();
                return true;
            } else if (android.R.id.home == itemId) {
                drawerLayout.openDrawer(GravityCompat.START);
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter(this, new MainScreenInteractor());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items added by other fragments and sets the home button back to the menu icon
        // that opens the drawer.
        menu.clear();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the subscription in onStart.
        Play365Application.getApplication().getDataBus().unregister(this);
    }

    /**
     * Item ids are the positions 0 to n-1 in bottomItemList, so activeItem selects by position;
     * with four items and activeItem 1, the second icon is selected. Offline, nothing is filled
     * and the presenter is asked to prepare bottom items instead.
     */
    private void fillBottomNavView(Menu menu, List<BottomItem> bottomItemList, int activeItem) {
        if (isNetworkAvailable()) {
            int i = 0;
            for (BottomItem item : bottomItemList) {
                menu.add(Menu.NONE, i, Menu.NONE, null)
                        .setIcon(item.getIconId());
                i++;
            }
            // Selecting from code behaves like a tap, so the listener set in onViewCreated also
            // runs here.
            navigationView.setSelectedItemId(activeItem);
        } else {
            presenter.prepareBottomItems();
        }
    }

    @Override
    public void showBottomMenu(List<BottomItem> bottomItemList, int offLineModeActiveItem) {
        Menu menu = navigationView.getMenu();
        menu.clear();

        int i = 0;
        for (BottomItem item : bottomItemList) {
            menu.add(Menu.NONE, i, Menu.NONE, null).setIcon(item.getIconId());
            i++;
        }
        // Items are added first, so that the id exists when it is selected.
        navigationView.setSelectedItemId(offLineModeActiveItem);
        // Only the item at offLineModeActiveItem stays enabled; with four items and index 3, items
        // 0 to 2 are disabled.
        updateBottomItemsEnable(navigationView.getMenu(), bottomItemList, offLineModeActiveItem);
        openScreen(DownloadsFragment.newInstance(getString(R.string.download_page_title)));

    }

    @Override
    public void showMainScreen(MainScreen screen) {
        // Offline, the screen is ignored and the menu keeps its current items; online, the second
        // item (position 1) is always selected first.
        if (isNetworkAvailable()) {
            Menu menu = navigationView.getMenu();
            menu.clear();
            fillBottomNavView(menu, screen.getMenuNavItems(), 1);
        }
    }

    @Override
    public void onCheckInboxResult(Boolean success) {
        // The side menu is never built when the fragment was offline when its view was created;
        // then there is no icon to refresh.
        if (sideMenuAdapter != null) {
            sideMenuAdapter.refreshInboxMenuIcon(success);
        }
    }

    @Override
    public void openContentPage(Fragment fragment) {
        // openContentPage shows the app bar, while openPage hides it; both replace the page the
        // same way.
        openScreen(fragment);
        appBarLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public String getDeepLink() {
        return argLink;
    }

    @Override
    public String getDeepLinkContent() {
        return typeContent;
    }

    @Override
    public void showChannelPage(String deepLink, String mediaDeepLink, String deepLinkContent) {
        // Channel pages are pushed under a back-stack entry named after ChannelFragment, which
        // onBackPressed looks for to return to the channel.
        addScreen(ChannelFragment.newInstance(deepLink, mediaDeepLink, deepLinkContent));
    }

    @Override
    public void showVideoPageFragment(String mediaDeepLink, String deepLinkContent, boolean isLive, boolean isPPV, String fullChatUrl, String streamUrl) {
        addScreen(VideoPageFragment.newInstance(mediaDeepLink, deepLinkContent, false, isLive, fullChatUrl, "", "", null, -1, null, false));
    }

    @Override
    public void openPage(Fragment fragment) {
        openScreen(fragment);
        appBarLayout.setVisibility(View.GONE);
    }

    @Override
    public void openDrawerLayout() {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    @Override
    public void openScreen(Fragment fragment) {
        FragmentManager fragmentManager = getChildFragmentManager();
        Fragment topFragment = fragmentManager.findFragmentByTag(TOP_FRAGMENT_TAG);
        // A page of the same class as the current one is not opened again, even if its arguments
        // differ.
        if (topFragment != null && topFragment.getClass().equals(fragment.getClass())) {
            return;
        }

        // Popping the whole child back stack first makes the new page the root, so back no longer
        // returns to pages pushed earlier.
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content, fragment, TOP_FRAGMENT_TAG);
        transaction.commit();
    }

    @Override
    public void addScreen(Fragment fragment) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Online, the pushed page replaces the current one; offline, it is added on top, so the
        // page below stays in the container.
        if (NetworkUtils.checkActiveInternetConnection(getContext())) {
            transaction.replace(R.id.content, fragment, TOP_FRAGMENT_TAG);
        } else {
            transaction.add(R.id.content, fragment, TOP_FRAGMENT_TAG);
        }
        // Only channel pages get a named entry; other entries stay unnamed, so onBackPressed
        // ignores them when searching.
        transaction.addToBackStack(fragment instanceof ChannelFragment ? ChannelFragment.class.getName() : null);
        transaction.commit();
    }

    @Override
    public void setTitle(String title) {
        // The title goes to text_toolbar, because setUpToolBar hides the action bar's own title.
        textToolbar.setText(title);
    }

    @Override
    public void setToolbarVisibility(boolean isVisible) {
        appBarLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setNavigationBarVisibility(boolean isVisible){
        navigationView.setVisibility(isVisible? View.VISIBLE : View.GONE);
    }

    private void actionBarVisibility(ActionBar actionBar, boolean isNetworkAvailable) {
        // With a network, the home button shows the menu icon that opens the drawer; without one,
        // the home button is removed, so the drawer cannot be opened from the toolbar.
        if (isNetworkAvailable()) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_menu);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        } else {
            actionBar.setHomeAsUpIndicator(null);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
    }

    private void setUpToolBar(View view) {
        // The activity's current action bar is hidden and replaced by this layout's toolbar.
        // setHasOptionsMenu is needed for onCreateOptionsMenu and onOptionsItemSelected to be
        // called on this fragment.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        setHasOptionsMenu(true);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getActivity().getResources().getColor(R.color.background_color_tool_bar));
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        ActionBar toolbarActionBar = (((AppCompatActivity) getActivity()).getSupportActionBar());
        actionBarVisibility(toolbarActionBar, isNetworkAvailable());
        toolbarActionBar.setDisplayShowCustomEnabled(true);
        toolbarActionBar.setDisplayShowTitleEnabled(false);
    }

    @Override
    public boolean onBackPressed() {
        FragmentManager fragmentManager = getChildFragmentManager();
        Fragment topFragment = fragmentManager.findFragmentByTag(TOP_FRAGMENT_TAG);
        // Offline, back from any page except a video page closes the whole task and reports back
        // as unhandled.
        if (!isNetworkAvailable() && !(topFragment instanceof VideoPageFragment)) {
            getActivity().finishAffinity();
            return false;
        }

        // An open drawer takes back first and is only closed.
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
            return true;
        }

        // When the current page is not a channel but a channel entry is in the back stack, every
        // entry above it is popped, returning to the channel in one step. For entries [A, Channel,
        // B, C], the channel is at i=1 and j runs 3 and 2, so two pops leave [A, Channel].
        if (!(topFragment instanceof ChannelFragment)) {
            for (int i = 0; i < fragmentManager.getBackStackEntryCount(); ++i) {
                String entryName = fragmentManager.getBackStackEntryAt(i).getName();
                if (entryName != null && entryName.equals(ChannelFragment.class.getName())) {
                    for (int j = fragmentManager.getBackStackEntryCount() - 1; j > i; --j) {
                        getChildFragmentManager().popBackStack();
                    }
                    return true;
                }
            }
        }

        boolean handled = false;
        // A page that implements BackNavigation gets the first chance to use the back press.
        if (topFragment instanceof BackNavigation) {
            handled = ((BackNavigation) topFragment).onBackPressed();
        }

        // An unhandled back pops one entry. With an empty back stack it falls to onItemClick(0),
        // which either closes the drawer or finishes the activity with position 0.
        if (!handled) {
            if (getChildFragmentManager().getBackStackEntryCount() > 0) {
                getChildFragmentManager().popBackStack();
                return true;
            }
            onItemClick(0);
        }

        return handled;
    }

    /**
     * Needs a menu of at least four items: the first three follow connectivity and the fourth
     * always stays enabled.
     */
    private void offLineModeBottomItemsEnable(Menu menu, boolean isOffline) {
        if (navigationView != null) {
            menu.getItem(0).setEnabled(!isOffline);
            menu.getItem(1).setEnabled(!isOffline);
            menu.getItem(2).setEnabled(!isOffline);
            menu.getItem(3).setEnabled(true);
        }
    }

    /**
     * Expects the menu to hold one item per bottomItemList entry, in the same order, as
     * showBottomMenu builds it.
     */
    private void updateBottomItemsEnable(Menu menu, List<BottomItem> bottomItemList, int offLineModeActiveItem) {

        for (int i = 0; i < bottomItemList.size(); i++) {
            if (i == offLineModeActiveItem) {
                menu.getItem(i).setEnabled(true);
            } else {
                menu.getItem(i).setEnabled(false);
            }
        }
    }

    @Override
    public void notifyEventPublished(ConnectionDataBusEvent event) {
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        // A reconnect asks the presenter to subscribe again, hides the offline banner, re-enables
        // the items and restores the home button. Losing the connection shows the banner, disables
        // the first three items and switches to the downloads page as the only page.
        if (event.isConnected()) {
            presenter.subscribe();
            offlineNotif.setVisibility(View.GONE);
            offLineModeBottomItemsEnable(navigationView.getMenu(), false);
            actionBarVisibility(actionBar, true);
        } else {
            offlineNotif.setVisibility(View.VISIBLE);
            offLineModeBottomItemsEnable(navigationView.getMenu(), true);
            openScreen(DownloadsFragment.newInstance(getString(R.string.download_page_title)));
            actionBarVisibility(actionBar, false);
        }
    }
}
