/*
 * Opens the system share chooser with a deep link for a Shareable. Both share overloads first
 * record the share through the analytics helper, then build the link with getSharingLink. For
 * exclusive screens they first ask LocateExclusiveRequester for a live URL and append it as a
 * "screen" query parameter. The chooser is then opened from that callback. getSharingLink maps the
 * item type to a path segment under the distributor host.
 */
package net.belbetec.lib.util;

import android.app.Activity;
import android.net.Uri;

import androidx.core.app.ShareCompat;

import net.belbetec.api.distibution.DistributorHandler;
import net.belbetec.api.response.Shareable;
import net.belbetec.api.response.common.Item;
import net.belbetec.lib.R;
import net.belbetec.lib.api.LocateExclusiveRequester;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.lib.util.analytics.AnalyticsDataHelper;
import net.belbetec.logger.Logger;

public class SharingHelper {

    private static final String TAG = SharingHelper.class.getSimpleName();

    /**
     * True when the screen type is "screen_tv_ex" or the item is flagged exclusive; a null or
     * empty screen type falls back to the flag alone.
     */
    private static boolean isExclusiveScreen(String screenType, Shareable item) {
        if (screenType != null && !screenType.isEmpty()) {
            return screenType.equals("screen_tv_ex") || item.isExclusive();
        }
        return item.isExclusive();
    }

    public static void share(Activity activity, Shareable item) {
        // Null items and "item_app" items produce no share and no analytics event.
        if (item == null || "item_app".equals(item.getType())) {
            return;
        }

        // For screen items the slug replaces the id on the caller's object, so both the analytics
        // event and the link use the slug.
        if (item instanceof Item && "screen".equals(item.getType())) {
            if (((Item) item).getSlug() != null) {
                ((Item) item).setId(((Item) item).getSlug());
            }
        }

        MobileApplication.getApplication().getServiceLocator().getAnalyticsHelper()
                .shareItem(item.getId(), item.getType(), AnalyticsDataHelper.getInstance().getAnalyticsData());

        Logger.debug(TAG, "share -> item: " + item.getId());

        // This branch is asynchronous: nothing is shown until makeLocateRequest invokes its
        // callback.
        if (isExclusiveScreen(item.getScreenType(), item)) {
            final Uri.Builder builder = Uri.parse(getSharingLink(item, null)).buildUpon();

            // The chooser opens only from this callback, so the shared link always carries the
            // returned live URL.
            new LocateExclusiveRequester().makeLocateRequest(item.getId(), liveUrl -> {
                builder.appendQueryParameter("screen", liveUrl);

                createShareIntentBuilder(activity, builder.build().toString(), item.getTitle());
            });
        } else {
            createShareIntentBuilder(activity, getSharingLink(item, null), item.getTitle());
        }
    }


    private static void createShareIntentBuilder(Activity activity,
                                                 String url,
                                                 String title) {

        // The URL goes in as the plain-text body, the title as the subject, and R.string.share as
        // the chooser heading.
        ShareCompat.IntentBuilder.from(activity)
            .setText(url).setType("text/plain").setSubject(title).setChooserTitle(R.string.share).startChooser();
    }

    // pass sub id (deeplink parameter ?sub)
    public static void share(Activity activity, Shareable item, String subId) {
        // Same flow as the two-argument share, with subId added to the link.
        if (item == null || "item_app".equals(item.getType())) {
            return;
        }

        if (item instanceof Item && "screen".equals(item.getType())) {
            if (((Item) item).getSlug() != null) {
                ((Item) item).setId(((Item) item).getSlug());
            }
        }

        MobileApplication.getApplication().getServiceLocator().getAnalyticsHelper()
                .shareItem(item.getId(), item.getType(), AnalyticsDataHelper.getInstance().getAnalyticsData());
        Logger.debug(TAG, "share -> item: " + item.getId() + ", sub id: " + subId);

        if (isExclusiveScreen(item.getScreenType(), item)) {
            // The exclusive branch builds its link with a null sub id, so "?sub" appears only in
            // the non-exclusive branch below.
            final Uri.Builder builder = Uri.parse(getSharingLink(item, null)).buildUpon();

            new LocateExclusiveRequester().makeLocateRequest(item.getId(), liveUrl -> {
                builder.appendQueryParameter("screen", liveUrl);

                createShareIntentBuilder(activity, builder.build().toString(), item.getTitle());
            });
        } else {
            createShareIntentBuilder(activity, getSharingLink(item, subId), item.getTitle());
        }

    }

    /**
     * Types not matched below, and a null type, keep the default "item" segment.
     */
    public static String getSharingLink(final Shareable shareable, String subId) {
        String pageName = "item";
        String host = DistributorHandler.Companion.getActualUrl();

        String shareableType = shareable.getType();
        if (shareableType != null) {
            switch (shareableType) {
                case "section_season":
                case "section_link":
                case "section_channels":
                case "section":
                    pageName = "section";
                    break;
                case "item_live":
                    pageName = "channel";
                    break;
                case "item_multiview":
                    pageName = "multiview";
                    break;
                case "category_grid":
                case "category":
                    pageName = "category";
                    break;
                case "screen":
                    pageName = "screen";
                    break;
                case "category_series":
                    pageName = "series";
                    break;
            }
        }

        // Example: host "H", type "item_live", id "42", subId "x" gives
        // "H/sharepoint/open/channel/42/?sub=x"; with a null subId the link ends in "/42/".
        String link = String.format("%s/sharepoint/open/" + pageName + "/%s/" + (subId!=null? "?sub=" + subId : ""), host, shareable.getId());
        Logger.debug(TAG, "getSharingLink -> link: " + link);
        return link;
    }
}
