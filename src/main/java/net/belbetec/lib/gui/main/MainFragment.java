/*
 * Hosts the main screen: a toolbar, a side drawer menu built from a server-provided list of
 * screens, and a child area where the selected screen is shown. Loading starts in onViewCreated
 * with a LoadMainTask. Its result arrives in onMainScreenReady, which stores the response and
 * rebuilds the drawer, adding or removing a login entry at index 0 for guest users. It then picks
 * a position and either opens it at once or defers it to onResume through shouldRestoreState.
 * Drawer clicks are queued in drawerAction and run after the drawer closes; openHomeItem then
 * replaces the child fragment or starts another activity, whose results come back through
 * onActivityResult and re-enter onItemClick. The Cast menu item is a plain image that asks guests
 * to log in, and its opacity follows route discovery registered between onStart and onStop.
 */
package net.belbetec.lib.gui.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.framework.CastButtonFactory;

import java.util.List;
import java.util.concurrent.Executors;

import net.belbetec.analytics.converter.AnalyticsConverter;
import net.belbetec.analytics.data.AnalyticsData;
import net.belbetec.api.response.screen.GetMainScreenResponse;
import net.belbetec.api.response.screen.Screen;
import net.belbetec.core.MobileActivityFactory;
import net.belbetec.core.MobileFragmentFactory;
import net.belbetec.core.PlayApplication;
import net.belbetec.core.analytic.AnalyticsHelper;
import net.belbetec.core.app.BackNavigation;
import net.belbetec.core.config.ConfigPreference;
import net.belbetec.core.data.AmsSessionPreferences;
import net.belbetec.lib.R;
import net.belbetec.lib.adapter.SideMenuAdapter;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.lib.cast.ChromecastWrapper;
import net.belbetec.lib.cast.ThemeableMediaRouteDialogFactory;
import net.belbetec.lib.dialog.SimpleDialog;
import net.belbetec.lib.gui.ToolBarFragment;
import net.belbetec.lib.gui.browse.BrowseFragment;
import net.belbetec.lib.gui.common.BaseActivity;
import net.belbetec.lib.gui.common.UIUtils;
import net.belbetec.lib.gui.grid.section.SectionActivity;
import net.belbetec.lib.gui.main.base.MainActivity;
import net.belbetec.lib.gui.main.base.MainActivityContract;
import net.belbetec.lib.gui.search.SearchActivity;
import net.belbetec.lib.gui.settings.LanguageHelperKt;
import net.belbetec.lib.task.LoadMainTask;
import net.belbetec.lib.util.AppUtil;
import net.belbetec.lib.util.DisplayUtil;
import net.belbetec.lib.util.analytics.AnalyticsDataHelper;
import net.belbetec.lib.util.language.DefaultLanguageAdapter;
import net.belbetec.lib.util.language.LanguageAdapter;
import net.belbetec.logger.Logger;
import net.belbetec.play365.main.interactor.Play365MainActivity;

/**
 * Serves as the LoadMainTask view for loading state and results, and as the MainFragmentView that
 * receives the presenter's inbox check result.
 */
public class MainFragment extends Fragment implements LoadMainTask.MainView, MainFragmentView {

    protected static final String TAG = "MainFragment";
    /**
     * Argument key read in onMainScreenReady; the values "creator" and "ugc_item" send a deep link
     * to Play365MainActivity instead of matching it against drawer entries.
     */
    public static final String ARG_CONTENT_TYPE = "arg_content_type";

    /**
     * Last loaded screen list; its items are the drawer entries, and every drawer position in this
     * class is an index into them. It is null until the first load completes.
     */
    private GetMainScreenResponse mainScreenResponse;

    /**
     * Created in onCreateView and used here only for the inbox check, which reports back through
     * onCheckInboxResult.
     */
    private MainPresenter presenter;

    private Toolbar toolbar;

    private View progressBar;

    private ActionBarDrawerToggle toggle;
    private DrawerLayout drawerLayout;
    private LinearLayout drawerContent;
    /**
     * The list view and its adapter are replaced on every initializeUi; the old list view is
     * removed from drawerContent first, so only one is attached at a time.
     */
    private ListView sideMenuList;
    private SideMenuAdapter sideMenuAdapter;

    private AnalyticsHelper analyticsHelper;

    /**
     * The host activity, cast in onAttach; it is used to set the title whenever a child fragment
     * is shown.
     */
    @Nullable
    private MainActivityContract.View parentView;

    private BrowseFragment browseFragment;
    private MobileFragmentFactory fragmentFactory;

    /**
     * Built when a guest taps the Cast image and set back to null after either dialog button
     * dismisses it.
     */
    private SimpleDialog loginDialog;

    private LinearLayout statusBarContainer;

    private TextView syncTextView;

    /**
     * Index of the drawer entry currently shown; onItemClick uses it to ignore repeat clicks, and
     * initializeUi uses it to keep the selection across reloads.
     */
    private int currentItemPosition = 0;

    /**
     * Navigation queued by onItemClick so that the screen switch happens after the drawer has
     * closed; the queued lambda clears this field itself after running.
     */
    @Nullable
    private Runnable drawerAction = null;

    private ChromecastWrapper chromecastWrapper;
    private MediaRouter mediaRouter;
    /**
     * Created only for guest users. Its alpha shows whether a matching Cast route is present: 1
     * when one is available and 0.4 when none is.
     */
    private android.widget.ImageView chromecastGuestButton;

    /**
     * Most recent load task; onDestroyView cancels it.
     */
    private LoadMainTask task;

    /**
     * Set by reInitialiseUI so that the next onMainScreenReady rebuilds the drawer but skips the
     * screen-type and deep-link steps.
     */
    private boolean mainScreenReloginLoad = false;
    /**
     * Registered with the Cast selector in onStart and removed in onStop; the callbacks change
     * only the guest Cast image.
     */
    private MediaRouter.Callback mediaRouterCallback = new MediaRouter.Callback() {
        @Override
        public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo route) {
            // Routes reach this callback through the Cast selector, so an added route is taken as
            // usable and the guest image becomes fully opaque without a rescan.
            boolean isGuest = MobileApplication.getApplication().getUserPreference() != null
                    && MobileApplication.getApplication().getUserPreference().getIsGuestUser();
            if (isGuest && chromecastGuestButton != null) {
                chromecastGuestButton.setAlpha(1f);
            }
        }

        @Override
        public void onRouteRemoved(MediaRouter router, MediaRouter.RouteInfo route) {
            // A removed route may have been the last matching one, so the full scan decides the
            // new alpha.
            updateChromecastGuestButton();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(TAG, "onCreate");
        // MediaRouter.getInstance returns a shared router; the callback is attached to it later,
        // in onStart.
        mediaRouter = MediaRouter.getInstance(getContext());
        fragmentFactory = (MobileFragmentFactory) MobileApplication.getApplication().getFactoryClub().getFragmentFactory();
        // Without this the framework would not call onCreateOptionsMenu and onOptionsItemSelected
        // for this fragment.
        setHasOptionsMenu(true);

        analyticsHelper = PlayApplication.getApplication().getServiceLocator().getAnalyticsHelper();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host does not implement
        // MainActivityContract.View. The title is cleared until a screen is opened and sets its
        // own.
        parentView = (MainActivityContract.View) context;
        parentView.setActivityTitle("");
    }

    /**
     * Every context lookup through this fragment reapplies the app language before returning the
     * context; null is passed through while detached.
     */
    @Override
    public Context getContext() {
        Context context = super.getContext();
        if (context != null) {
            LanguageHelperKt.updateLanguage(context);
        }
        return context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreateView");
        View root = inflater.inflate(R.layout.activity_main_fragment, container, false);

        toolbar = root.findViewById(R.id.toolbar);
        progressBar = root.findViewById(R.id.progressBar);
        drawerLayout = root.findViewById(R.id.drawer_layout);
        drawerContent = root.findViewById(R.id.menu_content);
        statusBarContainer = root.findViewById(R.id.status_bar_container);
        syncTextView = root.findViewById(R.id.syncTextView);

        presenter = new MainPresenter(this);

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, R.string.open_drawer, R.string.close_drawer);
        drawerLayout.addDrawerListener(toggle);
        // syncState makes the toggle icon match the drawer's current open or closed state
        // immediately after the listener is attached.
        toggle.syncState();

        // A second listener reports drawer opening and closing to analytics and runs the queued
        // drawer action.
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                AnalyticsData analyticsData = AnalyticsDataHelper.getInstance().getAnalyticsData();
                analyticsHelper.userInteraction(analyticsData, "menu", "scroll", "open_drawer");
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                Logger.navigation(TAG, "menu drawer.onDrawerClosed");

                AnalyticsData analyticsData = AnalyticsDataHelper.getInstance().getAnalyticsData();
                analyticsHelper.userInteraction(analyticsData, "menu", "scroll", "close_drawer");

                // Running the action after the close event and then clearing it means a queued
                // click opens its screen once.
                if (drawerAction != null) {
                    drawerAction.run();
                    drawerAction = null;
                }
            }
        });

        // getContext here also reapplies the app language to the context the wrapper receives.
        chromecastWrapper = new ChromecastWrapper(getContext());

        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each load runs on a newly created single-thread executor; the task gets this fragment as
        // its MainView, and the callbacks below handle its loading state and result.
        task = new LoadMainTask(this);
        task.executeOnExecutor(Executors.newSingleThreadExecutor());
    }

    /**
     * Scans every known route for one that matches the Cast selector. It does nothing when no
     * config exists (null selector) and leaves the alpha alone when no guest image was created.
     */
    private void updateChromecastGuestButton() {
        MediaRouteSelector selector = getChromecastSelector();
        if (selector != null) {
            boolean available = false;
            for (MediaRouter.RouteInfo route : mediaRouter.getRoutes()) {
                if (route.matchesSelector(selector)) {
                    available = true;
                    break;
                }
            }
            if (chromecastGuestButton != null) {
                chromecastGuestButton.setAlpha(available ? 1f : 0.4f);
            }
        }
    }

    /**
     * Builds a selector for the Cast receiver id taken from the loaded config. It returns null
     * when ConfigPreference is missing, and onStart then skips callback registration.
     */
    private MediaRouteSelector getChromecastSelector() {
        ConfigPreference configPreference = MobileApplication.getApplication().getConfigPreference();
        if (configPreference != null) {
            return new MediaRouteSelector.Builder()
                    .addControlCategory(
                            CastMediaControlIntent.categoryForCast(
                                    configPreference.getLoadConfiguration().getCommon().getChromecastId()
                            )
                    ).build();
        }
        return null;

    }

    /**
     * Guests get a custom image on the media route item that offers a login instead of casting;
     * other users get the standard Cast button with a themed route dialog. When Chromecast is
     * disabled in config, nothing is set up on that item.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_browse, menu);
        boolean isChromecastEnabled = PlayApplication.getApplication().getConfig().getPlayer().getChromecast();
        final boolean isGuest = MobileApplication.getApplication().getUserPreference() != null
                && MobileApplication.getApplication().getUserPreference().getIsGuestUser();
        // Reset on every menu build so that route callbacks never update an image from an earlier
        // menu or session.
        chromecastGuestButton = null;
        if (isChromecastEnabled) {
            if (isGuest) {
                MenuItem item = menu.findItem(R.id.media_route_menu_item);
                chromecastGuestButton = new AppCompatImageView(getContext());
                chromecastGuestButton.setImageResource(R.drawable.quantum_ic_cast_white_36);
                chromecastGuestButton.setVisibility(View.VISIBLE);
                // A fixed 26dp square, converted to pixels for the current display density.
                chromecastGuestButton.setLayoutParams(new ViewGroup.LayoutParams((int) DisplayUtil.dpToPx(26), (int) DisplayUtil.dpToPx(26)));
                chromecastGuestButton.setOnClickListener(v -> {
                    loginDialog = new SimpleDialog.DialogBuilder(getContext())
                            .setTitle(getString(R.string.login_required_do_you_want_to_login))
                            .setPositiveButtonText(R.string.yes)
                            .setPositiveClickListener(dialog -> {
                                // Relogin is possible only when the host is a MainActivity; with
                                // any other host the dialog stays open.
                                FragmentActivity activity = getActivity();
                                if (activity instanceof MainActivity) {
                                    ((MainActivity)activity).reloginWithRealUser();
                                    if (loginDialog != null) {
                                        loginDialog.dismiss();
                                        loginDialog = null;
                                    }
                                }
                            }, "ok")
                            .setNegativeButtonText(R.string.no)
                            .setNegativeClickListener(dialog -> {
                                if (loginDialog != null) {
                                    loginDialog.dismiss();
                                    loginDialog = null;
                                }
                            }, "cancel")
                            .build();
                    loginDialog.show();
                });
                item.setActionView(chromecastGuestButton);
                // Sets the initial alpha from the routes already known, rather than waiting for a
                // route callback.
                updateChromecastGuestButton();
            } else {
                MediaRouteButton mediaRouteButton =
                        (MediaRouteButton) CastButtonFactory.setUpMediaRouteButton(
                                getActivity().getApplicationContext(),
                                menu,
                                R.id.media_route_menu_item
                        ).getActionView();
                mediaRouteButton.setDialogFactory(new ThemeableMediaRouteDialogFactory());
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Logger.debug(TAG, "onOptionsItemSelected");

        // Looks two levels deep: the content child and that child's own content child. If the
        // inner fragment handles back navigation, returning false leaves menu clicks to it.
        Fragment childFragment = getChildFragmentManager().findFragmentById(R.id.content);
        if (childFragment != null) {
            Fragment internalTabFragment = childFragment.getChildFragmentManager().findFragmentById(R.id.content);
            if (internalTabFragment instanceof BackNavigation) {
                return false;
            }
        }

        int id = item.getItemId();
        // Home opens the drawer and search starts SearchActivity, but neither happens while the
        // current BrowseFragment is blocking the UI.
        if (android.R.id.home == id) {
            if (childFragment instanceof BrowseFragment && ((BrowseFragment) childFragment).isShouldBlockUi()) {
                return false;
            } else {
                // The inbox badge is refreshed just before the drawer opens, so the menu shows an
                // up-to-date state.
                refreshInboxBadge();
                drawerLayout.openDrawer(Gravity.START);
                return true;
            }
        } else if (R.id.action_search == id) {
            if (childFragment instanceof BrowseFragment && ((BrowseFragment) childFragment).isShouldBlockUi()) {
                return false;
            } else {
                SearchActivity.start(getActivity(), "screen", "search_screen_id");
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        MediaRouteSelector selector = getChromecastSelector();
        if (selector != null) {
            // CALLBACK_FLAG_REQUEST_DISCOVERY asks the router to actively search for Cast devices
            // while this fragment is started.
            mediaRouter.addCallback(selector, mediaRouterCallback, MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY);
        }
        // Routes may have changed while stopped, so the alpha is recomputed on each start.
        updateChromecastGuestButton();
    }

    @Override
    public void onResume() {
        super.onResume();
        chromecastWrapper.onResume();
        updateChromecastGuestButton();

        // Set when a load finished while the activity was not resumed, or after an app launch that
        // followed a Play365 result; the saved position is opened now.
        if (shouldRestoreState) {
            shouldRestoreState = false;
            openHomeItem(currentItemPosition);
        }

        // For a click queued from onActivityResult the drawer is normally already closed, so no
        // close event follows and the action runs here; the lambda clears drawerAction itself.
        if (drawerAction != null) {
            drawerAction.run();
        }

        // While the application is in sync mode the sync message text is set before visibility is
        // applied.
        if (getActivity().getApplication() instanceof MobileApplication) {
            if (((MobileApplication) getActivity().getApplication()).isSyncMode()) {
                syncTextView.setText(R.string.synchronization);
                setSyncMessageVisibility(true);
            } else {
                setSyncMessageVisibility(false);
            }
        }

        // With a pending SHOW_WITHOUT_HISTORY command, back presses are replayed on this fragment,
        // executing pending child transactions between them, until onBackPressed returns true; the
        // command is then removed.
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            if (((MainActivity) getActivity()).consumeActivityCommand(BaseActivity.ActivityCommand.SHOW_WITHOUT_HISTORY)) {
                while (!onBackPressed()) {
                    getChildFragmentManager().executePendingTransactions();
                }
                ((MainActivity) getActivity()).removeActivityCommand(BaseActivity.ActivityCommand.SHOW_WITHOUT_HISTORY);
            }
        }
    }

    public void setSyncMessageVisibility(boolean isVisible) {
        if (isVisible) {
            syncTextView.setVisibility(View.GONE);
        } else {
            syncTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        Logger.debug(TAG, "onPause");
        super.onPause();
        // Paired with chromecastWrapper.onResume in onResume.
        chromecastWrapper.onPause();
    }

    @Override
    public void onStop() {
        Logger.debug(TAG, "onStop");
        super.onStop();
        // Matches the addCallback in onStart, so route discovery stops while the fragment is not
        // visible.
        mediaRouter.removeCallback(mediaRouterCallback);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        chromecastWrapper.onDestroy();
        // cancel(true) asks the latest task to stop and allows its worker thread to be interrupted
        // while the view is gone.
        task.cancel(true);
    }

    @Override
    public void onMainScreenLoading(boolean loading) {
        Logger.debug(TAG, "onMainScreenLoading -> is Loading: " + loading);
        // Shows the progress bar while the task reports loading and hides it otherwise.
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    /**
     * Stores the type of the first screen that is a Play365 section (section_ugc or section_link).
     * A list without one leaves the stored value unchanged.
     */
    private void set365ScreenType(List<Screen> list, AmsSessionPreferences preferences) {
        for (Screen screen : list) {
            if ("section_ugc".equals(screen.getType()) || "section_link".equals(screen.getType())) {
                preferences.set365ScreenType(screen.getType());
                break;
            }
        }
    }

    @Override
    public void onMainScreenReady(GetMainScreenResponse mainScreenResponse) {
        Logger.debug(TAG, "onMainScreenReady");
        LoadMainTask.MainView.super.onMainScreenReady(mainScreenResponse);
        // The previous response is kept so that initializeUi can tell whether index 0 held a login
        // entry and which screen was selected, and keep that selection across a reload.
        GetMainScreenResponse oldMainScreenResponse = this.mainScreenResponse;
        boolean isWithLoginButtonBeforeNuwRequest = oldMainScreenResponse != null && (oldMainScreenResponse.getItems().get(0) instanceof LoginButtonSideMenuScreen);
        this.mainScreenResponse = mainScreenResponse;
        // The drawer is only built while attached to an activity.
        if (getActivity() != null)
            initializeUi(oldMainScreenResponse, isWithLoginButtonBeforeNuwRequest);
        // After a relogin reload, deep links have already been handled, so only the UI rebuild
        // above runs.
        if (mainScreenReloginLoad) {
            mainScreenReloginLoad = false;
            return; //screens loaded on relogin and deeplink is already processed
        }
        PlayApplication application = PlayApplication.getApplication();
        // Creates the session preferences if the application has none yet.
        AmsSessionPreferences amsSessionPreferences = application.getSessionPreference() == null ?
                application.initSessionPreference() : application.getSessionPreference();
        set365ScreenType(mainScreenResponse.getItems(), amsSessionPreferences);
        // A deep link stored in ARG_LINK, including one saved by openDeepLink before the drawer
        // existed, is opened after the load; a missing content type becomes an empty string.
        if (getArguments() != null) {
            String url = getArguments().getString("ARG_LINK");
            String contentType = getArguments().getString(ARG_CONTENT_TYPE) == null ? "" : getArguments().getString(ARG_CONTENT_TYPE);
            if (url != null) {
                openDeepLink(url, contentType);
            }
        }
    }

    @Override
    public void onMainScreenLoadingError() {
        Logger.debug(TAG, "onMainScreenLoadingError");
        LoadMainTask.MainView.super.onMainScreenLoadingError();
    }

    /**
     * Closes the drawer and queues the switch, which runs on onDrawerClosed or on the next
     * onResume. Example: with entry 2 shown, clicking 2 queues nothing, and clicking 3 runs
     * openHomeItem(3) after the close.
     */
    public void onItemClick(int position) {
        drawerLayout.closeDrawer(Gravity.START);
        if (currentItemPosition == position) {
            Logger.navigation(TAG, "click on the same item, ignore it");
            return;
        }
        drawerAction = () -> {
            openHomeItem(position);
            drawerAction = null;
        };
    }

    /**
     * Opens a link either as a Play365 item, as a drawer screen, or in SectionActivity as the
     * fallback.
     */
    public void openDeepLink(String url, String contentType) {
        Logger.debug(TAG, "openDeepLink -> url: " + url);
        if (getArguments() == null) {
            setArguments(new Bundle());
        }
        // The link is saved into the arguments first, so if the drawer is not built yet (null
        // adapter) onMainScreenReady can open it after loading.
        getArguments().putString("ARG_LINK", url);
        boolean found = false;
        boolean is365Item = false;
        if (sideMenuAdapter == null) {
            return;
        }
        // The drawer exists, so the link is handled now and cleared from the arguments so it is
        // not opened again.
        getArguments().putString("ARG_LINK", null);

        // creator and ugc_item links go to Play365MainActivity, with base URL and path taken from
        // the last screen whose title contains "365"; if no title matches, both stay empty
        // strings.
        if (contentType.equals("creator") || contentType.equals("ugc_item")) {
            is365Item = true;
            String play365BaseUrl = "";
            String play365MainScreenPath = "";
            for(Screen screen : mainScreenResponse.getItems()) {
                if(screen.getTitle().contains("365")) {
                    play365BaseUrl = getPlay365BaseUrl(screen);
                    play365MainScreenPath = getPlay365MainScreenPath(screen);
                }
            }
            getActivity().startActivity(Play365MainActivity
                    .getStartIntent(getActivity(), play365BaseUrl, play365MainScreenPath, url, contentType));
        } else {
            // Other links open the first drawer screen whose link equals the URL or whose id
            // occurs in it; a URL containing "abc" matches a screen with id "abc".
            for (Screen screen : mainScreenResponse.getItems()) {
                if (url.equals(screen.getLink()) || (screen.getId() != null && url.contains(screen.getId()))) {
                    found = true;
                    getArguments().putString("ARG_LINK", null);
                    openHomeItem(mainScreenResponse.getItems().indexOf(screen));
                    Logger.debug(TAG, "openScreen -> last selected position: " + currentItemPosition);
                    break;
                }
            }
        }

        // Links that match no drawer screen, and are not Play365 items, open in SectionActivity
        // with the "screen" type.
        if (!found && !is365Item) {
            getActivity().startActivity(SectionActivity.getStartIntent(getActivity(), url, "screen"));
        }
    }

    private void setBrowseFragment(BrowseFragment browseFragment) {
        this.browseFragment = browseFragment;
    }

    /**
     * Holds the drawer position recorded when a Play365 result arrives in onActivityResult.
     */
    int selectedItem = currentItemPosition;
    /**
     * Set when a non-player result returns RESULT_OK. The next app launch from the drawer then
     * schedules the current position to reopen on resume, and clears this flag.
     */
    boolean fromPlay365 = false;
    /**
     * Subclasses can override this to stop an app-type screen from launching; this class allows
     * all of them.
     */
    protected boolean validateApplicationState(Screen screen) {
        return true;
    }
    /**
     * Acts on the entry at position by screen type. Content types replace the child fragment, mark
     * the entry active and update currentItemPosition. App, TV and login types start another
     * activity or flow and leave the current fragment in place. Play365 types do the same but
     * still update currentItemPosition. The position must be a valid index into the loaded items.
     */
    private void openHomeItem(int position) {
        Fragment fragment = null;
        checkToolBar();

        AnalyticsDataHelper dataHelper = AnalyticsDataHelper.getInstance();
        // Analytics and the sync start happen before the type check, so they run even for screens
        // whose type is unknown or missing.
        dataHelper.setNewScreenOpened();
        PlayApplication.getApplication().getServiceLocator().getSyncClass().start();

        Screen screen = mainScreenResponse.getItems().get(position);
        String screenType = screen.getType();
        Logger.navigation(TAG, "handle drawer item click, screen -> type: "
                + screenType + "link: " + screen.getLink());
        Bundle bundle = new Bundle();
        // A screen without a type counts as opened for analytics but shows nothing.
        if (screenType == null) {
            return;
        }
        switch (screenType) {
            case "screen":
                bundle.putString("arg_link", screen.getLink());
                bundle.putString("personalized", screen.getSortBy());
                bundle.putParcelable("ARG_ANALYTICS_DATA", AnalyticsConverter.convertToAnalyticsData(screen));
                fragment = fragmentFactory.getBrowseFragment(bundle);
                sideMenuAdapter.setActivePosition(position);
                currentItemPosition = position;
                ((BrowseFragment)fragment).setBlockNavListener((block) -> {
                    drawerLayout.setDrawerLockMode(block ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
                });
                break;
            case "item_app":
            case "item_live_virtual_app":
                if (validateApplicationState(screen)) {
                    ((AppUtil) MobileApplication.getApplication().getServiceLocator().getAppUtil())
                            .runApplication(getContext(), screen);
                    // After returning from Play365, launching an app schedules the current drawer
                    // position to reopen when this fragment resumes.
                    if (fromPlay365) {
                        shouldRestoreState = true;
                    }
                    fromPlay365 = false;
                }
                break;
            case "section_ugc":
            case "section_link":
                String play365BaseUrl = getPlay365BaseUrl(screen);
                String play365MainScreenPath = getPlay365MainScreenPath(screen);
                // Request code 365 is not the player code, so its RESULT_OK result reaches the
                // Play365 branch of onActivityResult; the position is recorded, but the drawer
                // highlight is not moved.
                startActivityForResult(Play365MainActivity
                        .getStartIntent(getActivity(), play365BaseUrl, play365MainScreenPath, "", ""), 365);
                currentItemPosition = position;
                break;
            case "screen_settings":
                bundle.putParcelable("ARG_ANALYTICS_DATA", AnalyticsConverter.convertToAnalyticsData("settings"));
                fragment = fragmentFactory.getSettingsFragment(bundle);
                sideMenuAdapter.setActivePosition(position);
                currentItemPosition = position;
                break;
            case "screen_inbox":
                bundle.putParcelable("ARG_ANALYTICS_DATA", AnalyticsConverter.convertToAnalyticsData("inbox"));
                fragment = fragmentFactory.getInboxFragment(bundle);
                sideMenuAdapter.setActivePosition(position);
                currentItemPosition = position;
                break;
            case "screen_tv":
            case "screen_tv_ex":
                // Handle tv-type click
                AnalyticsDataHelper.getInstance().setClickToPlayButtonTime(System.currentTimeMillis());
                MobileActivityFactory factory = (MobileActivityFactory) MobileApplication.getApplication().getFactoryClub().getActivityFactory();
                Intent intent = new Intent(getActivity(), factory.getPlayerActivityClass());

                // The player gets the position shown before this click; onActivityResult reads
                // drawerPosition back from the result, falling back to the default position.
                intent.putExtra("drawerPosition", currentItemPosition);
                //-- use ITEM_LIVE analytic model to report
                intent.putExtra("ITEM_SCREEN_TYPE", "screen_tv".equals(screenType) ? "item_live" : screenType);
                if (screenType.equals("screen_tv_ex")) {
                    intent.putExtra("ARG_EXC_CHANNELS_LINK", screen.getChannels());
                    intent.putExtra("ARG_EXC_GRID_LINK", screen.getLink());
                    intent.putExtra("ARG_SCREEN_SLUG", screen.getSlug());
                }
                if (screen.getAdvertisingItem() != null) {
                    intent.putExtra("ARG_SCREEN_ZONE_NAME", screen.getAdvertisingItem().getZoneName());
                }
                startActivityForResult(intent, 1002);
                break;
            case "SCREEN_LOGIN_BUTTON":
                FragmentActivity activity = getActivity();
                if (activity instanceof MainActivity) {
                    ((MainActivity)activity).reloginWithRealUser();
                }
                break;
        }
        // Only fragment-producing types reach this step; the title is chosen from the screen's
        // alternative language data and its plain title.
        if (fragment != null) {
            setCurrentFragment(fragment);
            LanguageAdapter languageAdapter = new DefaultLanguageAdapter(screen.getAlternativeLanguage(), screen.getTitle());
            parentView.setActivityTitle(languageAdapter.getTitle());
        }
    }

    /**
     * ToolBarFragment children supply their own toolbar, so the status bar container is hidden;
     * other children get the shared black action bar with the menu icon. commitAllowingStateLoss
     * lets this run after state is saved, as from an activity result, but the change may be lost
     * on restore.
     */
    private void setCurrentFragment(Fragment fragment) {
        Logger.debug(TAG, "setCurrentFragment -> fragment: " + fragment.getClass().getSimpleName());
        // check if fragment is toolbar fragment and hide/show toolBar
        if (fragment instanceof ToolBarFragment) {
            getStatusBarContainer().setVisibility(View.GONE);
        } else {
            getStatusBarContainer().setVisibility(View.VISIBLE);
            MainActivity activity = (MainActivity)getActivity();
            toolbar.setTitleTextAppearance(activity, R.style.ToolBarTextAppearance);
            ActionBar actionBar = activity.updateActionBar(toolbar);
            if (actionBar != null) {
                Logger.debug(TAG, "init -> set up action bar");
                actionBar.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
                actionBar.setHomeAsUpIndicator(R.drawable.ic_menu);
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }

        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The tag "tab" is what onBackPressed uses to find the current child.
        transaction.replace(R.id.content, fragment, "tab");
        transaction.commitAllowingStateLoss();
    }

    /**
     * Acts only when the drawer and the response both exist. When isNstk is set, the presenter
     * checks the inbox for non-guest users and answers through onCheckInboxResult; otherwise the
     * badge is shown directly for non-guests.
     */
    private void refreshInboxBadge() {
        Logger.debug(TAG, "refreshInboxBadge");
        if (sideMenuAdapter != null && mainScreenResponse != null) {
            Logger.debug(TAG, "refreshInboxBadgesuccess");
            if (MobileApplication.getConfAnalytic().isNstk()) {
                if (!MobileApplication.getApplication().getUserPreference().getIsGuestUser()) {
                    presenter.checkInbox();
                }
            } else {
                sideMenuAdapter.refreshInboxBadge(!MobileApplication.getApplication().getUserPreference().getIsGuestUser());
            }
        } else {
            Logger.debug(TAG, "refreshInboxBadgenull");
        }
    }

    @Override
    public void onCheckInboxResult(boolean hasMessage) {
        if (sideMenuAdapter != null) {
            sideMenuAdapter.refreshInboxBadge(hasMessage);
        }
    }

    /**
     * Returns true only when back should go to the parent activity. An open drawer is closed
     * first. A BackNavigation child handles back itself, and when it returns true the default
     * screen opens: position 1 for guests, past the login entry, otherwise 0.
     */
    public boolean onBackPressed() {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START)) {
            Logger.navigation(TAG, "onBackPressed -> close drawer");
            drawerLayout.closeDrawer(Gravity.START);
            return false;
        }

        Fragment fragment = getChildFragmentManager().findFragmentByTag("tab");

        if (fragment instanceof BackNavigation) {

            if (((BackNavigation) fragment).onBackPressed()) {
                openHomeItem(getDefaultScreenPosition());
            }

            return false;
        }

        Logger.navigation(TAG, "onBackPressed -> parent activity back");
        return true; // redirect back to the parent activity
    }

    /**
     * Reattaches the toolbar as the action bar if it is not shown, and rebuilds the menu so that
     * the Cast and search items come back.
     */
    private void checkToolBar() {
        if(!toolbar.isShown()){

            ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
            ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true); // show the menu icon
            actionBar.show();
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * Reloads the screens after a relogin; the flag makes onMainScreenReady rebuild the drawer
     * without reprocessing deep links.
     */
    public void reInitialiseUI() {
        mainScreenReloginLoad = true;
        task = new LoadMainTask(this);
        task.executeOnExecutor(Executors.newSingleThreadExecutor());
    }

    /**
     * Rebuilds the drawer for the new response and selects a screen, keeping the previous one when
     * its link is still at the same position.
     */
    private void initializeUi(GetMainScreenResponse oldMainScreenResponse, boolean isWithLoginButtonBeforeNuwRequest) {
        Logger.debug(TAG, "initializeUi");
        GetMainScreenResponse mainScreenResponse = this.mainScreenResponse;
        List<Screen> items = mainScreenResponse.getItems();
        Screen selectedScreen = null;
        // The screen shown before the reload is found by the old position in the old list, so it
        // can later be compared by link with the new list.
        if(oldMainScreenResponse != null)
            selectedScreen = oldMainScreenResponse.items.get(currentItemPosition);
        boolean isLoginUserSignedAnonymously = MobileApplication.getApplication().getUserPreference() != null &&
                MobileApplication.getApplication().getUserPreference().getIsGuestUser();
        // Guests get a login entry at index 0 of the response's item list. For other users, if the
        // old or new list had that entry, the position moves down by one to keep pointing at the
        // same screen; for example, a guest at 3 who logs in ends at 2.
        if (isLoginUserSignedAnonymously && !(items.get(0) instanceof LoginButtonSideMenuScreen)) {
            items.add(0, new LoginButtonSideMenuScreen());
        } else {
            if (isWithLoginButtonBeforeNuwRequest || items.get(0) instanceof LoginButtonSideMenuScreen) {
                if (currentItemPosition > 0) {
                    currentItemPosition--;
                }
            }
            if (items.get(0) instanceof LoginButtonSideMenuScreen) {
                items.remove(0);
            }
        }
        // The old adapter is notified before it is replaced by a new one below.
        if (sideMenuAdapter != null) {
            sideMenuAdapter.notifyDataSetChanged();
        }
        MobileApplication.getApplication().setSideMenuItems(items);
        if (sideMenuList != null) {
            // The previous list view is detached so that the new one is not added next to it.
            drawerContent.removeView(sideMenuList);
        }
        sideMenuAdapter = new SideMenuAdapter(getActivity() == null ?
                PlayApplication.getApplication().getApplicationContext() : getActivity(), items);
        sideMenuList = new ListView(getActivity());
        sideMenuList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        sideMenuList.setVerticalScrollBarEnabled(false);
        sideMenuList.setDividerHeight(0);
        sideMenuList.setAdapter(sideMenuAdapter);
        sideMenuList.setOnItemClickListener((adapterView, view, position, l) -> {

            AnalyticsData analyticsData = AnalyticsDataHelper.getInstance().getAnalyticsData();
            // The interaction is tagged with the position shown before the click, not the clicked
            // one.
            analyticsHelper.userInteraction(analyticsData, "menu", "click", "side_menu:" + currentItemPosition);

            onItemClick(position);
        });

        // The width is the side_menu_width fraction of the screen width, and the bottom margin
        // leaves room for the button bar.
        int width = (int) getResources().getFraction(R.fraction.side_menu_width, DisplayUtil.getScreenWidth(), 1);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(params.leftMargin, params.topMargin, params.rightMargin,
                UIUtils.buttonBarMargin(getActivity()));
        drawerContent.addView(sideMenuList, params);
            // A second guest check uses the backend data state; the index-0 test stops the login
            // entry from being added twice when the first check already added it.
            if ((MobileApplication.getApplication().getBackendDataState().isGuestUser() != null)
                    && MobileApplication.getApplication().getBackendDataState().isGuestUser()
                    && !(items.get(0) instanceof LoginButtonSideMenuScreen)) { // prevent second add of LoginButtonSideMenuScreen
                mainScreenResponse.items.add(0, new LoginButtonSideMenuScreen());
            }
            int newPosition;
            // The position is kept when the screen there has the same link as before, and
            // otherwise falls back to the default; without a previous response, the current
            // position is kept.
            if (selectedScreen != null) {
                Log.d(TAG, "initializeUi() called with: prevMainScreenResponse = [" + selectedScreen.getLink() + "], loginButtonRemoved = ["
                        + (mainScreenResponse.getItems().size() > currentItemPosition ? mainScreenResponse.getItems().get(currentItemPosition).getLink() : null) + "]");
                if(mainScreenResponse.getItems().size() > currentItemPosition &&
                        selectedScreen.getLink().equals(mainScreenResponse.getItems().get(currentItemPosition).getLink())) {
                    newPosition = currentItemPosition;
                } else {
                    newPosition = getDefaultScreenPosition();
                }
            } else {
                newPosition = currentItemPosition;
            }
            // Opens now only if the activity is resumed, otherwise onResume does it through
            // shouldRestoreState. A login entry at the chosen position is skipped, so a guest at 0
            // opens 1.
            if ((getActivity().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED))) {
                openHomeItem(items.get(newPosition) instanceof LoginButtonSideMenuScreen ? newPosition + 1 : newPosition);
            } else {
                currentItemPosition = newPosition;
                shouldRestoreState = true;
            }
    }

    public View getStatusBarContainer() {
        return statusBarContainer;
    }
    /**
     * Uses the screen's domain, or the base_url_365 resource when the domain is null or empty.
     */
    protected String getPlay365BaseUrl(Screen screen) {
        return (screen.getDomain() == null || screen.getDomain().isEmpty())?
                getResources().getString(R.string.base_url_365) : screen.getDomain();
    }
    /**
     * Uses the screen's link, or "/ugc/screen/main/" when the link is null or empty.
     */
    protected String getPlay365MainScreenPath(Screen screen) {
        return ( screen.getLink() == null || screen.getLink().isEmpty()) ?
                "/ugc/screen/main/" : screen.getLink();
    }
    /**
     * Set when a position must be opened later, and read and cleared in onResume.
     */
    boolean shouldRestoreState = false;
    /**
     * Index 0 holds the login entry for guests, so their default screen is 1; for everyone else it
     * is 0.
     */
    private int getDefaultScreenPosition() {
        return MobileApplication.getApplication().getUserPreference() != null
                && MobileApplication.getApplication().getUserPreference().getIsGuestUser() ? 1 : 0;
    }
    /**
     * Request 1002 is the player; its result, or missing data, reopens a drawer position. Any
     * other request with RESULT_OK, such as Play365's 365, reads selected_item_position and sets
     * fromPlay365. Both paths go through onItemClick, so a result naming the current position
     * changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1002) {
            int newPosition = data == null ? getDefaultScreenPosition() : data.getIntExtra("drawerPosition", getDefaultScreenPosition());
            onItemClick(newPosition);
        }
        else if (resultCode == AppCompatActivity.RESULT_OK) {
            selectedItem = currentItemPosition;
            fromPlay365 = true;
            int position = data.getIntExtra("selected_item_position", getDefaultScreenPosition());
            onItemClick(position);
        }
    }
}
