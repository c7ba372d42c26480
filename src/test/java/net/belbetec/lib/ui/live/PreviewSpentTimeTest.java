package net.belbetec.lib.ui.live;

import static net.belbetec.lib.LoggedInSession.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import net.belbetec.api.request.VoD.ItemCardDA;
import net.belbetec.core.data.FungusMobileBackendDataState;
import net.belbetec.lib.LoggedInSession;
import net.belbetec.lib.R;
import net.belbetec.lib.app.AppRouter;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.lib.player.FungusAisPlayerActivity;
import stubs.server.BackendServer;

/**
 * Live preview: a member without the paid channel's pack plays its preview for the minutes left
 * after the time spent today (/stk/daily_preview/), and leaving the screen posts the new total.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewSpentTimeTest {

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
    public void previewShowsTheMinutesLeftAndPostsTheSpentTime() {
        Map<String, Long> spent = server.getSessions().account(LoggedInSession.USER).previewSeconds;
        spent.put("ch-sport", 60L);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        new AppRouter(home).open(new ItemCardDA("ch-sport").performAction().getHead(), null);
        Intent started = shadowOf(home).getNextStartedActivity();

        ActivityController<FungusAisPlayerActivity> controller = Robolectric.buildActivity(FungusAisPlayerActivity.class, started).setup();
        Activity player = controller.get();
        PlayerView view = player.findViewById(R.id.activity_player_exo);
        idleUntil(() -> view.getPlayer() != null && view.getPlayer().getCurrentMediaItem() != null);
        assertEquals("http://127.0.0.1:18080/hls/ch-sport/index.m3u8",
                view.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString());
        // 3 preview minutes of the channel, 60 s spent today: 2 minutes left, counting down as it plays
        TextView left = player.findViewById(R.id.text_view_preview_time);
        idleUntil(() -> left.getText().toString().matches("0[12]:\\d\\d"));
        assertTrue(left.getText().toString(), left.getText().toString().compareTo("01:50") >= 0
                && left.getText().toString().compareTo("02:00") <= 0);

        // cleared, so that only the app's post can put the channel's time back
        spent.remove("ch-sport");
        controller.pause();
        idleUntil(() -> spent.containsKey("ch-sport"));
        FungusMobileBackendDataState state = (FungusMobileBackendDataState) MobileApplication.getApplication().getBackendDataState();
        long appTotal = state.getPreviewAppInfos().get("ch-sport").getSpentTime();
        assertTrue(appTotal >= 60);
        assertEquals(appTotal, (long) spent.get("ch-sport"));
    }
}
