package net.belbetec.lib.gui.purchase;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.belbetec.core.data.FungusSessionPreferences;
import net.belbetec.lib.AppUser;
import net.belbetec.lib.LoggedInSession;
import net.belbetec.lib.R;
import net.belbetec.lib.app.MobileApplication;
import stubs.server.BackendServer;

/**
 * A member whose preview of a paid channel is spent opens it from the main screen's Live TV tab;
 * the player's Subscribe opens the purchase screen, which loads the channel's packages
 * (/get_products/) into the web store; the stand-in store takes no payment, so its answer comes
 * back unpaid and the package stays unowned.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseActivityTest {

    @Rule
    public final BackendServer server = new BackendServer();

    @Test
    public void storeShowsProductsAndItemStaysUnpaid() throws Exception {
        LoggedInSession.login();
        // the channel's preview minutes are spent today
        server.getSessions().account(LoggedInSession.USER).previewSeconds.put("ch-sport", 180L);
        AppUser user = AppUser.fromTheStart();
        // the operator sign-in's token, as the login screen stores it after a sign-in
        ((FungusSessionPreferences) MobileApplication.getApplication().getSessionPreference()).setAccessToken("at-" + LoggedInSession.USER);

        user.pressTab("Live TV");
        user.press(R.id.fragment_browse_content_viewpager, "Sport Arena");
        user.next();
        // The player's dialog offers Subscribe once the preview is spent.
        user.pressInDialog("Subscribe");
        Activity activity = user.next();
        assertTrue(activity instanceof PurchaseActivity);

        WebView webView = activity.findViewById(R.id.webView);
        ShadowWebView web = shadowOf(webView);
        String store = activity.getString(R.string.vdo_store_url);
        // Waits until the purchase screen pointed the web view at the store's address.
        LoggedInSession.idleUntil(() -> store.equals(web.getLastLoadedUrl()));

        // the web view's own request for the store page, as the app's client makes it
        WebViewClient client = web.getWebViewClient();
        // The shadow web view fetches nothing, so the page is asked of the app's client, which
        // serves it.
        WebResourceResponse page = client.shouldInterceptRequest(webView, store);
        String html = new String(page.getData().readAllBytes(), StandardCharsets.UTF_8);
        // The page must list the package and mark it unpaid.
        assertTrue(html, html.contains("Sports pack") && html.contains("unpaid"));

        // The pattern takes the first link whose address ends in productid=pack_sports.
        Matcher link = Pattern.compile("href=\"([^\"]*productid=pack_sports)\"").matcher(html);
        assertTrue(html, link.find());
        // The link is followed as the web view would, through the client.
        client.shouldOverrideUrlLoading(webView, link.group(1));
        LoggedInSession.settle(500);

        // The package must stay out of the owned products, and the screen must not answer
        // RESULT_OK.
        assertFalse(MobileApplication.getApplication().getBackendDataState().getProducts().containsKey("pack_sports"));
        assertNotEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
