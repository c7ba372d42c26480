package net.belbetec.lib.player.video;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import net.belbetec.lib.AppUser;
import net.belbetec.lib.player.PlayerControlListener;
import stubs.server.BackendServer;

/**
 * The movie player's controls: next, once pressed, stays idle until the player enables it again,
 * also when the title is set meanwhile.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoControllerViewTest {

    @Rule
    public final BackendServer server = new BackendServer();

    @Test
    public void titleSetAfterNextKeepsNextIdle() {
        // from the start, so the app has its configuration
        AppUser user = AppUser.fromTheStart();
        // a player that is not playing and not casting
        PlayerControlListener player = (PlayerControlListener) Proxy.newProxyInstance(
                PlayerControlListener.class.getClassLoader(), new Class<?>[] {PlayerControlListener.class},
                (proxy, method, args) -> method.getReturnType() == boolean.class ? false
                        : method.getReturnType() == long.class ? 0L
                        : method.getReturnType() == int.class ? 0 : null);
        List<View> pressed = new ArrayList<>();
        VideoControllerView controller = new VideoControllerView.VideoControllerBuilder(user.screen, player)
                .withButtonsListener(pressed::add)
                .build(new FrameLayout(user.screen));
        View next = controller.findViewById(VideoControllerView.NEXT_BUTTON);

        next.performClick();
        controller.setVideoTitle("Storm Chaser");
        next.performClick();

        assertEquals(1, pressed.size());
    }
}
