/*
 * Sets up the phone or tablet client when the process starts and keeps it consistent across login
 * and logout. onCreate configures the API, the image loader, Firebase and analytics, then adds a
 * process lifecycle observer. That observer stops analytics and third-side sync when the app goes
 * to the background and restarts them when it comes back. notifyLogin adds the device-type request
 * interceptor, starts the autoplay manager and reports first-run, upgrade and closed-time events;
 * logout removes the interceptors and autoplay again. Services are shared through serviceLocator
 * under string keys such as "autoplay_service" and "analytics_service". The class also keeps its
 * own list of BaseActivity instances, which activities push onto and pop from.
 */
package net.belbetec.lib.app;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.elveto.cmsdk.managers.CMSDKManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.google.firebase.FirebaseApp;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.belbetec.analytics.AnalyticsManager;
import net.belbetec.analytics.AnalyticsProvider;
import net.belbetec.analytics.AnalyticsProviderImpl;
import net.belbetec.analytics.AppAnalytic;
import net.belbetec.analytics.core.MainAnalyticsHelper;
import net.belbetec.analytics.core.preference.CommonParam;
import net.belbetec.analytics.belbetec.buhsdk.Configuration;
import net.belbetec.analytics.belbetec.buhsdk.EventSender;
import net.belbetec.analytics.constant.AnalyticsType;
import net.belbetec.api.BackendDataProvider;
import net.belbetec.api.distibution.DistributorHandler;
import net.belbetec.api.request.Common.BaseServerDA;
import net.belbetec.api.security.AmsCryptographer;
import net.belbetec.api.security.Cryptographer;
import net.belbetec.api.security.EmptyCryptographer;
import net.belbetec.autoplay.AutoPlayManager;
import net.belbetec.autoplay.loader.AutoPlayLoader;
import net.belbetec.autoplay.loader.AutoPlayVideoProvider;
import net.belbetec.core.BaseActivityFactory;
import net.belbetec.core.BaseFactoryClub;
import net.belbetec.core.DefaultRetryListener;
import net.belbetec.core.Play365Application;
import net.belbetec.core.PlayApplication;
import net.belbetec.core.analytic.AnalyticsHelper;
import net.belbetec.core.config.MobileConfigActivity;
import net.belbetec.core.config.api.Analytic;
import net.belbetec.core.config.api.ConfService;
import net.belbetec.core.data.AmsSessionPreferences;
import net.belbetec.core.data.MobileBackendDataState;
import net.belbetec.core.data.ServiceLocator;
import net.belbetec.core.data.sync3side.YozhikDataInjector;
import net.belbetec.core.preference.MobileUserPreference;
import net.belbetec.core.sync.BaseDataSynchronizer;
import net.belbetec.core.sync.DataSynchronizer;
import net.belbetec.core.sync3side.MobileYozhikDataInjector;
import net.belbetec.lib.R;
import net.belbetec.lib.api.MobileAccountsHeadersRequestInterceptor;
import net.belbetec.lib.api.interceptor.DeviceTypeInterceptor;
import net.belbetec.lib.api.interceptor.MobileGetParamsInterceptor;
import net.belbetec.lib.api.interceptor.TabletGetParamsRequestInterceptor;
import net.belbetec.lib.external.BigIconNotificationFactory;
import net.belbetec.lib.external.LinkActivity;
import net.belbetec.lib.external.PushActivity;
import net.belbetec.lib.gui.browse.BrowseFragment;
import net.belbetec.lib.gui.common.BaseActivity;
import net.belbetec.lib.gui.settings.LanguageHelperKt;
import net.belbetec.lib.provider.BackendDataProviderImpl;
import net.belbetec.lib.provider.MobileRequestDataProvider;
import net.belbetec.lib.provider.MobileRequestHeadersProvider;
import net.belbetec.lib.util.AppUtil;
import net.belbetec.lib.util.DisplayUtil;
import net.belbetec.lib.util.image.NSImageDownloader;
import net.belbetec.lib.util.image.TimeToLiveLimitedAgeDiskCache;
import net.belbetec.logger.Logger;
import net.belbetec.userdata.UserData;
import net.belbetec.userdata.UserDataProviderImpl;

public class MobileApplication extends Play365Application<MobileBackendDataState, AmsSessionPreferences,
        MobileUserPreference, BaseFactoryClub,
        MobileRequestHeadersProvider, ServiceLocator, AnalyticsHelper> {

    private static final String TAG = "MobileApplication";
    /**
     * Public flag that other code sets and reads directly; nothing in this class reads or writes
     * it.
     */
    public boolean browseFragmentIsPaused;
    /**
     * Oldest activity first, newest last; it is created lazily by setActivityToBackStack, so it
     * stays null until the first activity registers.
     */
    private List<BaseActivity> activitiesBackStack;
    /**
     * Indicates whether the first sync has to be delayed
     */
    private boolean hasFirstSyncToBeDelayed;
    /**
     * Holds whichever BrowseFragment last registered itself through setBrowseFragment; it is null
     * until then.
     */
    private BrowseFragment browseFragment;

    /**
     * Casts the shared static application held by the base class, so it works only when this class
     * is the process's Application.
     */
    public static MobileApplication getApplication() {
        return (MobileApplication) application;
    }

    /**
     * Reports false until the base class has a backend data state, for example before the first
     * login.
     */
    public boolean isSyncMode() {
        if (backendDataState != null) {
            return backendDataState.isSyncMode();
        } else {
            return false;
        }
    }

    public boolean isHasFirstSyncToBeDelayed() {
        return hasFirstSyncToBeDelayed;
    }

    public void setHasFirstSyncToBeDelayed(boolean hasToBeDelayed) {
        this.hasFirstSyncToBeDelayed = hasToBeDelayed;
    }

    public void setBrowseFragment(BrowseFragment browseFragment) {
        this.browseFragment = browseFragment;
    }

    @Override
    public Context getActiveActivityContext() {
        // Applies the saved UI language to each activity context handed out, so resources resolved
        // from it use that language; a null context is returned unchanged.
        Context context = super.getActiveActivityContext();
        if (context != null) {
            LanguageHelperKt.updateLanguage(context);
        }
        return context;
    }

    public BrowseFragment getBrowseFragment() {
        return browseFragment;
    }

    /**
     * Scans from the oldest entry and returns the first activity whose simple class name contains
     * the given simple name, so "MainActivity" would also match "TabletMainActivity". It needs
     * setActivityToBackStack to have run at least once, because the list is created there.
     */
    public BaseActivity getActivityInstanceByClassFromBackStackOrNull(final Class<? extends Activity> clazz) {
        BaseActivity result = null;
        for (BaseActivity act : activitiesBackStack) {
            if (act.getClass().getSimpleName().contains(clazz.getSimpleName())) {
                result = act;
                break;
            }
        }
        return result;

    }

    public void removeAndFinishAllActivitiesFromBackStackTillCurrent(final Class<? extends BaseActivity> clazz) {
        // Walks down from the newest entry, finishing and removing each activity until one whose
        // name contains the target name is found; that one stays. With [Main, Detail, Player] and
        // Main as the target, Player and then Detail are finished. If nothing matches, every entry
        // is finished and the list ends up empty.
        int currentIndex = activitiesBackStack.size();
        while (--currentIndex >= 0) {
            if (activitiesBackStack.get(currentIndex).getClass().getSimpleName().contains(clazz.getSimpleName())) {
                break;
            } else {
                activitiesBackStack.remove(currentIndex).finish();
            }
        }
    }

    public void setActivityToBackStack(BaseActivity activity) {
        // Created on first use, so nothing has to call an init method before activities register.
        if (activitiesBackStack == null) {
            activitiesBackStack = new ArrayList<>();
        }
        activitiesBackStack.add(activity);
    }

    public void removeActivityFromBackStackByBackPress(BaseActivity activity) {
        if (activitiesBackStack != null) {
            // After the pop, the new top is flagged as restored so it can tell that it came back
            // from the stack rather than being freshly started; an empty list gets no flag.
            activitiesBackStack.remove(activity);
            if (!activitiesBackStack.isEmpty()) {
                activitiesBackStack.get(activitiesBackStack.size() - 1).setRestoredFromBackStack(true);
            }
        }
    }

    @Override
    public void onCreate() {
        // The base class runs first because serviceLocator, the preferences and the config that
        // the steps below use are set up there.
        super.onCreate();
        Logger.debug(TAG, "onCreate");

        ForegroundListener.init(this);
        initializeApi();
        initializeImageLoader();
        initializeFirebase();

        // Builds a per-launch id from the device UDID and the current millisecond, in the form
        // temp_<udid>_<millis>; it is later sent as temp_user_id in the analytics common params.
        tempUserId = "temp_" + getApplication().getServiceLocator().getAppUtil().getUdId()
                + "_" + System.currentTimeMillis();

        // Guest status is derived from the private id in a freshly created session preference,
        // because the user preference may not exist yet at this point.
        initializeAnalytics(
                serviceLocator.getAppUtil().isGuestUserUdId(initSessionPreference().getPrivateId()));

        getServiceLocator().getAnalyticsHelper().appOpen();
        // Observes the whole process rather than single activities, so pause and resume fire only
        // when the app as a whole leaves or returns to the foreground.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            public void onMoveToBackground() {
                Logger.debug(TAG, "app pause");
                getServiceLocator().getAnalyticsHelper().appHidden();
                if (userPreference != null) {
                    // The stored close time is read again in notifyLogin and reported as appClosed
                    // in seconds.
                    userPreference.setCloseTime(System.currentTimeMillis());
                }

                serviceLocator.getAnalytic().stop();
                serviceLocator.getSync3SideHandler().stop();
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            public void onMoveToForeground() {
                Logger.debug(TAG, "app resume");
                getServiceLocator().getAnalyticsHelper().appShown();

                // Analytics restart first; the Play services check that follows may relaunch the
                // main activity.
                serviceLocator.getAnalytic().start();

                checkGooglePlayServices();
                serviceLocator.getSync3SideHandler().start();
            }
        });

        try {
            // Lets Google Play Services update the security provider used for network connections;
            // both failure kinds are only printed, so startup goes on either way.
            ProviderInstaller.installIfNeeded(getApplicationContext());
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }

        // ConfService is registered after analytics, so it is not yet in the locator while
        // initializeAnalytics runs.
        serviceLocator.loadService("conf_service", new ConfService());
        LanguageHelperKt.updateLanguage(this);
    }

    private void initializeFirebase() {
        FirebaseApp.initializeApp(this);
    }

    @Override
    protected BaseFactoryClub makeFactoryClub() {
        // Tablets get the landscape factory club; the factories it returns decide which activity
        // classes are used, including the login class used in getBlackListedActivities.
        return DisplayUtil.isTablet() ? new LandscapeFactoryClub() : new MobileFactoryClub();
    }


    @Override
    protected void attachBaseContext(Context base) {
        Logger.debug(TAG, "attachBaseContext");
        super.attachBaseContext(base);
    }

    @Override
    public void onTrimMemory(int level) {
        Logger.debug(TAG, "onTrimMemory -> level: " + level);

        // The image memory cache is cleared at every trim level, not only at severe ones, before
        // the platform handles the callback.
        ImageLoader.getInstance().clearMemoryCache();
        super.onTrimMemory(level);
    }

    @Override
    public void onLowMemory() {
        Logger.debug(TAG, "onLowMemory");
        super.onLowMemory();

        ImageLoader.getInstance().clearMemoryCache();
    }

    @Override
    public void notifyLogin(MobileBackendDataState state) {
        super.notifyLogin(state);

        // loadInterceptor builds a new instance on each call, so the interceptor added here and
        // the one whose value goes to DistributorHandler are separate objects; logout therefore
        // removes interceptors by class.
        BaseServerDA.addRequestInterceptor(loadInterceptor());
        DistributorHandler.Companion.getInstance(getApplicationContext(), loadInterceptor().getValue());

        AutoPlayLoader autoPlayLoader = new AutoPlayLoader();
        AutoPlayManager autoPlayManager
                = new AutoPlayManager(this, autoPlayLoader, getSessionPreference().getPrivateId(), getUserPreference());
        // The video provider at index 0 is handed the manager's own list and autoplay item
        // collections, so items it loads are shared with the manager; the manager is started
        // before it is registered for logout to stop.
        autoPlayManager.addProvider(
                0, new AutoPlayVideoProvider(this, getSessionPreference().getPrivateId(), autoPlayManager.getListItems(), autoPlayManager.getAutoPlayItems(), new DefaultRetryListener("GetPlayTemplateRequest")));

        autoPlayManager.run();
        serviceLocator.loadService("autoplay_service", autoPlayManager);

        // A null first-launch marker means the app has never logged in before; any non-null value
        // stored here counts as launched.
        if (userPreference.getIsFirstLaunch() == null) {
            serviceLocator.getAnalyticsHelper().firstRun();
            userPreference.setIsFirstLaunch("random_string");
            userPreference.setCurrentVersion("2.9.17.29");
        } else {
            // When the stored version differs from the running one, upgrade is reported with the
            // old version before the new one is stored; a matching version sends nothing.
            if (!"2.9.17.29".equals(userPreference.getCurrentVersion())) {
                serviceLocator.getAnalyticsHelper().upgrade(userPreference.getCurrentVersion());
                userPreference.setCurrentVersion("2.9.17.29");
            }
        }

        // A close time of 0 means no background move has been recorded yet. Milliseconds are
        // divided by 1000, so 1,500,000 ms is reported as 1500.
        if (userPreference.getCloseTime() != 0) {
            serviceLocator.getAnalyticsHelper().appClosed(userPreference.getCloseTime() / 1000);
        }

        LanguageHelperKt.updateLanguage(application);
    }

    @Override
    public void logout() {
        super.logout();

        Logger.debug(TAG, "logout");

        // Marks the next first sync to be delayed, read through isHasFirstSyncToBeDelayed.
        hasFirstSyncToBeDelayed = true;
        // Removal is by class, which matches whichever instance notifyLogin added, because
        // loadInterceptor returns a new object each time.
        BaseServerDA.removeInterceptor(loadInterceptor().getClass());
        BaseServerDA.removeInterceptor(MobileAccountsHeadersRequestInterceptor.class);

        Logger.debug(TAG, "logout -> stop autoplay manager");
        // The manager may be missing if no login happened in this process, so stop is guarded; the
        // release runs either way.
        if (serviceLocator.getAutoPlayManager() != null) {
            serviceLocator.getAutoPlayManager().stop();
        }
        serviceLocator.releaseService("autoplay_service");
    }

    @Override
    protected void clearUserData() {
        // Only favorites, products and recent items are cleared; with no user data service loaded,
        // nothing happens.
        UserData userData = serviceLocator.getUserData();
        if (userData != null) {
            userData.clearFavorites();
            userData.clearProducts();
            userData.clearRecent();
        }
    }

    @Override
    public MobileRequestHeadersProvider getRequestHeadersProvider() {
        // Each call builds a new provider with empty request data and no encryption, so headers
        // built from it carry no session or private id.
        return new MobileRequestHeadersProvider(MobileRequestDataProvider.EMPTY, new EmptyCryptographer());
    }

    @Override
    protected MobileRequestDataProvider getRequestDataProvider(String privateId, String sessionId, String dat) {
        return new MobileRequestDataProvider(privateId, sessionId, dat);
    }

    @Override
    protected Cryptographer getCryptographer(String privateId, String sessionId) {
        // The cryptographer combines the device UDID, session and private ids with the public key
        // from the loaded config, using an empty key when the config or its common section is
        // missing.
        return new AmsCryptographer(
                ((AppUtil) getApplication().getServiceLocator().getAppUtil()).getUdId(),
                sessionId,
                privateId,
                config != null && config.getCommon() != null ? config.getCommon().getPublicKey() : "");
    }

    @Override
    protected YozhikDataInjector initializeDataInjector() {
        return new MobileYozhikDataInjector();
    }

    @Override
    protected List<? extends Class<?>> getBlackListedActivities() {
        // The login class comes from the current factory club, so the list differs between phone
        // and tablet builds of the factories.
        return Arrays.asList(
                LinkActivity.class,
                PushActivity.class,
                getFactoryClub().getActivityFactory().getLoginActivityClass(),
                MobileConfigActivity.class
        );
    }

    @Override
    protected BackendDataProvider getBackendDataProvider() {
        return new BackendDataProviderImpl();
    }

    private void initializeImageLoader() {
        Logger.debug(TAG, "initializeImageLoader -> initialize image loader");

        // Images are cached in an "image_cache" folder inside the app cache directory; if creating
        // it fails, this is only logged and the loader is still set up with that path.
        File cacheDir = new File(getCacheDir(), "image_cache");
        boolean result = true;

        if (!cacheDir.exists()) {
            result = cacheDir.mkdir();
        }

        if (!result) {
            Logger.debug("Error", "initializeImageLoader -> failed to create cache directory");
        }

        // By default images are not held in memory but are cached on disk, and a view is cleared
        // before a new image loads into it, so reused list items do not show a stale picture.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false).cacheOnDisk(true)
                .resetViewBeforeLoading(true)
                .build();

        // Three download threads at normal priority, a weakly referenced memory cache that keeps
        // one size per image, and a disk cache whose age limit is 24 × 60 × 60 = 86,400.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .defaultDisplayImageOptions(defaultOptions)
                .threadPoolSize(3)
                .imageDownloader(new NSImageDownloader(this, R.drawable.channel_logo_placeholder))
                .threadPriority(Thread.NORM_PRIORITY)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new WeakMemoryCache())
                .diskCache(new TimeToLiveLimitedAgeDiskCache(cacheDir, 24 * 60 * 60))
                .build();
        // ImageLoader is a singleton, so this configuration applies to every getInstance caller,
        // including the cache clearing in onTrimMemory and onLowMemory.
        ImageLoader.getInstance().init(config);
    }

    @Override
    public void initializeAnalytics(boolean isGuest) {
        Logger.debug(TAG, "initAnalytics -> initialize analytics");

        // The service locator's AppUtil is cast to the concrete class to reach device info, OS,
        // UDID and the API server URL.
        AppUtil appUtil = (AppUtil) getApplication().getServiceLocator().getAppUtil();

        // The data callback reads the Firebase token lazily each time it is asked, so a token that
        // arrives later is still picked up.
        AnalyticsProvider cmAnalyticsProvider = new AnalyticsProviderImpl(getAnalyticsDataCallback());

        AppAnalytic analytic = null;
        Analytic confAnalytic = PlayApplication.getConfAnalytic();

        // With no stored analytic config, defaults are created: both trackers are enabled and
        // response is false. Because response is false, the stored Belbetec configuration is not
        // reused and user data is not initialised from here.
        if (confAnalytic == null) {
            confAnalytic = new Analytic();
            confAnalytic.setElveto(true);
            confAnalytic.setBelbetec(true);
            confAnalytic.setResponse(false);
            confAnalytic.setVimmmiConfuguration(new Configuration());

            PlayApplication.setConfAnalytic(confAnalytic);
        } else {
            // Custom settings in the loaded config override only the Belbetec flag, and only when an
            // analytic config was already stored.
            if (config != null && config.getAnalytic().isCustomSettings()) {
                if (config.getAnalytic().isBelbetec()) {
                    confAnalytic.setBelbetec(true);
                } else {
                    confAnalytic.setBelbetec(false);
                }
            }
        }

        boolean isElveTo = confAnalytic.isElveToEnabled();
        boolean isBelbetec = confAnalytic.isBelbetec();

        // BELBETEC_ANALYTICS is used when either tracker is on, and NO_ANALYTICS when both are off.
        // The per-tracker flags are then set on the BELBETEC_ANALYTICS instance.
        if (isElveTo || isBelbetec) {
            analytic = cmAnalyticsProvider.getAppAnalytic(AnalyticsType.BELBETEC_ANALYTICS);
            Logger.debug(TAG, "Double_Analytics belbetec:" + isBelbetec + "; cm:" + isElveTo + "; isResponse:" + confAnalytic.isResponse());
            analytic.setCM(isElveTo);
            analytic.setBelbetec(isBelbetec);
        } else {
            analytic = cmAnalyticsProvider.getAppAnalytic(AnalyticsType.NO_ANALYTICS);
            Logger.debug(TAG, "No_Analytics");
        }

        // Initialised before the common params are attached, so it happens in the no-analytics
        // case too.
        analytic.init(application, true);
        // The CM SDK's pushes are built by the app's factory; a tapped one opens PushActivity, the
        // SDK filling in its action (so the intent stays mutable).
        CMSDKManager.getInstance().registerNotificationFactory(new BigIconNotificationFactory());
        // Request code 0 with a plain PushActivity intent is the default tap target for pushes.
        // From Android 12 (API level 31) a mutability flag is required, so FLAG_MUTABLE is passed
        // there and no flag on older versions.
        CMSDKManager.getInstance().registerPushDefault(PendingIntent.getActivity(application, 0,
                new Intent(application, PushActivity.class),
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0));

        // Each value goes into two places: the commonParams map given to the tracker's
        // Configuration, and the InitialisationParams given to MainAnalyticsHelper. temp_user_id
        // goes only to the map and classification only to the params.
        if (isBelbetec) {
            Map<String, String> commonParams = new HashMap<>();
            MainAnalyticsHelper.InitialisationParams params = new MainAnalyticsHelper.InitialisationParams();

            commonParams.put("device_type", (DisplayUtil.isTablet()) ? "tab" : "mob");
            params.addCommonParam(CommonParam.DEVICE_TYPE, (DisplayUtil.isTablet()) ? "tab" : "mob");
            commonParams.put("device_info", appUtil.getDeviceInfo());
            params.addCommonParam(CommonParam.DEVICE_INFO, appUtil.getDeviceInfo());
            commonParams.put("app_version", "string_" + AppUtil.getAppVersion());
            params.addCommonParam(CommonParam.APP_VERSION, "string_" + AppUtil.getAppVersion());
            commonParams.put("version", EventSender.BUH_SDK_VERSION);
            params.addCommonParam(CommonParam.BUH_VERSION, EventSender.BUH_SDK_VERSION);
            commonParams.put("screen_mode", DisplayUtil.getScreenOrientation(getApplicationContext()));
            params.addCommonParam(CommonParam.SCREEN_MODE, DisplayUtil.getScreenOrientation(getApplicationContext()));
            commonParams.put("device_os", appUtil.getDeviceOs());
            params.addCommonParam(CommonParam.DEVICE_OS, appUtil.getDeviceOs());
            commonParams.put("app_info", "ACME-ANDROID");
            params.addCommonParam(CommonParam.APP_INFO, "ACME-ANDROID");
            commonParams.put("customer", "acme");
            params.addCommonParam(CommonParam.CUSTOMER, "acme");
            commonParams.put("device_id", appUtil.getUdId());
            params.addCommonParam(CommonParam.DEVICE_ID, appUtil.getUdId());
            // session_id is added only when a session id can be found, and its presence later
            // decides whether the stored configuration is reused.
            if (getSessionId() != null) {
                commonParams.put("session_id", getSessionId());
                params.addCommonParam(CommonParam.SESSION_ID, getSessionId());
            }
            commonParams.put("temp_user_id", tempUserId);

            // Classification is read through the static AnalyticsHelper but only once a backend
            // data state exists.
            if (backendDataState != null) {
                String currentProfileClassification =
                        AnalyticsHelper.getUserClassification();
                params.addCommonParam(CommonParam.CLASSIFICATION, currentProfileClassification);
            }

            // Without a user preference the default locale's three-letter ISO language code is
            // used, for example "eng" for English.
            if (userPreference != null) {
                commonParams.put("language", userPreference.getUserInterfaceLanguage());
                params.addCommonParam(CommonParam.LANGUAGE, userPreference.getUserInterfaceLanguage());
            } else {
                commonParams.put("language", Locale.getDefault().getISO3Language());
                params.addCommonParam(CommonParam.LANGUAGE, Locale.getDefault().getISO3Language());
            }

            // With session preferences present, the user info id also becomes the analytic's user
            // id, and user_id is added to the map, which the reuse check below needs.
            if (sessionPreferences != null) {
                commonParams.put("user_id", sessionPreferences.getUserInfoId());
                params.addCommonParam(CommonParam.USER_ID, sessionPreferences.getUserInfoId());
                analytic.setUserId(sessionPreferences.getUserInfoId());
            }

            Map<String, String> appParams = new HashMap<>();
            try {
                // When the server URL cannot be read, the server param is simply left out of the
                // app params.
                appParams.put("server", appUtil.getApiServerUrl());
            } catch (NullPointerException e) {
            }

            Map<String, String> mediaParams = new HashMap<>();
            mediaParams.put("player", "exo-player");
            mediaParams.put("player_version", "string_2.9.6");

            Configuration configuration;
            // The stored Belbetec configuration is reused only when user_id and session_id are both
            // present and the analytic came from a response. Otherwise a fresh configuration gets
            // the params.
            if (isBelbetec && commonParams.containsKey("user_id") && commonParams.containsKey("session_id") && confAnalytic.isResponse()) {
                configuration = confAnalytic.getVimmmiConfuguration();
            } else {
                configuration = new Configuration();
            }
            // Params are added onto whichever configuration was chosen, so a reused stored
            // configuration gets the current values on top of its own.
            configuration.addCommonParams(commonParams);
            configuration.setAppParams(appParams);
            configuration.setMediaParams(mediaParams);

            analytic.setCommonConfiguration(configuration);

            params.setAnalytic(analytic);

            MainAnalyticsHelper.getInstance().init(params, application.getApplicationContext());
        }

        // Set in both branches, so even the no-analytics instance receives the device UDID.
        analytic.setSilentUser(appUtil.getUdId());

        // Registered under "analytics_service", which the lifecycle observer and
        // setAnalyticPrivateId reach through serviceLocator.getAnalytic.
        serviceLocator.loadService("analytics_service", analytic);

        // set current config analytic
        if (confAnalytic.isResponse()) {
            // Only a config that came from a response is stored back on the loaded config and
            // triggers user data setup; with the defaults created above, neither step runs.
            config.setAnalytics(confAnalytic);
            initializeUserData(isGuest);
        }

        super.initializeAnalytics(isGuest);
    }

    @Override
    protected void setAnalyticPrivateId(String id) {
        Logger.debug(TAG, "setAnalyticPrivateId ->privateId: " + id);
        // Routes the private id to whichever analytic instance was registered by
        // initializeAnalytics, so it must run after that method.
        serviceLocator.getAnalytic().setUserId(id);
    }

    private void initializeCombinedUserData(boolean isGuest) {
        Logger.debug(TAG, "initializeUserData -> initialize user data. Such as favorites, recent, products");
        UserDataProviderImpl provider = new UserDataProviderImpl();
        // Guests get provider mode 0 and signed-in users mode 2; the result is registered as
        // "user_data_service", which clearUserData reads.
        UserData userData = provider.getUserData(isGuest ? 0 : 2);
        serviceLocator.loadService("user_data_service", userData);
    }

    @Override
    protected void initializeUserData(boolean isGuest) {
        Logger.debug(TAG, "initializeUserData -> initialize user data. Such as favorites, recent, products");
        // Reached from initializeAnalytics only when the analytic config came from a response, or
        // when the base class calls it.
        initializeCombinedUserData(isGuest);
    }



    @Override
    protected String getFlurryApiKey() {
        // Reads the key from string resources and writes it to the debug log.
        String flurryKey = getResources().getString(R.string.flurry_api_key);
        Logger.debug("Crashlytics", "get key = " + flurryKey);

        return flurryKey;
    }

    @Override
    public DeviceTypeInterceptor loadInterceptor() {
        Logger.debug(TAG, "loadInterceptor");

        DeviceTypeInterceptor interceptor;

        // Chooses by the isTablet boolean resource, a different source from DisplayUtil.isTablet
        // used elsewhere in this class, and returns a new interceptor on every call.
        if (getResources().getBoolean(R.bool.isTablet)) {
            interceptor = new TabletGetParamsRequestInterceptor();
        } else {
            interceptor = new MobileGetParamsInterceptor();
        }

        Logger.debug(TAG, "loadInterceptor -> interceptor: " + interceptor.getClass().getSimpleName());

        return interceptor;
    }

    @Override
    protected ServiceLocator initializeServiceLocator() {
        return new ServiceLocator(this);
    }

    @Override
    protected BaseDataSynchronizer initDataSynchronizer() {
        return new DataSynchronizer();
    }

    @Override
    public MobileUserPreference initUserPreference() {
        // The user preference is keyed by the session's private id, so each user gets separate
        // stored values such as the first-launch marker and close time.
        return new MobileUserPreference(this, getSessionPreference().getPrivateId());
    }

    @Override
    public AmsSessionPreferences initSessionPreference() {
        return new AmsSessionPreferences(this);
    }

    public void showStartScreen(){
        BaseActivityFactory baseActivityFactory = getFactoryClub().getActivityFactory();
        Intent intent = new Intent(getApplication(), baseActivityFactory.getMainActivityClass());
        // Starting from the application context needs NEW_TASK; CLEAR_TASK drops the existing
        // activities, and ARG_RESET_CONFIG asks the main activity to reset its config.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("ARG_RESET_CONFIG", true);
        startActivity(intent);
    }

    private void checkGooglePlayServices() {
        Logger.navigation(TAG, "check google play services");
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        // Runs on every return to the foreground, through the lifecycle observer registered in
        // onCreate.
        int result = googleApiAvailability.isGooglePlayServicesAvailable(this);

        Logger.debug(TAG, "" + "Google Play Services Available: " + (result == ConnectionResult.SUCCESS));

        if (result != ConnectionResult.SUCCESS) {

            // Only errors the user can resolve relaunch the main activity with the reset flag, the
            // same way showStartScreen does; other errors are only logged.
            if (googleApiAvailability.isUserResolvableError(result)) {
                Logger.debug(TAG, "open config activity to handle it");

                BaseActivityFactory baseActivityFactory = getFactoryClub().getActivityFactory();
                Intent intent = new Intent(getApplication(), baseActivityFactory.getMainActivityClass());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("ARG_RESET_CONFIG", true);
                startActivity(intent);
            } else {
                Logger.debug(TAG, "Error checking google play services availability");
            }
        }
    }

    private AnalyticsManager.DataCallback getAnalyticsDataCallback() {
        return new AnalyticsManager.DataCallback() {
            @Override
            public String getFCMToken() {
                // Assumes the base class's requestHeadersProvider is a
                // MobileRequestHeadersProvider, and reads the token from its data provider at call
                // time.
                return ((MobileRequestHeadersProvider) requestHeadersProvider).getDataProvider().getFirebaseToken();
            }
        };
    }

    private String getSessionId() {
        // Fills the field from the shared application the first time it is needed; null is
        // returned while no session preference exists, which leaves session_id out of the
        // analytics params.
        if (sessionPreferences == null) {
            sessionPreferences = PlayApplication.getApplication().getSessionPreference();
        }

        return sessionPreferences != null ? sessionPreferences.getSessionId() : null;
    }
}
