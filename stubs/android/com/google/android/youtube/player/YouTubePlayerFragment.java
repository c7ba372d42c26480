// Stand-in for the YouTube Android Player API's YouTubePlayerFragment, which no registry serves:
// a fragment whose view is a WebView, handing a WebViewYouTubePlayer to the listener.
package com.google.android.youtube.player;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

public class YouTubePlayerFragment extends Fragment implements YouTubePlayer.Provider {

    private WebView webView;
    private WebViewYouTubePlayer player;

    public static YouTubePlayerFragment newInstance() {
        return new YouTubePlayerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (webView == null) {
            webView = new WebView(inflater.getContext());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        return webView;
    }

    /**
     * An empty key fails; otherwise the listener gets the fragment's player, restored when it was
     * already made (a retained fragment keeps it across configuration changes).
     */
    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        if (developerKey == null || developerKey.isEmpty()) {
            listener.onInitializationFailure(this, YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
            return;
        }
        boolean wasRestored = player != null && !player.isReleased();
        if (!wasRestored) {
            if (webView == null) {
                webView = new WebView(getActivity());
                webView.getSettings().setJavaScriptEnabled(true);
            }
            player = new WebViewYouTubePlayer(webView);
        }
        // Answers at once inside initialize, unlike the YouTube library, which calls back later
        // once its player service connects.
        listener.onInitializationSuccess(this, player, wasRestored);
    }

    @Override
    public void onDestroy() {
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }
}
