/*
 * Opens the shared browser screen for a link, but refetches every WebView request whose URL
 * contains that link through OkHttp with extra headers, and hands the body back to the WebView as
 * a stream. start and getStartIntent put the link in the ARG_LINK extra, which the base onCreate
 * reads into link before loading it; the client built here compares each URL against that field.
 * Requests that don't match, or whose fetch fails or has no body, return null so the WebView loads
 * them itself.
 */
package net.belbetec.app.gui.browser;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.belbetec.logger.Logger;

import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class PackageBrowserActivity extends BrowserActivity {

    private static final String TAG = "PackageBrowserActivity";

    public static void start(Context context, String link) {
        context.startActivity(getStartIntent(context, link));
    }

    /**
     * Targets this subclass rather than BrowserActivity, so the overridden client factories below
     * take effect; the parent's getStartIntent would open the base screen instead.
     */
    public static Intent getStartIntent(Context context, String link) {
        Intent intent = new Intent(context, PackageBrowserActivity.class);
        intent.putExtra(ARG_LINK, link);
        return intent;
    }

    @Override
    protected WebViewClient getWebViewClientImpl() {
        return new PackageViewClientImpl();
    }

    @Override
    protected WebChromeClient getWebChromeClient() {
        return new FullScreenChromeClient();
    }

    private class PackageViewClientImpl extends WebViewClientImpl {

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return interceptForVAccount(url);
        }

        @TargetApi(21)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Funnels the newer callback into the string version so both API levels share one
            // interception path; only the URL is kept, so the original method and request headers
            // are not forwarded.
            return shouldInterceptRequest(view, request.getUrl().toString());
        }

        private WebResourceResponse interceptForVAccount(String url) {

            Logger.debug(TAG, "shouldInterceptRequest -> url: " + url);
            Logger.debug(TAG, "shouldInterceptRequest -> serverUrl: " + link);

            // This is a substring test, so any URL containing link, such as pages or resources
            // under it, is intercepted; returning null leaves the request to the WebView.
            if (!url.contains(link)) {
                return null;
            }

            try {
                final Request request = new Request.Builder()
                        .url(url.trim())
                        .addHeader("x-callback-url", "vimmiapp://callback")
                        .addHeader("Content-Type", "application/json;charset=UTF-8")
                        .build();

                final OkHttpClient client = new OkHttpClient();
                // execute() blocks until the response arrives; the WebView calls
                // shouldInterceptRequest off the UI thread, so this does not freeze the screen.
                final Response response = client.newCall(request).execute();

                final ResponseBody body = response.body();
                if (body == null) {
                    Logger.debug(TAG, "getNewResponse -> body == null");
                    return null;
                }
                final MediaType contentType = body.contentType();
                // Charset parameters are split off the MIME type: text/html; charset=ISO-8859-1
                // gives mimeType text/html and encoding ISO-8859-1, and with no charset the
                // encoding falls back to utf-8.
                final String mimeType = contentType == null ? null : contentType.type() + "/" + contentType.subtype();
                final Charset charset = contentType == null ? null : contentType.charset();
                final String encoding = charset == null ? "utf-8" : charset.name();
                // The open body stream is passed on for the WebView to read; the status code and
                // response headers are not carried into this response.
                return new WebResourceResponse(mimeType, encoding, body.byteStream());
            } catch (Exception e) {
                Logger.debug(TAG, "getNewResponse -> Error: " + e.getLocalizedMessage());
                return null;
            }
        }
    }
}
