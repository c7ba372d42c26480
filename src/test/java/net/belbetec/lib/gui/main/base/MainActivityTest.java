package net.belbetec.lib.gui.main.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import net.belbetec.core.BaseActivityFactory;
import net.belbetec.lib.app.MobileApplication;
import start.StartProgram;

/**
 * The start's first step from the launcher: the main screen runs the config screen for a result, and
 * the user's back on the config screen (which closes it without a result) closes the app. The way on
 * through the login screen to the main screen is StartToMainScreenTest's.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The cast is needed because Class.forName gives an untyped class.
     */
    @SuppressWarnings("unchecked")
    @Test
    public void backOnTheConfigScreenClosesTheApp() throws Exception {
        StartProgram.playDevice();
        // The activity comes from the launch intent, so the test starts whatever class the
        // launcher starts.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity main = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(launch.getComponent().getClassName()),
                launch).setup().get();
        BaseActivityFactory factory = MobileApplication.getApplication().getFactoryClub().getActivityFactory();

        // The config screen must be started for a result, with the main screen's config request
        // code.
        ShadowActivity.IntentForResult config = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(factory.getConfigActivityClass().getName(), config.intent.getComponent().getClassName());
        assertEquals(MainActivity.ACTIVITY_REQUEST_CONFIG, config.requestCode);
        Activity configScreen = Robolectric.buildActivity(factory.getConfigActivityClass(), config.intent).setup().get();

        configScreen.onBackPressed();
        // Back finishes the config screen without setting a result.
        assertTrue(configScreen.isFinishing());
        // the system hands the closed screen's result to the main screen
        shadowOf(main).receiveResult(config.intent, shadowOf(configScreen).getResultCode(), shadowOf(configScreen).getResultIntent());

        // With no result from config, the main screen finishes, and so the app closes.
        assertTrue(main.isFinishing());
    }
}
