package net.belbetec.lib.gui.purchase;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.belbetec.api.response.common.Item;
import net.belbetec.core.data.FungusSessionPreferences;
import net.belbetec.lib.LoggedInSession;
import net.belbetec.lib.R;
import net.belbetec.lib.app.MobileApplication;
import stubs.server.BackendServer;

/**
 * The purchase screen, opened as the movie info screen opens it for a locked item, loads the
 * item's packages (/get_products/) into the web store; the stand-in store takes no payment, so its
 * answer comes back unpaid and the package stays unowned.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer().start(BackendServer.DEFAULT_PORT);
        LoggedInSession.login();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void storeShowsProductsAndItemStaysUnpaid() throws Exception {
        // the operator sign-in's token, as the login screen stores it after a sign-in
        ((FungusSessionPreferences) MobileApplication.getApplication().getSessionPreference()).setAccessToken("at-" + LoggedInSession.USER);
        Item item = new Item();
        item.setId("ch-sport");
        Activity activity = Robolectric.buildActivity(PurchaseActivity.class,
                PurchaseActivity.getStartIntent(MobileApplication.getApplication(), item, "screen-1", "item_live")).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        ShadowWebView web = shadowOf(webView);
        String store = activity.getString(R.string.vdo_store_url);
        LoggedInSession.idleUntil(() -> store.equals(web.getLastLoadedUrl()));

        // the web view's own request for the store page, as the app's client makes it
        WebViewClient client = web.getWebViewClient();
        WebResourceResponse page = client.shouldInterceptRequest(webView, store);
        String html = new String(page.getData().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("Sports pack") && html.contains("unpaid"));

        Matcher link = Pattern.compile("href=\"([^\"]*productid=pack_sports)\"").matcher(html);
        assertTrue(html, link.find());
        client.shouldOverrideUrlLoading(webView, link.group(1));
        LoggedInSession.settle(500);

        assertFalse(MobileApplication.getApplication().getBackendDataState().getProducts().containsKey("pack_sports"));
        assertNotEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
