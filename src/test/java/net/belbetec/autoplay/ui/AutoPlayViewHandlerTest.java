/*
 * Drives AutoPlayViewHandler on Robolectric's main looper, with fake previews and a video provider
 * that answers at once, and records the order in which previews are played. The first test
 * subscribes two banners and one promoted preview and advances the clock through each preview's
 * delay and length to follow the turn-taking, the mute state and unsubscribing. The other two
 * tests put a real BaseAutoPlayView inside a one-page ViewPager and a one-item RecyclerView. They
 * check that the pager manager's event listener is reached from the preview's sound button, and
 * that the row manager passes its item listener to the card it plays.
 */
package net.belbetec.autoplay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.belbetec.api.response.General.AutoPlayInfo;
import net.belbetec.autoplay.R;
import net.belbetec.autoplay.loader.ContentType;
import net.belbetec.autoplay.loader.EventListener;
import net.belbetec.autoplay.loader.VideoProvider;
import net.belbetec.autoplay.ui.manager.recycler.load.LinearRecyclerViewAutoPlayManager;
import net.belbetec.autoplay.ui.manager.viewpager.load.ViewPagerAutoPlayManager;

/**
 * Auto-play previews: one player per view type at a time, the others of the type wait their turn
 * in order, and sound goes to one type at most; the banner pager's and the row's listeners reach
 * their previews.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AutoPlayViewHandlerTest {

    /**
     * Holds the id of each preview in the order its play was called, across all view types.
     */
    private final List<String> played = new ArrayList<>();
    private final List<String> requested = new ArrayList<>();

    /**
     * Fake preview that starts muted and calls onPlaybackStarted at once inside play, so the
     * handler sees playback begin within the same looper step.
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
            eventListener.onPlaybackStarted();
        }

        @Override public void mute() { muted = true; }
        @Override public void unmute() { muted = false; }
        @Override public boolean isMute() { return muted; }
        @Override public void pause() { }
        @Override public void resume() { }
        /**
         * Clearing playing is how the test sees that the handler stopped a preview.
         */
        @Override public void stop(boolean restore) { playing = null; }
        // 5 s of preview after 1 s of delay
        @Override public AutoPlayInfo getAutoPlayInfo() { return new AutoPlayInfo(5, "media-" + id, 1); }
        @Override public AutoPlayViewType getAutoPlayViewType() { return type; }
        @Override public VideoInfo getVideoInfo() { return null; }
        @Override public void setProviderType(int providerType) { }
        @Override public int getProviderType() { return 0; }
    }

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
     * Moves the main looper's clock on by ms and runs every task that falls due, which is how the
     * handler's delays and preview lengths pass.
     */
    private static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void onePreviewPerViewTypeInTurnAndSoundForOneType() {
        // Key 0 matches the provider type that every PreviewView reports.
        HashMap<Integer, VideoProvider> providers = new HashMap<>();
        providers.put(0, provider);
        AutoPlayViewHandler handler = new AutoPlayViewHandler(RuntimeEnvironment.getApplication(), providers);

        PreviewView banner1 = new PreviewView("b1", AutoPlayViewType.BANNER);
        PreviewView banner2 = new PreviewView("b2", AutoPlayViewType.BANNER);
        PreviewView promoted = new PreviewView("p1", AutoPlayViewType.PROMOTED);
        handler.subscribe(banner1);
        handler.subscribe(banner2);
        handler.subscribe(promoted);

        // With a 1 s delay, nothing has played at 999 ms, and the next millisecond reaches the
        // delay.
        advance(999);
        assertTrue(played.isEmpty());
        advance(1);
        // b2 is absent because banner1 already holds the BANNER player, while p1 has its own type.
        assertEquals(List.of("b1", "p1"), played);
        assertEquals("http://127.0.0.1/b1.m3u8", banner1.playing.getUrl());
        assertEquals(ContentType.VOD, banner1.playing.getContentType());
        assertTrue(banner1.muted && promoted.muted);

        // Unmuting the promoted preview leaves the banner muted.
        handler.onUnMute(promoted);
        assertFalse(promoted.muted);
        assertTrue(banner1.muted);

        // the banner's 5 s end: the second banner gets its turn after its delay
        advance(5000);
        // The first 5000 ms runs out b1's preview, and this 1000 ms covers b2's delay.
        advance(1000);
        assertEquals(List.of("b1", "p1", "b2"), played.subList(0, 3));
        assertTrue(banner1.playing == null);

        // leaving the screen stops the playing banner and the next in line takes over
        handler.unsubscribe(banner2, false);
        // After unsubscribing b2, b1 is next for the BANNER type and plays once its 1 s delay has
        // passed, which makes it the last entry recorded.
        advance(1000);
        assertEquals("b1", played.get(played.size() - 1));
    }

    @Test
    public void bannerPagerGivesItsEventListenerToThePagePreview() {
        Application app = RuntimeEnvironment.getApplication();
        BaseAutoPlayView preview = new BaseAutoPlayView(app);
        AutoPlayContainer page = new AutoPlayContainer() {
            @Override public View getContainerView() { return preview; }
            @Override public void setViewPlaybackStateListener(BaseAutoPlayView.PlaybackStateListener listener) { }
            @Override public BaseAutoPlayView getAutoPlayView() { return preview; }
        };
        ViewPager banners = new ViewPager(app);
        banners.setAdapter(new PagerAdapter() {
            @Override public int getCount() { return 1; }
            @Override public boolean isViewFromObject(View view, Object object) { return view == preview; }
            // The page object is the container itself, and isViewFromObject matches it through the
            // preview view.
            @Override public Object instantiateItem(ViewGroup container, int position) { return page; }
        });
        List<String> heard = new ArrayList<>();
        // The handler has no providers, so this test exercises only the listener wiring and plays
        // no video.
        ViewPagerAutoPlayManager manager = new ViewPagerAutoPlayManager(banners, new AutoPlayViewHandler(app, new HashMap<>()));
        manager.setAutoPlayViewEventListener(new SimpleAutoPlayEventListener() {
            @Override public void onUnMute() { heard.add("unmute"); }
        });

        manager.startAutoPlayPlayback(0);
        // the user taps the muted preview's sound button
        preview.findViewById(R.id.button_mute_unmute_container).performClick();
        assertEquals(List.of("unmute"), heard);
    }

    @Test
    public void rowGivesItsItemListenerToTheWholeCardItPlays() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Card> cards = new ArrayList<>();
        RecyclerView row = new RecyclerView(activity);
        row.setLayoutManager(new LinearLayoutManager(activity));
        row.setPadding(0, 100, 0, 0);
        row.setAdapter(new RecyclerView.Adapter<Card>() {
            @Override
            public Card onCreateViewHolder(ViewGroup parent, int viewType) {
                BaseAutoPlayView preview = new BaseAutoPlayView(activity);
                preview.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
                cards.add(new Card(preview));
                return cards.get(cards.size() - 1);
            }

            @Override public void onBindViewHolder(Card card, int position) { }
            @Override public int getItemCount() { return 1; }
        });
        activity.setContentView(row);
        // Runs the pending layout so that onCreateViewHolder has made the card before the manager
        // looks for it.
        advance(0);
        LinearRecyclerViewAutoPlayManager manager = new LinearRecyclerViewAutoPlayManager(row, new AutoPlayViewHandler(activity, new HashMap<>()), activity);
        BaseAutoPlayView.PlaybackStateListener listener = new BaseAutoPlayView.PlaybackStateListener() {
            @Override public void onPlaybackStarted() { }
            @Override public void onPlaybackEnded(boolean isPlayAllowed, boolean isForced) { }
        };
        manager.setItemPlaybackStateListener(listener);

        manager.startAutoPlayPlayback(0);
        advance(0);
        // The card got exactly one listener, and it is the one set on the manager.
        assertEquals(List.of(listener), cards.get(0).given);
    }

    /**
     * Records every listener passed to it, so the test can check what the row manager gave the
     * card it played.
     */
    private static class Card extends RecyclerView.ViewHolder implements AutoPlayContainer {
        final List<BaseAutoPlayView.PlaybackStateListener> given = new ArrayList<>();

        Card(BaseAutoPlayView preview) { super(preview); }

        @Override public View getContainerView() { return itemView; }
        @Override public void setViewPlaybackStateListener(BaseAutoPlayView.PlaybackStateListener listener) { given.add(listener); }
        @Override public BaseAutoPlayView getAutoPlayView() { return (BaseAutoPlayView) itemView; }
    }
}
