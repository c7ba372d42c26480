package net.belbetec.autoplay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.belbetec.api.response.General.AutoPlayInfo;
import net.belbetec.autoplay.loader.ContentType;
import net.belbetec.autoplay.loader.EventListener;
import net.belbetec.autoplay.loader.VideoProvider;

/**
 * Auto-play previews: one player per view type at a time, the others of the type wait their turn
 * in order, and sound goes to one type at most.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AutoPlayViewHandlerTest {

    /**
     * played records every start in the order the handler gave out turns, across all views and
     * types.
     */
    private final List<String> played = new ArrayList<>();
    private final List<String> requested = new ArrayList<>();

    /**
     * The view starts playing as soon as it is asked, so played shows the handler's order and
     * timing alone.
     */
    private class PreviewView implements AutoPlayView {
        final String id;
        final AutoPlayViewType type;
        boolean muted = true;
        VideoInfo playing;

        PreviewView(String id, AutoPlayViewType type) {
            this.id = id;
            this.type = type;
        }

        @Override public String getAutoPlayId() { return id; }

        @Override
        public void play(VideoInfo videoInfo, AutoPlayViewEventListener eventListener) {
            playing = videoInfo;
            played.add(id);
            // Reporting the start at once lets the handler's preview timer begin here.
            eventListener.onPlaybackStarted();
        }

        @Override public void mute() { muted = true; }
        @Override public void unmute() { muted = false; }
        @Override public boolean isMute() { return muted; }
        @Override public void pause() { }
        @Override public void resume() { }
        @Override public void stop(boolean restore) { playing = null; }
        // 5 s of preview after 1 s of delay
        @Override public AutoPlayInfo getAutoPlayInfo() { return new AutoPlayInfo(5, "media-" + id, 1); }
        @Override public AutoPlayViewType getAutoPlayViewType() { return type; }
        @Override public VideoInfo getVideoInfo() { return null; }
        @Override public void setProviderType(int providerType) { }
        @Override public int getProviderType() { return 0; }
    }

    /**
     * The provider answers at once with a local address, so only the 1 s delay stands between a
     * turn and playback.
     */
    private final VideoProvider provider = new VideoProvider() {
        @Override
        public void requestVideo(VideoInfo videoInfo, EventListener eventListener) {
            requested.add(videoInfo.getAutoplayId());
            eventListener.onVideoReady("http://127.0.0.1/" + videoInfo.getAutoplayId() + ".m3u8", ContentType.VOD);
        }

        @Override public void unsubscribe(String autoPlayId) { }
        @Override public void stop() { }
    };

    /**
     * Moves the main looper's clock forward, so the delays run without waiting in real time.
     */
    private static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void onePreviewPerViewTypeInTurnAndSoundForOneType() {
        HashMap<Integer, VideoProvider> providers = new HashMap<>();
        // Key 0 matches the provider type every view reports, so all of them use this provider.
        providers.put(0, provider);
        AutoPlayViewHandler handler = new AutoPlayViewHandler(RuntimeEnvironment.getApplication(), providers);

        PreviewView banner1 = new PreviewView("b1", AutoPlayViewType.BANNER);
        PreviewView banner2 = new PreviewView("b2", AutoPlayViewType.BANNER);
        PreviewView promoted = new PreviewView("p1", AutoPlayViewType.PROMOTED);
        handler.subscribe(banner1);
        handler.subscribe(banner2);
        handler.subscribe(promoted);

        // 999 ms is one short of the 1 s delay: nothing may have started yet.
        advance(999);
        assertTrue(played.isEmpty());
        advance(1);
        // The last 1 ms starts one view of each type together; b2 waits behind b1 because they
        // share a type.
        assertEquals(List.of("b1", "p1"), played);
        assertEquals("http://127.0.0.1/b1.m3u8", banner1.playing.getUrl());
        assertEquals(ContentType.VOD, banner1.playing.getContentType());
        // Previews start muted.
        assertTrue(banner1.muted && promoted.muted);

        // Sound for the promoted type leaves the banner muted: at most one type has sound.
        handler.onUnMute(promoted);
        assertFalse(promoted.muted);
        assertTrue(banner1.muted);

        // the banner's 5 s end: the second banner gets its turn after its delay
        advance(5000);
        advance(1000);
        // played keeps the whole history, so only its first three entries are checked.
        assertEquals(List.of("b1", "p1", "b2"), played.subList(0, 3));
        assertTrue(banner1.playing == null);

        // leaving the screen stops the playing banner and the next in line takes over
        handler.unsubscribe(banner2, false);
        // 1000 ms is b1's delay before it plays again as the next in line.
        advance(1000);
        assertEquals("b1", played.get(played.size() - 1));
    }
}
