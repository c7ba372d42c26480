/*
 * Routes a content item to the screen that plays or shows it. open first stores the item's
 * analytics data and sends YouTube items to a new YouTube playback presenter. Other items are
 * handled by their type string, which starts an app, the player, a movie info screen, a series
 * screen or a section screen. The router keeps only the context it was built with and starts each
 * activity from it.
 */
package net.belbetec.app.app;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.widget.Toast;

import net.belbetec.analytics.AnalyticsData;
import net.belbetec.api.response.common.Item;
import net.belbetec.app.gui.grid.section.SectionActivity;
import net.belbetec.app.gui.series.SeriesActivity;
import net.belbetec.app.player.PlaybackPresenter;
import net.belbetec.app.player.PlayerActivity;
import net.belbetec.app.player.YouTubePlaybackView;
import net.belbetec.app.player.video.MovieInfoActivity;
import net.belbetec.app.util.AppUtil;
import net.belbetec.app.util.ItemUtils;
import net.belbetec.app.util.analytics.AnalyticsConverter;
import net.belbetec.app.util.analytics.AnalyticsDataHelper;
import net.belbetec.app.util.analytics.AnalyticsHelper;
import net.belbetec.logger.Logger;

public class AppRouter {

    private static final String TAG = "AppRouter";

    private final Context context;

    public AppRouter(Context context) {
        this.context = context;
    }

    public void open(@NonNull Item item) {
        open(item, false);
    }

    /**
     * The play flag reaches only the player branches for live items, streams and multiview; the
     * other branches ignore it.
     */
    public void open(@NonNull Item item, boolean play) {

        String id = item.getId();
        String type = item.getType();
        String link = item.getLink();

        // Analytics data is stored before any branch, so it is also set for YouTube items and for
        // unsupported types.
        AnalyticsData analyticsData = AnalyticsConverter.convertToAnalyticsData(item);
        AnalyticsDataHelper.getInstance().setAnalyticsData(analyticsData);

        // YouTube items return here with a fresh presenter and view, so their type string is never
        // checked.
        if (ItemUtils.isYouTube(item)) {
            PlaybackPresenter playbackPresenter = new PlaybackPresenter(new YouTubePlaybackView(context));
            playbackPresenter.loadVideo(item, null);
            return;
        }

        Logger.debug(TAG, "open -> type: " + type);
        switch (type) {
            case "item_app":
            case "item_live_virtual_app":
                AppUtil.runApplication(context, item);
                if (item.getAppLinkAndroid() != null) {
                    AnalyticsHelper.openApp(item.getAppLinkAndroid());
                }
                break;
            case "item_live_virtual":
            case "item_live_audio":
            case "item_live":
            case "section_live":
                PlayerActivity.start(context, item, play);
                break;
            case "item_mov_aod":
            case "item_mov_vod":
            case "item_mov_episode":
                MovieInfoActivity.start(context, id);
                break;
            // Program guide entries open the player on their parent item, and the play flag is not
            // passed.
            case "item_epg":
                PlayerActivity.start(context, item.getParent());
                break;
            case "category":
            case "section_aod":
            case "section_vod":
            case "section_epg":
            case "section_tvshow":
            case "section_filter":
            case "section_grid":
            case "section_season":
            case "section":
            case "section_2L":
            case "view_designed":
            case "view_dynamic":
                openSection(type, id);
                break;
            case "category_series":
                SeriesActivity.start(context, id);
                break;
            case "item_stream":
            case "item_multiview":
                PlayerActivity.start(context, item, play);
                break;
            // Screens are opened by their link, not their id, unlike the named section types
            // above.
            case "screen":
                openSection(type, item.getLink());
                break;
            // Opens the channel that NSGlobals last recorded; the item itself is not used.
            case "screen_tv":
                PlayerActivity.start(context, NSGlobals.getInstance().getLastChannel());
                break;
            // Any other type that starts with "section", for example "section_x", opens a section
            // from the item's link; every other type only shows a short toast.
            default:
                if (type.startsWith("section")) {
                    openSection(type, link);
                } else {
                    Toast.makeText(context, "Unsupported type: " + type, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Both the named section types and screens reach here, so the second value is an id in one
     * case and a link in the other.
     */
    private void openSection(final String viewType, final String grid) {
        Intent intent = new Intent(context, SectionActivity.class);
        intent.putExtra("ARG_VIEW_TYPE", viewType);
        intent.putExtra("ARG_LINK", grid);
        context.startActivity(intent);
    }
}
