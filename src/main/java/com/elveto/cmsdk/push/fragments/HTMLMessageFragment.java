/*
 * Shows a rich push message as a web page inside a WebView. onActivityCreated enables JavaScript,
 * zoom and wide-viewport layout, then loads the message body as HTML or, if the body is empty, the
 * message link. The inner Client shows the progress bar while a page loads and a toast when
 * loading fails. The WebView is paused and resumed together with the fragment. Content is loaded
 * once, so onRefresh does nothing.
 */
package com.elveto.cmsdk.push.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.elveto.cmsdk.R;
import com.elveto.cmsdk.push.RichPushMessage;
import com.elveto.cmsdkCore.managers.ToastManager;

/**
 * HTML-driven content player.
 */
public class HTMLMessageFragment extends BaseMessageFragment {
    // Log Tag
    private static final String TAG = "HTMLMessageFragment";
    /**
     * Encoding and MIME type passed to loadDataWithBaseURL for inline bodies.
     */
    private static final String encoding = "utf-8";
    private static final String mime = "text/html";

    /**
     * WebView to display the Message HTML.
     */
    private WebView webView;
    private ProgressBar progressBar;

    /**
     * Factory method to create a new instance of the fragment based on the
     * given data {@link RichPushMessage}. This handles the creation of the arguments bundle.
     *
     * @param data The data object.
     *
     * @return the new fragment instance.
     */
    public static HTMLMessageFragment newInstance(final RichPushMessage data) {
        Bundle arguments = new Bundle();
        arguments.putParcelable(KEY_ITEM, data);
        HTMLMessageFragment fragment = new HTMLMessageFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View root = super.onCreateView(inflater, container, savedInstanceState);

        // The layout must hold a WebView with id html_box and a ProgressBar with id
        // loading_progress, since onResume, onPause and Client use them without null checks.
        webView = (WebView) root.findViewById(R.id.html_box);
        progressBar = (ProgressBar )root.findViewById(R.id.loading_progress);

        return root;
    }

    @Override
    protected int layoutToInflate() {
        return R.layout.v3_message_html_fragment;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Show message's html content as a webview.
        if (contentItem == null)
        {
            // With no message the WebView stays unconfigured and blank, though onResume and
            // onPause still call into it.
            return;
        }

        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        // Overview mode combined with a wide viewport fits the page to the screen width.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new Client());

        if (!TextUtils.isEmpty(contentItem.getBody()))
        {
            // The body is loaded as inline HTML with no base URL or history URL.
            webView.loadDataWithBaseURL(null, contentItem.getBody(), mime, encoding, null);
        } else
        {
            // Used only when the body is empty or null.
            webView.loadUrl(contentItem.getLinkUri());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resumes the WebView's processing, which onPause paused.
        webView.onResume();
    }

    /**
     * Pauses the WebView together with the fragment.
     */
    @Override
    public void onPause() {
        super.onPause();

        webView.onPause();
    }

    /**
     * Shows the loading progress and reports load errors.
     */
    private class Client extends WebViewClient
    {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap bitmap) {
            // Shown at the start of each page load, including links followed inside the WebView.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(final WebView view, final String url) {
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            // Keeps the default result, so links load inside this WebView.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(final WebView view, final int errorCode,
                final String description, final String failingUrl) {
            // Any load error reported through this callback shows a short toast.
            ToastManager.getInstance().displayShortToastMessage(R.string.browser_error);
        }
    }

    /**
     * Nothing to refresh, because the content is loaded once in onActivityCreated.
     */
    @Override
    protected void onRefresh() {
    }
}
