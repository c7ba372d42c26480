package net.belbetec.lib.gui.pdpa;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import net.belbetec.core.MobileFragmentFactory;
import net.belbetec.lib.LoggedInSession;
import net.belbetec.lib.R;
import net.belbetec.lib.app.MobileApplication;
import stubs.server.BackendServer;

/**
 * The terms and the privacy notice, opened as the account screen opens them (the fragment
 * factory's PDPA content), show the titles and the documents the backend serves (/get_doc/).
 */
@RunWith(RobolectricTestRunner.class)
public class PDPAContentFragmentTest {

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
    public void termsAndPrivacyShowTheirDocuments() {
        MobileFragmentFactory factory = (MobileFragmentFactory) MobileApplication.getApplication().getFactoryClub().getFragmentFactory();
        assertShows(factory.getTermsAndConditionsFragment(new Bundle()), "Terms", "Terms of use of the local catalogue");
        assertShows(factory.getPrivacyPolicyFragment(new Bundle()), "Privacy Policy", "Privacy notice:");
    }

    private static void assertShows(PDPAContentFragment fragment, String title, String document) {
        FragmentActivity host = LoggedInSession.host(fragment);
        assertTrue(LoggedInSession.texts(host), LoggedInSession.texts(host).startsWith(title + "\n"));
        ShadowWebView web = shadowOf((WebView) host.findViewById(R.id.pdpaWebView));
        LoggedInSession.idleUntil(() -> web.getLastLoadData() != null && web.getLastLoadData().data.contains(document));
    }
}
