/*
 * Adds preview-window handling to playback. Before playback, loadExtraData gets a per-item preview
 * map for items whose type contains "item_live". Guests read it from stored preferences, and other
 * users get it from a server request timed for analytics. The map is stored in the application's
 * backend data state. For PREVIEW mode, routeContent works out how far the preview may run in
 * seconds from the item's bounds, the daily allowance and time already spent. It then asks the
 * view to play that window in milliseconds. Other modes go to the superclass.
 */
package net.belbetec.lib.player;

import android.util.Log;

import java.util.Map;

import net.belbetec.analytics.data.AnalyticsData;
import net.belbetec.api.request.General.preview.PreviewAppInfoRequest;
import net.belbetec.api.response.General.PreviewAppInfo;
import net.belbetec.api.response.General.PreviewAppInfoResponse;
import net.belbetec.api.response.General.PreviewItemInfo;
import net.belbetec.api.response.PreviewInfo;
import net.belbetec.api.response.common.Item;
import net.belbetec.core.analytic.AnalyticsHelper;
import net.belbetec.core.data.BackendDataState;
import net.belbetec.core.data.FungusMobileBackendDataState;
import net.belbetec.core.preference.MobileUserPreference;
import net.belbetec.core.util.playback.playback.ItemPlayData;
import net.belbetec.core.util.playback.playback.PlaybackMode;
import net.belbetec.lib.app.FungusAisMobileApplication;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.lib.util.analytics.AnalyticsDataHelper;
import net.belbetec.logger.Logger;

public class FungusAisPlaybackPresenter extends PlaybackPresenter {

    public FungusAisPlaybackPresenter(PlaybackView view) {
        super(view);
    }

    @Override
    protected Item loadExtraData(Item item) {
        Logger.debug("PlaybackPresenter", "start reading PreviewInfo from server");

        // contains also matches types such as "item_live_virtual"; getPreviewFinishTime later
        // compares exact type names.
        if (item.getType().contains("item_live")) {

            Map<String, PreviewAppInfo> info;

            // Guests never reach the server here; their preview map comes only from user
            // preferences.
            if (MobileApplication.getApplication().getUserPreference().getIsGuestUser()) {
                MobileUserPreference userPreference = MobileApplication.getApplication().getUserPreference();
                info = userPreference.getPreviewAppInfo();
            } else {
                PreviewAppInfoRequest request = new PreviewAppInfoRequest();

                AnalyticsHelper analyticsHelper = MobileApplication.getApplication().getServiceLocator().getAnalyticsHelper();
                AnalyticsData analyticsData = AnalyticsDataHelper.getInstance().getAnalyticsData();

                analyticsHelper.amsRequest(request.getRequestString(), analyticsData);
                // Taken just before performAction, so the reported duration covers that request
                // alone.
                long start = System.currentTimeMillis();

                PreviewAppInfoResponse response = request.performAction();

                if (response != null && response.getOperation() != null) {
                    analyticsHelper.amsResponse(System.currentTimeMillis() - start, request.getRequestString(), response.getOperation().isFromCache(), analyticsData);
                }

                // A missing or invalid response yields null, which is handled the same way as a
                // guest with no stored map.
                info = response != null && response.isValid() ? response.getInfo() : null;
            }

            // Without a map the item's preview info is cleared. With a map the item's own preview
            // info is left as it was, and only the shared state is updated.
            if (info == null) {
                item.setPreviewItemInfo(null);
                return item;
            }

            Logger.debug("PlaybackPresenter", "info size: " + info.size());

            FungusMobileBackendDataState backendDataState = ((FungusMobileBackendDataState) FungusAisMobileApplication.getApplication().getBackendDataState());
            // The map is stored only on a real state object, not on the one returned by
            // BackendDataState.getStab().
            if (backendDataState != null && backendDataState != BackendDataState.getStab()) {
                backendDataState.setPreviewAppInfos(info);
            }
        }

        return item;
    }

    /**
     * Gives the preview end in seconds from the item start. Example: start 60 and end 360 give a
     * duration of 300. A daily allowance of 10 minutes (600) with 450 spent leaves 150, and
     * min(150, 300) = 150, so previewTo is 210. For live types with 30 seconds already spent on
     * the item, the result is 180. With no PreviewInfo the full duration is allowed. If spent time
     * exceeds the allowance, the result falls before previewStart; nothing here clamps it.
     */
    private int getPreviewFinishTime(PreviewItemInfo previewItemInfo, Item item) {
        Log.d("PlaybackPresenter", "getPreviewFinishTime -> for item item: " + item.getId());

        MobileApplication application = MobileApplication.getApplication();
        FungusMobileBackendDataState backendDataState = (FungusMobileBackendDataState) application.getBackendDataState();

        long previewSpendTime = application.getUserPreference().getPreviewSpendTime();
        PreviewInfo previewInfo = backendDataState.getPreview();
        int previewDuration = previewItemInfo.getPreviewEnd() - previewItemInfo.getPreviewStart();

        int previewDailyTimeLeft = previewInfo == null ? previewDuration : previewInfo.getDailyMinutes() * 60 - (int) previewSpendTime;
        Log.d("PlaybackPresenter", "getPreviewFinishTime: previewDailyTimeLeft: " + previewDailyTimeLeft);

        int previewToFraction = Math.min(previewDailyTimeLeft, previewDuration);
        int previewTo = previewItemInfo.getPreviewStart() + previewToFraction;
        Log.d("PlaybackPresenter", "getPreviewFinishTime: previewTo: " + previewTo);

        if ("item_live".equals(item.getType()) || "item_live_virtual".equals(item.getType())) {
            Map<String, PreviewAppInfo> previewAppInfos = backendDataState.getPreviewAppInfos();
            // The per-item spent time is looked up by item id in the map stored by loadExtraData.
            PreviewAppInfo previewAppInfo = previewAppInfos.get(item.getId());
            if (previewAppInfo != null) {
                previewTo -= previewAppInfo.getSpentTime();
            }
            Log.d("PlaybackPresenter", "getPreviewFinishTime: previewTo live: " + previewTo);
        }

        return previewTo;
    }

    @Override
    protected void routeContent(Item item, ItemPlayData playData, boolean autoPlay) {
        if (playData.getPlaybackMode() == PlaybackMode.PREVIEW) {
            PreviewItemInfo previewItemInfo = item.getPreviewItemInfo();
            int previewFinishTime = getPreviewFinishTime(previewItemInfo, item);

            // Both bounds are seconds turned into milliseconds, so 60 and 180 become 60000 and
            // 180000.
            view.playVideoPreview(item, previewItemInfo.getPreviewStart() * 1000, previewFinishTime * 1000, playData, autoPlay);
        } else {
            super.routeContent(item, playData, autoPlay);
        }
    }
}
