/*
 * Routes a content item to the screen for its type, using the context given at construction for
 * every launch and toast. YouTube items are handled first and played in place through a presenter.
 * Every other item is dispatched on its type string to movie info, series, external app, section,
 * UGC or player screens. Types not listed that start with "section" still open a section, and
 * anything else is reported to analytics and shown as a toast. Each player launch first stores
 * click-time data in a StaticMediaDataStorage and registers it with ExoMediaManager under the item
 * id, then starts the player activity class from the current activity factory.
 */
package net.belbetec.lib.app;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import net.belbetec.analytics.core.datastorages.media.StaticMediaDataStorage;
import net.belbetec.analytics.core.managers.media.exo.ExoMediaManager;
import net.belbetec.analytics.data.AnalyticsData;
import net.belbetec.api.response.common.Item;
import net.belbetec.core.MobileActivityFactory;
import net.belbetec.core.PlayApplication;
import net.belbetec.core.preference.MobileUserPreference;
import net.belbetec.core.util.playback.playback.BaseItemAvailabilityValidator;
import net.belbetec.lib.R;
import net.belbetec.lib.gui.grid.section.SectionActivity;
import net.belbetec.lib.gui.series.SeriesActivity;
import net.belbetec.lib.player.PlaybackPresenter;
import net.belbetec.lib.player.YouTubePlaybackView;
import net.belbetec.lib.player.video.MovieInfoActivity;
import net.belbetec.lib.util.AppUtil;
import net.belbetec.lib.util.ItemUtils;
import net.belbetec.lib.util.analytics.AnalyticsDataHelper;
import net.belbetec.logger.Logger;
import net.belbetec.play365.main.interactor.Play365MainActivity;

public class AppRouter {

    private static final String TAG = "AppRouter";
    /**
     * Fixed at construction and used for every intent, toast and player view this router creates.
     */
    private final Context context;

    public AppRouter(Context context) {
        super();
        this.context = context;
    }

    /**
     * Defaults the sub-category design flag to true, which only affects the section types listed
     * in the switch.
     */
    public void open(Item item, AnalyticsData analyticsData) {
        open(item, analyticsData, true);
    }

    public void open(Item item, AnalyticsData analyticsData, boolean isSubCategoryDesign) {
        String id = item.getId();
        String type = item.getType();
        String link = item.getLink();
        // Runs before any routing, so a new screen is marked as opened even when the item turns
        // out to be unsupported or the YouTube player is disabled.
        AnalyticsDataHelper.getInstance().setNewScreenOpened();
        Logger.debug(TAG, "open -> type: " + type);

        // Checked before the type switch, so a YouTube item never reaches the switch whatever its
        // type string is.
        if (ItemUtils.isYouTube(item)) {
            // When the player config allows YouTube, playback starts in a YouTubePlaybackView
            // without launching an activity; otherwise the item id is reported to analytics as an
            // error and a toast is shown.
            if (PlayApplication.getApplication().getConfig().getPlayer().getYouTube()) {
                PlaybackPresenter presenter = new PlaybackPresenter(
                        new YouTubePlaybackView(context)
                );
                presenter.loadVideo(item, null, false);
            } else {
                String text = "Youtube is disabled in configuration";
                MobileApplication.getApplication().getServiceLocator().getAnalyticsHelper().appError(text, id);
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }

            return;
        }

        // Switching on a String throws NullPointerException if the item has no type.
        switch (type) {
            case "item_mov_vod":
            case "item_mov_aod":
            case "item_mov_episode":
                MovieInfoActivity.start(context, id);
                break;
            case "category_series":
                SeriesActivity.start(context, id);
                break;
            case "item_live_virtual_app":
            case "item_app":
                // The external-app analytics event is sent only when an Android app link exists,
                // but the app launch below runs either way; the cast requires the service
                // locator's app util to be an AppUtil.
                String appLinkAndroid = item.getAppLinkAndroid();
                if (appLinkAndroid != null) {
                    MobileApplication.getApplication().getServiceLocator().getAnalyticsHelper().openExtApp(appLinkAndroid, analyticsData);
                }
                ((AppUtil) MobileApplication.getApplication().getServiceLocator().getAppUtil()).runApplication(context, item);
                break;
            case "screen":
                // Unlike the section types further down, this passes the item link as the section
                // link and the item id as the item id.
                openSection(type, link, id);
                break;
            case "screen_tv":
                // Opens the player from the last watched channel id stored in user preferences, so
                // only an id is handed to the player, not an item.
                MobileUserPreference preference = MobileApplication.getApplication().getUserPreference();
                String lastWatchedChannelId = preference.getLastWatchedChannelId();
                openPlayerActivity(context, lastWatchedChannelId);
                break;
            case "item_live":
            case "item_multiview":
            case "item_live_virtual":
            case "section_live":
            case "item_stream":
            case "item_exclusive_live":
            case "item_live_audio":
                // Exclusive items get the screen type "screen_tv_ex" before the item is put into
                // the intent, so the player receives the changed item.
                if (item.isExclusive()) {
                    item.setScreenType("screen_tv_ex");
                }

                openPlayerActivity(context, item);
                break;
            case "item_epg":
                // EPG items open the player for their parent; an EPG item with no parent does
                // nothing.
                if (item.getParent() == null) {
                    break;
                }

                openPlayerActivity(context, item.getParent());
                break;
            case "section_aod":
            case "section_vod":
            case "section_epg":
            case "category":
            case "section_tvshow":
            case "section_season":
            case "section_grid":
            case "section":
            case "section_filter":
            case "section_2L":
            case "view_designed":
            case "view_dynamic":
                // These types pass the item id in the link position and no item id, and are the
                // only ones that honour the caller's design flag.
                openSection(type, id, null, isSubCategoryDesign);
                break;
            case "section_ugc":
                // The domain falls back to the base_url_365 string resource and the path to
                // "/ugc/screen/main/" when the item lacks them, while the raw link, possibly null,
                // is passed again as its own argument.
                context.startActivity(
                    Play365MainActivity.getStartIntent(context,
                    item.getDomain() != null ? item.getDomain() :  context.getResources().getString(R.string.base_url_365),
                    item.getLink() != null ? item.getLink() : "/ugc/screen/main/",
                            link, "ugc_item", id)
                );
                break;
            default:
                // For example, an unlisted "section_news" opens a section with the link, no item
                // id and design flag false, while "video_x" shows "Unsupported type: video_x".
                if (type.startsWith("section")) {
                    openSection(type, link);
                } else {
                    String text = "Unsupported type: " + type;
                    MobileApplication.getApplication().getServiceLocator().getAnalyticsHelper().appError(text, id);
                    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Records the click time for analytics, builds storage holding the item id, its subscription
     * status and type, registers it with ExoMediaManager, then starts the player with the whole
     * item under "arg_item".
     */
    private void openPlayerActivity(Context context, Item item) {
        AnalyticsDataHelper.getInstance().setClickToPlayButtonTime(System.currentTimeMillis());
        // The cast requires the factory club's activity factory to be a MobileActivityFactory; any
        // other factory throws ClassCastException.
        MobileActivityFactory activityFactory = (MobileActivityFactory) MobileApplication.getApplication().getFactoryClub().getActivityFactory();
        BaseItemAvailabilityValidator validator = PlayApplication.getApplication().getServiceLocator().getItemAvailabilityValidator();
        StaticMediaDataStorage staticMediaDataStorage = new StaticMediaDataStorage();
        staticMediaDataStorage.setClickPlayButtonTime(System.currentTimeMillis());
        staticMediaDataStorage.setItemId(item.getId());
        staticMediaDataStorage.setSubscriptionStatus(validator.getSubscriptionStatus(item));
        staticMediaDataStorage.setItype(item.getType());
        ExoMediaManager.getInstance(item.getId(), staticMediaDataStorage);
        Intent intent = new Intent(context, activityFactory.getPlayerActivityClass());
        intent.putExtra("arg_item", item);

        if (item.isExclusive()) {
            // Set only for exclusive items, so a missing extra means the item is not exclusive.
            intent.putExtra("LOCATE_EXCLUSIVE", true);
        }

        context.startActivity(intent);
    }

    /**
     * Id-only variant used when no item object is available: the storage gets no subscription
     * status or type, and the player receives the id under "arg_item_id".
     */
    private void openPlayerActivity(Context context, String itemId) {
        AnalyticsDataHelper.getInstance().setClickToPlayButtonTime(System.currentTimeMillis());
        MobileActivityFactory activityFactory = (MobileActivityFactory) MobileApplication.getApplication().getFactoryClub().getActivityFactory();
        PlayApplication.getApplication().getServiceLocator().getItemAvailabilityValidator();
        StaticMediaDataStorage staticMediaDataStorage = new StaticMediaDataStorage();
        staticMediaDataStorage.setClickPlayButtonTime(System.currentTimeMillis());
        staticMediaDataStorage.setItemId(itemId);
        ExoMediaManager.getInstance(itemId, staticMediaDataStorage);
        Intent intent = new Intent(context, activityFactory.getPlayerActivityClass());
        intent.putExtra("arg_item_id", itemId);
        context.startActivity(intent);

    }

    /**
     * Both shorter overloads default the item id to null and the sub-category design flag to
     * false.
     */
    private void openSection(String type, String link) {
        openSection(type, link, null);
    }

    private void openSection(String type, String link, String itemId) {
        openSection(type, link, itemId, false);
    }

    /**
     * Builds the section intent from SectionActivity and adds the design flag as the
     * "IS_SUB_CATEGORY_DESIGN" extra before starting it.
     */
    private void openSection(String type, String link, String itemId, boolean isSubCategoryDesign) {
        Intent sectionIntent = SectionActivity.getStartIntent(context, link, type, itemId);
        sectionIntent.putExtra("IS_SUB_CATEGORY_DESIGN", isSubCategoryDesign);
        context.startActivity(sectionIntent);
    }
}
