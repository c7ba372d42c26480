/*
 * Shows a promoted card that can swap its static content for an auto-playing view and back again.
 * bind lets the superclass fill in the poster, margins, lock and view count, then sizes the
 * autoplay view to the same area and hands it the item's id, banner id and autoplay info. Through
 * the AutoPlayContainer methods, a caller gets the container and autoplay view and installs an
 * outer listener. This holder, as PlaybackStateListener, cross-fades between the promoted data and
 * the video and passes events on to that listener.
 */
package net.belbetec.lib.gui.sub_categories.view.items_view_holders;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.transition.Fade;
import androidx.transition.Scene;
import androidx.transition.TransitionManager;

import net.belbetec.api.response.common.Item;
import net.belbetec.autoplay.ui.AutoPlayContainer;
import net.belbetec.autoplay.ui.BaseAutoPlayView;
import net.belbetec.lib.databinding.SubCardAutoplayBinding;
import net.belbetec.lib.util.image.NSImageLoader;
import net.belbetec.logger.Logger;

public class SubAutoPlayItemViewHolder
        extends SubPromoutedItemViewHolder
        implements AutoPlayContainer, BaseAutoPlayView.PlaybackStateListener {

    /**
     * Length of each fade in milliseconds, so each cross-fade lasts half a second.
     */
    private static final int FADE_DURATION = 500;

    private final SubCardAutoplayBinding binding;
    /**
     * Last bound item, kept so a playback start can reload its image; bind must run before a start
     * reaches the forwarding branch, or item is still null there.
     */
    private Item item;
    /**
     * Outer listener notified of playback changes. Only the first start after it is set is
     * forwarded to it, so later starts are not forwarded to it.
     */
    private BaseAutoPlayView.PlaybackStateListener autoPlayPlaybackStateListener;
    /**
     * Set once a start is forwarded and cleared whenever a new listener is installed.
     */
    private boolean playbackStartForwarded;

    public SubAutoPlayItemViewHolder(@NonNull View itemView) {
        super(itemView);
        binding = SubCardAutoplayBinding.bind(itemView);
    }

    @Override
    public void bind(Item item, LinearLayout.LayoutParams layoutParams, int verticalMargin, int lockVisibility) {
        super.bind(item, layoutParams, verticalMargin, lockVisibility);
        this.item = item;

        // The autoplay view takes the exact width and height the caller gives the poster, so the
        // video covers the same area; 320 by 180 params give a 320 by 180 view.
        FrameLayout.LayoutParams bigItemContainerLayoutParams = (FrameLayout.LayoutParams)binding.autoPlayView.getLayoutParams();
        bigItemContainerLayoutParams.height = layoutParams.height;
        bigItemContainerLayoutParams.width = layoutParams.width;
        binding.autoPlayView.setLayoutParams(bigItemContainerLayoutParams);

        binding.autoPlayView.setData(item.getId(), item.getBannerId(), item.getAutoPlayInfo(), null);

        FrameLayout.LayoutParams autoPlayViewLayoutParams = (FrameLayout.LayoutParams)binding.autoPlayView.getLayoutParams();
        // The vertical margin is used for both top and bottom, matching the promoted container
        // set up in the superclass.
        autoPlayViewLayoutParams.setMargins(layoutParams.getMarginStart(), verticalMargin, layoutParams.getMarginEnd(),verticalMargin);
        binding.autoPlayView.setLayoutParams(autoPlayViewLayoutParams);

    }

    /**
     * Delegates with a vertical margin of 0, so the card gets no top or bottom margin.
     */
    @Override
    public void bind(Item item, LinearLayout.LayoutParams layoutParams, int lockVisibility) {
        bind(item, layoutParams, 0, lockVisibility);
    }

    @Override
    public View getContainerView() {
        return itemView;
    }

    @Override
    public BaseAutoPlayView getAutoPlayView() {
        return binding.autoPlayView;
    }

    @Override
    public void setViewPlaybackStateListener(BaseAutoPlayView.PlaybackStateListener callback) {
        autoPlayPlaybackStateListener = callback;
        // Clearing the flag lets a newly installed listener receive its own first start, even if
        // an earlier listener already got one.
        playbackStartForwarded = false;
    }

    @Override
    public void onPlaybackStarted() {
        Logger.debug("AutoPlayViewHolder", "onPlaybackStarted");
        Fade fadeIn = new Fade(Fade.IN);
        Fade fadeOut = new Fade(Fade.OUT);
        fadeIn.setDuration(FADE_DURATION);
        fadeOut.setDuration(FADE_DURATION);

        // The autoplay view fades in and the promoted data fades out, followed by the visibility
        // flips; INVISIBLE rather than GONE keeps the promoted data's space, so the card does not
        // change size.
        TransitionManager.go(new Scene(binding.autoPlayView), fadeIn);
        TransitionManager.go(new Scene(binding.promotedDataContainer), fadeOut);
        binding.autoPlayView.setVisibility(View.VISIBLE);
        binding.promotedDataContainer.setVisibility(View.INVISIBLE);

        // Only the first start after the listener is set reaches the outer listener and reloads
        // the poster, preferring the backdrop. After that both steps are skipped.
        if (autoPlayPlaybackStateListener != null && !playbackStartForwarded) {
            autoPlayPlaybackStateListener.onPlaybackStarted();
            playbackStartForwarded = true;
            NSImageLoader.displayImage(item.getBackdrop() != null ? item.getBackdrop() : item.getPoster(), binding.posterImageView);

        }
    }

    @Override
    public void onPlaybackEnded(boolean isError, boolean showWidget) {
        Logger.debug("AutoPlayViewHolder", "onPlaybackEnded");
        Fade fadeIn = new Fade(Fade.IN);
        Fade fadeOut = new Fade(Fade.OUT);
        fadeIn.setDuration(FADE_DURATION);
        fadeOut.setDuration(FADE_DURATION);

        TransitionManager.go(new Scene(binding.promotedDataContainer), fadeIn);
        TransitionManager.go(new Scene(binding.autoPlayView), fadeOut);

        binding.promotedDataContainer.setVisibility(View.VISIBLE);
        binding.autoPlayView.setVisibility(View.INVISIBLE);

        // Unlike starts, every end is forwarded, with showWidget passed through.
        if (autoPlayPlaybackStateListener != null) {
            autoPlayPlaybackStateListener.onPlaybackEnded(false, showWidget);
        }
    }
}
