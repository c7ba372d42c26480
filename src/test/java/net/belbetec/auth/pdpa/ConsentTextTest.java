package net.belbetec.auth.pdpa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import net.belbetec.lib.LoggedInSession;
import net.belbetec.lib.R;
import start.StartProgram;
import stubs.server.BackendServer;

/**
 * A guest's consent screen when the backend requires both documents: its text links the terms and
 * the privacy notice, and a link opens its document.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsentTextTest {
    @Rule
    public final BackendServer server = new BackendServer();

    @Test
    public void consentTextLinksBothDocuments() {
        // the guest's choice, then the start stops on the consent screen
        System.setProperty("start.clicks", "guestLoginButton");
        StartProgram program = new StartProgram();
        program.run();

        // lastActivity is the screen where the start stopped after the guest's click, here the
        // consent screen.
        TextView text = program.lastActivity.findViewById(R.id.tosTextView);
        assertTrue(text.isShown());
        assertTrue(String.valueOf(text.getText()), String.valueOf(text.getText()).contains("Terms and Conditions and the Privacy Policy"));
        Spanned spanned = (Spanned) text.getText();
        URLSpan[] links = spanned.getSpans(0, spanned.length(), URLSpan.class);
        // getSpans gives no order to rely on, so the links are sorted by where they start in the
        // text; the expected array is then the terms link followed by the privacy notice link.
        Arrays.sort(links, (a, b) -> spanned.getSpanStart(a) - spanned.getSpanStart(b));
        assertArrayEquals(new String[] {"_tac", "_pp"}, Arrays.stream(links).map(URLSpan::getURL).toArray());

        // After the sort, index 1 is the privacy notice link ("_pp").
        links[1].onClick(text);
        // the privacy notice opens over the consent, under its title
        LoggedInSession.waitForText(program.lastActivity, "\nPrivacy Policy\n");
    }
}
