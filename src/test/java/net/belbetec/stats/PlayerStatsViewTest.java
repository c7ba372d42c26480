/*
 * Fills a PlayerStats, hands the overlay a reader lambda, and checks what the overlay shows at
 * once and after the main looper is advanced. The first test reads the text fields, the host rows,
 * the buffer line chart and the radar chart. It then counts buffer points per tick and checks that
 * they stop once the reader is removed. The second test attaches the view to an activity's window,
 * takes it off, and checks that ticks pause while it is off and resume when it is back.
 */
package net.belbetec.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.RadarChart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;

import net.belbetec.analytics.R;

/**
 * The player statistics overlay: the reader's figures are shown every 500 ms, the buffer chart
 * gains a point a tick and the radar chart counts the switches per bitrate.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerStatsViewTest {

    @Test
    public void readerFiguresAreShownAndChartedEveryTick() {
        PlayerStats stats = new PlayerStats();
        // The query is dropped on display, so the host line reads only
        // cdn1.example/live/index.m3u8.
        stats.setCurrentHost("cdn1.example/live/index.m3u8?token=1");
        stats.setConnectionTime(120);
        stats.setBitrate(2500000);
        stats.setVideoCodec("avc1");
        stats.setAvailableHosts(Arrays.asList("cdn1", "cdn2"));
        stats.setSessionId("s-1");
        // Shown as 2.5 on the chart and in its label, so 2,500,000 is divided by a million.
        stats.setBufferedDuration(2_500_000);
        // Two bitrates give the radar two entries, and the first entry's value 2 is the count put
        // for 720.
        stats.getBitrateChanging().put(720, 2);
        stats.getBitrateChanging().put(1080, 1);

        PlayerStatsView view = new PlayerStatsView(RuntimeEnvironment.getApplication());
        // The first tick runs as the reader is set, so every figure below is present before the
        // looper is advanced.
        view.setPlayerStatsReader(() -> stats);

        assertEquals("Host: cdn1.example/live/index.m3u8", ((TextView) view.findViewById(R.id.host)).getText().toString());
        assertEquals("Connection time: 120 ms", ((TextView) view.findViewById(R.id.connection_time)).getText().toString());
        assertEquals("Video bitrate: 2500000", ((TextView) view.findViewById(R.id.bitrate)).getText().toString());
        assertEquals("Session id: s-1", ((TextView) view.findViewById(R.id.session_id)).getText().toString());
        LinearLayout hosts = view.findViewById(R.id.hosts);
        assertEquals(2, hosts.getChildCount());
        // One row per host, numbered from 1, so the row at index 1 reads Host 2.
        assertEquals("Host 2: cdn2", ((TextView) hosts.getChildAt(1)).getText().toString());

        LineChart buffer = view.findViewById(R.id.buffer);
        assertEquals(1, buffer.getData().getEntryCount());
        assertEquals(2.5f, buffer.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0.001f);
        assertEquals("Buffer health: 2.5 s", buffer.getData().getDataSetByIndex(0).getLabel());

        RadarChart switches = view.findViewById(R.id.bitrate_change_counter);
        assertEquals(2, switches.getData().getDataSetByIndex(0).getEntryCount());
        assertEquals(2f, switches.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0f);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // At a tick every 500 ms, 1000 ms adds 2 points to the first one, giving 3.
        assertEquals(3, buffer.getData().getEntryCount());

        view.removePlayerStatsReader();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Once the reader is removed, the same 1000 ms adds nothing.
        assertEquals(3, buffer.getData().getEntryCount());
    }

    @Test
    public void ticksStopWhileTheViewIsOffItsScreenAndGoOnWhenItIsBack() {
        // A created and resumed activity, so the view gets a window to attach to and detach from.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        PlayerStatsView view = new PlayerStatsView(screen);
        screen.setContentView(view);
        PlayerStats stats = new PlayerStats();
        view.setPlayerStatsReader(() -> stats);
        LineChart buffer = view.findViewById(R.id.buffer);

        // taken off its screen without removePlayerStatsReader
        ((ViewGroup) view.getParent()).removeView(view);
        // Counted after the view is taken off its screen, so any later tick would raise it.
        int entries = buffer.getData().getEntryCount();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // 2000 ms would add 4 points if ticks went on.
        assertEquals(entries, buffer.getData().getEntryCount());

        screen.setContentView(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Back on its screen the view ticks again; only an increase is required, not an exact
        // count.
        assertTrue(buffer.getData().getEntryCount() > entries);
    }
}
