/*
 * A RelativeLayout that inflates a video player with a sound toggle and a live badge, and
 * implements AutoPlayView around it. play registers the view as the player's listener and adds the
 * caller's AutoPlayViewEventListener; player READY and ENDED states become playback started and
 * ended events for those listeners and an optional PlaybackStateListener. Clicking the sound
 * button only asks the listeners to mute or unmute, and the volume changes solely through mute and
 * unmute. The view type comes from an xml attribute or setAutoPlayViewType, and equality and hash
 * code follow the autoplay ID of the item given to setData.
 */
package net.belbetec.app.autoplay.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.belbetec.api.response.General.AutoPlayInfo;
import net.belbetec.api.response.common.Item;
import net.belbetec.app.R;
import net.belbetec.app.autoplay.loader.ContentType;
import net.belbetec.logger.Logger;
import net.belbetec.player.VideoPlayer;
import net.belbetec.player.VideoPlayerListener;

public class BaseAutoPlayView extends RelativeLayout implements AutoPlayView, VideoPlayerListener {

    private static final String TAG = "BaseAutoPlayView";

    private ImageView volumeButton;
    private ImageView liveSign;
    private LinearLayout soundButtonContainer;
    /**
     * Optional outer listener told of playback start and end, including when stop is called.
     */
    private PlaybackStateListener viewPlaybackStateListener;

    protected VideoPlayer player;

    /**
     * Set through setData; getAutoPlayId, equals, hashCode and the logging in play, stop and mute
     * dereference it, so it must be set before any of these.
     */
    private Item item;
    /**
     * Null until set from xml or setAutoPlayViewType; getAutoPlayViewType throws while it is null.
     */
    private AutoPlayViewType autoPlayViewType;
    /**
     * Receives start, end and sound-button events; stop clears it.
     */
    private List<AutoPlayViewEventListener> eventListeners;

    public BaseAutoPlayView(Context context) {
        this(context, null);
    }

    public BaseAutoPlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseAutoPlayView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);

        // Reads the view type from the BaseAutoPlayView styleable; the TypedArray is recycled
        // right after, as Android requires.
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.BaseAutoPlayView, defStyleAttr, 0);

        // Any value other than the two handled below leaves the type unset.
        String viewTypeString = attributes.getString(0);

        // "1" and "2" are the values of the view type attribute in xml
        if (viewTypeString != null) {
            switch (viewTypeString) {
                case "1":
                    autoPlayViewType = AutoPlayViewType.BANNER;
                    break;
                case "2":
                    autoPlayViewType = AutoPlayViewType.PROMOTED;
                    break;
            }
        }

        attributes.recycle();

        eventListeners = new ArrayList<>();
        // inflate runs from the constructor, so a subclass override runs before that subclass's
        // own field initializers.
        inflate();

        Logger.debug(TAG, "instance created");

    }

    /**
     * Inflates the layout into this view and looks up its children; an override must still assign
     * player and the other fields the base methods use.
     */
    protected void inflate() {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.auto_play_view, this, true);

        soundButtonContainer = findViewById(R.id.button_mute_unmute_container);
        volumeButton = findViewById(R.id.button_mute_unmute);
        liveSign = findViewById(R.id.live_sign);
        player = findViewById(R.id.video_player);
        player.setUserAgent(Util.getUserAgent(getContext(), "AISPlay"));
        player.setResizeMode(4);
        // Volume 0 means each view starts muted, matching isMute and the handler's false sound
        // defaults.
        player.setVolume(0);

        // Reports the wish to change sound to the listeners instead of changing volume here; the
        // volume changes only when mute or unmute is later called.
        soundButtonContainer.setOnClickListener((View view) -> {
            Logger.navigation(TAG, "soundButtonContainer.OnClick -> button was clicked");
            if (!isMute()) {
                for (AutoPlayViewEventListener item : eventListeners) {
                    item.onMute();
                }
            } else {
                for (AutoPlayViewEventListener item : eventListeners) {
                    item.onUnMute();
                }
            }
        });
    }

    public void setData(Item item) {
        this.item = item;
    }

    public void setAutoPlayViewType(AutoPlayViewType autoPlayViewType) {
        this.autoPlayViewType = autoPlayViewType;
    }

    public void setViewPlaybackStateListener(PlaybackStateListener viewPlaybackStateListener) {
        Logger.debug(TAG, "setViewPlaybackStateListener: " + (viewPlaybackStateListener == null));
        this.viewPlaybackStateListener = viewPlaybackStateListener;
    }

    public void addAutoPlayViewEventListener(AutoPlayViewEventListener listener) {
        Logger.debug(TAG, "addAutoPlayViewEventListener");
        this.eventListeners.add(listener);
    }

    public void removeAutoPlayViewEventListener(AutoPlayViewEventListener listener) {
        Logger.debug(TAG, "removeAutoPlayViewEventListener");
        if (listener == null) {
            this.eventListeners.clear();
        } else {
            this.eventListeners.remove(listener);
        }
    }

    /**
     * Shows the unmute icon while volume is above 0 and the mute icon at 0.
     */
    private void setVolumeButtonForeground() {

        volumeButton.setImageResource(player.getVolume() > 0
                ? R.drawable.unmute : R.drawable.mute);
    }

    /**
     * Starts the video only if the player is not already playing; otherwise the call and its
     * listener are ignored. The listener joins eventListeners and this view registers with the
     * player, so player state changes become started and ended events. LIVE content shows the live
     * badge.
     */
    @Override
    public void play(VideoInfo info, AutoPlayViewEventListener listener) {

        Logger.debug(TAG, "try play");

        if (!player.isPlaying()) {
            Logger.debug(TAG, "play item id:" + item.getId());
            eventListeners.add(listener);
            player.addEventListener(this);
            player.playVideo(info.getUrl());
            if (info.getContentType() == ContentType.LIVE) {
                liveSign.setVisibility(VISIBLE);
            }
        } else {
            Logger.debug(TAG, "player is playing yet");
        }
    }

    /**
     * Reports the end to the outer listener with openPlayer false, then clears the event listeners
     * and detaches from the player; the event listeners get no onPlaybackEnded here.
     */
    @Override
    public void stop() {

        Logger.debug(TAG, "stop item id:" + item.getId());
        player.stopVideo();

        if (viewPlaybackStateListener != null) {
            viewPlaybackStateListener.onPlaybackEnded(false);
        }

        eventListeners.clear();
        player.removeEventListener(this);
    }

    @Override
    public void mute() {
        Logger.debug(TAG, "mute item id:" + item.getId());
        player.setVolume(0);
        setVolumeButtonForeground();
    }

    @Override
    public void unmute() {
        Logger.debug(TAG, "unmute item id:" + item.getId());
        // 100 is the unmuted level; isMute only checks for 0.
        player.setVolume(100);
        setVolumeButtonForeground();
    }

    @Override
    public boolean isMute() {
        return player.getVolume() == 0;
    }

    /**
     * Banner ID when present, otherwise item ID, the same rule AutoPlayUtils uses for its lookup.
     */
    @Override
    public String getAutoPlayId() {
        return item.getBannerId() != null ? item.getBannerId() : item.getId();
    }

    @Override
    public AutoPlayInfo getAutoPlayInfo() {
        return item.getAutoPlayInfo();
    }

    /**
     * Throws while no type is set, which makes the handler's subscribe fail for an untyped view.
     */
    @Override
    public AutoPlayViewType getAutoPlayViewType() {

        if (autoPlayViewType == null) {
            throw new RuntimeException("You should specify autoPlayViewType in xml resource file or programmatically");
        }

        return autoPlayViewType;
    }

    @Override
    public void onVideoPositionChanged(long position, long all) {
    }

    /**
     * READY becomes a started event and ENDED an ended event with openPlayer false; other states
     * are ignored.
     */
    @Override
    public void onPlayerStateChanged(int playerState) {

        switch (playerState) {
            case Player.STATE_READY:
                Logger.debug(TAG, "player state changed: STATE_READY");
                onPlaybackStarted();
                break;
            case Player.STATE_ENDED:
                Logger.debug(TAG, "player state changed: STATE_ENDED");
                onPlaybackEnded(false);
                break;
            default:
                break;
        }
    }

    /**
     * Notifies event listeners first, then the outer listener, and refreshes the sound icon to the
     * current volume.
     */
    public void onPlaybackStarted() {
        Logger.debug(TAG, "onPlaybackStarted item id:" + item.getId());
        for (AutoPlayViewEventListener item : eventListeners) {
            item.onPlaybackStarted();
        }

        if (viewPlaybackStateListener != null) {
            viewPlaybackStateListener.onPlaybackStarted();
        }
        setVolumeButtonForeground();
    }

    /**
     * openPlayer reaches only the outer listener; event listeners get onPlaybackEnded without it.
     */
    public void onPlaybackEnded(boolean openPlayer) {

        Logger.debug(TAG, "onPlaybackEnded item id:" + item.getId());
        // Iterates over a copy so a listener may add or remove listeners during the callback
        // without a ConcurrentModificationException.
        List<AutoPlayViewEventListener> listeners = new ArrayList<>(eventListeners);

        for (AutoPlayViewEventListener item : listeners) {
            item.onPlaybackEnded();
        }

        if (viewPlaybackStateListener != null) {
            viewPlaybackStateListener.onPlaybackEnded(openPlayer);
        }
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(l);
    }

    /**
     * Hash from the autoplay ID, consistent with equals.
     */
    @Override
    public int hashCode() {
        return getAutoPlayId().hashCode();
    }

    /**
     * Views are equal when they share a class and an autoplay ID, so the handler's queue contains
     * check ignores a second view showing the same item.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BaseAutoPlayView that = (BaseAutoPlayView) o;
        return Objects.equals(getAutoPlayId(), that.getAutoPlayId());
    }

    /**
     * Outer listener for playback start and end, set through setViewPlaybackStateListener.
     */
    public interface PlaybackStateListener {
        void onPlaybackStarted();

        void onPlaybackEnded(boolean openPlayer);
    }
}
