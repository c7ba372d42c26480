/*
 * View contract driven by playback presenters: playing full or preview video, purchase and app
 * hand-off, progress and error display, next and previous navigation, and control enabling.
 */
package net.belbetec.lib.player;

import android.view.View;

import net.belbetec.analytics.data.MediaViewData;
import net.belbetec.api.response.common.Item;
import net.belbetec.core.util.playback.playback.ItemPlayData;
import net.belbetec.lib.gui.common.BaseView;

public interface PlaybackView extends BaseView {

    void playVideo(Item item, ItemPlayData playData, boolean playWhenReady);

    /**
     * As called by FungusAisPlaybackPresenter, both bounds are milliseconds. previewTo is already
     * shortened by the daily allowance and by time spent on live items.
     */
    void playVideoPreview(Item item, int previewFrom, int previewTo, ItemPlayData playData, boolean playWhenReady);

    void openApp(Item item);

    void purchaseVideo(Item item);

    void openControl(Item item);


    void showErrorToast();

    void handleMainVideoBeforePreroll();

    void showConcurrencyError();

    MediaViewData getMediaViewData();

    View getExoPlayer();

    void stop();

    void reportError(String errorType, Item item);

    void showPlaybackProgress();

    void hidePlaybackProgress();

    void showPlaybackError(String currError);

    void hidePlaybackError();

    void setEnabledButtonsControls(boolean enabled);

    void showNextVideoError();

    void setNextVideo(Item nextItem);

    void setPreviousVideo(Item prevItem);

    void setHasNext(boolean hasNext);

    void resume();
}
