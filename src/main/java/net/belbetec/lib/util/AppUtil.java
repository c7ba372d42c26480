/*
 * Opens external apps from catalogue items and screens, and supplies this client's identity
 * strings for the server. A screen is first copied into an Item, so both sources take the same
 * path. A link to the Play Store is read for its "id" package, reported to analytics, and then
 * either launched (when installed) or shown as a store page. Any other link opens in
 * BrowserActivity. The remaining methods return device, OS and version strings, and the API server
 * URL, which falls back to an empty string when no configuration or distributor URL is present.
 */
package net.belbetec.lib.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.os.Build;
import android.provider.Settings;

import java.util.Locale;

import net.belbetec.api.distibution.DistributorHandler;
import net.belbetec.api.response.common.Item;
import net.belbetec.api.response.screen.Screen;
import net.belbetec.core.PlayApplication;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.lib.gui.browser.BrowserActivity;
import net.belbetec.lib.util.analytics.AnalyticsDataHelper;
import net.belbetec.logger.Logger;

public class AppUtil extends net.belbetec.core.util.AppUtil {
    protected static final String TAG = "AppUtil";

    /**
     * Always true here, but runApplication(Context, Item) returns at once when this is false, so
     * an override can block launches.
     */
    protected boolean validateUserState(Item item, Context context) {
        return true;
    }

    /**
     * Only the slug, Android app link and Android scheme are copied into a fresh Item; every other
     * Item field stays at its default.
     */
    public void runApplication(final Context context, final Screen screen) {
        Logger.debug(TAG, "runApplication -> open application");
        final Item item = new Item();
        item.setSlug(screen.getSlug());
        item.setAppLinkAndroid(screen.getAppLinkAndroid());
        item.setSchemeAndroid(screen.getSchemeAndroid());
        runApplication(context, item);
    }

    private static final String DELIMITER = ", ";

    /**
     * Even when this package is installed, the store page is opened for it instead of launching
     * it.
     */
    private static final String CURRENT_PROD_PACKAGE = "com.zaltefen.mimo.AISPlay";


    public static String getAppVersionHeader() {
        return String.valueOf(5280);
    }

    public void runApplication(final Context context, final Item item) {
        if (!validateUserState(item, context)) return;
        final String schemeUrl = item.getAppLinkAndroid();
        if (schemeUrl == null) return;
        // Matching is a plain substring test on the whole link, so any link containing this host
        // takes the package path.
        if (schemeUrl.contains("play.google.com")) {
            final UrlQuerySanitizer urlQuerySanitizer = new UrlQuerySanitizer(schemeUrl);
            // UrlQuerySanitizer reads the "id" query parameter; for example,
            // details?id=com.example.app gives com.example.app.
            final String packageName = urlQuerySanitizer.getValue("id");
            Logger.debug(TAG, "runApplication -> package name: " + packageName);
            final boolean isInstalled = isApplicationInstalled(context, packageName);
            // The analytics event is sent before the branch, so it is recorded whether the app is
            // launched or the store is opened.
            MobileApplication.getApplication().getServiceLocator().getAnalyticsHelper()
                    .openExtApp(packageName, AnalyticsDataHelper.getInstance().getAnalyticsData());
            if (isInstalled && !CURRENT_PROD_PACKAGE.equals(packageName)) {
                // runAppByLink parses the same link again and so reaches the same package name.
                runAppByLink(context, item.getAppLinkAndroid());
            } else {
                try {
                    Logger.debug(TAG, "runApplication -> try to open App Store");
                    // The market scheme is handled by an installed store app. If none exists,
                    // ActivityNotFoundException is thrown, and the web store page is opened
                    // instead.
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException e) {
                    Logger.debug(TAG, "runApplication -> App Store was not found on device. Open browser");
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                }
            }
        } else {
            Logger.debug(TAG, "runApplication -> link does not contain link to App Store. link: " + schemeUrl);
            BrowserActivity.start(context, schemeUrl);
        }
    }

    /**
     * Public entry for launching by link: it extracts the "id" package and hands it to runApp,
     * which does nothing unless that package is installed and launchable.
     */
    public void runAppByLink(final Context context, final String schemeUrl) {
        if (schemeUrl == null) return;
        final UrlQuerySanitizer urlQuerySanitizer = new UrlQuerySanitizer(schemeUrl);
        final String packageName = urlQuerySanitizer.getValue("id");
        Logger.debug(TAG, "runAppByLink -> package name: " + packageName);
        runApp(context, packageName);
    }

    private void runApp(final Context context, final String packageName) {
        Logger.debug(TAG, "runApp -> check if app is installed and open it");
        if (isApplicationInstalled(context, packageName)) {
            // getLaunchIntentForPackage returns null for packages with no launcher activity, and
            // in that case nothing is started.
            final Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (launchIntent != null) {
                // NEW_TASK is required when context is not an Activity, because Android refuses to
                // start an activity from such a context without this flag.
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launchIntent);
            }
        }
    }

    // Calling this method will return  the unique Id of the device on 
    // which the app is running.
    @Override
    public String getUdId() {
        return Settings.System.getString(MobileApplication.getApplication()
                        .getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    // Method to return information of the current device. The information 
    // contains the package name, brand and model of the device, the version
    // of the app, the version of Android and the language.
    @Override
    public String getDeviceInfo() {

        // Getting application package name, as defined in manifest
        String packageName = PlayApplication.getApplication().getPackageName();

        // The result reads as "package, DEVICE + BRAND MODEL, AppVersion: …, RELEASE, Language:
        // code", with a comma and space between the main parts.
        return packageName + DELIMITER
                + android.os.Build.DEVICE + " + "
                + android.os.Build.BRAND + " "
                + android.os.Build.MODEL + DELIMITER
                + "AppVersion: " + "2.9.17.29" + DELIMITER
                + android.os.Build.VERSION.RELEASE
                + ", Language: " + Locale.getDefault().getLanguage();
    }

    // Method to return the device os version and name 
    @Override
    public String getDeviceOs() {
        return "Android:" + android.os.Build.VERSION.RELEASE;
    }

    /**
     * The distributor URL is consulted only once the application config is loaded. Otherwise, or
     * when that URL is null, callers get "" and must treat it as having no server.
     */
    public String getApiServerUrl() {
        if (PlayApplication.getApplication().getConfig() != null) {
            final String loadBalancerServer = DistributorHandler.Companion.getActualUrl();
            if (loadBalancerServer != null) {
                Logger.debug(TAG, "getServerUrl -> server url: " + loadBalancerServer);
                return loadBalancerServer;
            }
        }
        Logger.debug(TAG, "getServerUrl -> server url: null ");
        return "";
    }

    public static boolean hasN() {
        // True on Android 7.0 (API 24) and newer.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N);
    }

    public static String getAppVersion() {
        return "2.9.17.29";
    }

    public String getUserAgent() {
        return "AISPlay/2.9.17.29";
    }

    @Override
    public String getVersionName() {
        return "2.9.17.29";
    }

}
