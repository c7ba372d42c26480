/*
 * Service registry keyed by the string constants below and backed by one map. The constructor
 * registers five services through factory methods, three of them abstract. Typed getters fetch an
 * entry and cast it. Every other key stays empty until someone calls loadService, and until then
 * its getter returns null.
 */
package net.belbetec.core.data;

import java.util.HashMap;
import java.util.Map;

import net.belbetec.advertising.AdvertisingZapTimeService;
import net.belbetec.advertising.BaseAdvertisingFrequencyService;
import net.belbetec.analytics.AppAnalytic;
import net.belbetec.api.cache.ResponseCache;
import net.belbetec.autoplay.AutoPlayManager;
import net.belbetec.core.analytic.AnalyticsHelper;
import net.belbetec.core.analytic.AnalyticsHelper365;
import net.belbetec.core.data.concurrency.ConcurrencyService;
import net.belbetec.core.data.sync3side.Sync3SideHandler;
import net.belbetec.core.sync.BaseDataSynchronizer;
import net.belbetec.core.util.AppUtil;
import net.belbetec.core.util.playback.playback.BaseItemAvailabilityValidator;
import net.belbetec.player.core.BasePlayerEngine;
import net.belbetec.userdata.UserData;

/**
 * класс хранит ссылки на сервисы, используемые в приложении
 * можно получить ссылку по строковому идентификатору сервиса
 * можно также получить несколько часто используемых сервисов в чуть более явном виде,
 * а суть одна - хранение ссылок на наиболее используемые сервисы внутри класса делегирующего получение к ним доступа
 * для удобства
 */
public abstract class BaseServiceLocator {
    public static final String SYNC_SERVICE = "sync_service";
    public static final String CONF_SERVICE = "conf_service";
    public static final String USER_DATA_SERVICE = "user_data_service";
    public static final String APP_UTIL = "app_util";
    public static final String ANALYTICS_SERVICE = "analytics_service";
    public static final String AUTOPLAY_SERVICE = "autoplay_service";
    public static final String ACTIVE_PLAYER_SERVICE = "active_player_service";
    public static final String ITEM_AVAILABILITY_SERVICE = "item_availability_service";
    public static final String SYNC_3_SIDE_HANDLER = "sync_3_side_handler";
    public static final String CONCURRENCY_SERVICE = "concurrency_service";
    public static final String RESPONSE_CACHE_SERVICE = "response_cache_service";
    public static final String ANALYTICS_HELPER = "analytics_helper";
    public static final String ANALYTICS_HELPER_365 = "analytics_helper_365";
    public static final String ADVERTISING_FREQUENCY_SERVICE = "advertising_frequency_service";
    public static final String ADVERTISING_ZAP_TIME_SERVICE = "advertising_zap_time_service";

    /**
     * A plain HashMap with no synchronization; each key holds one service.
     */
    private final Map<String, Object> services = new HashMap<>();

    /**
     * These factory calls run before any subclass constructor body. An override cannot rely on
     * fields that the subclass sets in its own constructor, because those fields are still unset
     * when the override runs here.
     */
    protected BaseServiceLocator(){
        loadService(ITEM_AVAILABILITY_SERVICE, initializeItemAvailabilityValidator());
        loadService(ADVERTISING_FREQUENCY_SERVICE, initAdvertisingFrequencyService());
        loadService(ADVERTISING_ZAP_TIME_SERVICE, initializeAdvertisingZapTimeService());
        loadService(CONCURRENCY_SERVICE, initConcurrencyService());
        loadService(APP_UTIL, initAppUtil());
    }

    /**
     * Replaces any service already stored under the key; a null service is stored as null.
     */
    public void loadService(String key, Object service){
        services.put(key, service);
    }

    /**
     * After removal, getService and the typed getter for this key return null.
     */
    public void releaseService(String key){
        services.remove(key);
    }

    /**
     * Returns null for a key that was never loaded or has been released.
     */
    public Object getService(String key){
        return services.get(key);
    }

    /**
     * Each typed getter casts whatever is stored under its key and throws ClassCastException if an
     * object of another type was loaded there.
     */
    public UserData getUserData(){
        return (UserData) getService(USER_DATA_SERVICE);
    }

    public ResponseCache getResponseCache(){
        return (ResponseCache) getService(RESPONSE_CACHE_SERVICE);
    }

    public AppAnalytic getAnalytic(){
        return (AppAnalytic) getService(ANALYTICS_SERVICE);
    }

    /**
     * Declared final, so a subclass cannot change how the sync service is found.
     */
    public final BaseDataSynchronizer getSyncClass() {
        return (BaseDataSynchronizer) getService(SYNC_SERVICE);
    }

    public AnalyticsHelper365 getAnalyticsHelper365() {
        return (AnalyticsHelper365) getService(ANALYTICS_HELPER_365);
    }

    public AutoPlayManager getAutoPlayManager() {
        return (AutoPlayManager) getService(AUTOPLAY_SERVICE);
    }

    public BasePlayerEngine getActivePlayer() {
        return (BasePlayerEngine) getService(ACTIVE_PLAYER_SERVICE);
    }

    public BaseItemAvailabilityValidator getItemAvailabilityValidator() {
        return (BaseItemAvailabilityValidator) getService(ITEM_AVAILABILITY_SERVICE);
    }

    public Sync3SideHandler getSync3SideHandler() {
        return (Sync3SideHandler) getService(SYNC_3_SIDE_HANDLER);
    }

    public ConcurrencyService getConcurrencyService() {
        return (ConcurrencyService) getService(CONCURRENCY_SERVICE);
    }

    /**
     * Called once from the constructor; a subclass overrides it to register a different validator
     * under ITEM_AVAILABILITY_SERVICE.
     */
    protected BaseItemAvailabilityValidator initializeItemAvailabilityValidator() {
        return new BaseItemAvailabilityValidator();
    }

    public AdvertisingZapTimeService initializeAdvertisingZapTimeService() {
        return new AdvertisingZapTimeService();
    }

    public AnalyticsHelper getAnalyticsHelper() {
        return (AnalyticsHelper) getService(ANALYTICS_HELPER);
    }

    public BaseAdvertisingFrequencyService getBaseAdvertisingFrequencyService() {
        return (BaseAdvertisingFrequencyService) getService(ADVERTISING_FREQUENCY_SERVICE);
    }

    public AdvertisingZapTimeService getBaseAdvertisingZapTimeService() {
        return (AdvertisingZapTimeService) getService(ADVERTISING_ZAP_TIME_SERVICE);
    }

    public AppUtil getAppUtil() {
        return (AppUtil) getService(APP_UTIL);
    }

    /**
     * Each of these abstract factories is called once, from the base constructor, and its result
     * is registered under the matching key.
     */
    public abstract BaseAdvertisingFrequencyService initAdvertisingFrequencyService();

    protected abstract AppUtil initAppUtil();

    protected abstract ConcurrencyService initConcurrencyService();
}
