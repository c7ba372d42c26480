/*
 * Adds time tracking for preview items to the shared live player presenter. sendPreviewInfo runs
 * sendPosition on the io scheduler and, on the main thread, runs an optional callback after either
 * success or error. Guest users have their time added to a map in user preferences and to the
 * backend state. Other users need an existing PreviewAppInfo in the backend state, whose total is
 * raised and posted to the server with analytics. Times arrive in milliseconds and are stored in
 * whole seconds.
 */
package net.belbetec.lib.ui.live;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

import net.belbetec.analytics.data.AnalyticsData;
import net.belbetec.api.request.General.preview.PreviewItemSpentTimePostRequest;
import net.belbetec.api.response.General.PreviewAppInfo;
import net.belbetec.api.response.common.BaseResponse;
import net.belbetec.core.analytic.AnalyticsHelper;
import net.belbetec.core.data.FungusMobileBackendDataState;
import net.belbetec.core.preference.MobileUserPreference;
import net.belbetec.lib.app.FungusAisMobileApplication;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.lib.player.live.LivePlayerView;
import net.belbetec.lib.util.NSTimeUtils;
import net.belbetec.logger.Logger;

public class LivePlayerPresenter extends net.belbetec.lib.player.live.LivePlayerPresenter {
    /**
     * The backend state's map of PreviewAppInfo by item id is shared between sendPosition and
     * savePositionLocally.
     */
    private FungusMobileBackendDataState backendDataState;

    public LivePlayerPresenter(LivePlayerView view, AnalyticsData analyticsData) {
        super(view, analyticsData);
        backendDataState = (FungusMobileBackendDataState) FungusAisMobileApplication.getApplication().getBackendDataState();
    }

    /**
     * spentTime is in milliseconds, and onCompleteRunnable runs on both the error and the
     * completion path.
     */
    public void sendPreviewInfo(final String itemId, final long spentTime, Runnable onCompleteRunnable) {
        Observable.create(sendPosition(itemId, spentTime))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<BaseResponse>() {
                    @Override
                    public void onError(Throwable e) {
                        Logger.debug("LivePlayerPresenter", "Error sending. " + itemId + " spent: " + (spentTime / 1000) + "sec.");
                        e.printStackTrace();
                        if (onCompleteRunnable != null)
                            onCompleteRunnable.run();
                    }

                    @Override
                    public void onComplete() {
                        Logger.debug("LivePlayerPresenter", itemId + " spent: " + (spentTime / 1000) + "sec.");
                        // onNext does nothing and completion carries the outcome, so the observer
                        // disposes itself there.
                        dispose();
                        if (onCompleteRunnable != null)
                            onCompleteRunnable.run();
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {}
                });
    }

    private ObservableOnSubscribe<BaseResponse> sendPosition(
            final String itemId,
            final long spentTime
    ) {
        return emitter -> {
            // This lookup is used only on the non-guest path below.
            PreviewAppInfo previewAppInfo = backendDataState.getPreviewAppInfos().get(itemId);
            if (MobileApplication.getApplication().getUserPreference() !=null && MobileApplication.getApplication().getUserPreference().getIsGuestUser()) {
                //save locally
                savePositionLocally(itemId, spentTime);

                Map<String,PreviewAppInfo> previewAppInfos = ((MobileUserPreference)MobileApplication.getApplication().getUserPreference()).getPreviewAppInfo();
                PreviewAppInfo currentPreviewAppInfo = new PreviewAppInfo();
                // Stored in UTC, as the backend writes it and PreviewUtil reads it.
                currentPreviewAppInfo.setLastUsingDate(NSTimeUtils.getSimpleDateFormat("yyyy-MM-dd HH:mm:ss", TimeZone.getTimeZone("UTC")).format(new Date(System.currentTimeMillis())));
                // Integer division truncates: 2500 ms becomes 2 s, and 999 ms becomes 0.
                long spentTimeSeconds = (spentTime / 1000);
                currentPreviewAppInfo.setSpentTime(spentTimeSeconds);

                // With a null itemId the map is left unchanged but still written back to
                // preferences.
                if (itemId != null) {
                    // An existing entry only adds seconds and keeps its old date; for example, 30
                    // s stored plus 12500 ms gives 42 s. A new entry gets the current UTC date.
                    if (previewAppInfos.containsKey(itemId) && previewAppInfos.get(itemId) != null) {
                        PreviewAppInfo item = previewAppInfos.get(itemId);
                        item.setSpentTime((item.getSpentTime() + spentTimeSeconds));
                        previewAppInfos.put(itemId, item);
                    } else {
                        previewAppInfos.put(itemId, currentPreviewAppInfo);
                    }
                }
                ((MobileUserPreference)MobileApplication.getApplication().getUserPreference()).setPreviewAppInfo(previewAppInfos);

            } else {
                if (previewAppInfo == null) {
                    Logger.debug("LivePlayerPresenter", "Preview app info");
                    // Without backend info the emitter errors, so nothing is saved or sent, and
                    // onError still runs the callback.
                    emitter.onError(new NullPointerException("Preview App Info for current item is null!"));
                    return;
                } else {
                    Logger.debug("LivePlayerPresenter", previewAppInfo.toString());
                    // The request sends the new total rather than the increment; with 30 s stored
                    // and 12000 ms passed, it posts 42.
                    long timeSpent = savePositionLocally(itemId, spentTime);
                    PreviewItemSpentTimePostRequest request = new PreviewItemSpentTimePostRequest(itemId, timeSpent);
                    AnalyticsHelper analyticsHelper = MobileApplication.getApplication().getServiceLocator().getAnalyticsHelper();
                    analyticsHelper.amsRequest(request.getRequestString(), analyticsData);
                    long timeStart = System.currentTimeMillis();
                    // The response is not examined, and completion follows; an exception thrown
                    // here reaches onError through Observable.create.
                    request.performAction();
                    analyticsHelper.amsResponse(System.currentTimeMillis() - timeStart, request.getRequestString(), null, analyticsData);
                }
            }

            emitter.onComplete();
        };
    }

    /**
     * position is in milliseconds; the result is the new total in seconds, or 0 when the backend
     * state or the item's entry is missing.
     */
    public long savePositionLocally(String videoId, long position) {
        if(backendDataState == null)
            return 0;

        Map<String, PreviewAppInfo> previewAppInfos = backendDataState.getPreviewAppInfos();
        PreviewAppInfo previewAppInfo = previewAppInfos.get(videoId);

        if (previewAppInfo == null) {
            Logger.debug("LivePlayerPresenter", "Preview app info is null");
        } else {
            Logger.debug("LivePlayerPresenter", previewAppInfo.toString());
            // For example, 40 s stored plus a position of 5500 ms gives 45 s, since the
            // milliseconds are truncated to whole seconds.
            long spentTime = previewAppInfo.getSpentTime() + (position / 1000);
            previewAppInfo.setSpentTime(spentTime);
            // The map is set back on the backend state after the entry has been changed in place.
            backendDataState.setPreviewAppInfos(previewAppInfos);

            return spentTime;
        }

        return 0;
    }
}
