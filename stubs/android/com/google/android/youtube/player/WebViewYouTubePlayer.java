// Part of the stand-in for the YouTube Android Player API (no registry serves it): the player
// behind YouTubePlayerFragment. It loads YouTube's embedded player page for the video into the
// fragment's WebView and keeps the playback position from the time it has been playing.
package com.google.android.youtube.player;

import android.os.SystemClock;
import android.webkit.WebView;

class WebViewYouTubePlayer implements YouTubePlayer {

    private static final String EMBED_URL = "https://www.youtube.com/embed/";

    private final WebView webView;
    private PlaybackEventListener listener;
    private PlayerStyle style = PlayerStyle.DEFAULT;
    private boolean released;
    private boolean playing;
    private int positionMillis;
    private long playingSinceMs;

    WebViewYouTubePlayer(WebView webView) {
        this.webView = webView;
    }

    boolean isReleased() {
        return released;
    }

    @Override
    public void loadVideo(String videoId, int timeMillis) {
        checkNotReleased();
        positionMillis = Math.max(0, timeMillis);
        String url = EMBED_URL + videoId + "?autoplay=1&start=" + (positionMillis / 1000)
                + (style == PlayerStyle.CHROMELESS ? "&controls=0" : "");
        if (listener != null) {
            listener.onBuffering(true);
        }
        webView.loadUrl(url);
        playing = true;
        playingSinceMs = SystemClock.elapsedRealtime();
        if (listener != null) {
            listener.onBuffering(false);
            listener.onPlaying();
        }
    }

    /**
     * The position is wall-clock time counted since loadVideo, so pauses, buffering and the
     * video's end go unseen. The YouTube player reports where playback actually is. Example:
     * loadVideo(id, 5000), then a call 3000 ms later gives 8000.
     */
    @Override
    public int getCurrentTimeMillis() {
        if (playing) {
            return positionMillis + (int) (SystemClock.elapsedRealtime() - playingSinceMs);
        }
        return positionMillis;
    }

    @Override
    public void setPlayerStyle(PlayerStyle style) {
        this.style = style;
    }

    @Override
    public void setPlaybackEventListener(PlaybackEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
        webView.setSystemUiVisibility(fullscreen
                ? android.view.View.SYSTEM_UI_FLAG_FULLSCREEN | android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                : android.view.View.SYSTEM_UI_FLAG_VISIBLE);
    }

    @Override
    public void release() {
        if (released) {
            return;
        }
        positionMillis = getCurrentTimeMillis();
        playing = false;
        released = true;
        webView.stopLoading();
        webView.loadUrl("about:blank");
        if (listener != null) {
            listener.onStopped();
        }
    }

    private void checkNotReleased() {
        if (released) {
            throw new IllegalStateException("This YouTubePlayer has been released");
        }
    }
}
