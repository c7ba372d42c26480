package net.belbetec.lib.player;

import static net.belbetec.lib.LoggedInSession.fromStandIn;
import static net.belbetec.lib.LoggedInSession.idleUntil;
import static net.belbetec.lib.LoggedInSession.texts;
import static net.belbetec.lib.LoggedInSession.waitForText;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.belbetec.lib.AppUser;
import net.belbetec.lib.R;
import stubs.server.BackendServer;

/**
 * A first playback plays: a guest from the start opens a free movie (past its pre-roll), an episode, a
 * free channel, the paid channel's preview and a multiview item and its tile, and each stream runs on
 * (its position advances) with no error shown; the movie and the episode play on from about where they
 * were after the user leaves the app and comes back; the movie and the channel each post their media
 * start and stop events (named "start" and "stop" on the wire) to the analytics endpoint.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstPlaybackTest {

    @Rule
    public final BackendServer server = new BackendServer();

    /** Waits until the player screen plays the item's stream and its position moves on; no error is shown. Gives where it began to play. */
    public static long plays(Activity player, String itemId) {
        PlayerView view = player.findViewById(R.id.activity_player_exo);
        String stream = "http://127.0.0.1:18080/hls/" + itemId + "/index.m3u8";
        idleUntil(() -> view.getPlayer() != null && view.getPlayer().getCurrentMediaItem() != null
                && stream.equals(view.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString())
                && view.getPlayer().getPlaybackState() == Player.STATE_READY && view.getPlayer().getPlayWhenReady());
        long from = view.getPlayer().getCurrentPosition();
        idleUntil(() -> view.getPlayer().getCurrentPosition() >= from + 2000);
        assertFalse(player.findViewById(R.id.activity_player_error_view).isShown());
        assertFalse(texts(player), texts(player).contains("cannot be played now"));
        return from;
    }

    /** Leaves the app a few seconds into the item and comes back: it plays on from about where it was (the position its controls show), not from its start. */
    private static void playsOnAfterLeavingTheApp(AppUser user, String itemId) {
        PlayerActivity player = (PlayerActivity) user.screen;
        idleUntil(() -> player.getCurrentPosition() >= 3000);
        long was = player.getCurrentPosition();
        user.leaveTheAppAndComeBack();
        long from = plays(player, itemId);
        assertTrue("played on from " + from + " after " + was, from >= was - 500 && from <= was + 5000);
    }

    /** Leaves the player by back, as the system then closes it, and goes back to the main screen (past the card the back opens). */
    public static void leave(AppUser user, Activity main) {
        user.screen.onBackPressed();
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        system.callActivityOnPause(user.screen);
        system.callActivityOnStop(user.screen);
        system.callActivityOnDestroy(user.screen);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the movie card a movie's back opens
        }
        user.screen = main;
    }

    /** Waits until the stand-in's analytics endpoint has received the item's media start and stop events. */
    private static void startedAndStopped(String itemId) {
        idleUntil(() -> {
            List<String> media = new ArrayList<>();
            for (JsonElement e : JsonParser.parseString(new String(fromStandIn("/buh/events/"), StandardCharsets.UTF_8)).getAsJsonArray()) {
                JsonObject event = e.getAsJsonObject();
                if (new JsonPrimitive("media").equals(event.get("etype")) && new JsonPrimitive(itemId).equals(event.get("item_id"))) {
                    media.add(event.get("evn").getAsString());
                }
            }
            return media.contains("start") && media.contains("stop");
        });
    }

    @Test
    public void movieEpisodePreviewAndMultiviewTilePlay() {
        AppUser user = AppUser.fromTheStart();
        Activity main = user.screen;

        user.press("Stars Above Town");
        user.next();
        user.press(R.id.fragment_movie_info_thumbnail_image_overlay);
        View skip = user.next().findViewById(R.id.advertising_btn_skip);
        idleUntil(() -> skip.isShown() && skip.isEnabled());
        skip.performClick();
        plays(user.screen, "mov-stars");
        playsOnAfterLeavingTheApp(user, "mov-stars");
        leave(user, main);
        startedAndStopped("mov-stars");

        user.press("Night Kitchen");
        user.next();
        user.press("Night Kitchen S1 E1: Opening");
        user.next();
        user.press(R.id.fragment_movie_info_thumbnail_image_overlay);
        plays(user.next(), "ep-kitchen-1-1");
        playsOnAfterLeavingTheApp(user, "ep-kitchen-1-1");
        leave(user, main);

        user.press("City News 24");
        plays(user.next(), "ch-news");
        leave(user, main);
        startedAndStopped("ch-news");

        user.press("Sport Arena");
        plays(user.next(), "ch-sport");
        leave(user, main);

        // the home screen has a toolbar of its own; the main screen's (hidden) holds the same buttons
        idleUntil(() -> AppUser.shown(main.getWindow().getDecorView(), R.id.action_search) != null);
        AppUser.shown(main.getWindow().getDecorView(), R.id.action_search).performClick();
        Activity search = user.next();
        EditText field = search.findViewById(R.id.search_activity_search_field);
        field.setText("arena");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        user.press("More");
        user.press("Arena multiview");
        Activity player = user.next();
        plays(player, "mv-arena");
        // the tiles: the main camera's and, top right, the goal camera's
        waitForText(player, "Arena: main camera");
        waitForText(player, "Arena: goal camera");
        user.press(R.id.top_right);
        plays(player, "mvs-arena-goal");

        // the goal camera opened by itself after it: its share names it, not the earlier multiview
        leave(user, search);
        user.press("Arena: goal camera");
        plays(user.next(), "mvs-arena-goal");
        user.press(R.id.video_controller_share);
        Intent shared = shadowOf(user.screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT), shared.getStringExtra(Intent.EXTRA_TEXT).contains("/mvs-arena-goal/"));
    }
}
