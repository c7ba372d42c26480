/*
 * Hosts a WebView that opens the link passed in the ARG_LINK extra. It shows the page title, steps
 * back through history, shows a progress bar, prompts on SSL errors and supports full-screen
 * content. onCreate reads the link, wires the WebView to the clients returned by
 * getWebViewClientImpl and getWebChromeClient, which subclasses override, enables scripting and
 * DOM storage, and then loads the link. The inner clients update the title and progress bar. While
 * full-screen content plays, they place a custom view on the window's decor view.
 */
package net.belbetec.lib.gui.browser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.belbetec.lib.R;
import net.belbetec.lib.gui.common.BaseActivity;
import net.belbetec.logger.Logger;

public class BrowserActivity extends BaseActivity {

    public final static String ARG_LINK = "arg_link";
    private final static String TAG = "BrowserActivity";
    /**
     * Set in onCreate from the intent extra; subclasses read it after that point, for example to
     * match request URLs.
     */
    protected String link;

    @BindView(R.id.activity_browser_web_view)
    WebView webView;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    public static void start(Context context, String link) {
        context.startActivity(getStartIntent(context, link));
    }

    public static Intent getStartIntent(Context context, String link) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra(ARG_LINK, link);
        return intent;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any use of webView or progressBar, since this call injects them.
        ButterKnife.bind(this);

        Logger.debug(TAG, "onCreate");

        // Cleared so the toolbar stays blank until onPageFinished sets the page title.
        setTitle(null);
        link = getIntent().getStringExtra(ARG_LINK);

        Logger.debug(TAG, "onCreate -> link: " + link);

        enableBackButton();

        // The factory calls are virtual, so subclasses swap in their own clients without changing
        // onCreate. They are set before loadUrl so the very first request already goes through
        // them.
        webView.setWebViewClient(getWebViewClientImpl());
        webView.setWebChromeClient(getWebChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setLoadsImagesAutomatically(true);

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        if (Build.VERSION.SDK_INT >= 21) {
            // Mixed content mode exists only from API 21; compatibility mode lets an HTTPS page
            // load some HTTP resources the way a browser would.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.loadUrl(link);
    }

    protected WebViewClient getWebViewClientImpl() {
        return new WebViewClientImpl();
    }

    protected WebChromeClient getWebChromeClient() {
        return new FullScreenChromeClient();
    }

    @Override
    protected View onCreateInternal() {
        return getLayoutInflater().inflate(R.layout.activity_browser, null, false);
    }

    @Override
    public Toolbar getToolBar() {
        return findViewById(R.id.toolbar);
    }

    @Override
    public void onBackPressed() {
        // Example: after following two links, two back presses return through the page history and
        // a third closes the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    public static void handleSslError(Activity activity, final SslErrorHandler handler, SslError error) {
        // Skips the prompt when the activity is finishing, and the handler then gets neither
        // proceed nor cancel.
        if (activity.isFinishing()) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        String message;
        // Only the primary error picks the text; any other code gets the generic message.
        switch (error.getPrimaryError()) {
            case SslError.SSL_NOTYETVALID:
                message = "The certificate is not yet valid.";
                break;
            case SslError.SSL_EXPIRED:
                message = "The certificate has expired.";
                break;
            case SslError.SSL_IDMISMATCH:
                message = "The certificate Hostname mismatch.";
                break;
            case SslError.SSL_UNTRUSTED:
                message = "The certificate authority is not trusted.";
                break;
            default:
                message = "SSL Certificate error.";
                break;
        }

        Logger.debug(TAG, "handleSslError -> message: " + message);

        message += " Do you want to continue anyway?";

        builder.setTitle("SSL Certificate Error");
        builder.setMessage(message);

        // The user's choice decides the load: proceed continues with the certificate as it is, and
        // cancel stops the request.
        builder.setPositiveButton("Yes", (dialog, which) -> handler.proceed());
        builder.setNegativeButton("Cancel", (dialog, which) -> handler.cancel());

        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    protected class WebViewClientImpl extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            // The only place that sets the title after onCreate cleared it; the progress bar is
            // hidden by the chrome client, not here.
            setTitle(view.getTitle());
            Logger.debug(TAG, "onPageFinished -> page loading finished. show title");
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Shown on every page start; FullScreenChromeClient hides it again once progress
            // reaches 100.
            progressBar.setVisibility(View.VISIBLE);
            Logger.debug(TAG, "onPageStarted -> start loading page");
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            Logger.debug(TAG, "onReceivedSslError -> Ssl error was handled");
            // Passes the outer activity so the dialog attaches to this screen's window.
            handleSslError(BrowserActivity.this, handler, error);
        }
    }

    public class FullScreenChromeClient extends WebChromeClient {

        /**
         * Saved when full-screen content is shown and restored when it is hidden; a non-null
         * customView means full-screen mode is active.
         */
        private CustomViewCallback customViewCallback;
        private View customView;
        private int originalSystemUiVisibility;
        private int originalOrientation;

        @Override
        public void onHideCustomView() {
            ((FrameLayout) getWindow().getDecorView()).removeView(customView);
            customView = null;
            getWindow().getDecorView().setSystemUiVisibility(originalSystemUiVisibility);
            setRequestedOrientation(originalOrientation);
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // A second show request while one is active hides the current view instead of showing
            // the new one.
            if (customView != null) {
                onHideCustomView();
                return;
            }
            customView = view;
            // Saved before anything changes so onHideCustomView can put both back.
            originalSystemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
            originalOrientation = getRequestedOrientation();
            customViewCallback = callback;
            ((FrameLayout) getWindow().getDecorView()).addView(customView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // SYSTEM_UI_FLAG_VISIBLE is zero, so this clears all system UI flags while the custom
            // view is shown.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            Logger.navigation(TAG, "onProgressChanged -> progress: " + progress);
            // Progress runs from 0 to 100. At 100 the bar is hidden; below that only its value
            // changes, so showing it again is left to onPageStarted.
            if (progress >= 100) {
                progressBar.setVisibility(View.INVISIBLE);
            } else {
                progressBar.setProgress(progress);
            }
        }
    }
}
