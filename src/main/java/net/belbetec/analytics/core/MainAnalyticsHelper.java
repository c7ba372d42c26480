/*
 * Keeps one shared instance that owns the active AppAnalytic, a keyed set of BaseManager objects
 * and the stored common parameters. init writes the given parameters to preference storage and
 * merges them into the analytic's common configuration. It also gives the analytic to managers
 * already registered and registers a connectivity receiver that refreshes the "network" parameter.
 * Managers registered later get the analytic from registerManager, and setAnalyticsDataStorage
 * passes the current storage to every manager registered at that moment. disable and logOut use
 * the context and preference set by init, so init must run first.
 */
package net.belbetec.analytics.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.belbetec.analytics.AppAnalytic;
import net.belbetec.analytics.NoAppAnalytic;
import net.belbetec.analytics.core.datastorages.AnalyticsDataStorage;
import net.belbetec.analytics.core.managers.BaseManager;
import net.belbetec.analytics.core.managers.app.BaseAppManager;
import net.belbetec.analytics.core.managers.media.BaseMediaManager;
import net.belbetec.analytics.core.managers.system.SystemManager;
import net.belbetec.analytics.core.preference.CommonParam;
import net.belbetec.analytics.core.preference.CommonParamsPreference;
import net.belbetec.analytics.utils.AnalyticNetworkUtils;
import net.belbetec.logger.Logger;

public class MainAnalyticsHelper {

    public static final String MAIN_APPLICATION_MANAGER = "main_app_manager";

    /**
     * Starts as a no-op analytic so managers registered before init still get a non-null one; init
     * replaces it only when the params carry an analytic.
     */
    private AppAnalytic analytic = new NoAppAnalytic();
    private static MainAnalyticsHelper instance;
    private Map<String, BaseManager> managers = new HashMap<>();
    private CommonParamsPreference preference;
    private Context context;
    private AnalyticsDataStorage currentDataStorage;
    private SystemManager systemManager;

    private MainAnalyticsHelper() {

    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static MainAnalyticsHelper getInstance() {
        if (instance == null) {
            instance = new MainAnalyticsHelper();
        }
        return instance;
    }

    public void init(InitialisationParams initialisationParams, Context context) {
        preference = new CommonParamsPreference(context);
        this.context = context;
        if (initialisationParams.analytic != null) {
            analytic = initialisationParams.analytic;
        }

        for (CommonParam commonParam : initialisationParams.commonParams.keySet()) {
            preference.setCommonParam(commonParam, initialisationParams.commonParams.get(commonParam));
        }
        // When the configuration has no common params yet, it gets a copy of the stored params
        // plus the current network type; otherwise the stored params are merged and "network" is
        // left for the receiver to set.
        if (analytic != null) {
            if (analytic.getCommonConfiguration() != null) {
                if (analytic.getCommonConfiguration().getCommonParams() == null) {
                    Map<String, String> params = new HashMap<>();
                    params.putAll(preference.getCommonParams());
                    analytic.getCommonConfiguration().addCommonParams(params);
                    analytic.getCommonConfiguration().addCommonParam("network", AnalyticNetworkUtils.getNetworkType(context));
                } else {
                    analytic.getCommonConfiguration().addCommonParams(preference.getCommonParams());
                }
            }
        }
        // Managers registered before init were given the earlier analytic, so they are moved to
        // the current one here.
        for (BaseManager baseManager : managers.values()) {
            baseManager.setAnalytic(analytic);
        }
        systemManager = new SystemManager();
        systemManager.processCommonParams(preference, initialisationParams.commonParams);

        // Each init call registers the receiver again; disable unregisters it.
        context.registerReceiver(networkStateReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    /**
     * A manager under an existing key replaces the old one.
     */
    public void registerManager(BaseManager manager, String key) {
        manager.setAnalytic(analytic);
        managers.put(key, manager);
    }

    public void unRegisterManager(String key) {
        managers.remove(key);
    }

    public BaseManager getManager(String key) {
        return managers.get(key);
    }

    /**
     * Managers registered after this call do not get the storage, since registerManager does not
     * apply it.
     */
    public void setAnalyticsDataStorage(AnalyticsDataStorage currentDataStorage) {
        this.currentDataStorage = currentDataStorage;
        for (BaseManager baseManager : managers.values()) {
            baseManager.setLastAnalyticsDataStorage(currentDataStorage);
        }
    }

    /**
     * Returns null when nothing is under the key, and throws ClassCastException when the manager
     * there is not a BaseAppManager.
     */
    public BaseAppManager getDefaultAppManager() {
        return (BaseAppManager) managers.get(MAIN_APPLICATION_MANAGER);
    }

    /**
     * Returns null for a missing key or for a manager of another type, instead of throwing.
     */
    public BaseMediaManager getMediaManager(String key) {
        BaseManager manager = managers.get(key);
        return (manager instanceof BaseMediaManager) ? ((BaseMediaManager) manager) : null;
    }

    private BroadcastReceiver networkStateReceiver = new BroadcastReceiver() {

        private static final String TAG = "NetworkStateReceiver";

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.debug(TAG, "onReceive: " + intent.getAction());
            if (analytic != null) {
                analytic.getCommonConfiguration().addCommonParam("network", AnalyticNetworkUtils.getNetworkType(context));
            }
        }
    };

    public void disable() {
        if (analytic != null) {
            analytic.stop();
        }
        // unregisterReceiver throws when the receiver is not registered, such as on a second
        // disable call, so the error is only logged.
        try {
            context.unregisterReceiver(networkStateReceiver);
        } catch (Exception e) {
            Logger.analyticsDebug(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Managers are reset but stay registered.
     */
    public void logOut() {
        preference.logOut();
        for (BaseManager baseManager : managers.values()) {
            baseManager.reset();
        }
    }

    public void stopAllMedia() {
        // Keys are collected first and removed afterwards, because removing from the map while
        // iterating its keySet throws ConcurrentModificationException.
        List<String> delete = new ArrayList<>(managers.size());
        for (String key: managers.keySet()) {
            BaseManager baseManager = managers.get(key);
            if (baseManager instanceof BaseMediaManager) {
                baseManager.reset();
                delete.add(key);
            }
        }
        for (String key: delete) {
            managers.remove(key);
        }
    }

    /**
     * Changes only the analytic's configuration; nothing is written to the stored preferences.
     */
    public void addCommonParam(CommonParam commonParam, String value) {
        if (analytic != null) {
            analytic.getCommonConfiguration().addCommonParam(commonParam.getValue(), value);
        }
    }

    private static final String TAG = "MainAnalyticsHelper";

    /**
     * Built by the caller and passed to init; leaving analytic null keeps the analytic already in
     * use.
     */
    public static class InitialisationParams {
        Map<CommonParam, String> commonParams = new HashMap<>();
        AppAnalytic analytic;

        public void setAnalytic(AppAnalytic analytic) {
            this.analytic = analytic;
        }

        public void addCommonParam(CommonParam commonParam, String value) {
            commonParams.put(commonParam, value);
        }
    }
}
