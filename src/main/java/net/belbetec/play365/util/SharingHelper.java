/*
 * Builds share links and opens the system share chooser with them as plain text. Both methods put
 * an id after the distributor's current base URL, under a path for items or for creators. A null
 * id does nothing.
 */
package net.belbetec.play365.util;

import android.app.Activity;

import androidx.core.app.ShareCompat;

import net.belbetec.api.distibution.DistributorHandler;
import net.belbetec.logger.Logger;

public class SharingHelper {

    private static final String TAG = "SharingHelper";

    public static void shareItem(Activity activity, String id) {
        if (id == null) { return; }
        if (id.contains("item/")) {
            int index = id.indexOf("item/");
            // Keeps only what follows the first "item/"; for example, "content/item/abc" has index
            // 8, so substring(13) gives "abc".
            id = id.substring(index + 5);
        }

        String baseUrl = DistributorHandler.Companion.getActualUrl();
        // Produces "<base>/sharepoint/open/ugc_item/<id>"; the id is not URL-encoded here.
        String toShare = String.format("%s/sharepoint/open/ugc_item/%s", baseUrl, id);
        Logger.debug(TAG, "getSharingLink -> link: " + toShare);
        Logger.debug(TAG, "share -> item: " + id);
        ShareCompat.IntentBuilder.from(activity)
                .setText(toShare)
                .setType("text/plain")
                .setSubject("Play 365")
                .setChooserTitle("Share")
                .startChooser();
    }

    public static void shareCreator(Activity activity, String id) {
        if (id == null) { return; }

        String baseUrl = DistributorHandler.Companion.getActualUrl();
        String toShare = String.format("%s/sharepoint/open/creator/%s", baseUrl, id);
        Logger.debug(TAG, "getSharingLink -> link: " + toShare);
        Logger.debug(TAG, "share -> item: " + id);
        ShareCompat.IntentBuilder.from(activity)
                .setText(toShare)
                .setType("text/plain")
                .setSubject("Play 365")
                .setChooserTitle("Share")
                .startChooser();
    }


}
