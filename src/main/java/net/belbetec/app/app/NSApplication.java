/*
 * Sets up the app process on startup and then holds per-login runtime state for the rest of the
 * app. onCreate starts crash reporting, preferences, NSGlobals, analytics with push defaults, and
 * the visibility handlers. It then sets up the BaseServerDA layer with its client, headers
 * provider, data provider, SQLite response cache and item extractors, followed by the image loader
 * and stored user data. notifyLogin adds a device-type request interceptor and creates autoplay,
 * notifyFungusLogin adds an accounts-header interceptor, and logout removes both, clears caches
 * and user data and resets the runtime fields. The instance, analytics, user data and response
 * cache are held in static fields and reached through static getters.
 */
package net.belbetec.app.app;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.elveto.cmsdk.managers.CMSDKManager;
import com.elveto.cmsdkCore.CMSDKTypes;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import net.belbetec.analytics.AppAnalytic;
import net.belbetec.analytics.userdata.ReadUserProfileCallback;
import net.belbetec.analytics.userdata.UserData;
import net.belbetec.api.cache.ResponseCache;
import net.belbetec.api.cache.SqliteCache;
import net.belbetec.api.cache.extractor.GetChannelsResponseItemExtractor;
import net.belbetec.api.cache.extractor.GetItemResponseItemExtractor;
import net.belbetec.api.cache.extractor.GetScreenGridResponseItemExtractor;
import net.belbetec.api.cache.extractor.GetSectionResponseItemExtractor;
import net.belbetec.api.cache.extractor.SearchResponseItemExtractor;
import net.belbetec.api.http.DefaultHttpClientProvider;
import net.belbetec.api.interceptor.RequestInterceptor;
import net.belbetec.api.models.Offer;
import net.belbetec.api.request.Common.BaseServerDA;
import net.belbetec.api.response.Fingerprint;
import net.belbetec.api.response.General.SyncResponse;
import net.belbetec.api.response.PreviewInfo;
import net.belbetec.api.response.UserInfo;
import net.belbetec.api.response.advertising.AdvertisingConfig;
import net.belbetec.app.R;
import net.belbetec.app.api.MobileAccountsHeadersRequestInterceptor;
import net.belbetec.app.api.interceptor.DeviceTypeInterceptor;
import net.belbetec.app.api.interceptor.MobileGetParamsInterceptor;
import net.belbetec.app.api.interceptor.SecondScreenGetParamsInterceptor;
import net.belbetec.app.api.interceptor.TabletGetParamsRequestInterceptor;
import net.belbetec.app.app.foreground.ForegroundHandler;
import net.belbetec.app.autoplay.AutoPlayManager;
import net.belbetec.app.config.AppConfig;
import net.belbetec.app.configuration.Prefs;
import net.belbetec.app.configuration.UiConfig;
import net.belbetec.app.gui.auth.FungusLoginActivity;
import net.belbetec.app.gui.auth.LoginActivity;
import net.belbetec.app.gui.config.ConfigActivity;
import net.belbetec.app.gui.settings.preferences.PreferencesWrapper;
import net.belbetec.app.links.LinkResolverActivity;
import net.belbetec.app.notifications.BigIconNotificationFactory;
import net.belbetec.app.notifications.PushResolverActivity;
import net.belbetec.app.player.PlayerActivity;
import net.belbetec.app.provider.AnalyticsProviderImpl;
import net.belbetec.app.provider.RequestDataProviderImpl;
import net.belbetec.app.provider.RequestHeadersProviderImpl;
import net.belbetec.app.provider.UserDataProviderImpl;
import net.belbetec.app.sync3side.MobileYozhikDataInjector;
import net.belbetec.app.util.AssetUtils;
import net.belbetec.app.util.PreviewUtil;
import net.belbetec.app.util.TextAdapter;
import net.belbetec.app.util.image.NSImageDownloader;
import net.belbetec.app.util.playback.ItemAvailabilityValidator;
import net.belbetec.app.util.preferences.PreferencesManager;
import net.belbetec.core.PlayApplication;
import net.belbetec.core.preference.MobileUserPreference;
import net.belbetec.logger.Logger;
import net.belbetec.sync3side.Sync3SideHandler;

import org.jetbrains.annotations.Nullable;

public class NSApplication extends PlayApplication {

    private static final String TAG = "NSApplication";

    /**
     * Set at the start of onCreate; getApplication returns null before that point.
     */
    private static NSApplication application;
    private static AppAnalytic analytic;
    private static UserData userData;
    /**
     * The same cache object is handed to BaseServerDA in onCreate and emptied on logout.
     */
    private static ResponseCache responseCache;

    /**
     * Created by notifyLogin and set to null by logout, which is why the visibility handler checks
     * it for null before using it.
     */
    private AutoPlayManager autoPlayManager;
    /**
     * The only ForegroundHandler kept in a field, so it can be looked up later through its getter.
     */
    private ForegroundHandler pushNotificationForegroundHandler;

    private AdvertisingConfig advertising;

    private ItemAvailabilityValidator availabilityValidator;

    /**
     * Null until set and set back to null on logout; getOffers turns null into an empty map.
     */
    private Map<String, Offer> offers;

    @Nullable
    private PreviewInfo preview;
    /**
     * Built for each user in notifyLogin and dropped on logout, so it is null while no one is
     * logged in.
     */
    private MobileUserPreference userPreference;
    private Fingerprint fingerprint;
    /**
     * Created with the object, before onCreate runs, and then started or stopped by the visibility
     * handler registered in onCreate.
     */
    private Sync3SideHandler syncHandler = new Sync3SideHandler(new MobileYozhikDataInjector());
    /**
     * Read and written only through synchronized methods, and userInfo is handled the same way.
     */
    private SyncResponse.Yozhik yozhik;
    private UserInfo userInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.debug(TAG, "onCreate");
        // Assigned first so getApplication already works for everything initialized below.
        application = this;
        availabilityValidator = new ItemAvailabilityValidator();
        configureCrashReporting();

        // These two come before initAnalytics, which reads the UDID from NSGlobals, and before the
        // headers provider, which is built from NSGlobals.
        PreferencesManager.initializeInstance(this);
        NSGlobals.initializeInstance(this);

        initAnalytics(this);
        initPref();
        // Built with no visibility callback, unlike the two handlers registered below.
        pushNotificationForegroundHandler = new ForegroundHandler(null, Arrays.asList(
                LinkResolverActivity.class,
                PushResolverActivity.class
        ));
        registerActivityLifecycleCallbacks(pushNotificationForegroundHandler);

        // visibility: 1 - visible, 0 - invisible
        registerActivityLifecycleCallbacks(new ForegroundHandler(visibility -> {
            if (visibility == 1) {
                syncHandler.start();
            } else {
                syncHandler.stop();
            }
            Logger.navigation("LifecycleCallbacks", "Visibility = " + (visibility == 0 ? "invisible" : "visible"));
        }, Arrays.asList(
                LinkResolverActivity.class,
                PushResolverActivity.class,
                LoginActivity.class,
                FungusLoginActivity.class,
                ConfigActivity.class)));

        // Same pattern for autoplay, but its list also contains PlayerActivity; autoPlayManager is
        // null until notifyLogin, so nothing runs before login or after logout.
        registerActivityLifecycleCallbacks(new ForegroundHandler(visibility -> {
            if (visibility == 1) {
                if (autoPlayManager != null) {
                    autoPlayManager.run();
                }
            } else {
                if (autoPlayManager != null) {
                    autoPlayManager.stop();
                }
            }
        }, Arrays.asList(
                LinkResolverActivity.class,
                PushResolverActivity.class,
                LoginActivity.class,
                FungusLoginActivity.class,
                ConfigActivity.class,
                PlayerActivity.class)));


        Logger.debug(TAG, "onCreate -> load configs");
        // The bundled local_config.json supplies the production default config that
        // PreferencesWrapper stores.
        String json = AssetUtils.readFromAssets(this, "local_config.json");
        AppConfig config = new Gson().fromJson(json, AppConfig.class);
        PreferencesWrapper preferencesWrapper = new PreferencesWrapper(this);
        preferencesWrapper.setDefaultConfig(config.getProdAis());

        Logger.debug(TAG, "onCreate -> initialize HttpClient");
        // Configures the static BaseServerDA layer in order: the HTTP client, then the headers
        // provider, the data provider and the SQLite response cache, which is also kept in
        // responseCache.
        BaseServerDA.setHttpClient(new DefaultHttpClientProvider().getHttpClient());
        initRequestHeadersProvider();
        BaseServerDA.setDataProvider(new RequestDataProviderImpl());
        responseCache = new SqliteCache(this);
        BaseServerDA.setResponseCache(responseCache);

        Logger.debug(TAG, "onCreate -> add item extractors");
        BaseServerDA.addItemExtractor(new GetChannelsResponseItemExtractor());
        BaseServerDA.addItemExtractor(new GetItemResponseItemExtractor());
        BaseServerDA.addItemExtractor(new GetScreenGridResponseItemExtractor());
        BaseServerDA.addItemExtractor(new GetSectionResponseItemExtractor());
        BaseServerDA.addItemExtractor(new SearchResponseItemExtractor());

        // Image loading and user data come last; initUserData reads favorites, recent items,
        // products and the user profile.
        initImageLoader();
        initUserData();
    }

    @Override
    protected void attachBaseContext(Context base) {
        TextAdapter.disableSystemFontScale(base);
        super.attachBaseContext(base);
        Logger.debug(TAG, "attachBaseContext");
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        ImageLoader.getInstance().clearMemoryCache();
        Logger.debug(TAG, "onTrimMemory -> level: " + level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        ImageLoader.getInstance().clearMemoryCache();
        Logger.debug(TAG, "onLowMemory");
    }

    public static NSApplication getApplication() {
        return application;
    }

    /**
     * Points Prefs at a private preferences file named config.ui instead of the default shared
     * preferences.
     */
    private void initPref() {
        Logger.debug(TAG, "initPref ->" + "initialize preferences");
        new Prefs.Builder()
                .setContext(this)
                .setMode(MODE_PRIVATE)
                .setPrefsName("config.ui")
                .setUseDefaultSharedPreference(false)
                .build();
    }

    /**
     * Static and not called from onCreate; it sets fixed hex colours on UiConfig for whoever calls
     * it.
     */
    public static void initUiConfig() {
        Logger.debug(TAG, "initUiConfig -> initialize UI configurations");
        UiConfig.setMainColor("#1b1717");
        UiConfig.setMainTextColor("#ffffff");
        UiConfig.setTextButtonSelectedColor("#ffffff");
        UiConfig.setTextButtonColor("#a2a2a2");
        UiConfig.setTextTitleColor("#ffffff");
        UiConfig.setTextDescriptionColor("#ffffff");
        UiConfig.setBackgroundCardColor("#242d32");
        UiConfig.setBackgroundMenuColor("#1b1717");
        UiConfig.setBackgroundMenuTitleColor("#1b1717");
        UiConfig.setTextMenuColor("#ffffff");
        UiConfig.setTextMenuTitleColor("#ffffff");
        UiConfig.setBackgroundMenuTextColor("#1b1717");
    }

    /**
     * Starts analytics with the NSGlobals UDID as the silent user, then registers a big-icon
     * notification factory and a default push PendingIntent that opens PushResolverActivity.
     */
    private static void initAnalytics(Application application) {
        Logger.debug(TAG, "initAnalytics -> initialize analytics");
        Context analyticsContext = application.getApplicationContext();
        analytic = new AnalyticsProviderImpl().getAppAnalytic();
        analytic.init(application, true);
        analytic.setSilentUser(NSGlobals.getInstance().getUDID());

        CMSDKTypes.InitializationParams params = new CMSDKTypes.InitializationParams();
        params.setSyncTimeWithNtpServer(true);
        CMSDKManager.getInstance().registerNotificationFactory(new BigIconNotificationFactory());

        Intent defaultMessagingActivity = new Intent(analyticsContext, PushResolverActivity.class);
        PendingIntent defaultActivityPendingIntent = PendingIntent.getActivity(analyticsContext, 0, defaultMessagingActivity, 0);

        CMSDKManager.getInstance().registerPushDefault(defaultActivityPendingIntent);
    }

    public static AppAnalytic getAnalytic() {
        return analytic;
    }

    /**
     * Reads favorites, recent items and products, then reads the profile through a callback; on
     * success the profile string is stored in NSGlobals, and on error it is only logged.
     */
    private static void initUserData() {
        Logger.debug(TAG, "initUserData -> initialize user data. Such as favorites, recent, products");
        userData = new UserDataProviderImpl().getUserData();
        userData.readFavorites();
        userData.readRecent();
        userData.readProducts();

        userData.readUserProfile(new ReadUserProfileCallback() {
            @Override
            public void onSuccess(String userProfile) {
                Logger.debug(TAG, "initUserData.readUserProfile -> userProfile: " + userProfile);
                NSGlobals.getInstance().setUserProfile(userProfile);
            }

            @Override
            public void onError() {
                Logger.debug(TAG, "initUserData.readUserProfile -> reading error");
            }
        });
    }

    /**
     * Replaces BaseServerDA's headers provider with a new one built from the NSGlobals instance;
     * onCreate calls it once after NSGlobals is set up, and because it is public and static it can
     * be called again.
     */
    public static void initRequestHeadersProvider() {
        BaseServerDA.setHeadersProvider(new RequestHeadersProviderImpl(NSGlobals.getInstance()));
    }

    public static UserData getUserData() {
        return userData;
    }

    public static ResponseCache getResponseCache() {
        Logger.debug(TAG, "get response cache");
        return responseCache;
    }

    /**
     * Creates image_cache under the app cache directory when it is missing; if mkdir fails, the
     * failure is only logged and setup goes on.
     */
    private void initImageLoader() {
        Logger.debug(TAG, "initImageLoader -> initialize image loader");
        File cacheDir = new File(getCacheDir(), "image_cache");

        if (!cacheDir.exists()) {
            boolean result = cacheDir.mkdir();
            if (!result) {
                Logger.debug("Error", "initImageLoader: failed to create cache directory");
            }
        }

        // Images are cached on disk only, and each view is reset before its image loads.
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .resetViewBeforeLoading(true)
                .build();

        // Three loader threads run at normal priority, the memory cache holds weak references,
        // only one size of each image is kept in memory, and disk entries expire after 60*60*24*7
        // = 604800 seconds, which is one week.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .defaultDisplayImageOptions(displayImageOptions)
                .threadPoolSize(3)
                .imageDownloader(new NSImageDownloader(this, R.drawable.channel_logo_placeholder))
                .threadPriority(Thread.NORM_PRIORITY)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new WeakMemoryCache())
                .diskCache(new LimitedAgeDiskCache(cacheDir, (long) 60 * 60 * 24 * 7))
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * Starts Fabric with Crashlytics on a default core; onCreate calls this before preferences and
     * globals are set up.
     */
    private void configureCrashReporting() {
        Logger.debug(TAG, "configureCrashReporting -> initialize crashlytics");
        CrashlyticsCore core = new CrashlyticsCore.Builder()
                .build();

        Fabric.with(this, new Crashlytics.Builder().core(core).build());
    }

    public AdvertisingConfig getAdvertisingConfig() {
        return advertising;
    }

    public void setAdvertisingConfig(AdvertisingConfig advertising) {
        this.advertising = advertising;
    }

    public MobileUserPreference getUserPreference() {
        return userPreference;
    }

    @Nullable
    public PreviewInfo getPreview() {
        return preview;
    }

    /**
     * Accepts null; either way the field is updated before PreviewUtil.syncPreviewTime runs.
     */
    public void setPreview(PreviewInfo preview) {
        if (preview != null) {
            Logger.debug(TAG, "setPreview -> daily minutes: " + preview.getDailyMinutes());
        } else {
            Logger.debug(TAG, "setPreview -> preview is null");
        }
        this.preview = preview;
        PreviewUtil.syncPreviewTime();
    }

    /**
     * Never returns null: a null field, whether before any set or after logout, is replaced with
     * an immutable empty map.
     */
    public Map<String, Offer> getOffers() {
        if (offers == null) {
            offers = Collections.emptyMap();
        }
        return offers;
    }

    /**
     * Callers must pass a non-null map, because its size is read for the log before it is stored.
     */
    public void setOffers(Map<String, Offer> offers) {
        Logger.debug(TAG, "setOffers -> offers size: " + offers.size());
        this.offers = offers;
    }

    public ItemAvailabilityValidator getAvailabilityValidator() {
        return availabilityValidator;
    }

    public void setFingerprint(Fingerprint fingerprint) {
        this.fingerprint = fingerprint;
    }

    public Fingerprint getFingerprint() {
        return fingerprint;
    }

    public AutoPlayManager getAutoPlayManager() {
        return autoPlayManager;
    }

    /**
     * Stores the user name, builds that user's preferences and adds the device-type interceptor
     * from loadInterceptor. A new AutoPlayManager replaces any existing one. It runs right away
     * only when NSGlobals has a non-empty session id; otherwise it first runs when the autoplay
     * visibility handler reports visible.
     */
    public void notifyLogin(String user) {
        Logger.debug(TAG, "notifyLogin -> user: " + user);
        NSGlobals.getInstance().setUserName(user);
        userPreference = new MobileUserPreference(this, user);
        RequestInterceptor interceptor = loadInterceptor();
        BaseServerDA.addRequestInterceptor(interceptor);

        autoPlayManager = new AutoPlayManager(this);
        String sessionId = NSGlobals.getInstance().getSessionID();
        if (sessionId != null && !sessionId.isEmpty()) {
            Logger.debug(TAG, "notifyLogin -> Run autoplay");
            autoPlayManager.run();
        }
    }

    /**
     * Adds an accounts-header interceptor carrying the current NSGlobals number; logout removes it
     * by class and clears that number.
     */
    public void notifyFungusLogin() {
        MobileAccountsHeadersRequestInterceptor headersRequestInterceptor =
                new MobileAccountsHeadersRequestInterceptor(NSGlobals.getInstance());
        BaseServerDA.addRequestInterceptor(headersRequestInterceptor);
    }

    /**
     * Must follow notifyLogin, because it calls stop on autoPlayManager, which would otherwise be
     * null.
     */
    public void logout() {
        Logger.debug(TAG, "logout");

        Logger.debug(TAG, "logout -> clear cache");
        responseCache.clearResponses();
        responseCache.clearItems();

        // Interceptors are removed by class, and loadInterceptor is rebuilt to find that class, so
        // the isTablet resource and the FBB flag must give the same class they gave at login.
        BaseServerDA.removeInterceptor(loadInterceptor().getClass());
        BaseServerDA.removeInterceptor(MobileAccountsHeadersRequestInterceptor.class);

        Logger.debug(TAG, "logout -> clear preferences");
        NSGlobals nsGlobals = NSGlobals.getInstance();
        // The next login gets the welcome message again, and the session id, contact number and
        // last channel start out empty.
        nsGlobals.setWelcomeMessageRequired(true);
        nsGlobals.setContactNumber(null);
        nsGlobals.setSessionID(null);
        nsGlobals.setLastChannel(null);

        Logger.debug(TAG, "logout -> clear user data.Favorites/Recent/Products");
        userData.clearFavorites();
        userData.clearRecent();
        userData.clearProducts();

        Logger.debug(TAG, "logout -> clear runtime info. Advertising/Preview/Offers");
        // After this reset, getOffers returns an empty map and getPreview returns null until new
        // values are set.
        advertising = null;
        preview = null;
        offers = null;

        PreferencesManager.getInstance().setMainScreen(null);
        NSGlobals.getInstance().setNumber(null); // clear number after logout
        userPreference = null;

        Logger.debug(TAG, "logout -> stop autoplay manager");
        // The manager is stopped before the reference is dropped, so it is halted and not merely
        // forgotten.
        autoPlayManager.stop();
        autoPlayManager = null;
    }

    /**
     * Picks the tablet or phone interceptor from the isTablet resource, and wraps that choice in a
     * second-screen interceptor when NSGlobals reports FBB. The possible "d" values are therefore
     * "tab", empty, "2nd,tab" or "2nd". The cast holds because both choices extend
     * DeviceTypeInterceptor.
     */
    private RequestInterceptor loadInterceptor() {
        Logger.debug(TAG, "loadInterceptor");
        RequestInterceptor interceptor;
        if (getResources().getBoolean(R.bool.isTablet)) {
            interceptor = new TabletGetParamsRequestInterceptor();
        } else {
            interceptor = new MobileGetParamsInterceptor();
        }
        Logger.debug(TAG, "loadInterceptor -> interceptor: " + interceptor.getClass().getSimpleName());
        if (NSGlobals.getInstance().isFBB()) {
            Logger.debug(TAG, "loadInterceptor -> second screen interceptor");
            return new SecondScreenGetParamsInterceptor((DeviceTypeInterceptor) interceptor);
        }
        return interceptor;
    }

    public ForegroundHandler getPushNotificationForegroundHandler() {
        return pushNotificationForegroundHandler;
    }

    /**
     * Yozhik and user info are read and written under the application object's lock, so a read
     * never overlaps a write from another thread.
     */
    public synchronized SyncResponse.Yozhik getYozhik() {
        return yozhik;
    }

    public synchronized void setYozhik(SyncResponse.Yozhik yozhik) {
        this.yozhik = yozhik;
    }

    public synchronized void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public synchronized UserInfo getUserInfo() {
        return userInfo;
    }
}
