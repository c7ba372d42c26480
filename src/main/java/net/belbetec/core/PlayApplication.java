/*
 * Base Android application holding process-wide state: the service locator, session and user
 * preferences, request headers provider, response cache, data bus and the currently resumed
 * activity. onCreate sets up crash reporting, then activity tracking, the service locator, the
 * synchronizer, the headers provider, the factory club and the data bus, in that order. It also
 * stores itself in a static field that getApplication returns. initializeApi wires BaseServerDA's
 * static HTTP client, headers, data provider, cache and item extractors; onCreate does not call
 * it, yet logout and setConfig depend on the cache and distributor it creates. notifyLogin and
 * logout bracket a user session: login builds preferences, request-header crypto, the analytics
 * id, third-side sync and the per-hour ad limit, and logout tears these down and replaces the
 * headers provider.
 */
package net.belbetec.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.multidex.MultiDex;

import com.flurry.android.FlurryAgent;

import java.util.List;

import net.belbetec.advertising.ad_per_hour.AdsPerHourService;
import net.belbetec.advertising.core.VolumePrefsObject;
import net.belbetec.api.BackendDataProvider;
import net.belbetec.api.cache.ResponseCache;
import net.belbetec.api.cache.SqliteCache;
import net.belbetec.api.cache.extractor.GetChannelsResponseItemExtractor;
import net.belbetec.api.cache.extractor.GetItemResponseItemExtractor;
import net.belbetec.api.cache.extractor.GetRelatedItemResponseItemExtractor;
import net.belbetec.api.cache.extractor.GetScreenGridResponseItemExtractor;
import net.belbetec.api.cache.extractor.GetSectionResponseItemExtractor;
import net.belbetec.api.cache.extractor.SearchResponseItemExtractor;
import net.belbetec.api.distibution.DistributorHandler;
import net.belbetec.api.http.RequestSSLHandler;
import net.belbetec.api.interceptor.RequestInterceptor;
import net.belbetec.api.provider.BaseRequestDataProvider;
import net.belbetec.api.provider.BaseRequestHeadersProvider;
import net.belbetec.api.request.Common.BaseServerDA;
import net.belbetec.api.response.analytics.AnalyticsBuh;
import net.belbetec.api.security.Cryptographer;
import net.belbetec.core.analytic.AnalyticsHelper;
import net.belbetec.core.config.ConfigPreference;
import net.belbetec.core.config.api.Analytic;
import net.belbetec.core.config.api.LoadConfiguration;
import net.belbetec.core.data.AmsSessionPreferences;
import net.belbetec.core.data.BackendDataState;
import net.belbetec.core.data.BaseServiceLocator;
import net.belbetec.core.data.bus.DataBus;
import net.belbetec.core.data.bus.RxDataBus;
import net.belbetec.core.data.sync3side.Sync3SideHandler;
import net.belbetec.core.data.sync3side.YozhikDataInjector;
import net.belbetec.core.preference.ApplicationPreference;
import net.belbetec.core.preference.UserPreference;
import net.belbetec.core.sync.BaseDataSynchronizer;
import net.belbetec.logger.Logger;

/**
 * This class allows to deal across the application
 * with the data which is not strictly bound to activity
 */
public abstract class PlayApplication<
        BDS extends BackendDataState, SP extends AmsSessionPreferences, UP extends UserPreference,
        FC extends BaseFactoryClub, RHP extends BaseRequestHeadersProvider, SL extends BaseServiceLocator,
        AH extends AnalyticsHelper> extends Application {

    /**
     * Assigned in onCreate only after the service locator is built; static getApplication returns
     * null before that.
     */
    protected static PlayApplication application;

    private static final String TAG = "PlayApplication";

    protected BDS backendDataState;
    protected SP sessionPreferences;
    protected UP userPreference;
    protected SL serviceLocator;
    protected RHP requestHeadersProvider;
    protected String tempUserId;
    private DataBus dataBus;
    protected ConfigPreference configPreference;
    /**
     * Defaults to true; only stored here and read back through isAllowToSort.
     */
    private boolean allowToSort = true;


    public static Analytic getConfAnalytic() {
        return confAnalytic;
    }

    public void setConfigBuhAnalyticsResponse(AnalyticsBuh configBuhAnalyticsResponse) {
        this.configBuhAnalyticsResponse = configBuhAnalyticsResponse;
    }

    public void setAllowToSort(boolean allowToSort) {
        this.allowToSort = allowToSort;
    }

    public boolean isAllowToSort() {
        return allowToSort;
    }

    public AnalyticsBuh getConfigBuhAnalyticsResponse() {
        return configBuhAnalyticsResponse;
    }

    public static void setConfAnalytic(Analytic confAnalytic) {
        PlayApplication.confAnalytic = confAnalytic;
    }

    /**
     * Static, so one value is shared across the process; logout does not clear it.
     */
    private static Analytic confAnalytic;
    private AnalyticsBuh configBuhAnalyticsResponse;

    /**
     * Returns null whenever no activity is resumed, so callers must handle null.
     */
    public Context getActiveActivityContext() {
        return activeActivity;
    }

    /**
     * Set in onActivityResumed and cleared in onActivityPaused, so it is null between one activity
     * pausing and the next resuming, and while the app is in the background.
     */
    private Activity activeActivity;

    private void setupActivityListener() {
        // Registered once from onCreate; only resume and pause change any state.
        this.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // nothing to do here
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // nothing to do here
            }

            @Override
            public void onActivityResumed(Activity activity) {
                activeActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                activeActivity = null;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // nothing to do here
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                //nothing to do here
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // nothing to do here
            }
        });
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Runs first, so Flurry is built before any other start-up work.
        initializeCrashReporting();
        setupActivityListener();

        // The locator must exist before the synchronizer and the third-side handler are loaded
        // into it below.
        serviceLocator = initializeServiceLocator();
        // From here on the static getApplication returns this instance.
        application = this;

        configPreference = new ConfigPreference(this);

        BaseDataSynchronizer baseDataSynchronizer = initDataSynchronizer();
        // Stored under "sync_service"; logout later stops whatever getSyncClass returns.
        serviceLocator.loadService("sync_service", baseDataSynchronizer);

        // Built before any login, so requests carry no user cryptographer until
        // initRequestHeadersData runs.
        requestHeadersProvider = getRequestHeadersProvider();

        factoryClub = makeFactoryClub();
        dataBus = RxDataBus.getInstance();

        initializeYozhik();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed right after the base context is attached, so classes in secondary dex files
        // can load before onCreate runs.
        MultiDex.install(this);
    }

    private void initializeYozhik() {
        // The handler is only registered here; notifyLogin starts it and logout stops it.
        Sync3SideHandler sync3SideHandler = new Sync3SideHandler(initializeDataInjector());
        serviceLocator.loadService("sync_3_side_handler", sync3SideHandler);
    }

    protected FC factoryClub;

    public FC getFactoryClub() {
        return factoryClub;
    }

    protected abstract String getFlurryApiKey();

    /**
     * Unchecked cast to the type the caller expects; a wrong type fails with ClassCastException at
     * the call site, and the result is null before onCreate.
     */
    public static <PA extends PlayApplication> PA getApplication() {
        return (PA) application;
    }

    public void notifyLogin(BDS backendDataState) {
        // A fresh frequency service is loaded on every login; logout releases it by the same key.
        setAdvertisingFrequencyService();

        this.backendDataState = backendDataState;

        // Session preferences survive repeated logins and are rebuilt only after logout sets them
        // to null, while user preferences are rebuilt every time.
        if (sessionPreferences == null) {
            sessionPreferences = initSessionPreference();
        }

        userPreference = initUserPreference();

        // Only a non-null Boolean is copied; a null guest flag leaves the user preference's own
        // value.
        if (backendDataState.isGuestUser() != null) {
            userPreference.setIsGuestUser(backendDataState.isGuestUser());
        }

        String dat = sessionPreferences.getDat();
        String userId = sessionPreferences.getPrivateId();
        String sessionId = sessionPreferences.getSessionId();
        // Headers get a cryptographer and data provider built from the stored private id, session
        // id and dat.
        initRequestHeadersData(userId, sessionId, dat);

        Logger.debug(TAG, "notifyLogin -> user: " + userId);

        setAnalyticPrivateId(userId);
        // Started only after the headers are ready for this user.
        serviceLocator.getSync3SideHandler().start();
        // Uses the current limitAdsPerHour, which is 0 unless set, so setLimitAdsPerHour must run
        // before login to affect this session.
        initAdsPerHourService();
    }

    public void logout() {
        // Null when logout comes without a login or twice in a row; nothing is logged or cleared
        // here then.
        if (sessionPreferences != null) {
            Logger.debug(TAG, "logout -> user: " + sessionPreferences.getPrivateId());
            sessionPreferences.clear();
            sessionPreferences = null;
        }
        if (VolumePrefsObject.INSTANCE != null) {
            VolumePrefsObject.INSTANCE.clearMap();
        }

        // Stopped without a null check, so a synchronizer must be loaded, as onCreate does.
        BaseDataSynchronizer synchronizer = serviceLocator.getSyncClass();
        synchronizer.stop();

        serviceLocator.getSync3SideHandler().stop();

        new ApplicationPreference(application).clear();

        backendDataState = null;

        if (serviceLocator.getBaseAdvertisingFrequencyService() != null) {
            serviceLocator.getBaseAdvertisingFrequencyService().clearFrequencyServiceState();
        }

        serviceLocator.releaseService("advertising_frequency_service");

        // The provider from getRequestHeadersProvider replaces the logged-in one both in this
        // field and in BaseServerDA's static reference, so both keep pointing at the same
        // provider.
        requestHeadersProvider = getRequestHeadersProvider();
        BaseServerDA.setHeadersProvider(requestHeadersProvider);

        clearUserData();

        Logger.debug(TAG, "logout -> clear cache");
        // responseCache is created in initializeApi, so that must have run before logout.
        responseCache.clearResponses();

        // getAdsPerHourService returns null until the next login builds a new one.
        adsPerHourService = null;
    }

    public void initAdsPerHourService() {
        adsPerHourService = new AdsPerHourService(getLimitAdsPerHour());
    }

    public AdsPerHourService getAdsPerHourService() {
        return adsPerHourService;
    }

    private AdsPerHourService adsPerHourService;

    protected abstract void clearUserData();

    /**
     * Initializes API with all required data
     */
    protected void initializeApi() {
        Logger.debug(TAG, "initializeApi -> initialize HttpClient");
        // Creates the distributor with the context and the interceptor's value; setConfig later
        // calls the no-argument getInstance and relies on this having run.
        DistributorHandler.Companion.getInstance(
                getApplicationContext(), loadInterceptor().getValue()
        );
        BaseServerDA.setHttpClient(RequestSSLHandler.getInstance().
                getNewOkhttpClient("BaseServerDA"));
        // requestHeadersProvider is set in onCreate, so initializeApi must run after it.
        BaseServerDA.setHeadersProvider(requestHeadersProvider);

        BaseServerDA.setDataProvider(getBackendDataProvider());

        // One SQLite cache is shared: BaseServerDA reads and writes it, and logout clears it.
        responseCache = new SqliteCache(this);
        BaseServerDA.setResponseCache(responseCache);

        Logger.debug(TAG, "initializeApi -> add item extractors");
        // Each call adds to BaseServerDA's static state, so running initializeApi again calls
        // addItemExtractor again with new instances.
        BaseServerDA.addItemExtractor(new GetChannelsResponseItemExtractor());
        BaseServerDA.addItemExtractor(new GetItemResponseItemExtractor());
        BaseServerDA.addItemExtractor(new GetScreenGridResponseItemExtractor());
        BaseServerDA.addItemExtractor(new GetSectionResponseItemExtractor());
        BaseServerDA.addItemExtractor(new SearchResponseItemExtractor());
        BaseServerDA.addItemExtractor(new GetRelatedItemResponseItemExtractor());
    }

    protected abstract BackendDataProvider getBackendDataProvider();

    /**
     * Initializes the data synchronizer
     */
    protected abstract BaseDataSynchronizer initDataSynchronizer();

    /**
     * Zero until setLimitAdsPerHour is called; read only when initAdsPerHourService builds the
     * service.
     */
    private int limitAdsPerHour;

    public int getLimitAdsPerHour() {
        return limitAdsPerHour;
    }

    public void setLimitAdsPerHour(int limitAdsPerHour) {
        this.limitAdsPerHour = limitAdsPerHour;
    }

    protected abstract YozhikDataInjector initializeDataInjector();


    protected abstract SL initializeServiceLocator();

    protected abstract void initializeUserData(boolean isGuest);

    /**
     * Initializes analytics with all required data
     */
    public void initializeAnalytics(boolean isGuest) {
        // isGuest is not used here; the helper comes from initAnalyticsHelper and is stored under
        // "analytics_helper".
        AnalyticsHelper analyticsHelper = initAnalyticsHelper();
        serviceLocator.loadService("analytics_helper", analyticsHelper);
    }

    protected void initializeCrashReporting() {
        Logger.debug(TAG, "initializeCrashReporting -> initialize Crashlytics");
        // Logging is enabled, and the key comes from the subclass through getFlurryApiKey.
        new FlurryAgent.Builder()
                .withLogEnabled(true)
                .build(this, getFlurryApiKey());
    }


    protected abstract List<? extends Class<?>> getBlackListedActivities();

    public DataBus getDataBus() {
        return dataBus;
    }


    private void setAdvertisingFrequencyService() {
        // The locator builds the service, which is then stored under the key that logout releases.
        serviceLocator.loadService("advertising_frequency_service", serviceLocator.initAdvertisingFrequencyService());
    }

    /**
     * The cryptographer depends only on the user and session ids, while the data provider also
     * takes dat; subclasses may extend this, as the Play365 override does.
     */
    public void initRequestHeadersData(String userId, String sessionId, String dat) {
        Cryptographer cryptographer = getCryptographer(userId, sessionId);
        requestHeadersProvider.setCryptographer(cryptographer);
        requestHeadersProvider.setDataProvider(getRequestDataProvider(userId, sessionId, dat));
    }

    protected abstract Cryptographer getCryptographer(String userId, String sessionId);

    protected abstract BaseRequestDataProvider getRequestDataProvider(String userId, String sessionId, String dat);

    /**
     * @return initialized BaseRequestHeadersProvider
     */
    public abstract RHP getRequestHeadersProvider();


    public abstract RequestInterceptor loadInterceptor();

    public boolean isGuestModeEnable() {
        return isGuestModeEnable;
    }

    public void setGuestModeEnable(boolean guestModeEnable) {
        isGuestModeEnable = guestModeEnable;
    }

    /**
     * False until setGuestModeEnable is called.
     */
    private boolean isGuestModeEnable = false;

    public final BDS getBackendDataState() {
        // Before login and after logout this falls back to BackendDataState.getStab() through an
        // unchecked cast instead of returning null.
        return backendDataState != null ? backendDataState : (BDS) BackendDataState.getStab();
    }

    public abstract SP initSessionPreference();

    protected abstract UP initUserPreference();

    public final SP getSessionPreference() {
        // Null before the first login and after logout.
        return sessionPreferences;
    }

    public final UP getUserPreference() {
        return userPreference;
    }

    public SL getServiceLocator() {
        return serviceLocator;
    }

    public ConfigPreference getConfigPreference() {
        return configPreference;
    }


    protected ResponseCache responseCache;

    /**
     * Null until initializeApi creates the cache.
     */
    public ResponseCache getResponseCache() {
        Logger.debug(TAG, "get response cache");
        return responseCache;
    }

    protected abstract FC makeFactoryClub();


    public LoadConfiguration getConfig() {
        return config;
    }

    public void setConfig(LoadConfiguration config) {
        this.config = config;
        // config must carry a common section; its distro endpoint is pushed to the distributor
        // created in initializeApi.
        DistributorHandler.Companion.getInstance().updateDistroEndpoint(config.getCommon().getDistroEndpoint());
    }

    protected abstract void setAnalyticPrivateId(String id);

    protected AH initAnalyticsHelper() {
        AnalyticsHelper result;
        // A helper already held by the locator is re-initialized with the current user data and
        // analytic config and reused, so repeated analytics setup keeps one instance.
        if (serviceLocator != null && serviceLocator.getAnalyticsHelper() != null) {
            result = serviceLocator.getAnalyticsHelper();
            result.initAnalyticsHelper(serviceLocator.getUserData(), serviceLocator.getAnalytic());
            return (AH) result;
        } else {
            // Otherwise a plain AnalyticsHelper is built; it is not stored here, since
            // initializeAnalytics loads it into the locator.
            result = new AnalyticsHelper(serviceLocator.getUserData(), serviceLocator.getAnalytic());
        }

        return (AH) result;
    }

    protected LoadConfiguration config;

}
