/*
 * Extends the shared application base with Play365 pieces. At start-up it builds a refresh
 * component, a scheduler provider, a Room-backed data source and a connectivity receiver. It gives
 * the Play365 server access class its own backend data provider, and it runs an autoplay manager
 * that is built on login and torn down on logout. onCreate runs the base start-up first, so the
 * data bus and service locator exist before the receiver is wired to the bus. When the device is
 * offline at start-up and the local data source holds a private id, request headers are built from
 * the stored ids. Handlers, configuration and side-menu items are plain holders filled through
 * setters and stay null until then.
 */
package net.belbetec.core;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.List;

import net.belbetec.api.BackendDataProvider;
import net.belbetec.api.play365.Play365BaseServerDA;
import net.belbetec.api.provider.BaseRequestHeadersProvider;
import net.belbetec.api.response.screen.Screen;
import net.belbetec.autoplay.AutoPlayManager;
import net.belbetec.autoplay.core.AutoPlayAwareUserPreference;
import net.belbetec.autoplay.loader.AutoPlayVideoProvider;
import net.belbetec.core.analytic.AnalyticsHelper;
import net.belbetec.core.analytic.AnalyticsHelper365;
import net.belbetec.core.data.AmsPlay365DataSource;
import net.belbetec.core.data.AmsSessionPreferences;
import net.belbetec.core.data.BackendDataState;
import net.belbetec.core.data.BaseServiceLocator;
import net.belbetec.core.data.Play365BackendDataProvider;
import net.belbetec.core.data.Play365DataSource;
import net.belbetec.core.data.database.RoomPlay365Database;
import net.belbetec.core.preference.UserPreference;
import net.belbetec.core.refresh.RefreshComponent;
import net.belbetec.core.schedulers.BaseSchedulerProvider;
import net.belbetec.core.schedulers.SchedulerProvider;
import net.belbetec.play365.autoplay.AutoPlayLiveProvider;
import net.belbetec.play365.autoplay.AutoPlayLoader365;
import net.belbetec.play365.autoplay.AutoplayType;
import net.belbetec.play365.favourites.FavouritesHandler;
import net.belbetec.play365.internet_receiver.NetworkChangeReceiver;
import net.belbetec.play365.subscription.SubscriptionHandler;

/**
 * Type parameters are passed unchanged to PlayApplication; this class adds no bounds of its own.
 */
public abstract class Play365Application<
        BDS extends BackendDataState, SP extends AmsSessionPreferences, UP extends UserPreference, FC extends BaseFactoryClub,
        RHP extends BaseRequestHeadersProvider, SL extends BaseServiceLocator, AH extends AnalyticsHelper> extends PlayApplication<BDS, SP, UP, FC, RHP, SL, AH> {

    private BaseSchedulerProvider schedulerProvider;
    private Play365Configuration play365Configuration;
    private SubscriptionHandler subscriptionHandler;
    private RefreshComponent refreshComponent;
    private FavouritesHandler favouritesHandler;
    /**
     * Built on each notifyLogin and stopped and cleared on logout, so it is null before the first
     * login and after logout.
     */
    private AutoPlayManager autoPlayManager365;
    private Play365DataSource play365DataSource;
    /**
     * Filled only by setSideMenuItems; null until a caller sets it.
     */
    private List<Screen> sideMenuItems;
    private NetworkChangeReceiver networkChangeReceiver;

    /**
     * Queries the active network three times; true only when one exists and it reports both
     * available and connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null &&
                cm.getActiveNetworkInfo().isAvailable() &&
                cm.getActiveNetworkInfo().isConnected();
    }

    @Override
    public void initializeAnalytics(boolean isGuest) {
        super.initializeAnalytics(isGuest);

        // Registered in addition to the base helper that super loads under "analytics_helper", not
        // in place of it.
        AnalyticsHelper365 analyticsHelper365 = new AnalyticsHelper365(serviceLocator.getUserData(), serviceLocator.getAnalytic());
        serviceLocator.loadService("analytics_helper_365", analyticsHelper365);
    }

    @Override
    public void onCreate() {
        // Must run first: the base onCreate stores the static application instance and the data
        // bus that getApplication().getDataBus() reads below.
        super.onCreate();

        refreshComponent = new RefreshComponent();
        schedulerProvider = SchedulerProvider.getInstance();
        play365DataSource = new AmsPlay365DataSource(new RoomPlay365Database());
        networkChangeReceiver = new NetworkChangeReceiver();
        networkChangeReceiver.passEventBus(getApplication().getDataBus());
        // Connectivity broadcasts now reach the receiver, which posts to the data bus handed over
        // on the line above.
        registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // Offline start with a stored private id: headers are built from the locally stored
        // private id, session id and dat without waiting for notifyLogin. With no stored id
        // nothing is primed.
        if (!isNetworkAvailable()) {
            if (play365DataSource.getPrivateId() != null) {
                initRequestHeadersData(play365DataSource.getPrivateId(), play365DataSource.getSessionId(), play365DataSource.getDat());
            }
        }
    }

    @Override
    public void initRequestHeadersData(String privateId, String sessionId, String dat) {
        super.initRequestHeadersData(privateId, sessionId, dat);
        // Sets the data provider again with the same three values after the superclass call; the
        // cryptographer set by super is left as is.
        requestHeadersProvider.setDataProvider(getRequestDataProvider(privateId, sessionId, dat));
    }

    public RefreshComponent getRefreshComponent() {
        return refreshComponent;
    }

    @Override
    protected void initializeApi() {
        super.initializeApi();
        // Base API setup runs first; Play365BaseServerDA then gets its own backend data provider,
        // separate from the one BaseServerDA received.
        Play365BaseServerDA.setDataProvider(getPlay365BackendDataProvider());
    }

    /**
     * Hook for subclasses to supply another provider; the default makes a new
     * Play365BackendDataProvider on each call.
     */
    protected BackendDataProvider getPlay365BackendDataProvider() {
        return new Play365BackendDataProvider();
    }

    public BaseSchedulerProvider getSchedulerProvider() {
        return schedulerProvider;
    }

    public Play365DataSource getPlay365DataSource() {
        return play365DataSource;
    }

    public SubscriptionHandler getSubscriptionHandler() {
        return subscriptionHandler;
    }

    /**
     * Hides the generic base getApplication. The cast throws ClassCastException if the running
     * application is not a Play365Application, and it returns null before the base onCreate stores
     * the instance.
     */
    public static Play365Application getApplication() {
        return ((Play365Application) application);
    }

    @Override
    public void notifyLogin(BDS backendDataState) {
        // The base call creates the session and user preferences read below, so it must come
        // first.
        super.notifyLogin(backendDataState);

        // The user preference built by initUserPreference must implement
        // AutoPlayAwareUserPreference, or this cast throws ClassCastException.
        AutoPlayAwareUserPreference preference = (AutoPlayAwareUserPreference) userPreference;
        autoPlayManager365 = new AutoPlayManager(this, new AutoPlayLoader365(), this.getSessionPreference().getPrivateId(), preference);
        // Providers are keyed by AutoplayType ordinal, so reordering that enum changes the key
        // each provider gets. The video provider shares the manager's list and autoplay items and
        // the private id captured at login.
        autoPlayManager365.addProvider(AutoplayType.AUTOPLAY.ordinal(), new AutoPlayVideoProvider(this, this.getSessionPreference().getPrivateId(), autoPlayManager365.getListItems(), autoPlayManager365.getAutoPlayItems(), new DefaultRetryListener("GetPlayTemplateRequest")));
        autoPlayManager365.addProvider(AutoplayType.LIVE.ordinal(), new AutoPlayLiveProvider());
        // Started only after both providers are registered.
        autoPlayManager365.run();
    }

    @Override
    public void logout() {
        // Stopped before the base logout clears session data; the null check covers a logout with
        // no prior login.
        if (autoPlayManager365 != null) {
            autoPlayManager365.stop();
            autoPlayManager365 = null;
        }

        super.logout();
    }

    public Play365Configuration getPlay365Configuration() {
        return play365Configuration;
    }

    public void setPlay365Configuration(Play365Configuration play365Configuration) {
        this.play365Configuration = play365Configuration;
    }

    public void setSubscriptionHandler(SubscriptionHandler subscriptionHandler) {
        this.subscriptionHandler = subscriptionHandler;
    }

    public void setFavouritesHandler(FavouritesHandler favouritesHandler) {
        this.favouritesHandler = favouritesHandler;
    }

    public FavouritesHandler getFavouritesHandler() {
        return favouritesHandler;
    }

    public AutoPlayManager getAutoPlayManager365() {
        return autoPlayManager365;
    }

    public void setSideMenuItems(List<Screen> sideMenuItems) {
        this.sideMenuItems = sideMenuItems;
    }

    public List<Screen> getSideMenuItems() {
        return sideMenuItems;
    }
}
