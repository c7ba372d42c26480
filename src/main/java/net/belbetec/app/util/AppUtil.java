/*
 * Launches other Android apps, or their store pages, from content links and reports whether a
 * package is installed. runApplication is the main entry point. When a global flag is set and the
 * scheme matches a fixed value, it shows a purchase dialog instead. Links that are not Play Store
 * links open in the in-app browser. For Play Store links it takes the package name from the "id"
 * query parameter and launches the app if it is installed, or opens its store page if not.
 * runAppByLink and runApp do the launching, and each depends on isApplicationInstalled, which asks
 * PackageManager.
 */
package net.belbetec.app.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.UrlQuerySanitizer;

import net.belbetec.api.response.common.Item;
import net.belbetec.api.response.screen.Screen;
import net.belbetec.app.R;
import net.belbetec.app.app.NSGlobals;
import net.belbetec.app.dialog.SimpleDialog;
import net.belbetec.app.gui.browser.BrowserActivity;
import net.belbetec.logger.Logger;

public class AppUtil {

    private static final String TAG = "AppUtil";

    /**
     * Returns a fixed numeric value as text, separate from the dotted string returned by
     * getAppVersion.
     */
    public static String getAppVersionHeader() {
        return String.valueOf(495);
    }

    public static boolean isApplicationInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        boolean installed;
        // getPackageInfo throws NameNotFoundException when no package of that name exists, and
        // that exception is the only signal of absence used here; the returned info is discarded.
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }

        Logger.debug(TAG, "isApplicationInstalled -> package name: " + packageName
                + ", installed: " + installed);

        return installed;
    }

    /**
     * Expects a store-style link whose "id" query parameter is the package name; for example, a
     * link ending in ?id=com.example.app launches com.example.app if it is installed.
     */
    public static void runAppByLink(Context context, String link) {
        if (link == null) {
            return;
        }

        UrlQuerySanitizer sanitizer = new UrlQuerySanitizer(link);
        String parameterValue = sanitizer.getValue("id");

        Logger.debug(TAG, "runAppByLink -> package name: " + parameterValue);

        runApp(context, parameterValue);
    }

    private static void runApp(Context context, String applicationCode) {
        Logger.debug(TAG, "runApp -> check if app is installed and open it");

        if (isApplicationInstalled(context, applicationCode)) {
            PackageManager packageManager = context.getPackageManager();
            // getLaunchIntentForPackage gives null for a package without a launcher activity, so
            // an installed app with no entry point is silently skipped.
            Intent intent = packageManager.getLaunchIntentForPackage(applicationCode);
            if (intent != null) {
                // NEW_TASK is required because the context may not be an Activity, and starting an
                // activity from a non-Activity context without this flag throws.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Copies into a fresh Item the three fields that the Item overload reads, so screens and items
     * share one launch path.
     */
    public static void runApplication(Context context, Screen screen) {
        Logger.debug(TAG, "runApplication -> open application");

        Item item = new Item();
        item.setSlug(screen.getSlug());
        item.setAppLinkAndroid(screen.getAppLinkAndroid());
        item.setSchemeAndroid(screen.getSchemeAndroid());
        runApplication(context, item);
    }

    public static void runApplication(Context context, Item item) {
        // When the global flag is set and the item uses this scheme, only the dialog is shown and
        // no app or link is opened.
        if (NSGlobals.getInstance().isFBB()
                && "aisvdostore://".equals(item.getSchemeAndroid())) {
            Logger.debug(TAG, "runApplication -> user is non-ais. show dialog");

            showSecondScreenDialog(context);
            return;
        }

        final String appLinkAndroid = item.getAppLinkAndroid();

        if (appLinkAndroid == null) {
            return;
        }

        // Any link that contains the Play Store host counts as a store link; everything else,
        // including custom schemes, goes to the in-app browser.
        final boolean contains = appLinkAndroid.contains("play.google.com");
        if (!contains) {
            Logger.debug(TAG, "runApplication -> link does not contain link to App Store."
                    + " link: " + appLinkAndroid);

            BrowserActivity.start(context, appLinkAndroid);
            return;
        }

        UrlQuerySanitizer sanitizer = new UrlQuerySanitizer(appLinkAndroid);
        String applicationCode = sanitizer.getValue("id");

        Logger.debug(TAG, "runApplication -> package name: " + applicationCode);

        // In the installed case the same link goes to runAppByLink, which parses the id and checks
        // installation again before launching.
        if (isApplicationInstalled(context, applicationCode)) {
            runAppByLink(context, item.getAppLinkAndroid());
        } else {
            // not installed: open the store page of the application

            try {
                Logger.debug(TAG, "runApplication -> try to open App Store");

                // The market: scheme targets an installed store app; if no activity handles it,
                // startActivity throws ActivityNotFoundException and the web details page opens
                // instead with the same package id.
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + applicationCode)));
            } catch (ActivityNotFoundException anfe) {
                Logger.debug(TAG, "runApplication -> App Store was not found on device."
                        + " Open browser");

                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id="
                                + applicationCode)));
            }
        }
    }

    private static void showSecondScreenDialog(Context context) {
        Logger.debug(TAG, "runApplication -> show dialog for non-ais user");

        new SimpleDialog.DialogBuilder(context)
                .setTitle(null)
                .setMessage(context.getString(R.string.second_screen_purchase_dialog_text))
                .build()
                .show();
    }

    public static String getAppVersion() {
        return "2.8.63.0";
    }
}
