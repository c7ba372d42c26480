/*
 * Runs an in-app purchase of an Item through a WebView store page. onCreate sets a cancelled
 * result carrying the item. If an access token exists, it sets up the WebView and logs in again.
 * After login succeeds, the new credentials are stored in NSGlobals and the presenter fetches the
 * item's products. onProductsLoaded builds a JSON body and loads the store URL, which the WebView
 * client replaces with an OkHttp POST carrying that body and the token. A redirect to the callback
 * URL is parsed and confirmed through the presenter; success stores the product and finishes with
 * RESULT_OK.
 */
package net.belbetec.app.gui.purchase;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import butterknife.BindView;

import java.security.KeyStore;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import net.belbetec.api.models.Product;
import net.belbetec.api.response.common.Item;
import net.belbetec.app.R;
import net.belbetec.app.app.NSGlobals;
import net.belbetec.app.dialog.SimpleDialog;
import net.belbetec.app.gui.BaseActivity;
import net.belbetec.app.gui.browser.BrowserActivity;
import net.belbetec.app.util.analytics.AnalyticsHelper;
import net.belbetec.logger.Logger;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import th.co.zaltefen.mimo.sdk.api.authen.client.AppAuthenResponse;
import th.co.zaltefen.mimo.sdk.api.authen.client.ClientAuthenService;
import th.co.zaltefen.mimo.sdk.api.authen.client.OnCallbackAuthen;
import th.co.zaltefen.mimo.sdk.api.authen.client.ResponseStatus;

public class PurchaseActivity extends BaseActivity implements PurchaseView
{
	/**
	 * Request code for starting this activity for a result; the result Intent carries the item
	 * back under ARG_ITEM.
	 */
	public static final int REQUEST_CODE = 10;
	private static final String TAG = "PurchaseActivity";
	public static final String ARG_ITEM = "arg_item";
	private static final String PLATFORM = "MOBILE";
	/**
	 * Prefix of redirect URLs that end the purchase; the same value is sent to the store in the
	 * x-callback-url header.
	 */
	private static final String CALLBACK = "vimmiapp://callback";
	private static final String STATUS_OK = "OK";
	private static final String STATUS_FAILED = "FAILED";

	@BindView(R.id.webView) WebView webView;

	private PurchasePresenter presenter;
	private Item item;
	/**
	 * Built when the activity instance is constructed; any setup failure is rethrown as a
	 * RuntimeException, so construction fails with it.
	 */
	private OkHttpClient httpClient = getUnsafeOkHttpClient();
	/**
	 * Set by onProductsLoaded just before the store URL is loaded, because getNewResponse posts it
	 * when that URL is requested.
	 */
	private RequestBody requestBody;
	/**
	 * One result Intent is used for both the cancelled and the OK result, so the caller always
	 * gets the item back.
	 */
	private Intent data;

	public static Intent getStartIntent(Context context, Item item)
	{
		Intent intent = new Intent(context, PurchaseActivity.class);
		intent.putExtra(ARG_ITEM, item);
		return intent;
	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Logger.debug(TAG, "onCreate");

		presenter = new PurchasePresenter(this);
		// Read back as a Serializable, matching how getStartIntent stored it.
		item = (Item) getIntent().getSerializableExtra(ARG_ITEM);
		data = new Intent();
		data.putExtra(ARG_ITEM, item);
		// Set up front, so every exit except onPurchaseConfirmed reports RESULT_CANCELED.
		setResult(Activity.RESULT_CANCELED, data);

		String accessToken = NSGlobals.getInstance().getAccessToken();

		// With no stored token the activity finishes before the WebView is configured or login is
		// attempted.
		if(accessToken == null)
		{
			Toast.makeText(this, R.string.need_login_with_fungus, Toast.LENGTH_LONG).show();
			Logger.navigation(TAG, "show \"is not supported error\" toast");
			finish();
		}
		else
		{
			Logger.debug(TAG, "onCreate -> set up web view");
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setDomStorageEnabled(true);
			webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setLoadsImagesAutomatically(true);
			// This first client carries the token read above; refreshToken replaces it once a new
			// token arrives.
			webView.setWebViewClient(new MyWebViewClient(accessToken));

			// Nothing is loaded yet; the store page loads only after login and the product fetch
			// both succeed.
			refreshToken();
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		Logger.debug(TAG, "onDestroy");
		presenter.dispose();
	}

	/**
	 * Each login callback posts its work to the main looper, so views, NSGlobals and the presenter
	 * are touched on the UI thread whatever thread the login service calls back on.
	 */
	private void refreshToken()
	{
		// Log in again to get fresh credentials, then load the item's products
		ClientAuthenService.login(this, new OnCallbackAuthen<AppAuthenResponse, ResponseStatus>()
		{
			@Override
			public void onStart()
			{
				Logger.debug(TAG, "refreshToken.onStart -> start refreshing. login to fungus");
			}

			@Override
			public void onSuccess(AppAuthenResponse info)
			{
				Logger.debug(TAG, "refreshToken.onSuccess -> login successful");
				new Handler(Looper.getMainLooper()).post(() ->
				{
					Logger.debug(TAG, "refreshToken.onSuccess -> save data from response to prefs");

					String accessToken = info.getAccessToken();
					String privateId = info.getPrivateId();
					String msisdn      = info.getIdValue();
					String operatorId = info.getOperatorId();
					String idType = info.getIdType();

					Logger.debug(TAG, "refreshToken.onSuccess -> access token received");
					Logger.debug(TAG, "refreshToken.onSuccess -> private id: " + privateId);

					NSGlobals.getInstance().setNumber(msisdn);
					NSGlobals.getInstance().setPrivateId(privateId);
					NSGlobals.getInstance().setAccessToken(accessToken);
					// Installing a new client makes the later intercepted POST send the new token
					// instead of the one read in onCreate.
					webView.setWebViewClient(new MyWebViewClient(accessToken));
					NSGlobals.getInstance().setIdType(idType);
					NSGlobals.getInstance().setOperatorId(operatorId);

					// Products are requested only after the new private id is stored, because
					// onProductsLoaded reads it from NSGlobals.
					presenter.getProducts(item.getId());
				});

			}

			@Override
			public void onError(ResponseStatus error)
			{
				Logger.debug(TAG, "refreshToken.onError");

				new Handler(Looper.getMainLooper()).post(() ->
				{
					Logger.debug(TAG, "refreshToken.onError -> resultCode: " + error.getResultCode());
					Logger.debug(TAG, "refreshToken.onError -> developerMessage: " + error.getDeveloperMessage());
					Logger.debug(TAG, "refreshToken.onError -> moreInfo: " + error.getMoreInfo());
					// On login failure the developer message is shown and the activity finishes
					// with the cancelled result from onCreate.
					Toast.makeText(PurchaseActivity.this, error.getDeveloperMessage(), Toast.LENGTH_SHORT).show();
					Logger.navigation(TAG, "refreshToken.onError -> show toast error");
					finish();
				});

			}
		});
	}

	/**
	 * Builds the store request JSON from platform, privateId and one entry per Product across
	 * every map in the list. Each entry holds the product's remote id, its name and the device
	 * language. For example, a list of two maps holding one and two products gives a products
	 * array of three entries. A JSONException is only printed, so the body is returned with
	 * whatever fields were put before it.
	 */
	private String getRequestBodyJson(String privateId, List<Map<String, Product>> products)
	{
		String displayLanguage = Locale.getDefault().getLanguage();
		Logger.debug(TAG, "getRequestBodyJson -> displayLanguage: " + displayLanguage);

		JSONObject object = new JSONObject();

		try
		{
			object.put("platform", PLATFORM);
			object.put("privateId", privateId);

			JSONArray array = new JSONArray();

			// Map keys are not sent; only each map's Product values become entries.
			for(Map<String, Product> map : products)
			{
				for(String key: map.keySet())
				{
					Product value = map.get(key);

					JSONObject jsonObject = new JSONObject();
					jsonObject.put("productId", value.getRemoteId());
					jsonObject.put("cpId", "YOUR_CP_ID");
					jsonObject.put("productName", value.getName());
					jsonObject.put("description", "description");
					jsonObject.put("language", displayLanguage);

					array.put(jsonObject);
				}
			}

			object.put("products", array);
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}

		// JSONObject writes slashes as "\/", and this turns them back into plain slashes. For
		// example, a name "a/b" serialised as "a\/b" is sent as "a/b".
		String body = object.toString().replace("\\/", "/");
		Logger.debug(TAG, "getRequestBody -> body: " + body);

		return body;
	}

	private void handleCallback(String url)
	{
		Logger.debug(TAG, "handleCallback -> url: " + url);

		Uri uri = Uri.parse(url);
		String status = uri.getQueryParameter("status");
		String productId = uri.getQueryParameter("productid");

		Logger.debug(TAG, "handleCallback -> status: " + status);

		if (STATUS_OK.equals(status))
		{
			if(productId == null)
			{
				showError();
			}
			else
			{
				String purchaseId = uri.getQueryParameter("purid");

				if(TextUtils.isEmpty(purchaseId))
				{
					purchaseId = "unavailable";
				}

				Logger.debug(TAG, "handleCallback -> purchaseId: " + purchaseId);

				presenter.confirmPurchase(productId, purchaseId);
			}
		}
		else
		{
			showError();
		}
	}

	@Override
	public void onProductsLoaded(List<Map<String, Product>> products)
	{
		Logger.debug(TAG, "onProductsLoaded -> prepare request body");

		String privateId = NSGlobals.getInstance().getPrivateId();
		// The body must exist before loadUrl below, because intercepting that URL reads
		// requestBody.
		requestBody = RequestBody.create(
				MediaType.parse("application/json; charset=utf-8"),
				getRequestBodyJson(privateId, products)
		);

		String vdoStoreUrl = getString(R.string.vdo_store_url);
		webView.loadUrl(vdoStoreUrl);
	}

	@Override
	public void onPurchaseConfirmed(String productId)
	{
		Logger.debug(TAG, "onPurchaseConfirmed -> save products to cache");

		// Adds a new empty Product under the confirmed id and writes the whole map back to
		// NSGlobals.
		Map<String, Product> products = NSGlobals.getInstance().getProductsList();
		products.put(productId, new Product());
		NSGlobals.getInstance().setProductsList(products);

		// Replaces the cancelled result with RESULT_OK before finishing.
		setResult(Activity.RESULT_OK, data);
		finish();
	}

	@Override
	public void showProgress()
	{
		// Progress is only logged; no indicator is shown.
		Logger.navigation(TAG, "showProgress");
	}

	@Override
	public void hideProgress()
	{
		Logger.navigation(TAG, "hideProgress");
	}

	@Override
	public void showError()
	{
		Logger.navigation(TAG, "showError -> show toast");

		Toast.makeText(this, "Failed", Toast.LENGTH_SHORT).show();
		// Finishing here returns RESULT_CANCELED to the caller.
		finish();
	}

	@Override
	public void showError(Throwable e)
	{
		Logger.navigation(TAG, "showError -> show dialog");

		// Unlike the no-argument showError, this one reports to analytics and shows a dialog
		// without finishing the activity.
		AnalyticsHelper.appError(AnalyticsHelper.getErrorItem(e, 0));
		new SimpleDialog.DialogBuilder(this)
				.setTitle(getString(android.R.string.dialog_alert_title))
				.setMessage(e.getLocalizedMessage())
				.build()
				.show();
	}

	@Override
	public void onRetryDialogCancelled()
	{
		Logger.navigation(TAG, "onRetryDialogCancelled -> nothing to do");
	}

	@Override
	public Activity getBaseActivity()
	{
		return this;
	}

	/**
	 * Holds the token sent with the intercepted store POST; a new instance is installed whenever
	 * the token changes.
	 */
	private class MyWebViewClient extends WebViewClient
	{
		private final String accessToken;

		public MyWebViewClient(String accessToken)
		{
			this.accessToken = accessToken;
		}

		@SuppressWarnings("deprecation")
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// Callback URLs are handled in the app and never loaded, and every other URL is loaded
			// in this same WebView. Returning true in both cases stops the WebView from handling
			// the navigation itself.
			if (url.startsWith(CALLBACK))
			{
				Logger.debug(TAG, "shouldOverrideUrlLoading -> redirect detected: " + url);
				handleCallback(url);
			}
			else
			{
				Logger.debug(TAG, "shouldOverrideUrlLoading -> url: " + url);
				view.loadUrl(url);
			}

			return true;
		}

		@TargetApi(Build.VERSION_CODES.LOLLIPOP)
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
		{
			// Newer platforms call this overload; it delegates to the String version so both paths
			// behave the same way.
			return shouldOverrideUrlLoading(view, request.getUrl().toString());
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
		{
			Logger.debug(TAG, "onReceivedSslError");
			BrowserActivity.handleSslError(PurchaseActivity.this, handler, error);
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url)
		{
			Logger.debug(TAG, "shouldInterceptRequest -> url: " + url);
			// shouldInterceptRequest runs off the UI thread, so the blocking OkHttp call in
			// getNewResponse does not stall the interface.
			return getNewResponse(url);
		}

		@TargetApi(Build.VERSION_CODES.LOLLIPOP)
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request)
		{
			String url = request.getUrl().toString();
			Logger.debug(TAG, "shouldInterceptRequest -> url: " + url);

			return getNewResponse(url);
		}

		// Loads the store page itself with a POST carrying the products; other URLs load normally
		private WebResourceResponse getNewResponse(String url)
		{
			// The match is an exact string comparison, so the same URL with a trailing slash or an
			// extra query string is not intercepted.
			String vdoStoreUrl = getString(R.string.vdo_store_url);

			if (!vdoStoreUrl.equals(url))
			{
				return null;
			}

			Logger.debug(TAG, "getNewResponse -> url: " + url);

			try
			{
				// If requestBody is still null, OkHttp refuses to build a POST without a body; the
				// catch then returns null and the WebView loads the URL itself.
				Request request = new Request.Builder()
						.url(url.trim())
						.addHeader("x-access-token", accessToken)
						.addHeader("x-callback-url", CALLBACK)
						.addHeader("Content-Type", "application/json;charset=UTF-8")
						.post(requestBody)
						.build();

				okhttp3.Response oksiResponse = httpClient.newCall(request).execute();
				ResponseBody body = oksiResponse.body();

				// A missing body also falls back to the WebView's own load.
				if(body == null)
				{
					Logger.debug(TAG, "getNewResponse -> body == null");

					return null;
				}

				// The MIME type and charset come from the content type ("utf-8" when it names none).
				okhttp3.MediaType contentType = body.contentType();
				return new WebResourceResponse(
					contentType == null ? null : contentType.type() + "/" + contentType.subtype(),
					contentType == null || contentType.charset() == null ? "utf-8" : contentType.charset().name(),
					body.byteStream()
				);
			}
			catch(Exception e)
			{
				// Any build or network failure returns null, so the WebView fetches the page
				// normally.
				Logger.debug(TAG, "getNewResponse -> Error: " + e.getLocalizedMessage());

				return null;
			}
		}
	}

	/**
	 * Pairs a TLSSocketFactory with the first trust manager from the platform default factory. Any
	 * exception during setup is rethrown as a RuntimeException.
	 */
	private static OkHttpClient getUnsafeOkHttpClient()
	{
		Logger.debug(TAG, "getUnsafeOkHttpClient");

		try
		{
			// Use the platform's default trust manager so server certificates are validated
			TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			trustManagerFactory.init((KeyStore) null);
			final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

			TLSSocketFactory socketFactory = new TLSSocketFactory();

			OkHttpClient.Builder builder = new OkHttpClient.Builder();
			// The cast expects the first default trust manager to be an X509TrustManager; a
			// ClassCastException is caught and rethrown like any other failure.
			builder.sslSocketFactory(socketFactory, (X509TrustManager)trustManagers[0]);
			return builder.build();
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	@Override
	protected int getLayoutResource()
	{
		return R.layout.activity_purchase;
	}
}
