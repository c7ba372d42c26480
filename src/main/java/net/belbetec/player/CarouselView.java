/*
 * A RelativeLayout that hosts a VideoPlayer and plays a list of links one at a time. The list form
 * of playVideo stores the links and a shared start-time map and resets the index to 0. The
 * two-argument playVideo then plays the link at that index. The index advances when the player
 * reports STATE_ENDED and when stopVideo is called, and hasNext and hasMoreLinks read it.
 * Subclasses customize behavior through getViewId and the empty onViewClicked, onPlaybackStarted
 * and onPlaybackEnded hooks.
 */
package net.belbetec.player;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.exoplayer2.Player;

import java.util.HashMap;
import java.util.List;

import net.belbetec.logger.Logger;

public class CarouselView extends RelativeLayout implements VideoPlayerListener {

    private static final String TAG = "CarouselView";
    protected View rootView;

    protected VideoPlayer videoPlayer;

    protected Context context;

    protected ViewMode viewMode;
    private List<String> links;
    /**
     * Index into links of the current link; because it is advanced after the last link ends, it
     * can equal links.size().
     */
    private int playedLink;
    private int playerState;
    /**
     * Keyed by link, with the elapsedRealtime at which that link was first requested; the caller's
     * map object is stored and written into directly.
     */
    private HashMap<String, Long> videoRequestStartTimeMap;
    int playVideoCount = 0;

    public CarouselView(Context context) {
        this(context, null);
    }

    public CarouselView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarouselView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.CarouselView, defStyle, 0);
        String viewModeName = attributes.getString(R.styleable.CarouselView_view_mode);
        // Only the string "2" selects landscape; any other value, or a missing attribute, gives
        // portrait.
        if (viewModeName != null && viewModeName.equals("2")) {
            viewMode = ViewMode.LANDSCAPE_MODE;
        } else {
            viewMode = ViewMode.PORTRAIT_MODE;
        }
        attributes.recycle();

        // inflate() is called from the constructor, so an override runs before the subclass's own
        // field initializers.
        inflate();
    }

    protected void inflate() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        rootView = inflater.inflate(getViewId(), this, true);

        videoPlayer = findViewById(R.id.video_view);
        // resize mode 0: fit
        videoPlayer.setResizeMode(0);
        // Clicks on the player go to the onViewClicked hook, which does nothing here.
        videoPlayer.setOnClickListener(nv -> onViewClicked());
        // Registering this view as a listener is what lets onPlayerStateChanged see ready and
        // ended states.
        videoPlayer.addEventListener(this);
    }

    protected void onViewClicked() {

    }

    /**
     * A subclass may return another layout, but it must contain a VideoPlayer with id video_view
     * for inflate() to work.
     */
    protected int getViewId() {
        return R.layout.carousel_view;
    }

    public void playVideo(List<String> links, HashMap<String, Long> videoRequest,
                          VideoPlayer.MediaTimeoutCallback mediaTimeoutCallback, long mediaTimeoutMillis) {
        // The counter includes calls that return early because the list is empty.
        playVideoCount++;
        Log.i(TAG, "playVideo: " + playVideoCount);
        Log.i(TAG, "playVideo: entered");
        // A null or empty list returns before any state changes, so the previous links and index
        // are kept.
        if (links == null || links.isEmpty()) {
            Logger.debug(TAG, "Links is empty, just return");
            return;
        }
        this.links = links;
        videoRequestStartTimeMap = videoRequest;
        playedLink = 0;
        playVideo(mediaTimeoutCallback, mediaTimeoutMillis);
    }

    /**
     * Relies on links and videoRequestStartTimeMap having been set by the list overload, and on
     * playedLink being a valid index into links.
     */
    public void playVideo(VideoPlayer.MediaTimeoutCallback mediaTimeoutCallback, long mediaTimeoutMillis) {
        Logger.debug(TAG, "playVideo");
        Long playVideoRequestStartTime = videoRequestStartTimeMap.get(links.get(playedLink));
        // A time is recorded only when the link has none, so replays keep the first one: if link A
        // was requested at 5000 ms and is played again at 9000 ms, the map still holds 5000.
        if (playVideoRequestStartTime == null) {
            videoRequestStartTimeMap.put(links.get(playedLink), SystemClock.elapsedRealtime());
        }
        videoPlayer.playVideo(links.get(playedLink),mediaTimeoutCallback, mediaTimeoutMillis);
    }

    public void stopVideo() {
        // The index advances before stopping, so a later two-argument playVideo plays the next
        // link; stop() leaves the index unchanged.
        playedLink++;
        videoPlayer.stopVideo();
    }

    public void stop() {
        Logger.debug("View", "stop" + videoPlayer.hashCode());
        Logger.debug("View", "=============================");
        videoPlayer.stopVideo();
    }

    /**
     * Set player volume
     */
    public void setVolume(float value) {
        videoPlayer.setVolume(value);
    }

    /**
     * Gets player volume
     */
    public float getVolume() {
        return videoPlayer.getVolume();
    }

    protected void makeViewLarger() {
    }

    public void pauseVideo() {
        Logger.debug(TAG, "pauseVideo");
        videoPlayer.pauseVideo();
    }

    public void resumeVideo() {
        Logger.debug(TAG, "resumeVideo");
        videoPlayer.resumeVideo();
    }

    public void setPlayerUserAgent(String userAgent) {
        videoPlayer.setUserAgent(userAgent);
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
        this.playerState = playerState;
        // Only ready and ended states are acted on; any other state is just recorded in
        // playerState.
        switch (playerState) {
            case Player.STATE_READY:
                Logger.debug(TAG, "player state changed: STATE_READY");
                onPlaybackStarted();
                break;
            case Player.STATE_ENDED:
                Logger.debug(TAG, "player state changed: STATE_ENDED");
                // The index is advanced before the hook runs, so onPlaybackEnded sees hasNext
                // already referring to the following link.
                playedLink++;
                onPlaybackEnded();
                break;
        }
    }

    @Override
    public void onPlaybackError() {

    }

    @Override
    public void onVideoPositionChanged(long currentPosition, long videoDuration) {

    }

    protected void onPlaybackStarted() {
    }

    /**
     * True while playedLink still points at a link; hasMoreLinks also needs one beyond it. With 3
     * links and playedLink 2, hasNext is true and hasMoreLinks is false.
     */
    public boolean hasNext(){
        return links != null && playedLink < links.size();
    }

    protected void onPlaybackEnded() {

    }

    public boolean isPlaying() {
        return videoPlayer.isPlaying();
    }

    private int getPlayerState() {
        return playerState;
    }

    /**
     * Reads the last state recorded by onPlayerStateChanged, so this is false until an ended state
     * is reported.
     */
    public boolean isPlaybackEnded() {
        return getPlayerState() == Player.STATE_ENDED;
    }

    public boolean hasMoreLinks() {
        return links != null && playedLink + 1 < links.size();
    }
}
