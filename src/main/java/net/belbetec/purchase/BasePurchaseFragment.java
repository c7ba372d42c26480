/*
 * Runs a purchase flow inside an Android WebView. Once the view exists, the presenter loads the
 * products of the item passed in the arguments; the products become a JSON body and the store URL
 * is loaded. The nested WebViewClient catches requests under that store URL and replays them as
 * OkHttp POSTs that carry the body and the access token. A redirect to the callback URL carries
 * the outcome, which the presenter confirms before the fragment notifies its target, records
 * analytics and closes. Subclasses supply the client, platform names, private id and access token.
 */
package net.belbetec.purchase;

import android.annotation.TargetApi;
import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.example.feature_lib_purchase.R;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.belbetec.analytics.data.AnalyticsData;
import net.belbetec.api.models.Product;
import net.belbetec.api.response.common.Item;
import net.belbetec.core.PlayApplication;
import net.belbetec.core.data.sync3side.SyncUtil;
import net.belbetec.core.sync.SyncStatusDataBusEvent;
import net.belbetec.exception.ServerRequestException;
import net.belbetec.logger.Logger;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BasePurchaseFragment extends PurchaseFragment implements PurchaseView {

    /**
     * Prefix that marks the store's redirect back into the app; the same value is sent to the
     * store in the x-callback-url header.
     */
    protected static final String CALLBACK = "vimmiapp://callback";

    private static final String STATUS_OK = "OK";
    private static final String STATUS_FAILED = "FAILED";

    /**
     * Created once per fragment instance and reused for every intercepted request.
     */
    protected OkHttpClient httpClient;
    /**
     * Set only in onProductsLoaded and posted by getNewResponse, so intercepted store requests
     * rely on products having loaded first.
     */
    protected RequestBody requestBody;
    private String screenId;
    private String screenType;
    private Item item;
    protected PurchasePresenter presenter;

    protected WebView webView;

    public BasePurchaseFragment() {
        httpClient = new OkHttpClient();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Created before the arguments are read because getProducts reports back through this
        // fragment's PurchaseView callbacks.
        presenter = new PurchasePresenter(this);

        Bundle arguments = getArguments();
        if (arguments != null) {
            screenId = arguments.getString(ARG_SCREEN_ID);
            screenType = arguments.getString(ARG_SCREEN_TYPE);

            // Kept for the analytics call on confirmation; without an item no products are
            // requested and the WebView never loads the store.
            item = (Item) arguments.getSerializable(ARG_ITEM);
            if (item != null) {
                String itemId = item.getId();
                presenter.getProducts(itemId);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // presenter is only assigned in onViewCreated, hence the null check before disposing.
        if (presenter != null) {
            presenter.dispose();
        }

        // release web view resources
        webView.stopLoading();
        webView.destroy();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.base_purchase_fragment;
    }

    @Override
    protected void initializeView(View view) {
        Logger.debug(TAG, "onCreate -> set up web view");
        webView = view.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        // Installing the subclass's client here is what turns on request interception and callback
        // handling; JavaScript and DOM storage are enabled before any page loads.
        webView.setWebViewClient(getPurchaseWebViewClient());
    }

    protected abstract WebViewClient getPurchaseWebViewClient();

    @Override
    public Activity getBaseActivity() {
        return getActivity();
    }

    @Override
    public boolean onBackPressed() {
        // Back first walks the WebView's own history; the fragment's default handling runs only
        // when there is nothing left to go back to.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onPurchaseConfirmed(String device, String user) {
        // Runs in a fixed order: publish sync success on the data bus, return RESULT_OK with no
        // Intent to the target fragment, record analytics, then close. It needs a target fragment
        // to have been set.
        PlayApplication.getApplication()
                .getDataBus()
                .publish(2,
                        new SyncStatusDataBusEvent(SyncUtil.SyncStatusSuccess));

        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);

        AnalyticsData analyticsData = new AnalyticsData.Builder()
                .setScreenId(screenId)
                .setScreenType(screenType)
                .build();

        // device and user come from the presenter's confirmation; the fourth argument is always an
        // empty string.
        PlayApplication.getApplication().getServiceLocator().getAnalyticsHelper()
                .purchase(item, analyticsData, device, "", user);

        getActivity().onBackPressed();
    }

    @Override
    public void onProductsLoaded(List<Map<String, Product>> list) {
        String privateId = getPrivateId();
        Logger.debug(TAG, "privateId: " + privateId);

        // The body is built and stored before loadUrl so that the first intercepted store request
        // already has it to post.
        requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                getRequestBodyJson(privateId, list)
        );

        webView.loadUrl(getVdoStoreUrl());
    }

    @Override
    public void onNetworkError(Throwable t) {

    }

    @Override
    public void onRequestError(Throwable t) {

    }

    @Override
    public void showProgress() {
        Logger.navigation(TAG, "showProgress");
    }

    @Override
    public void hideProgress() {
        Logger.navigation(TAG, "hideProgress");
    }

    @Override
    public void showError(Throwable e) {
        Logger.navigation(TAG, "showError -> show toast");
        // Every error path, including rejected callbacks, ends here and steps back in WebView
        // history or leaves the fragment.
        onBackPressed();
    }

    protected abstract String getPrivateId();

    /**
     * Each key of each map gives one product entry, so two maps holding three keys in total give
     * three entries, each with remote id, name, the fixed cpId and description, and the device
     * language code. If a put throws, the stack trace is printed and the partly filled object is
     * still serialised.
     */
    protected String getRequestBodyJson(String privateId, List<Map<String, Product>> list) {

        Locale locale = Locale.getDefault();
        String displayLanguage = locale.getLanguage();
        Logger.debug(TAG, "getRequestBodyJson -> displayLanguage: " + displayLanguage);

        JSONObject json = new JSONObject();

        try {
            json.put("platform", getPlatformName());
            json.put("privateId", privateId);

            JSONArray jsonArray = new JSONArray();
            for (Map<String, Product> productMap : list) {
                for (String key : productMap.keySet()) {
                    Product product = productMap.get(key);
                    JSONObject subscription = new JSONObject();
                    subscription.put("productId", product.getRemoteId());
                    subscription.put("cpId", "33001");
                    subscription.put("productName", product.getName());
                    subscription.put("description", "description");
                    subscription.put("language", displayLanguage);
                    jsonArray.put(subscription);
                }
            }

            json.put("products", jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // JSONObject escapes forward slashes as "\/"; this turns them back into "/" so values read
        // "a/b" rather than "a\/b".
        String body = json.toString().replace("\\/", "/");

        Logger.debug(TAG, "getRequestBody -> body: " + body);

        return body;
    }

    protected abstract String getPlatformName();

    private String getVdoStoreUrl() {
        // getString needs an attached context, so null is returned once the fragment is going
        // away; checkSourceUrl treats null as no match.
        if (!isAlive()) {
            return null;
        }

        return getString(R.string.vdo_store_url);
    }

    /**
     * Only status OK with a productid reaches the presenter, and a missing or empty purid is sent
     * as "unavailable". For example status=OK&productid=p1 confirms p1 with purchase id
     * "unavailable", while status=FAILED or no status shows an error.
     */
    protected void handleCallback(String url) {
        Logger.debug(TAG, "handleCallback -> url: " + url);

        Uri uri = Uri.parse(url);
        String status = uri.getQueryParameter("status");
        String productid = uri.getQueryParameter("productid");

        Logger.debug(TAG, "handleCallback -> status: " + status);
        if (STATUS_OK.equals(status)) {
            // Only null is rejected here; an empty productid still goes on to confirmation.
            if (productid == null) {
                showError(new ServerRequestException("Product id is null"));
            } else {
                String purid = uri.getQueryParameter("purid");
                if (TextUtils.isEmpty(purid)) {
                    purid = "unavailable";
                }

                Logger.debug(TAG, "handleCallback -> purchaseId: " + purid);
                presenter.confirmPurchase(productid, purid);
            }
        } else {
            showError(new ServerRequestException("Status != OK"));
        }
    }

    protected boolean isAlive() {
        // All five checks must hold; any one alone is not enough to call getString or touch the
        // view.
        return !isRemoving() && getActivity() != null && !isDetached() && isAdded() && getView() != null;
    }

    protected abstract String getQueryPlatformName();

    protected abstract String getAccessToken();


    public class BasePurchaseWebViewClient extends WebViewClient {

        /**
         * Sent twice on each intercepted request: as the accessToken query parameter and as the
         * x-access-token header.
         */
        private final String accessToken;

        public BasePurchaseWebViewClient(String accessToken) {
            this.accessToken = accessToken;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true for every URL means the WebView never navigates on its own: callback
            // URLs are consumed here, and all others are reloaded explicitly.
            if (url.startsWith(CALLBACK)) {
                Logger.debug(TAG, "shouldOverrideUrlLoading -> redirect detected: " + url);
                handleCallback(url);
            } else {
                // just load url
                Logger.debug(TAG, "shouldOverrideUrlLoading -> url: " + url);

                view.loadUrl(url);
            }

            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            hideProgress();
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // On newer API levels, this delegates to the string overload so both paths share one
            // rule.
            return shouldOverrideUrlLoading(view, request.getUrl().toString());
        }

        // DEPRECATED!
        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Only requests under the store URL are replaced; returning null lets the WebView
            // fetch everything else itself.
            if (checkSourceUrl(url)) {
                return getNewResponse(url);
            }

            return null;
        }

        /**
         * Matches scheme and authority ignoring case, then the path by prefix; with a store path
         * "/buy", request path "/buy/step2" on the same scheme and host matches, "/other" does
         * not. Query strings are not compared.
         */
        private boolean checkSourceUrl(String url) {
            String vdoStoreUrl = getVdoStoreUrl();
            if (vdoStoreUrl == null || url == null) {
                return false;
            }

            Uri storeUri = Uri.parse(vdoStoreUrl.trim());
            Uri requestUri = Uri.parse(url.trim());

            String storeScheme = storeUri.getScheme();
            String storeAuthority = storeUri.getAuthority();
            if (storeScheme == null || storeAuthority == null) {
                return false;
            }

            // A missing path counts as empty, so a store URL with no path matches every path on
            // its host.
            String storePath = storeUri.getPath() != null ? storeUri.getPath() : "";
            String requestPath = requestUri.getPath() != null ? requestUri.getPath() : "";

            return storeScheme.equalsIgnoreCase(requestUri.getScheme())
                    && storeAuthority.equalsIgnoreCase(requestUri.getAuthority())
                    && requestPath.startsWith(storePath);
        }

        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return shouldInterceptRequest(view, request.getUrl().toString());
        }

        /**
         * Whatever the original method was, each request is sent as a POST of requestBody, with
         * accessToken and platform appended to the query. The call blocks until the response
         * arrives; an empty body or any exception returns null, and the WebView then loads the
         * request itself.
         */
        WebResourceResponse getNewResponse(String url) {
            Logger.debug(TAG, "getNewResponse -> url: " + url);
            try {
                Request request = new Request.Builder()
                        .url(Uri.parse(url.trim()).buildUpon()
                                .appendQueryParameter("accessToken", accessToken)
                                .appendQueryParameter("platform", getQueryPlatformName())
                                .toString())
                        .addHeader("x-access-token", accessToken)
                        .addHeader("x-callback-url", CALLBACK)
                        .addHeader("Content-Type", "application/json;charset=UTF-8")
                        .post(requestBody)
                        .build();

                final Response response = httpClient.newCall(request).execute();
                ResponseBody body = response.body();
                if (body == null) {
                    Logger.debug(TAG, "getNewResponse -> body == null");
                    return null;
                }

                // MIME keeps only type/subtype without parameters; the encoding falls back to
                // utf-8 when the server gives no charset.
                final String mime = body.contentType() != null
                        ? body.contentType().type() + "/" + body.contentType().subtype()
                        : null;

                WebResourceResponse resourceResponse = new WebResourceResponse(
                        mime,
                        body.contentType() != null && body.contentType().charset() != null ? body.contentType().charset().name() : "utf-8",
                        body.byteStream()
                );

                Map<String, String> headerMap = new HashMap<>();
                Headers headers = response.headers();

                // Headers are flattened into a map, so a header name that repeats keeps only its
                // last value.
                for (int i = 0; i < headers.size(); i++) {
                    headerMap.put(headers.name(i), headers.value(i));
                }
                resourceResponse.setResponseHeaders(headerMap);

                // The server's status code and reason are copied over so the page sees them rather
                // than a default.
                resourceResponse.setStatusCodeAndReasonPhrase(response.code(), response.message());

                return resourceResponse;
            } catch (Exception e) {
                Logger.debug(TAG, "getNewResponse -> Error: " + e.getLocalizedMessage());
            }

            return null;
        }
    }
}
