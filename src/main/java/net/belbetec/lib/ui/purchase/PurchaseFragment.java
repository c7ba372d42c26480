/*
 * Purchase screen for the mobile app that supplies the base purchase fragment's hooks: the
 * session's private id and access token, a fixed platform name for both hooks, and a web view
 * client. When a purchase is confirmed, the product id is recorded in the backend data state's
 * product map before the confirmation goes on to the base class.
 */
package net.belbetec.lib.ui.purchase;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Map;

import net.belbetec.api.models.Product;
import net.belbetec.core.data.FungusSessionPreferences;
import net.belbetec.core.data.MobileBackendDataState;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.lib.gui.browser.BrowserActivity;
import net.belbetec.logger.Logger;
import net.belbetec.purchase.BasePurchaseFragment;

public class PurchaseFragment extends BasePurchaseFragment {

	private static final String TAG = "PurchaseFragment";

	private static final String PLATFORM = "ANDROID-MOBILE";

	private static final String PLATFORM_QUERY = "ANDROID-MOBILE";

	@Override
	public void onPurchaseConfirmed(String productId, String receipt) {
		Logger.debug(TAG, "onPurchaseConfirmed -> save products to cache");

		MobileBackendDataState backendDataState = MobileApplication.getApplication().getBackendDataState();
		Map<String, Product> productsMap = backendDataState.getProducts();
		// A null product id skips the cache update, but the confirmation still reaches the base
		// class. An existing entry for the same id is replaced with a new empty Product, and the
		// map is then stored back through setProducts.
		if (productId != null) {
			productsMap.put(productId, new Product());

			backendDataState.setProducts(productsMap);
		}

		super.onPurchaseConfirmed(productId, receipt);
	}

	@Override
	protected String getPrivateId() {
		return MobileApplication.getApplication().getSessionPreference().getPrivateId();
	}

	@Override
	protected String getAccessToken() {
		// The session preference must be a FungusSessionPreferences, or this cast throws
		// ClassCastException.
		return ((FungusSessionPreferences) MobileApplication.getApplication().getSessionPreference()).getAccessToken();
	}

	@Override
	protected WebViewClient getPurchaseWebViewClient() {
		// The token is read once, when the client is built, and passed to the base client's
		// constructor.
		return new PurchaseWebViewClient(getAccessToken());
	}

	@Override
	protected String getPlatformName() {
		return PLATFORM;
	}

	@Override
	protected String getQueryPlatformName() {
		return PLATFORM_QUERY;
	}

	private class PurchaseWebViewClient extends BasePurchaseFragment.BasePurchaseWebViewClient {

		PurchaseWebViewClient(String token) {
			super(token);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			Logger.debug(TAG, "onReceivedSslError");
			// SSL errors on the purchase page are handled by BrowserActivity, given the fragment's
			// host activity, which is null if the fragment is detached.
			BrowserActivity.handleSslError(PurchaseFragment.this.getActivity(), handler, error);
		}
	}
}
