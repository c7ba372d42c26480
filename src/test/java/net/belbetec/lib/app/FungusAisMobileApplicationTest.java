package net.belbetec.lib.app;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.belbetec.core.FungusMobileFactoryClub;
import net.belbetec.core.config.api.ConfService;
import net.belbetec.core.data.FungusAisMobileServiceLocator;

/**
 * The Application named in the manifest starts: its onCreate runs through the program's own code
 * and leaves the Fungus variant's parts in place.
 */
@RunWith(RobolectricTestRunner.class)
public class FungusAisMobileApplicationTest {

    @Test
    public void applicationStartsThroughItsOwnOnCreate() {
        // assertSame below proves this is the very Application Robolectric built from the
        // manifest, not a second instance.
        FungusAisMobileApplication application = FungusAisMobileApplication.getApplication();

        assertSame(RuntimeEnvironment.getApplication(), application);
        assertTrue(application.getFactoryClub() instanceof FungusMobileFactoryClub);
        // The locator must be the Fungus variant, not only some ServiceLocator.
        assertTrue(application.getServiceLocator() instanceof FungusAisMobileServiceLocator);
        // the last step of MobileApplication.onCreate
        assertTrue(application.getServiceLocator().getService("conf_service") instanceof ConfService);
    }
}
