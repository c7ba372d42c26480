/*
 * Gates player features on a native license library. The native side answers each feature check,
 * while properties such as license type, dates and the counter flag are read through getProperty
 * and interpreted here. One shared instance is reached through getInstance, and init hands the
 * license data to the native side. Features reported through sendMessageOnce are remembered so
 * hasLicenseFail can recheck them. Changes are posted to listeners through the event adapter that
 * initEventAdapter creates.
 */
package com.telvinex.android.exoplayer2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import logging.DebugLog;

public class VOLicenseChecker {
    private static final String TAG = "@@@VOLicenseChecker";

    private long nativeContext_ = 0;
    private boolean jniLoaded;
    private Handler eventHandler;
    private LicenseEventAdapter eventAdapter;
    private String licenseInfo;
    private String license_server_url = "https://license.example";
    /**
     * Last value posted per feature. Values are stored only for analytics features, low_latency,
     * sync_playback and asdate, so a repeat of the same value is not posted again.
     */
    private Map<String, Boolean> isSentMap;
    /**
     * Features whose outcome was reported; hasLicenseFail rechecks each of them.
     */
    private Set<String> isCheckedSet;
    private ThreadPoolExecutor threadPoolExecutor;

    public enum LicenseType {
        evaluation,
        production,
        production_with_time
    }

    public interface LicenseEventListener {
        void onLicenseEvent(String feature, boolean isSupported);
    }

    /**
     * Loads the native library. Only on success are the bookkeeping collections and the two-thread
     * pool created and jniLoaded set, so later checks reach native code. A load failure is logged,
     * and check then answers false.
     */
    private VOLicenseChecker() {
        jniLoaded = false;
        eventAdapter = null;
        licenseInfo = "";
        try {
            System.loadLibrary("voLicenseChecker");
            jniLoaded = true;
            isSentMap = new HashMap<>();
            isCheckedSet = new HashSet<>();
            threadPoolExecutor = (ThreadPoolExecutor) Executors.newFixedThreadPool(2);
        } catch (UnsatisfiedLinkError e) {
            DebugLog.error(TAG, e.toString());
        } catch (Exception e) {
            DebugLog.error(TAG, e.toString());
        }
    }

    /**
     * Holds the single instance, built when this holder class is first initialized.
     */
    public abstract static class InstanceHolder {
        public static VOLicenseChecker instance = new VOLicenseChecker();

        public static VOLicenseChecker get() {
            return instance;
        }

    }

    public static VOLicenseChecker getInstance() {
        return InstanceHolder.get();
    }

    public void checkLicenseServer(final Context context) {
    }

    /**
     * Records a feature outcome for listeners and for later rechecks. Features other than
     * analytics ones, download_manager and asdate go into isCheckedSet.
     */
    private void sendMessageOnce(String feature, boolean value) {
        if (!feature.contains("analytics")
                && !feature.equals("download_manager")
                && !feature.equals("asdate")
        ) {
            isCheckedSet.add(feature);
        }
        // A message carrying the feature and value is posted only when a handler exists and
        // isSentMap does not already hold that same value. Reporting low_latency true twice posts
        // once, but download_manager true twice posts twice, because its value is never stored.
        if (eventHandler != null && !(isSentMap.containsKey(feature) && isSentMap.get(feature).equals(value))) {
            eventHandler.obtainMessage(0, new Pair<>(feature, value)).sendToTarget();
        }
        if (feature.contains("analytics")
                || feature.equals("low_latency")
                || feature.equals("sync_playback")
                || feature.equals("asdate")
        ) {
            isSentMap.put(feature, value);
        }
    }

    public void addEventListener(LicenseEventListener listener) {
        if (eventAdapter != null) {
            eventAdapter.addListener(listener);
        }
    }

    /**
     * Every feature query goes through here. Without the native library it answers false without
     * calling native code, and each result is logged.
     */
    public boolean check(String feature) {
        boolean isOK = jniLoaded && nativeLicenseCheck(feature);
        DebugLog.info(TAG, "Check license, feature:" + feature + " result: " + isOK);
        return isOK;
    }

    public boolean getAdaptiveNightVision() {
        return check("adaptive_nightvision");
    }

    public boolean getAdsGoogleImaDai() {
        return check("ads_google_ima_dai");
    }

    public boolean getAdsMediatailor() {
        return check("ads_mediatailor");
    }

    public boolean getAdsOmsdk() {
        return check("ads_omsdk");
    }

    public boolean getAdvancedSubtitleStyling() {
        return check("advanced_subtitle_styling");
    }

    public boolean getAnalyticsExport() {
        return check("analytics_export");
    }

    public boolean getAnalyticsOverlay() {
        return check("analytics_overlay");
    }

    public boolean getAnalyticsServer() {
        return check("analytics_server");
    }

    public boolean getDownloadManager() {
        return check("download_manager");
    }

    /**
     * Reads disable_license_counter and inverts it. Boolean true or a nonzero Integer gives false;
     * a missing value, Boolean false, Integer 0 or any other type gives true.
     */
    public boolean getLicenseCounter() {
        final Object result = getProperty("disable_license_counter");
        // Default is true
        if (result == null) {
            return true;
        }

        if (result instanceof Boolean) {
            return !(Boolean) result;
        }

        if (result instanceof Integer && (Integer) result != 0) {
            return false;
        }

        // Integer(0) == true.
        return true;
    }

    /**
     * Treats license_type as an index into LicenseType. A missing or out-of-range value stays
     * evaluation, so 1 gives production and 7 gives evaluation.
     */
    public LicenseType getLicenseType() {
        Object object = getProperty("license_type");
        LicenseType licenseType = LicenseType.evaluation;
        final int enum_length = LicenseType.values().length;

        if (object != null) {
            Integer result = (Integer) object;
            if (result >= 0 && result < enum_length) {
                licenseType = LicenseType.values()[result];
            }
        }
        return licenseType;
    }

    public boolean getLowLatency() {
        return check("low_latency");
    }

    /**
     * Native license handle that VOExoPlayerImplInternal passes along when it creates its native
     * side.
     */
    public long getNativeContext() {
        return nativeContext_;
    }

    // Reads a license property from the native library
    public Object getProperty(String property) {
        if (jniLoaded) {
            return nativeLicenseGetProperty(property);
        } else {
            return null;
        }
    }

    /**
     * Counts days left only while today lies strictly between begin_date and end_date, both parsed
     * as yyyy-MM-dd at local midnight. Any parse failure, including a missing property, is logged
     * and leaves 0.
     */
    public long getRemainingDays() {
        long days = 0;
        try {
            Date today = new Date();
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

            Date begin_date = df.parse((String) getProperty("begin_date"));
            Date end_date = df.parse((String) getProperty("end_date"));

            if (begin_date != null && end_date != null && begin_date.before(today) && end_date.after(today)) {
                // Integer division drops the partial day and 1 is added, so an end 36 hours away
                // gives 1 + 1 = 2 days.
                days = 1 + ((end_date.getTime() - today.getTime()) / (24 * 60 * 60 * 1000));
            }
        } catch (Exception ex) {
            DebugLog.error(TAG, "getRemainingDays: " + ex.getMessage());
            ex.printStackTrace();
        }

        DebugLog.info(TAG, "getRemainingDays: " + days);
        return days;
    }

    public boolean getSyncPlayback() {
        return check("sync_playback");
    }

    public boolean getTelviNexChromecast() {
        return check("telvinex_chromecast");
    }

    /**
     * Rechecks each feature recorded by sendMessageOnce and reports failure on the first that no
     * longer passes. With none recorded, only the time check decides.
     */
    public boolean hasLicenseFail() {
        if (!isCheckedSet.isEmpty()) {
            int size = isCheckedSet.size();
            String[] list = new String[size];
            isCheckedSet.toArray(list);
            for (int i = 0; i < size; i++) {
                if (!check(list[i])) {
                    return true;
                }
            }
        }

        if (!check("time")) {
            return true;
        }
        return false;
    }

    /**
     * Rejects a missing native library or empty license data before calling native code; otherwise
     * the native result is returned unchanged.
     */
    public boolean init(byte[] licenseData, String packageName) {
        if (!jniLoaded) {
            DebugLog.error(TAG, "init: JNI load fail!");
            return false;
        }

        if (licenseData == null || licenseData.length == 0) {
            DebugLog.error(TAG, "init: Invalid input data!");
            return false;
        }

        boolean rc = nativeLicenseInit(licenseData, packageName);
        DebugLog.info(TAG, "nativeLicenseInit: " + rc);

        return rc;
    }

    /**
     * Only the first call builds the adapter and its handler on the given looper, and later calls
     * keep that first looper. Until then, adding or removing listeners does nothing and no events
     * are posted.
     */
    public void initEventAdapter(Looper looper) {
        if (eventAdapter == null) {
            eventAdapter = new LicenseEventAdapter(looper);
            eventHandler = eventAdapter.createHandler();
        }
    }

    public void removeAllEventListeners() {
        if (eventAdapter != null) {
            eventAdapter.removeAllListeners();
        }
    }

    public void removeEventListener(LicenseEventListener listener) {
        if (eventAdapter != null) {
            eventAdapter.removeListener(listener);
        }
    }

    /**
     * Forgets both sent values and recorded features. The next report of any feature is posted
     * again, and hasLicenseFail falls back to the time check alone.
     */
    public void reset() {
        isSentMap.clear();
        isCheckedSet.clear();
    }

    /**
     * Stops rechecking one feature. Its last sent value stays, so an unchanged report is still not
     * reposted.
     */
    public void reset(String feature) {
        isCheckedSet.remove(feature);
    }

    private native boolean nativeLicenseCheck(String flag);

    private native Object nativeLicenseGetProperty(String property);

    private native boolean nativeLicenseInit(byte[] licenseData, String packageName);
}
