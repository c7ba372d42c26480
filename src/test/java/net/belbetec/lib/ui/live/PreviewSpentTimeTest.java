package net.belbetec.lib.ui.live;

import static net.belbetec.lib.LoggedInSession.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import net.belbetec.core.data.FungusMobileBackendDataState;
import net.belbetec.lib.AppUser;
import net.belbetec.lib.LoggedInSession;
import net.belbetec.lib.R;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.lib.player.FirstPlaybackTest;
import stubs.server.BackendServer;

/**
 * Live preview: a member without the paid channel's pack opens it from the start (the home's Live
 * TV tab) and plays its preview for the minutes left after the time spent today
 * (/stk/daily_preview/); leaving the player by back posts the new total.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewSpentTimeTest {

    @Rule
    public final BackendServer server = new BackendServer();

    @Test
    public void previewShowsTheMinutesLeftAndPostsTheSpentTime() {
        LoggedInSession.login();
        Map<String, Long> spent = server.getSessions().account(LoggedInSession.USER).previewSeconds;
        // 60 s already spent today on this channel, set on the server before the app reads it.
        spent.put("ch-sport", 60L);
        AppUser user = AppUser.fromTheStart();
        Activity main = user.screen;
        user.pressTab("Live TV");
        user.press(R.id.fragment_browse_content_viewpager, "Sport Arena");
        Activity player = user.next();
        PlayerView view = player.findViewById(R.id.activity_player_exo);
        idleUntil(() -> view.getPlayer() != null && view.getPlayer().getCurrentMediaItem() != null);
        assertEquals("http://127.0.0.1:18080/hls/ch-sport/index.m3u8",
                view.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString());
        // 3 preview minutes of the channel, 60 s spent today: 2 minutes left, counting down as it plays
        TextView left = player.findViewById(R.id.text_view_preview_time);
        // Waits for the countdown in mm:ss form, 01:xx or 02:xx.
        idleUntil(() -> left.getText().toString().matches("0[12]:\\d\\d"));
        // The text is fixed-width mm:ss, so comparing strings compares times: between 01:50 and
        // 02:00 means at most 10 s gone from the 2 minutes left.
        assertTrue(left.getText().toString(), left.getText().toString().compareTo("01:50") >= 0
                && left.getText().toString().compareTo("02:00") <= 0);

        // cleared, so that only the app's post can put the channel's time back
        spent.remove("ch-sport");
        FirstPlaybackTest.leave(user, main);
        // The post happens after leaving, so the server's record is waited for.
        idleUntil(() -> spent.containsKey("ch-sport"));
        FungusMobileBackendDataState state = (FungusMobileBackendDataState) MobileApplication.getApplication().getBackendDataState();
        long appTotal = state.getPreviewAppInfos().get("ch-sport").getSpentTime();
        // The app's total includes the 60 s spent before, plus what it played now.
        assertTrue(appTotal >= 60);
        // The server keeps exactly the total the app posted.
        assertEquals(appTotal, (long) spent.get("ch-sport"));
    }
}
