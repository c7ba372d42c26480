package net.belbetec.lib.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import kotlin.Unit;
import net.belbetec.lib.R;
import net.belbetec.lib.util.view.SingleClickListenerKt;

/**
 * The terms dialog of an order, recreated by the system (as on rotation): continue, once the terms
 * are ticked, records the acceptance of that order, so the dialog is not shown for it again.
 */
@RunWith(RobolectricTestRunner.class)
public class BlockbusterDialogTest {

    @Test
    public void continueAfterRecreationRecordsTheOrder() {
        assertTrue(new BlockbusterDialog("order-1").shouldBeShown());
        ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        screen.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new BlockbusterDialog("order-1"), BlockbusterDialog.TAG).commitNow();

        screen.recreate();
        Fragment dialog = screen.get().getSupportFragmentManager().findFragmentByTag(BlockbusterDialog.TAG);
        dialog.getView().findViewById(R.id.checkbox_terms).performClick();
        dialog.getView().findViewById(R.id.button_continue).performClick();

        assertFalse(new BlockbusterDialog("order-1").shouldBeShown());
    }

    /** Like the dialog's terms link, a view given singleClick acts once on a quick double tap. */
    @Test
    public void quickDoubleTapOnSingleClickViewActsOnce() throws InterruptedException {
        View view = new View(RuntimeEnvironment.getApplication());
        int[] actions = {0};
        SingleClickListenerKt.singleClick(view, () -> {
            actions[0]++;
            return Unit.INSTANCE;
        });
        view.performClick();
        Thread.sleep(100);
        view.performClick();
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, actions[0]);
    }
}
