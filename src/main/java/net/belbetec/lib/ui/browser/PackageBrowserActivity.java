/*
 * Shows a browser screen whose WebView client fetches every request whose URL contains the
 * screen's link through an OkHttp client with extra headers, and passes the result back to the
 * WebView. Other URLs are left to the WebView's normal loading. start and getStartIntent put the
 * link and the analytics data into the intent extras. Video can go full screen through the chrome
 * client. On any failure the interceptor returns null, so the WebView falls back to loading the
 * URL itself.
 */
package net.belbetec.lib.ui.browser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

import net.belbetec.analytics.converter.AnalyticsConverter;
import net.belbetec.analytics.data.AnalyticsData;
import net.belbetec.api.http.RequestSSLHandler;
import net.belbetec.lib.gui.browser.BrowserActivity;
import net.belbetec.logger.Logger;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class PackageBrowserActivity extends BrowserActivity {
    private static final String TAG = "PackageBrowserActivity";

    public static void start(Context context, String link) {
        context.startActivity(getStartIntent(context, link));
    }

    public static Intent getStartIntent(Context context, String link) {
        // Analytics data is built from the fixed screen name "WebView", whatever the link is.
        AnalyticsData analyticsData = AnalyticsConverter.convertToAnalyticsData("WebView");
        final Bundle bundle = new Bundle();
        bundle.putString("arg_link", link);
        bundle.putParcelable("EXTRA_ANALYTICS_DATA", analyticsData);
        Intent intent = new Intent(context, PackageBrowserActivity.class);
        intent.putExtras(bundle);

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

    /**
     * Both shouldInterceptRequest overloads end in interceptForVAccount; the WebResourceRequest
     * version converts the URL to a string and delegates.
     */
    private class PackageViewClientImpl extends BrowserActivity.WebViewClientImpl {
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return interceptForVAccount(url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return shouldInterceptRequest(view, request.getUrl().toString());
        }

        private WebResourceResponse interceptForVAccount(String url) {
            Logger.debug(TAG, "shouldInterceptRequest -> url: " + url);
            Logger.debug(TAG, "shouldInterceptRequest -> serverUrl: " + link);

            if (!url.contains(link)) {
                return null;
            }

            try {
                // The URL is trimmed before building, and every fetched request carries the
                // callback header and a JSON content type.
                Request request = new Request.Builder()
                        .url(url.trim())
                        .addHeader("x-callback-url", "vimmiapp://callback")
                        .addHeader("Content-Type", "application/json;charset=UTF-8")
                        .build();

                // execute() blocks; the WebView calls shouldInterceptRequest off the UI thread, so
                // the wait does not freeze the screen.
                Response response = RequestSSLHandler.getInstance().getNewOkhttpClient().newCall(request).execute();
                ResponseBody body = response.body();
                if (body == null) {
                    Logger.debug(TAG, "getNewResponse -> body == null");
                    return null;
                }

                // The MIME type keeps only type and subtype; the charset comes from the content
                // type, "utf-8" when it names none. With no content type the MIME type stays null.
                String mimeType = body.contentType() != null ? body.contentType().type() + "/" + body.contentType().subtype() : null;
                String encoding = body.contentType() != null && body.contentType().charset() != null ? body.contentType().charset().name() : "utf-8";
                // The body stream is passed on unread, and the WebView reads the page content from
                // it.
                WebResourceResponse webResponse =
                        new WebResourceResponse(mimeType, encoding, body.byteStream());

                Map<String, String> headersMap = new HashMap<>();
                Headers headers = response.headers();
                // Headers are copied by index into a map, so a repeated name such as two
                // Set-Cookie lines keeps only the last value.
                for (int i = 0; i < headers.size(); i++) {
                    headersMap.put(headers.name(i), headers.value(i));
                }
                webResponse.setResponseHeaders(headersMap);
                webResponse.setStatusCodeAndReasonPhrase(response.code(), response.message());

                return webResponse;
            } catch (Exception e) {
                Logger.debug(TAG, "getNewResponse -> Error: " + e.getLocalizedMessage());
            }

            return null;
        }
    }
}
