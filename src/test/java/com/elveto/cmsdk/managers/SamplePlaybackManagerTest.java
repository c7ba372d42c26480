/*
 * Checks that the sample playback manager, once Robolectric has bound it to a created playback
 * service, builds a content PendingIntent that opens the app's launch activity. The service's
 * binder is registered for its component before the manager singleton is first fetched, and the
 * main looper is then idled so that the bind result is delivered before the bound check.
 */
package com.elveto.cmsdk.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.elveto.cmsdk.logic.playback.sample.SamplePlaybackService;
import com.elveto.cmsdkCore.configuration.Configuration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The CM SDK's sample playback: bound to its service, it builds the notification's content intent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SamplePlaybackManagerTest {

    @Test
    public void contentIntentOpensTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        // Set before the manager is first fetched, so that code reading the global context gets
        // the test application.
        Configuration.GLOBALCONTEXT = app;
        // the system binds the manager to the running service
        SamplePlaybackService service = Robolectric.setupService(SamplePlaybackService.class);
        ComponentName name = new ComponentName(app, SamplePlaybackService.class);
        // Without this registration, Robolectric's bindService has no binder to hand back, and
        // isServiceBound would stay false.
        shadowOf(app).setComponentNameAndServiceForBindService(name, service.onBind(new Intent()));
        SamplePlaybackManager manager = SamplePlaybackManager.getInstance();
        // Runs the service connection callback that the bind posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.isServiceBound());

        PendingIntent content = manager.buildContentPendingIntent();

        // Only the component is compared, because the saved intent and the launch intent are
        // separate objects.
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(),
                shadowOf(content).getSavedIntent().getComponent());
    }
}
