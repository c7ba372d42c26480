/*
 * A banner that puts an autoplay video view on top of the normal banner content and crossfades
 * between the two as playback starts and ends. inflate() adds the autoplay layout after the base
 * banner layout. setData passes the item's id, banner id and autoplay info to the player. While
 * attached, the view receives the player's playback events, switches visibility between the player
 * and contentData, and forwards each event to an optional outer listener.
 */
package net.belbetec.app.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.transition.Fade;
import androidx.transition.Scene;
import androidx.transition.TransitionManager;

import net.belbetec.api.response.common.Item;
import net.belbetec.autoplay.ui.AutoPlayContainer;
import net.belbetec.autoplay.ui.BaseAutoPlayView;
import net.belbetec.lib.R;

public class AutoPlayBannerView extends BannerView implements AutoPlayContainer, BaseAutoPlayView.PlaybackStateListener {

    /**
     * Assigned in inflate(), which the base constructor calls, so it is set before any constructor
     * here returns; it has no initialiser that could clear it again.
     */
    BaseAutoPlayView baseAutoPlayView;

    /**
     * The delayed visibility checks read this, so a start or end event that arrives during the
     * 1000 ms delay decides which view ends up visible.
     */
    private boolean isPlayStarted = false;

    private BaseAutoPlayView.PlaybackStateListener viewPlaybackStateListener;

    public AutoPlayBannerView(Context context) {
        super(context);
    }

    public AutoPlayBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoPlayBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RelativeLayout.LayoutParams getBaseAutoPlayViewLayoutParams() {
        return (RelativeLayout.LayoutParams) baseAutoPlayView.getLayoutParams();
    }

    public void setBaseAutoPlayViewLayoutParams(RelativeLayout.LayoutParams params) {
        baseAutoPlayView.setLayoutParams(params);
    }

    @Override
    protected void inflate() {
        super.inflate();
        // Added after the base content, so in the RelativeLayout the autoplay layout is drawn
        // above the banner.
        LayoutInflater.from(getContext()).inflate(R.layout.auto_play_banner_item_view, this, true);
        baseAutoPlayView = findViewById(R.id.auto_play_view);
        CardView autoplayContainer = findViewById(R.id.autoplay_container);
        autoplayContainer.setRadius(0);
    }

    @Override
    public void setData(Item item) {
        super.setData(item);
        baseAutoPlayView.setData(item.getId(), item.getBannerId(), item.getAutoPlayInfo(), null);
    }

    @Override
    public BaseAutoPlayView getAutoPlayView() {
        return baseAutoPlayView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The player reports to this view only while it is in a window; onDetachedFromWindow
        // clears the listener again.
        baseAutoPlayView.setViewPlaybackStateListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        baseAutoPlayView.setViewPlaybackStateListener(null);
        super.onDetachedFromWindow();
    }

    @Override
    public void setViewPlaybackStateListener(BaseAutoPlayView.PlaybackStateListener listener) {
        this.viewPlaybackStateListener = listener;
    }

    @Override
    public void onPlaybackStarted() {
        // The player fades in over 500 ms. The content fades out over 500 ms after a 500 ms delay,
        // so both transitions finish at 1000 ms.
        isPlayStarted = true;
        Fade fadein = new Fade(Fade.IN);
        Fade fadeOut = new Fade(Fade.OUT);

        fadein.setDuration(500);
        fadeOut.setDuration(500);

        fadeOut.setStartDelay(500);

        TransitionManager.go(new Scene(baseAutoPlayView), fadein);
        TransitionManager.go(new Scene(contentData), fadeOut);

        contentData.setVisibility(GONE);
        // After 1000 ms, isPlayStarted is read again. If playback ended in the meantime, the
        // content is shown instead of the player.
        postDelayed(() -> {
            if (isPlayStarted) {
                baseAutoPlayView.setVisibility(VISIBLE);
            } else {
                contentData.setVisibility(VISIBLE);
            }
        }, 1000);

        if (viewPlaybackStateListener != null) {
            viewPlaybackStateListener.onPlaybackStarted();
        }
    }

    @Override
    public void onPlaybackEnded(boolean success, boolean resumed) {
        // The reverse of onPlaybackStarted, without a start delay: the content fades in and the
        // player fades out over 500 ms each, then the same 1000 ms check settles which view stays
        // visible.
        isPlayStarted = false;

        Fade fadein = new Fade(Fade.IN);
        Fade fadeOut = new Fade(Fade.OUT);
        fadein.setDuration(500);
        fadeOut.setDuration(500);

        TransitionManager.go(new Scene(contentData), fadein);
        TransitionManager.go(new Scene(baseAutoPlayView), fadeOut);

        baseAutoPlayView.setVisibility(GONE);
        postDelayed(() -> {
            if (isPlayStarted) {
                baseAutoPlayView.setVisibility(VISIBLE);
            } else {
                contentData.setVisibility(VISIBLE);
            }
        }, 1000);

        if (viewPlaybackStateListener != null) {
            viewPlaybackStateListener.onPlaybackEnded(success, resumed);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        super.setOnClickListener(onClickListener);
        // The player covers the content, so it needs the same listener for taps on it to be
        // handled.
        baseAutoPlayView.setOnClickListener(onClickListener);
    }

    @Override
    public View getContainerView() {
        return this;
    }
}
