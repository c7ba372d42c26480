/*
 * Implements the playback view contract by handing videos to a separate YouTube player activity.
 * Only playVideo and playVideoPreview do work; the three getters return null and every other
 * callback is an empty body.
 */
package net.belbetec.lib.player;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import net.belbetec.analytics.data.MediaViewData;
import net.belbetec.api.response.common.Item;
import net.belbetec.core.util.playback.playback.ItemPlayData;
import net.belbetec.lib.R;
import net.belbetec.lib.player.youtube.YouTubePlayerActivity;
import net.belbetec.lib.util.SharingHelper;

/**
 * Playback view that opens videos in the YouTube player activity
 */
public class YouTubePlaybackView implements PlaybackView {

    /**
     * Used to read the API key from resources and to start the player activity.
     */
    private Context context;

    public YouTubePlaybackView(Context context) {
        this.context = context;
    }

    /**
     * Returns null because only a Context is held, not an Activity.
     */
    @Override
    public Activity getBaseActivity() {
        return null;
    }

    @Override
    public MediaViewData getMediaViewData() {
        return null;
    }

    @Override
    public void playVideo(Item item, ItemPlayData itemPlayData, boolean playNowAllowed) {
        // The key is read from string resources on every call.
        String apiKey = context.getString(R.string.youtube_api_key);
        // The sharing link is built from the item, with null as the second argument.
        String sharingLink = SharingHelper.getSharingLink(item, null);
        // The itemPlayData and playNowAllowed arguments are not used; only the video link, sharing
        // link, key and title reach the activity.
        YouTubePlayerActivity.open(context, item.getVideoLink(), sharingLink, apiKey, item.getTitle());
    }

    /**
     * Previews have no separate mode here: previewFrom and previewTo are ignored and the whole
     * video opens.
     */
    @Override
    public void playVideoPreview(Item item, int previewFrom, int previewTo, ItemPlayData itemPlayData, boolean playNowAllowed) {
        playVideo(item, itemPlayData, playNowAllowed);
    }

    /**
     * No embedded player view exists, since playback runs in another activity.
     */
    @Override
    public View getExoPlayer() {
        return null;
    }

    @Override
    public void handleMainVideoBeforePreroll() {

    }

    @Override
    public void showErrorToast() {

    }

    @Override
    public void showPlaybackProgress() {

    }

    @Override
    public void hidePlaybackProgress() {

    }

    @Override
    public void openControl(Item item) {

    }

    @Override
    public void showNextVideoError() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void showError(Throwable throwable) {

    }

    @Override
    public void showConcurrencyError() {

    }

    @Override
    public void setNextVideo(Item item) {

    }

    @Override
    public void setPreviousVideo(Item item) {

    }

    @Override
    public void setHasNext(boolean hasNext) {

    }

    @Override
    public void onRetryDialogCancelled() {

    }

    @Override
    public void openApp(Item item) {

    }

    @Override
    public void showPlaybackError(String message) {

    }

    @Override
    public void purchaseVideo(Item item) {

    }

    @Override
    public void reportError(String errorType, Item item) {

    }

    @Override
    public void hidePlaybackError() {

    }

    @Override
    public void setEnabledButtonsControls(boolean enabled) {

    }

}
