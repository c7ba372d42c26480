/*
 * Hosts a video player with a mute button and a live badge, and turns the player's state changes
 * into callbacks for two kinds of observer: a list of event listeners and a single playback-state
 * listener. setData stores the ids that getAutoPlayId, equals and hashCode rely on, so it should
 * run before the view is compared or put in a hashed collection. play registers this view with the
 * player, and the player's STATE_READY and STATE_ENDED then fan out to both kinds of observer.
 * stop halts the player, tells the state listener, drops every event listener and unregisters from
 * the player. Volume is only ever 0 or 100, and the view starts at 0.
 */
package net.belbetec.autoplay.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.belbetec.api.response.General.AutoPlayInfo;
import net.belbetec.autoplay.R;
import net.belbetec.autoplay.loader.ContentType;
import net.belbetec.player.VideoPlayer;
import net.belbetec.player.VideoPlayerListener;
import net.belbetec.player.core.BasePlayerEventListener;

import static net.belbetec.logger.Logger.autoPlayDebug;
import static net.belbetec.logger.Logger.navigation;

public class BaseAutoPlayView extends RelativeLayout implements
            AutoPlayView, BasePlayerEventListener, VideoPlayerListener {

    private static final String TAG = "BaseAutoPlayView";

    /**
     * Used as the auto-play id only when bannerId is null.
     */
    private String itemId;
    private String bannerId;
    private AutoPlayInfo autoPlayInfo;
    /**
     * Stays 0 until setProviderType is called.
     */
    private int providerType;
    private VideoInfo videoInfo;
    private ImageView liveSign;

    /**
     * Stays null unless the XML attribute holds "1" or "2", and then getAutoPlayViewType throws.
     */
    private AutoPlayViewType autoPlayViewType;
    private PlaybackStateListener viewPlaybackStateListener;
    /**
     * Receives started, ended, mute and unmute events; stop empties it.
     */
    private List<AutoPlayViewEventListener> eventListeners;
    protected VideoPlayer player;
    private LinearLayout soundButtonContainer;
    private ImageView volumeButton;

    public BaseAutoPlayView(Context context) {
        this(context, null);
    }

    public BaseAutoPlayView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseAutoPlayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads auto_play_view_type from the layout attributes; the TypedArray must be recycled,
        // which happens right after the switch.
        TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.BaseAutoPlayView, defStyleAttr, 0);
        String type = arr.getString(R.styleable.BaseAutoPlayView_auto_play_view_type);
        // Any other string, or a missing attribute, leaves the type null.
        if (type != null) {
            switch (type) {
                case "1": // AutoPlayView == Banner
                    autoPlayViewType = AutoPlayViewType.BANNER;
                    break;
                case "2": // AutoPlayView == Promoted Item
                    autoPlayViewType = AutoPlayViewType.PROMOTED;
                    break;
                default:
                    // unknown type
                    break;
            }
        }
        arr.recycle();

        // Created before inflate so the list exists before the mute-button click handler that
        // iterates it can run.
        eventListeners = new ArrayList<>();
        inflate();
        autoPlayDebug(TAG, "instance created");
    }

    protected void inflate() {
        // attachToRoot is true, so the layout's children become children of this RelativeLayout
        // and the findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.auto_play_view, this, true);
        soundButtonContainer = findViewById(R.id.button_mute_unmute_container);
        volumeButton = findViewById(R.id.button_mute_unmute);
        liveSign = findViewById(R.id.live_sign);
        player = findViewById(R.id.video_player);
        player.setUserAgent(Util.getUserAgent(getContext(), "AISPlay"));
        player.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
        // Playback starts silent, so isMute is true until unmute is called.
        player.setVolume(0);
        // The click changes no volume itself: at volume above 0 it asks listeners to mute, at 0 it
        // asks them to unmute, and the sound changes only when something then calls mute or
        // unmute.
        soundButtonContainer.setOnClickListener(v -> {
            navigation(TAG, "soundButtonContainer.OnClick -> button was clicked");
            if (!isMute()) {
                for (AutoPlayViewEventListener eventListener : eventListeners) {
                    eventListener.onMute();
                }
            } else {
                for (AutoPlayViewEventListener eventListener : eventListeners) {
                    eventListener.onUnMute();
                }
            }
        });
    }

    /**
     * Only stores data; the player is untouched, and play takes its own VideoInfo argument.
     */
    public void setData(String uniqueId, String bannerId, AutoPlayInfo autoPlayInfo, VideoInfo videoInfo) {
        this.itemId = uniqueId;
        this.bannerId = bannerId;
        this.autoPlayInfo = autoPlayInfo;
        this.videoInfo = videoInfo;
    }

    @Override
    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public void setViewPlaybackStateListener(PlaybackStateListener viewPlaybackStateListener) {
        autoPlayDebug(TAG, "setViewPlaybackStateListener: viewPlaybackStateListener == null: " + (viewPlaybackStateListener == null));
        this.viewPlaybackStateListener = viewPlaybackStateListener;
    }

    public void addAutoPlayViewEventListener(AutoPlayViewEventListener eventListener) {
        autoPlayDebug(TAG, "addAutoPlayViewEventListener");
        eventListeners.add(eventListener);
    }

    public void removeAutoPlayViewEventListener(AutoPlayViewEventListener eventListener) {
        autoPlayDebug(TAG, "removeAutoPlayViewEventListener");
        if (eventListener == null) {
            eventListeners.clear();
        } else {
            eventListeners.remove(eventListener);
        }
    }

    /**
     * Shows the unmute drawable while volume is above 0 and the mute drawable at 0; it runs after
     * mute, unmute and each playback start.
     */
    private void setVolumeButtonForeground() {
        int drawableId;
        if (player.getVolume() > 0) {
            drawableId = R.drawable.unmute;
        } else {
            drawableId = R.drawable.mute;
        }
        volumeButton.setImageResource(drawableId);
    }

    @Override
    public void play(VideoInfo videoInfo, AutoPlayViewEventListener eventListener) {
        autoPlayDebug(TAG, "try play");
        // If the player is already playing, the whole call is ignored, including the listener
        // argument.
        if (!player.isPlaying()) {
            autoPlayDebug(TAG, "play item id:" + itemId);
            eventListeners.add(eventListener);
            player.addEventListener(this);
            player.playVideo(videoInfo.getUrl(), null, -1);
            if (videoInfo.getContentType() == ContentType.LIVE) {
                liveSign.setVisibility(VISIBLE);
            }
        } else {
            autoPlayDebug(TAG, "player is playing yet");
        }
    }

    @Override
    public void pause() {
        autoPlayDebug(TAG, "pause");
        player.pauseVideo();
    }

    @Override
    public void resume() {
        autoPlayDebug(TAG, "resume");
        player.resumeVideo();
    }

    @Override
    public void stop(boolean isPlayAllowed) {
        autoPlayDebug(TAG, "stop item itemId:" + itemId);
        player.stopVideo();
        if (viewPlaybackStateListener != null) {
            viewPlaybackStateListener.onPlaybackEnded(false, isPlayAllowed);
        }
        eventListeners.clear();
        // Unregistering after stopVideo means later player state changes no longer reach this
        // view.
        player.removeEventListener(this);
    }

    @Override
    public void mute() {
        autoPlayDebug(TAG, "mute item itemId:" + itemId);
        player.setVolume(0);
        setVolumeButtonForeground();
    }

    @Override
    public void unmute() {
        autoPlayDebug(TAG, "unmute item itemId:" + itemId);
        // isMute compares against exactly 0, so any value above 0 counts as sound on.
        player.setVolume(100);
        setVolumeButtonForeground();
    }

    @Override
    public boolean isMute() {
        return player.getVolume() == 0;
    }

    @Override
    public String getAutoPlayId() {
        // The banner id takes priority: bannerId "b1" with itemId "i9" gives "b1", and a null
        // bannerId gives "i9".
        return bannerId == null ? itemId : bannerId;
    }

    @Override
    public AutoPlayInfo getAutoPlayInfo() {
        return autoPlayInfo;
    }

    @Override
    public int getProviderType() {
        return providerType;
    }

    @Override
    public void setProviderType(int providerType) {
        this.providerType = providerType;
    }

    @Override
    public AutoPlayViewType getAutoPlayViewType() {
        if (autoPlayViewType == null) {
            throw new RuntimeException("You should specify autoPlayViewType in xml resource file or programmatically");
        }
        return autoPlayViewType;
    }

    @Override
    public void onVideoPositionChanged(long position, long duration) {

    }

    @Override
    public void onPlayerStateChanged(int playbackState) {
        switch (playbackState) {
            // Only the ended and ready states are forwarded; every other state is ignored. Ready
            // can come again, for example after buffering, so onPlaybackStarted may run more than
            // once per play.
            case Player.STATE_ENDED:
                autoPlayDebug(TAG, "player state changed: STATE_ENDED");
                // A natural end passes isPlayAllowed false, and the state listener always gets
                // isForced false from here.
                onPlaybackEnded(false);
                break;
            case Player.STATE_READY:
                autoPlayDebug(TAG, "player state changed: STATE_READY");
                onPlaybackStarted();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPlaybackError() {
    }

    /**
     * Iterates the live list directly, unlike onPlaybackEnded.
     */
    public void onPlaybackStarted() {
        autoPlayDebug(TAG, "onPlaybackStarted item itemId:" + itemId);
        for (AutoPlayViewEventListener eventListener : eventListeners) {
            eventListener.onPlaybackStarted();
        }
        if (viewPlaybackStateListener != null) {
            viewPlaybackStateListener.onPlaybackStarted();
        }
        setVolumeButtonForeground();
    }

    public void onPlaybackEnded(boolean isPlayAllowed) {
        autoPlayDebug(TAG, "onPlaybackEnded item itemId:" + itemId);
        // iterate over a copy so listeners may unregister themselves
        for (AutoPlayViewEventListener eventListener : new ArrayList<>(eventListeners)) {
            eventListener.onPlaybackEnded();
        }
        if (viewPlaybackStateListener != null) {
            viewPlaybackStateListener.onPlaybackEnded(isPlayAllowed, false);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        super.setOnClickListener(listener);
    }

    /**
     * Matches equals: views with the same auto-play id hash alike, and a view with no id falls
     * back to identity hashing.
     */
    @Override
    public int hashCode() {
        String autoPlayId = getAutoPlayId();
        if (autoPlayId == null) {
            return super.hashCode();
        } else {
            return autoPlayId.hashCode();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass check makes a subclass instance unequal to a base instance, even with the
        // same id.
        if (o == null || getClass() != o.getClass()) return false;
        BaseAutoPlayView that = (BaseAutoPlayView) o;
        return Objects.equals(getAutoPlayId(), that.getAutoPlayId());
    }

    public LinearLayout getSoundButtonContainer() {
        return soundButtonContainer;
    }

    /**
     * When the call comes from stop, isPlayAllowed is false; when it comes from a natural end,
     * isForced is false.
     */
    public interface PlaybackStateListener {
        void onPlaybackStarted();

        void onPlaybackEnded(boolean isPlayAllowed, boolean isForced);
    }
}
