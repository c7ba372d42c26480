package net.belbetec.lib.player.youtube;

import static net.belbetec.lib.LoggedInSession.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.Menu;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.google.android.youtube.player.YouTubeInitializationResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import net.belbetec.lib.AppUser;
import net.belbetec.lib.R;
import stubs.server.BackendServer;

/**
 * A YouTube item (player "youtube"), from the start: found by the main screen's search, it opens the
 * YouTube screen with the video that /play/ names, as the bundled config lets YouTube play; another video
 * opened on the screen plays from its beginning and is the one shared; when the player cannot start, the
 * error dialog's cancel leaves the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class YouTubeItemTest {

    @Rule
    public final BackendServer server = new BackendServer();

    @Test
    public void youTubeItemOpensTheYouTubeScreen() throws Exception {
        AppUser user = AppUser.fromTheStart();
        // a chat app on the device takes shared text
        ComponentName chat = new ComponentName("org.example.chat", "org.example.chat.Share");
        IntentFilter text = new IntentFilter(Intent.ACTION_SEND);
        text.addCategory(Intent.CATEGORY_DEFAULT);
        text.addDataType("text/plain");
        shadowOf(user.screen.getPackageManager()).addActivityIfNotPresent(chat);
        shadowOf(user.screen.getPackageManager()).addIntentFilterForActivity(chat, text);
        // the browse screen's own toolbar (the shell's stays hidden behind it)
        idleUntil(() -> AppUser.shown(user.screen.getWindow().getDecorView(), R.id.action_search) != null);
        AppUser.shown(user.screen.getWindow().getDecorView(), R.id.action_search).performClick();
        Activity search = user.next();
        EditText field = search.findViewById(R.id.search_activity_search_field);
        field.setText("trailer");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        user.press("Night Kitchen: the trailer");

        Activity youTube = user.next();
        assertEquals(YouTubePlayerActivity.class, youTube.getClass());
        WebView player = (WebView) youTube.getFragmentManager().findFragmentById(R.id.youtube_fragment).getView();
        idleUntil(() -> shadowOf(player).getLastLoadedUrl() != null);
        String url = shadowOf(player).getLastLoadedUrl();
        assertTrue(url, url.contains("/embed/nkTrailer01?"));

        // another video opened on the screen on top after a while, its link ending with an empty start: the
        // screen plays it from its beginning
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        YouTubePlayerActivity.open(youTube, "nkClip02?start=", "https://youtu.be/nkClip02",
                youTube.getIntent().getStringExtra(YouTubePlayerActivity.ARG_YOUTUBE_API_KEY), "Clip");
        Intent clip = shadowOf(youTube).getNextStartedActivity();
        user.covered(youTube);
        ((YouTubePlayerActivity) youTube).onNewIntent(clip);
        user.comeBackTo(youTube);
        String clipUrl = shadowOf(player).getLastLoadedUrl();
        assertTrue(clipUrl, clipUrl.contains("/embed/nkClip02?"));
        assertTrue(clipUrl, clipUrl.endsWith("&start=0"));

        // sharing to the chat app (after the screen's next frame) shares the new video's link
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Menu menu = ((Toolbar) youTube.findViewById(R.id.toolbar)).getMenu();
        menu.performIdentifierAction(R.id.share_button, 0);
        menu.findItem(R.id.share_button).getSubMenu().performIdentifierAction(0, 0);
        assertEquals("https://youtu.be/nkClip02", shadowOf(youTube).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));

        // a player start that fails with an error the user cannot put right: the dialog's cancel leaves the screen
        ((YouTubePlayerActivity) youTube).onInitializationFailure(null, YouTubeInitializationResult.INTERNAL_ERROR);
        user.pressInDialog(youTube.getString(android.R.string.cancel));
        assertTrue(youTube.isFinishing());
    }
}
