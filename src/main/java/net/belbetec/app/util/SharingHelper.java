/*
 * Builds a server share link for a Shareable and hands it to the system share chooser as plain
 * text, with the item title as the subject. The two share overloads differ only in whether a sub
 * code is appended, and each returns quietly when the shareable is null.
 */
package net.belbetec.app.util;

import android.app.Activity;
import android.content.SharedPreferences;
import android.support.v4.app.ShareCompat;

import net.belbetec.api.response.Shareable;
import net.belbetec.app.R;
import net.belbetec.app.app.NSGlobals;
import net.belbetec.logger.Logger;

public class SharingHelper {

    private static final String TAG = "SharingHelper";

    /**
     * Prepare the content to share (type and url) then show a system dialog with apps suggestions
     */
    public static void share(Activity activity, Shareable shareable) {
        if (shareable == null) {
            return;
        }
        Logger.debug(TAG, "share -> item: " + shareable.getId());
        // The link is the shared text, and the chooser title comes from a string resource.
        ShareCompat.IntentBuilder.from(activity)
                .setText(getSharingLink(shareable, null))
                .setType("text/plain")
                .setSubject(shareable.getTitle())
                .setChooserTitle(R.string.share)
                .startChooser();
    }

    /**
     * Prepare the content to share (type and url) then show a system dialog with apps suggestions
     */
    public static void share(Activity activity, Shareable shareable, String uniqueCode) {
        if (shareable == null) {
            return;
        }
        Logger.debug(TAG, "share -> item: " + shareable.getId() + ", sub id: " + uniqueCode);
        ShareCompat.IntentBuilder.from(activity)
                .setText(getSharingLink(shareable, uniqueCode))
                .setType("text/plain")
                .setSubject(shareable.getTitle())
                .setChooserTitle(R.string.share)
                .startChooser();
    }

    /**
     * Build the sharing link for the given item
     */
    public static String getSharingLink(Shareable shareable, String uniqueCode) {
        SharedPreferences prefs = NSGlobals.getInstance().getSharedPrefs();
        // The link's leading part comes from the stored server key preference rather than from the
        // shareable.
        String serverKey = prefs.getString("pref_config_server_key", "");
        String type;
        // "category" becomes "item_category", while the grid and series categories become
        // "category". Any unlisted type, plain items included, falls to "item". A null type throws
        // NullPointerException from the string switch.
        switch (shareable.getType()) {
            case "item_live":
                type = "channel";
                break;
            case "category":
                type = "item_category";
                break;
            case "category_grid":
            case "category_series":
                type = "category";
                break;
            case "item_multiview":
                type = "multiview";
                break;
            default:
                type = "item";
        }

        // Example: type "category_grid", id 42 and code "abc" give
        // "<serverKey>/sharepoint/open/category/42/?sub=abc". With a null code the link ends in
        // "/42/".
        String url = String.format("%s/sharepoint/open/" + type + "/%s/" + (uniqueCode != null ? "?sub=" + uniqueCode : ""), serverKey, shareable.getId());
        Logger.debug(TAG, "getSharingLink -> link: " + url);
        return url;
    }
}
