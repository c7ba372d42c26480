/*
 * Persists a LoadConfiguration as flat key/value pairs in the private SharedPreferences file named
 * "config", and rebuilds one from them. setLoadConfiguration writes advertising, feature, common,
 * player and analytic values under the PREF_CONFIG_* keys and commits them synchronously.
 * getLoadConfiguration reads the same keys back into fresh Advertising, Feature, Common, Player
 * and Analytic objects, falling back to defaults for any key never written. updatePublicKey
 * changes only the public key entry; BaseConfigActivity uses it to keep the bundled production key
 * stored. Every instance opens the same file, so instances share stored values.
 */
package net.belbetec.core.config;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import net.belbetec.core.config.api.Advertising;
import net.belbetec.core.config.api.Analytic;
import net.belbetec.core.config.api.Common;
import net.belbetec.core.config.api.Feature;
import net.belbetec.core.config.api.LoadConfiguration;
import net.belbetec.core.config.api.Player;

public class ConfigPreference {

    // Player

    public static final String PREF_CONFIG_PLAYER_EXO = "PREF_CONFIG_PLAYER_EXO";
    public static final String PREF_CONFIG_PLAYER_EXO_LOW_LATENCY = "PREF_CONFIG_PLAYER_EXO_LOW_LATENCY";
    public static final String PREF_CONFIG_PLAYER_CHROMECAST = "PREF_CONFIG_PLAYER_CHROMECAST";
    public static final String PREF_CONFIG_PLAYER_YOUTUBE = "PREF_CONFIG_PLAYER_YOUTUBE";
    public static final String PREF_CONFIG_PLAYER_CHROMECAST_DRM = "PREF_CONFIG_PLAYER_CHROMECAST_DRM";

    // Analytic

    public static final String PREF_CONFIG_ANALYTIC_USE = "PREF_CONFIG_ANALYTIC_USE";
    public static final String PREF_CONFIG_ANALYTIC_BUH = "PREF_CONFIG_ANALYTIC_BUH";

    // Common

    public static final String PREF_CONFIG_CHROMECAST_ID = "PREF_CONFIG_CHROMECAST_ID";
    public static final String PREF_CONFIG_COMMON_DISTRO = "PREF_CONFIG_COMMON_DISTRO";
    public static final String PREF_CONFIG_COMMON_PUBLIC_KEY = "PREF_CONFIG_COMMON_PUBLIC_KEY";
    public static final String PREF_CONFIG_COMMON_ENDPOINT = "PREF_CONFIG_COMMON_ENDPOINT";
    public static final String PREF_CONFIG_COMMON_ENDPOINTS = "PREF_CONFIG_COMMON_ENDPOINTS";

    // Features
    public static final String PREF_CONFIG_FEATURE_FINGERPRINT = "PREF_CONFIG_FEATURE_FINGERPRINT";
    public static final String PREF_CONFIG_FEATURE_AUTOPLAY = "PREF_CONFIG_FEATURE_AUTOPLAY";
    public static final String PREF_CONFIG_FEATURE_CONCURRENCY = "PREF_CONFIG_FEATURE_CONCURRENCY";

    // Advertising

    public static final String PREF_CONFIG_FEATURE_ADVERTISING_PREROLE_VOD = "PREF_CONFIG_FEATURE_ADVERTISING_PREROLE_VOD";
    public static final String PREF_CONFIG_FEATURE_ADVERTISING_PREROLE_LIVE = "PREF_CONFIG_FEATURE_ADVERTISING_PREROLE_LIVE";
    public static final String PREF_CONFIG_FEATURE_ADVERTISING_MIDROLE_LIVE = "PREF_CONFIG_FEATURE_ADVERTISING_MIDROLE_LIVE";
    public static final String PREF_CONFIG_FEATURE_ADVERTISING_MIDROLE_VOD = "PREF_CONFIG_FEATURE_ADVERTISING_MIDROLE_VOD";
    public static final String PREF_CONFIG_FEATURE_ADVERTISING_POSTROLE = "PREF_CONFIG_FEATURE_ADVERTISING_POSTROLE";
    public static final String PREF_CONFIG_FEATURE_ADVERTISING_CAROUSEL = "PREF_CONFIG_FEATURE_ADVERTISING_CAROUSEL";
    public static final String PREF_CONFIG_FEATURE_ADVERTISING_ZONE_A = "PREF_CONFIG_FEATURE_ADVERTISING_ZONE_A";

    /**
     * Handle to the "config" preferences file; every read and write in this class goes through it.
     */
    private SharedPreferences preferences;

    /**
     * MODE_PRIVATE keeps the file to this app, and any Context of the app opens the same file, so
     * separate instances see each other's committed writes.
     */
    public ConfigPreference(Context context) {
        preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    /**
     * Builds a new object graph on each call with nothing cached, so later writes show up on the
     * next call. For example, if only updatePublicKey has ever written, this returns that key,
     * every flag false, and the default distro endpoint and receiver id.
     */
    public LoadConfiguration getLoadConfiguration() {
        Advertising advertising = new Advertising();
        // Every boolean defaults to false, so on a fresh install all advertising, feature, player
        // and analytic flags come back off.
        advertising.setAdvertisingZoneA(preferences.getBoolean(PREF_CONFIG_FEATURE_ADVERTISING_ZONE_A, false));
        advertising.setAdvertisingCarouse(preferences.getBoolean(PREF_CONFIG_FEATURE_ADVERTISING_CAROUSEL, false));
        advertising.setAdvertisingPreroleLive(preferences.getBoolean(PREF_CONFIG_FEATURE_ADVERTISING_PREROLE_LIVE, false));
        advertising.setAdvertisingPreroleVod(preferences.getBoolean(PREF_CONFIG_FEATURE_ADVERTISING_PREROLE_VOD, false));
        advertising.setAdvertisingMidroleVod(preferences.getBoolean(PREF_CONFIG_FEATURE_ADVERTISING_MIDROLE_VOD, false));
        advertising.setAdvertisingMidroleLive(preferences.getBoolean(PREF_CONFIG_FEATURE_ADVERTISING_MIDROLE_LIVE, false));
        advertising.setAdvertisingPostRoll(preferences.getBoolean(PREF_CONFIG_FEATURE_ADVERTISING_POSTROLE, false));

        Feature feature = new Feature();
        feature.setFingerprint(preferences.getBoolean(PREF_CONFIG_FEATURE_FINGERPRINT, false));
        feature.setAutoplay(preferences.getBoolean(PREF_CONFIG_FEATURE_AUTOPLAY, false));
        feature.setConcurrency(preferences.getBoolean(PREF_CONFIG_FEATURE_CONCURRENCY, false));
        // Advertising is nested inside Feature, matching how setLoadConfiguration reaches it
        // through feature.getAdvertising().
        feature.setAdvertising(advertising);

        Common common = new Common();
        List<String> strings = new ArrayList<>(preferences.getStringSet(PREF_CONFIG_COMMON_ENDPOINTS, new HashSet<>()));

        // String entries fall back to these literals when their key has never been written or has
        // been removed.
        common.setDistroEndpoint(preferences.getString(PREF_CONFIG_COMMON_DISTRO, "https://distributor.media-service.example"));
        common.setPublicKey(preferences.getString(PREF_CONFIG_COMMON_PUBLIC_KEY, "PUBLIC_KEY_PLACEHOLDER"));
        // The receiver id default comes from the NEW_AIS entry of Common.ChromecastReceiverEnum.
        common.setChromecastId(preferences.getString(PREF_CONFIG_CHROMECAST_ID, Common.ChromecastReceiverEnum.NEW_AIS.getChromecastId()));

        Player player = new Player();
        player.setExo(preferences.getBoolean(PREF_CONFIG_PLAYER_EXO, false));
        player.setExoLowLatency(preferences.getBoolean(PREF_CONFIG_PLAYER_EXO_LOW_LATENCY, false));
        player.setChromecast(preferences.getBoolean(PREF_CONFIG_PLAYER_CHROMECAST, false));

        player.setYouTube(preferences.getBoolean(PREF_CONFIG_PLAYER_YOUTUBE, false));
        player.setChromecastDrm(preferences.getBoolean(PREF_CONFIG_PLAYER_CHROMECAST_DRM, false));

        Analytic analytic = new Analytic();
        analytic.setCustomSettings(preferences.getBoolean(PREF_CONFIG_ANALYTIC_USE, false));
        analytic.setBelbetec(preferences.getBoolean(PREF_CONFIG_ANALYTIC_BUH, false));

        // The parts are attached to a newly created LoadConfiguration, so this method never
        // returns null.
        LoadConfiguration loadConfiguration = new LoadConfiguration();
        loadConfiguration.setCommon(common);
        loadConfiguration.setFeatures(feature);
        loadConfiguration.setPlayer(player);
        loadConfiguration.setAnalytics(analytic);

        return loadConfiguration;
    }


    /**
     * The configuration and its common, feature, advertising, player and analytic parts must all
     * be non-null, since each is dereferenced without a check.
     */
    public void setLoadConfiguration(LoadConfiguration loadConfiguration) {
        SharedPreferences.Editor editor = preferences.edit();
        Common common = loadConfiguration.getCommon();
        Feature feature = loadConfiguration.getFeature();
        Advertising advertising = feature.getAdvertising();
        Player player = loadConfiguration.getPlayer();
        Analytic analytic = loadConfiguration.getAnalytic();

        // Each put mirrors a read in getLoadConfiguration under the same key, so the value
        // round-trips. For example, isCarouselEnabled is stored under the carousel key that
        // getLoadConfiguration passes to setAdvertisingCarouse.
        editor.putBoolean(PREF_CONFIG_FEATURE_ADVERTISING_CAROUSEL, advertising.isCarouselEnabled());
        editor.putBoolean(PREF_CONFIG_FEATURE_ADVERTISING_ZONE_A, advertising.isZoneAEnabled());

        editor.putBoolean(PREF_CONFIG_FEATURE_ADVERTISING_PREROLE_VOD, advertising.isAdvertisingPreroleVod());
        editor.putBoolean(PREF_CONFIG_FEATURE_ADVERTISING_PREROLE_LIVE, advertising.isAdvertisingPreroleLive());
        editor.putBoolean(PREF_CONFIG_FEATURE_ADVERTISING_MIDROLE_LIVE, advertising.isAdvertisingMidroleLive());
        editor.putBoolean(PREF_CONFIG_FEATURE_ADVERTISING_MIDROLE_VOD, advertising.isAdvertisingMidroleVod());
        editor.putBoolean(PREF_CONFIG_FEATURE_ADVERTISING_POSTROLE, advertising.isAdvertisingPostRoll());

        editor.putBoolean(PREF_CONFIG_FEATURE_FINGERPRINT, feature.fingerprint());
        editor.putBoolean(PREF_CONFIG_FEATURE_AUTOPLAY, feature.autoplay());
        editor.putBoolean(PREF_CONFIG_FEATURE_CONCURRENCY, feature.concurrency());

        // Passing null to putString removes the key, so a null endpoint or key makes the next read
        // fall back to the default literal.
        editor.putString(PREF_CONFIG_COMMON_DISTRO, common.getDistroEndpoint());
        editor.putString(PREF_CONFIG_COMMON_PUBLIC_KEY, common.getPublicKey());


        editor.putBoolean(PREF_CONFIG_PLAYER_EXO, player.getExo());
        editor.putBoolean(PREF_CONFIG_PLAYER_EXO_LOW_LATENCY, player.getExoLowLatency());
        editor.putBoolean(PREF_CONFIG_PLAYER_CHROMECAST, player.getChromecast());
        editor.putBoolean(PREF_CONFIG_PLAYER_YOUTUBE, player.getYouTube());
        editor.putBoolean(PREF_CONFIG_PLAYER_CHROMECAST_DRM, player.isChromecastDrm());

        editor.putBoolean(PREF_CONFIG_ANALYTIC_BUH, analytic.isBelbetec());
        editor.putBoolean(PREF_CONFIG_ANALYTIC_USE, analytic.isCustomSettings());

        editor.putString(PREF_CONFIG_CHROMECAST_ID, common.getChromecastId());

        // commit applies all the puts above together and writes them synchronously on the calling
        // thread; its success flag is not checked.
        editor.commit();
    }


    /**
     * Writes only the public key entry and leaves every other stored value unchanged. commit makes
     * the new value readable by any ConfigPreference before this returns, and a null value removes
     * the entry so reads return the default key.
     */
    public void updatePublicKey(String newValue) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREF_CONFIG_COMMON_PUBLIC_KEY, newValue);
        editor.commit();
    }

}
