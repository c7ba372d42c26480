package net.belbetec.lib.gui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import net.belbetec.analytics.converter.AnalyticsConverter;
import net.belbetec.core.preference.ApplicationPreference;
import net.belbetec.core.preference.PreferredLanguage;
import net.belbetec.core.preference.RewindInterval;
import net.belbetec.lib.LoggedInSession;
import net.belbetec.lib.R;
import net.belbetec.lib.app.MobileApplication;
import stubs.server.BackendServer;

/**
 * The settings screen, opened as the side menu opens it: the account tab shows the member's
 * account rows, and a preference picked on the preferences tab is stored where the player and
 * the app read it.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    private BackendServer server;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer().start(BackendServer.DEFAULT_PORT);
        LoggedInSession.login();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ARG_ANALYTICS_DATA", AnalyticsConverter.convertToAnalyticsData("settings"));
        host = LoggedInSession.host(MobileApplication.getApplication().getFactoryClub().getFragmentFactory().getSettingsFragment(bundle));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void accountShownAndPickedPreferencesStored() {
        String texts = LoggedInSession.texts(host);
        assertTrue(texts, texts.contains("My account") && texts.contains("Preferences"));
        assertTrue(texts, texts.contains(host.getString(R.string.favorites)) && texts.contains(host.getString(R.string.logout)));

        ((ViewPager) host.findViewById(R.id.fragment_settings_viewpager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();

        host.findViewById(R.id.rewind_interval).performClick();
        pick(4);
        assertEquals(RewindInterval.INTERVALS.get(4).intValue(), MobileApplication.getApplication().getUserPreference().getRewindInterval());

        host.findViewById(R.id.ui_timeout).performClick();
        pick(1);
        assertEquals(RewindInterval.INTERVALS.get(1).intValue(), MobileApplication.getApplication().getUserPreference().getPlayerControllerTimeout());

        host.findViewById(R.id.prefered_audio_language).performClick();
        pick(1);
        assertEquals(PreferredLanguage.LANGUAGES.get(1), MobileApplication.getApplication().getUserPreference().getPreferredAudioLanguage());

        host.findViewById(R.id.ui_language).performClick();
        pick(1);
        String language = PreferredLanguage.LANGUAGES.get(1);
        assertEquals(language, MobileApplication.getApplication().getUserPreference().getUserInterfaceLanguage());
        assertEquals(language, new ApplicationPreference(MobileApplication.getApplication()).getUserInterfaceLanguage());
        // the app restarts its main screen in the new language
        Intent restart = shadowOf(host).getNextStartedActivity();
        assertEquals(MobileApplication.getApplication().getFactoryClub().getActivityFactory().getMainActivityClass().getName(),
                restart.getComponent().getClassName());
    }

    private static void pick(int row) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        shadowOf(Looper.getMainLooper()).idle();
        list.performItemClick(list.getChildAt(row), row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
