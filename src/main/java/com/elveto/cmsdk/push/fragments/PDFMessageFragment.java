/*
 * Shows a rich push message whose link is a PDF by loading it in a WebView. The link is appended
 * to the prefix from Configuration.getPDFUrlWorkaround(), and the result is loaded once the
 * activity exists. JavaScript, built-in zoom, overview mode and a wide viewport are enabled first,
 * so the page fits the screen and can be zoomed. The inner Client shows the progress bar when a
 * page starts, hides it when the page finishes and shows a toast on load errors. Because it uses
 * the fragment's progressBar, onCreateView must have run before any page loads.
 */
package com.elveto.cmsdk.push.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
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
import com.elveto.cmsdkCore.configuration.Configuration;
import com.elveto.cmsdkCore.managers.ToastManager;

/**
 * PDFMessageFragment class
 */
public class PDFMessageFragment extends BaseMessageFragment {

	private static final String TAG = "PDFMessageFragment";

	private WebView webView;

	private ProgressBar progressBar;


	/**
	 * The message is stored under "CONTENT_ITEM" in the arguments, the same key the other message
	 * fragments use.
	 */
	public static PDFMessageFragment newInstance(RichPushMessage richPushMessage) {
		Bundle arguments = new Bundle();
		arguments.putParcelable("CONTENT_ITEM", richPushMessage);

		PDFMessageFragment fragment = new PDFMessageFragment();
		fragment.setArguments(arguments);

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(layoutInflater, container, savedInstanceState);
		webView = (WebView) view.findViewById(R.id.html_box);
		progressBar = (ProgressBar) view.findViewById(R.id.loading_progress);
		return view;
	}

	@Override
	protected int layoutToInflate() {
		return R.layout.v3_message_html_fragment;
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (contentItem == null){
			return;
		}

		// The settings are applied before loadUrl, so the first page load already uses them.
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);

		webView.setWebChromeClient(new WebChromeClient());
		// The custom client is installed before loading, so the progress callbacks also cover the
		// first page.
		webView.setWebViewClient(new Client());

		// The prefix and link are joined directly with no separator: prefix P and link L load the
		// URL PL.
		webView.loadUrl( Configuration.getPDFUrlWorkaround() + contentItem.getLinkUri() );
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRefresh() {

	}

	private class Client extends WebViewClient{
		public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
			progressBar.setVisibility(View.VISIBLE);
		}

		public void onPageFinished(WebView view, String url) {
			// when the page is loaded make the
			// progressbar disappear
			progressBar.setVisibility(View.GONE);
		}

		// overriding url loading keeps links within
		// the webview which otherwise
		// open browser
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		/**
		 * This four-argument overload is the older WebViewClient error callback; it shows the same
		 * browser_error toast as the image fragment.
		 */
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// try to show a toast to the user if the system is unable to load the content
			ToastManager.getInstance().displayShortToastMessage(R.string.browser_error);
		}
	}
}
