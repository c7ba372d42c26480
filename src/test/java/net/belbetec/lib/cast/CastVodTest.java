package net.belbetec.lib.cast;

import static net.belbetec.lib.LoggedInSession.idleUntil;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.cast.framework.CastContext;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.belbetec.lib.AppUser;
import net.belbetec.lib.R;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.lib.LoggedInSession;
import start.CastReceiverStandIn;
import stubs.server.BackendServer;

/**
 * Casting a movie: a member from the start opens the movie's card (New movies tab), whose cast
 * button lists a receiver device on the network, and picking it starts a cast session with it; play
 * on the card then loads the stream that /play/ gives on the receiver, with the app's media
 * metadata, and opens the expanded controls, whose play/pause button pauses the receiver.
 */
@RunWith(RobolectricTestRunner.class)
public class CastVodTest {

    @Rule
    public final BackendServer server = new BackendServer();

    @Test
    public void movieCardCastsAndExpandedControlsPause() throws Exception {
        // The login comes before the start, so the start runs for a member.
        LoggedInSession.login();
        AppUser user = AppUser.fromTheStart();
        // The receiver is offered before the card opens, so its cast button can list it.
        CastReceiverStandIn receiver = CastReceiverStandIn.offer(MobileApplication.getApplication(), "Living Room TV");
        user.pressTab("New movies");
        user.press(R.id.fragment_browse_content_viewpager, "Storm Chaser");
        // next() makes the card the user's screen; press(id) searches that screen only.
        user.next();
        // the card's cast button lists the receiver; picking it starts the session
        user.press(R.id.chromecast_button);
        user.chooseInDialog("Living Room TV");
        // The cast session starts asynchronously after the choice.
        idleUntil(() -> CastContext.getSharedInstance().getSessionManager().getCurrentCastSession() != null);
        assertEquals("Living Room TV", CastContext.getSharedInstance().getSessionManager().getCurrentCastSession().getCastDevice().getFriendlyName());

        user.press(R.id.fragment_movie_info_thumbnail_image_overlay);

        idleUntil(() -> receiver.media() != null);
        assertEquals("http://127.0.0.1:18080/hls/mov-storm/index.m3u8", receiver.media().getString("contentId"));
        assertEquals("mov-storm", receiver.media().getJSONObject("metadata").getString(MediaInfoHelper.BELBETEC_ID));
        assertEquals("PLAYING", receiver.playerState());

        Activity started = user.next();
        assertEquals(ExpandedControlsActivity.getStartClass(), started.getClass());
        ExpandedControlsActivity controls = (ExpandedControlsActivity) started;
        View toggle = controls.findViewById(com.google.android.gms.cast.framework.R.id.button_play_pause_toggle);
        // Waits until the toggle is shown and enabled before clicking it.
        idleUntil(() -> toggle.isShown() && toggle.isEnabled());
        toggle.performClick();

        idleUntil(() -> "PAUSED".equals(receiver.playerState()));
        // The pause must reach both the receiver and the sender's own media client.
        idleUntil(() -> controls.getUIMediaController().getRemoteMediaClient().isPaused());
    }
}
