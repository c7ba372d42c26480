package net.belbetec.lib.gui;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;

import net.belbetec.lib.LoggedInSession;

/**
 * The screen tests' host part: a logged-in session, and the screen an intent names started as the
 * system starts it, waited on until it shows the texts.
 */
public final class ScreenTestHost {

    private ScreenTestHost() {
    }

    /** A logged-in session on a connected Wi-Fi network (both as LoggedInSession makes them). */
    public static void loginOnWifi() {
        LoggedInSession.login();
    }

    /** Starts the activity the intent names and waits until it shows every one of the texts. */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent, String... texts) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        for (String text : texts) {
            LoggedInSession.waitForText(activity, text);
        }
        return activity;
    }
}
