/*
 * Hosts an ad-session script page in a WebView, keeps it fed with player state and turns its
 * callbacks into listener events. start loads the page with a bridge object attached, and when the
 * page finishes loading sendLinks hands it the content URL and live flag. The page then calls
 * open, which reports SESSION_LOADED and starts a timer that copies player state into fields the
 * page reads through the bridge getters. Page events enter through onEvent, are renamed and posted
 * to the listener on the main thread, and the cue points from AD_INFO drive the conversion between
 * stream time (ads included) and content time (ads removed).
 */
package com.telvinex.android.exoplayer2.ads.ext.mediatailor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telvinex.android.exoplayer2.ads.SSAILoader;
import com.telvinex.android.exoplayer2.ads.VOSSAIManager;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import logging.DebugLog;

public class MediaTailorLoader implements SSAILoader {

    private static final String TAG = "@SSAI-MEDIATAILOR";

    /**
     * Marks an unknown time; it is the starting value of position and duration and is returned by
     * both time conversions while no cue points have arrived.
     */
    private static final long TIME_UNSET = -9223372036854775807L;

    /**
     * Its methods are called by the page's script rather than by Java code, so they run off the
     * main thread; any work that touches the listener is posted back to the main looper.
     */
    public class MediaTailorJsBridge {

        @JavascriptInterface
        public double getDuration() {
            // Converts the polled milliseconds to seconds, and gives -1 before the first poll or
            // after stopPolling.
            return duration == TIME_UNSET ? -1 : duration/1000.0;
        }

        @JavascriptInterface
        public double getPosition() {
            return position == TIME_UNSET ? -1 : position/1000.0;
        }

        @JavascriptInterface
        public boolean isPaused() {
            return paused;
        }

        @JavascriptInterface
        public boolean isReady() {
            return ready;
        }

        @JavascriptInterface
        public void log(String s) {
            DebugLog.log(TAG, "JSLog: " + s);
        }

        @JavascriptInterface
        public void onEvent(String eventType, String eventParameters) {
            DebugLog.log(TAG,"MT Event: " + eventType + ": " + eventParameters);
            // Malformed JSON in eventParameters ends up in the catch below, so nothing is
            // dispatched for that event.
            try {
                if (eventType.equals("AD_INFO")) {
                    JSONArray cuePointArray = new JSONArray(eventParameters);
                    // cuePoints must be set before the loop, because getStreamTimeForContentTime
                    // reads it; the copy keeps each cue's "ads" entry, which the loop strips from
                    // the dispatched array only.
                    cuePoints = new JSONArray(cuePointArray.toString()); // deep-clone

                    for (int i = 0; i < cuePointArray.length(); i++) {
                        JSONObject cuePoint = cuePointArray.optJSONObject(i);
                        if (cuePoint == null) continue;
                        cuePoint.remove("ads");

                        double startTime = cuePoint.optDouble("startTime");
                        // With breaks at content 10 s lasting 30 s and at 60 s lasting 20 s, a cue
                        // at 60 s gets startStreamTime 60 + 30 = 90 s, since only the earlier
                        // break lies before it.
                        double startStreamTime = getStreamTimeForContentTime((long)(startTime*1000))/1000.0;
                        putSafely(cuePoint, "startStreamTime", startStreamTime);
                        putSafely(cuePoint, "played", false);

                        try {
                            cuePointArray.put(i, cuePoint);
                        } catch (org.json.JSONException e) {
                            // ignored: the object is put back at its own index.
                        }
                    }
                    JSONObject param = new JSONObject();
                    putSafely(param, "cue_point", cuePointArray);
                    dispatchEvent("CUE_POINT", param);
                    return;
                }

                // Every event type apart from AD_INFO carries a JSON object; each known type is
                // mapped to the name the listener expects.
                JSONObject params = new JSONObject(eventParameters);
                if (eventType.equals("AD_BREAK_START")) {
                    double timeOffset = params.optDouble("timeOffset");
                    params.remove("timeOffset");

                    // A missing timeOffset reads as NaN, which JSONObject rejects; putSafely logs
                    // that and the event is sent without startTime.
                    putSafely(params, "startTime", timeOffset);
                    dispatchEvent("AD_BREAK_START", params);
                }
                else if (eventType.equals("AD_BREAK_COMPLETE")) {
                    dispatchEvent("AD_BREAK_END", params);
                }
                else if (eventType.equals("AD_START")) {
                    dispatchEvent("AD_START", params);
                }
                else if (eventType.equals("AD_COMPLETE")) {
                    dispatchEvent("AD_END", params);
                }
                else if (eventType.equals("AD_PROGRESS")) {
                    dispatchEvent("AD_PROGRESS", params);
                }
                else {
                    DebugLog.log(TAG,"Unknown MT Event type " + eventType);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void open(final String sessionUrl) {
            DebugLog.log(TAG,"Manifest URL: " + sessionUrl);
            openSession(sessionUrl);
        }

        @JavascriptInterface
        public void setPosition(long position) {
            // no-op
        }

    }

    /**
     * Default page, used when start's params have no "componentHtml".
     */
    public String pageUrl = "file:///android_asset/mediatailor.html";
    public Context context;
    public SSAILoaderListener listener;

    public String contentUrl = null;
    public boolean live = false;
    public JSONArray cuePoints = null;
    public String sessionUrl = null;

    public VOSSAIManager.SSAIPlayer player = null;

    public WebView webView = null;

    public Timer pollTimer = null;
    public TimerTask pollTask = null;

    /**
     * Position and duration hold the player's milliseconds as last polled; they are written on the
     * main thread and read by the bridge on the page's thread.
     */
    public long position = TIME_UNSET;
    public long duration = TIME_UNSET;
    public boolean ready = false;
    public boolean paused = false;

    /**
     * Builds {"links":[{"uri":contentUrl,"isLive":live}]} and passes it as the argument of a
     * script call whose name comes from token rows 2 and 3.
     */
    private void sendLinks() {
        try {
            JSONArray linksArray = new JSONArray();
            JSONObject a = new JSONObject();
            a.put("uri", contentUrl);
            a.put("isLive", live);
            linksArray.put(a);

            JSONObject t = new JSONObject();
            t.put("links", linksArray);

            String script = resolveName(2) + resolveName(3) + "(" + t.toString() + ")";
            runScript(script);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing without a WebView; otherwise the URL is loaded on the main looper, because the
     * WebView belongs to that thread, while callers may be on the bridge or other threads.
     */
    private void runScript(final String s) {
        if (webView == null) return;

        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(s);
            }
        });
    }

    /**
     * The "type" key is added inside the posted runnable, so a params object of null or a missing
     * listener at that moment drops the event.
     */
    private void dispatchEvent(String type, JSONObject params) {
        final JSONObject p = params;
        final String t = type;

        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                SSAILoaderListener l = listener;
                if (l != null && p != null) {
                    putSafely(p, "type", t);
                    listener.onAdLoaderEvent(p);
                }
            }
        });
    }

    /**
     * Swallows and logs JSON errors so one bad value does not stop an event from being dispatched.
     */
    private void putSafely(JSONObject obj, String name, Object val) {
        try {
            obj.put(name, val);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stopping first resets the polled fields and makes startPolling build a fresh timer rather
     * than return early.
     */
    private void openSession(String url) {
        stopPolling();
        sessionUrl = url;

        JSONObject params = new JSONObject();
        putSafely(params, "url", sessionUrl);
        dispatchEvent("SESSION_LOADED", params);

        startPolling();
    }

    /**
     * The fields are reset only when a timer exists, so a second call has no effect.
     */
    private void stopPolling() {
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
            pollTask = null;
            position = TIME_UNSET;
            duration = TIME_UNSET;
            paused = false;
        }
    }

    /**
     * Cache of strings built from encodedTokens, one slot per row; null means not built yet.
     */
    public String[] resolvedNames = new String[]{null, null, null, null, null, null, null};
    /**
     * Builds the string on first use and returns the cached one afterwards; an index outside 0..6
     * throws.
     */
    public final String resolveName(int index) {
        if (resolvedNames[index] == null) decodeName(index);
        return resolvedNames[index];
    }

    public final void startPolling() {
        // An existing timer is kept, so repeated calls never start a second poller.
        if (pollTimer != null) return;
        pollTimer = new Timer();
        pollTask = new TimerTask() {
            @Override
            public void run() {
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        VOSSAIManager.SSAIPlayer p = player;
                        if (p == null) return;
                        position = p.getBufferedPosition();
                        duration = p.getDuration();
                        ready = p.isPlaying();
                        paused = p.isLoading();
                    }
                });
            }
        };
        // poll the player state every fifth of a second.
        pollTimer.schedule(pollTask, 500, 200);
    }

    /**
     * Each int in the row is cast to a char and appended in order.
     */
    public final void decodeName(int index) {
        String name = "";
        resolvedNames[index] = name;
        for (int i = 0; i < encodedTokens[index].length; i++) {
            resolvedNames[index] += (char)(encodedTokens[index][i]);
        }
    }

    /**
     * Rows are turned into strings by resolveName: row 6 names the bridge object, and rows 2 to 5
     * are joined into the script calls sent to the page.
     */
    public int[] encodedTokens[] = new int[][]{
            new int[]{80, 76, 65, 89, 69, 82, 95, 83, 84, 65, 84, 85, 83, 95, 83, 84, 79, 80, 80, 69, 68},
            new int[]{80, 76, 65, 89, 69, 82, 95, 83, 84, 65, 84, 85, 83, 95, 82, 69, 83, 85, 77, 69, 68},
            new int[]{106, 97, 118, 97, 115, 99, 114, 105, 112, 116, 58, 109, 101, 100, 105, 97, 84, 97, 105, 108, 111, 114,
                    80, 108, 117, 103, 105, 110},
            new int[]{46, 111, 112, 101, 110},
            new int[]{46, 115, 101, 116, 80, 111, 115, 105, 116, 105, 111, 110},
            new int[]{46, 112, 108, 97, 121, 101, 114, 78, 111, 116, 105, 102, 121},
            new int[]{112, 108, 97, 121, 101, 114, 73, 110, 102}
    };

    @Override
    public long getContentTimeForStreamTime(long streamTime) {
        JSONArray cPoints = cuePoints;
        if (cPoints == null) {
            return TIME_UNSET;
        }

        double t = streamTime / 1000.0;
        double contentTime = t;
        double adBreakTime = 0;
        for (int i = 0; i < cPoints.length(); i++) {
            JSONObject cue = cPoints.optJSONObject(i);
            if (cue == null) continue;

            double duration = cue.optDouble("duration");
            double startTime = cue.optDouble("startTime");

            // Breaks are treated in ascending order; a later break's start is shifted by the ad
            // time already passed.
            if (t < adBreakTime + startTime) {
                break;
            }

            if (t >= adBreakTime + startTime + duration) {
                adBreakTime += duration;
                continue;
            }

            // t falls into an ad break, so snap it to the start of the break.
            contentTime = startTime;
            adBreakTime = 0;
            break;
        }
        return (long)((contentTime - adBreakTime) * 1000);
    }

    @Override
    public long getStreamTimeForContentTime(long contentTime) {
        JSONArray cPoints = cuePoints;
        if (cPoints == null) {
            return TIME_UNSET;
        }
        double adDuration = 0;
        for (int i = 0; i < cPoints.length(); i++) {
            JSONObject cue = cPoints.optJSONObject(i);
            if (cue == null) continue;

            double duration = cue.optDouble("duration");
            double startTime = cue.optDouble("startTime");

            if (contentTime > (long)(startTime*1000)) {
                adDuration += duration;
            } else {
               break;
            }
        }
        return (long)(contentTime + adDuration*1000);
    }

    public void init() { }

    @Override
    public boolean isSameAdCall(JSONObject params1, JSONObject params2) {
        String url1 = params1.optString("url", null);
        String url2 = params2.optString("url", null);
        return url1 != null && url2 != null && url1.equals(url2);
    }

    /**
     * Polling stops at once, while the WebView is destroyed later on the main looper.
     */
    @Override
    public void release() {
        stopPolling();
        WebView w = webView;
        if (w != null) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    webView.destroy();
                    webView = null;
                }
            });
        }
    }

    @Override
    public void resetAdSession() {
        contentUrl = null;
        cuePoints = null;
        live = false;
        sessionUrl = null;
        stopPolling();
    }

    @Override
    public void resetSSAILoaderListener() {
        listener = null;
    }

    @Override
    public void resume(long position) {
        String script = resolveName(2) + resolveName(5) + "(\"" + resolveName(1) + "\")";
        runScript(script);
        setPosition(position);
    }

    @Override
    public void setPlayer(VOSSAIManager.SSAIPlayer player) {
        this.player = player;
    }

    @Override
    public void setPosition(long position) {
        if (live) return;

        double time = getContentTimeForStreamTime(position) / 1000.0;
        String script = resolveName(2) + resolveName(4) + "(" + time + ")";
        runScript(script);
    }

    @Override
    public void start(final SSAILoaderListener l, JSONObject params) {
        listener = l;
        if (sessionUrl != null) {
            openSession(sessionUrl);
            return;
        }

        if (webView != null) {
            webView.destroy();
            webView = null;
        }

        String session_uri = params.optString("url");
        if (session_uri == null) {
            return;
        }

        String component_page = params.optString("componentHtml", pageUrl);
        contentUrl = session_uri;
        live = params.optBoolean("isLive", false);
        this.listener = l;

        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The page reaches MediaTailorJsBridge under the name from row 6; that name must match the
        // one the page script uses.
        webView.addJavascriptInterface(new MediaTailorJsBridge(), resolveName(6));

        webView.setWebViewClient(new WebViewClient() {
            // The links can only be sent once the page is loaded, since the script calls need its
            // functions to exist.
            public void onPageFinished (WebView view, String url) {
                super.onPageFinished(view,url);
                DebugLog.log(TAG, "Opening MediaTailor session URL: " + contentUrl);
                sendLinks();
            }
        });

        DebugLog.log(TAG, "Loading MediaTailor component " + component_page);
        webView.loadUrl(component_page);
    }

    @Override
    public void stop() {
        // Polling stops before the call built from rows 2, 5 and 0 goes to the page.
        stopPolling();
        String script = resolveName(2) + resolveName(5) + "(\"" + resolveName(0) + "\")";
        runScript(script);
    }

    public MediaTailorLoader(Context context) {
        // The context is used only when start creates the WebView.
        this.context = context;
    }
}
