package net.belbetec.lib.gui.main.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import net.belbetec.core.BaseActivityFactory;
import net.belbetec.lib.app.MobileApplication;

/**
 * The start of the main screen: the launcher activity runs the config screen first, then the login
 * screen, each for a result; a config screen closed without a result closes the app.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startRunsConfigThenLogin() {
        Activity activity = Robolectric.buildActivity(net.belbetec.lib.ui.main.MainActivity.class).setup().get();
        BaseActivityFactory factory = MobileApplication.getApplication().getFactoryClub().getActivityFactory();
        ShadowActivity shadow = shadowOf(activity);

        ShadowActivity.IntentForResult config = shadow.getNextStartedActivityForResult();
        assertEquals(factory.getConfigActivityClass().getName(), config.intent.getComponent().getClassName());
        assertEquals(MainActivity.ACTIVITY_REQUEST_CONFIG, config.requestCode);

        shadow.receiveResult(config.intent, Activity.RESULT_OK, null);

        ShadowActivity.IntentForResult login = shadow.getNextStartedActivityForResult();
        assertEquals(factory.getLoginActivityClass().getName(), login.intent.getComponent().getClassName());
        assertEquals(MainActivity.ACTIVITY_REQUEST_LOGIN, login.requestCode);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void cancelledConfigClosesTheApp() {
        Activity activity = Robolectric.buildActivity(net.belbetec.lib.ui.main.MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        ShadowActivity.IntentForResult config = shadow.getNextStartedActivityForResult();
        shadow.receiveResult(config.intent, Activity.RESULT_CANCELED, null);

        assertTrue(activity.isFinishing());
    }
}
