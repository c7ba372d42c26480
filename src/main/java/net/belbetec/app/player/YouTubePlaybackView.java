/*
 * Implements PlaybackView so that playing an item opens a separate YouTube player screen. Only
 * playVideo does work: it reads the API key from string resources, builds a sharing link for the
 * item, takes the item's video link as the id and opens YouTubePlayerActivity with these and the
 * title. Previews take the same path. Every progress, error, navigation and purchase callback is a
 * no-op, so callers get no feedback from this view.
 */
package net.belbetec.app.player;

import android.app.Activity;
import android.content.Context;

import net.belbetec.api.response.common.Item;
import net.belbetec.app.R;
import net.belbetec.app.util.SharingHelper;
import net.belbetec.app.util.playback.ItemPlayData;
import net.belbetec.youtube.YouTubePlayerActivity;

public class YouTubePlaybackView implements PlaybackView {
    /**
     * Used both to read the key string and as the launch context for the player screen.
     */
    private Context context;

    public YouTubePlaybackView(Context context) {
        this.context = context;
    }

    @Override
    public void showPlaybackProgress() {
    }

    @Override
    public void hidePlaybackProgress() {
    }

    @Override
    public void reportError(String itemId) {
    }

    @Override
    public void hidePlaybackError() {
    }

    @Override
    public void showPlaybackError() {
    }

    @Override
    public void onRetryDialogCancelled() {
    }

    @Override
    public void setEnabledButtonsControls(boolean enabled) {
    }

    @Override
    public void openControl(Item item) {
    }

    @Override
    public Activity getBaseActivity() {
        // Callers get null and cannot reach an activity through this view.
        return null;
    }

    @Override
    public void playVideo(Item item, ItemPlayData itemPlayData) {
        String key = context.getString(R.string.youtube_api_key);
        String sharingLink = SharingHelper.getSharingLink(item, null);
        String id = item.getVideoLink();
        String title = item.getTitle();
        YouTubePlayerActivity.open(context, id, sharingLink, key, title);
    }

    @Override
    public void playVideoPreview(Item item, int startPosition, int endPosition, ItemPlayData itemPlayData) {
        // The start and end positions are ignored, so the full video opens.
        playVideo(item, itemPlayData);
    }

    @Override
    public void purchaseVideo(Item item) {
    }

    @Override
    public void openApp(Item item) {
    }

    @Override
    public void setNextVideo(Item item) {
    }

    @Override
    public void setHasNext(boolean hasNext) {
    }

    @Override
    public void setPreviousVideo(Item item) {
    }

    @Override
    public void showError(Throwable t) {
    }

    @Override
    public void showNextVideoError() {
    }

    @Override
    public void showErrorToast() {
    }
}
