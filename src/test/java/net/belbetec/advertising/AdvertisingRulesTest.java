/*
 * Checks MobileAdvertisingFrequencyService and the skip-time rules against one config that Gson
 * parses from a JSON string. In that config the vod zone has levels l1 and l2 with different
 * pre-roll, post-roll and skip settings. The frequency tests call shouldShow in sequence on one
 * service, so the order of calls is part of each case. They pass 0 as the last argument for
 * pre-rolls and 1 or 2 for post-rolls. The skip tests compare AdConfigProvider and
 * MobileAdvertisingViewAdapter under VAST and level priority.
 */
package net.belbetec.advertising;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import net.belbetec.advertising.core.AdConfigProvider;
import net.belbetec.advertising.core.Advertising;
import net.belbetec.advertising.core.Level;
import net.belbetec.advertising.core.VastAdConfig;
import net.belbetec.advertising.core.Zone;
import net.belbetec.api.response.advertising.AdvertisingConfig;
import net.belbetec.api.response.advertising.AdvertisingLevel;

/**
 * The rules the ad zones are played by: frequency counters per zone and roll, and which skip time
 * wins between the zone level and the VAST answer.
 */
public class AdvertisingRulesTest {

    /**
     * l1 shows the third pre-roll and every second one after it, shows one post-roll, and has skip
     * 5 with VAST priority. l2 shows every pre-roll from the first, with skip -1 and priority
     * adex. Only vod is defined, so any other zone has no config.
     */
    private static final String CONFIG = "{\"zones\":{"
            + "\"vod\":{\"creative_id\":\"http://127.0.0.1/vast\","
            + "\"l1\":{\"pre_first\":3,\"pre_frequency\":2,\"first_post_roll\":1,\"post_frequency\":0,"
            + "\"skip_at\":5,\"skip_at_rpriority\":\"vast\"},"
            + "\"l2\":{\"pre_first\":1,\"pre_frequency\":1,\"skip_at\":-1,\"skip_at_rpriority\":\"adex\"}}}}";

    /**
     * JUnit builds a new instance for each test, so every test starts from the same freshly parsed
     * config.
     */
    private final AdvertisingConfig config = new Gson().fromJson(CONFIG, AdvertisingConfig.class);

    /**
     * Collects the answers of consecutive pre-roll calls for VOD at L1. Each call moves the
     * service's counter on, so the list shows the pattern over time.
     */
    private List<Boolean> preRolls(BaseAdvertisingFrequencyService service, int calls) {
        List<Boolean> shown = new ArrayList<>();
        for (int i = 0; i < calls; i++) {
            shown.add(service.shouldShow(Zone.VOD, config, Level.L1, 0));
        }
        return shown;
    }

    @Test
    public void preRollShowsAtFirstThenEveryFrequencyCalls() {
        // With counter n, a call shows when n reaches 3 and (n - 3) % 2 == 0. Calls 4 and 6 give 1
        // and 3, both odd, so they stay hidden.
        MobileAdvertisingFrequencyService service = new MobileAdvertisingFrequencyService();
        // first 3, frequency 2: the 3rd, 5th and 7th calls show
        assertEquals(List.of(false, false, true, false, true, false, true), preRolls(service, 7));
    }

    @Test
    public void postRollCountsApartFromPreRollAndZeroFrequencyShowsOnce() {
        MobileAdvertisingFrequencyService service = new MobileAdvertisingFrequencyService();
        // Two pre-rolls leave the pre-roll counter at 2 with nothing shown. The post-roll calls
        // below keep a count of their own.
        preRolls(service, 2);
        // first post roll 1, frequency 0: only the first post-roll shows
        assertTrue(service.shouldShow(Zone.VOD, config, Level.L1, 1));
        assertFalse(service.shouldShow(Zone.VOD, config, Level.L1, 1));
        // A last argument of 2 is still treated as a post-roll here, and with frequency 0 nothing
        // shows after the first.
        assertFalse(service.shouldShow(Zone.VOD, config, Level.L1, 2));
        // the pre-roll counter went on from 2: the 3rd pre-roll shows
        assertTrue(service.shouldShow(Zone.VOD, config, Level.L1, 0));
    }

    @Test
    public void counterSetToPreFirstAndClearedState() {
        MobileAdvertisingFrequencyService service = new MobileAdvertisingFrequencyService();
        // Sets the counter to pre_first, 3, as if three calls had passed.
        service.setCounterToPreFrequency(Zone.VOD, config, Level.L1);
        // counter 3 -> 4: (4 - 3) % 2 != 0
        assertFalse(service.shouldShow(Zone.VOD, config, Level.L1, 0));
        // The next call makes the counter 5, and (5 - 3) % 2 == 0, so it shows.
        assertTrue(service.shouldShow(Zone.VOD, config, Level.L1, 0));
        // Clearing drops the counter, so the pattern starts over as in the first test.
        service.clearFrequencyServiceState();
        assertEquals(List.of(false, false, true), preRolls(service, 3));
    }

    @Test
    public void unknownZoneOrLevelOrNoConfigNeverShows() {
        MobileAdvertisingFrequencyService service = new MobileAdvertisingFrequencyService();
        // LIVE has no entry in zones, vod has no L3 level, and a null config has neither. The test
        // expects each of these to give false rather than throw.
        assertFalse(service.shouldShow(Zone.LIVE, config, Level.L1, 0));
        assertFalse(service.shouldShow(Zone.VOD, config, Level.L3, 0));
        assertFalse(service.shouldShow(Zone.VOD, null, Level.L1, 0));
    }

    @Test
    public void skipTimeFromVastWhenTheLevelGivesVastPriority() {
        // l1 has skip_at 5 and skip_at_rpriority vast.
        AdvertisingLevel l1 = config.getZones().get(Zone.VOD).getL1();
        VastAdConfig vast = new VastAdConfig();
        // no skip offset in the VAST answer: the level's value
        assertEquals(5, AdConfigProvider.getSkipAt(l1, vast));
        // With no VAST value the level's 5 applies, and that counts as skippable. A VAST value of
        // -1 wins over 5 and makes the ad unskippable.
        assertTrue(AdConfigProvider.canBeSkipped(l1, vast));
        vast.setVastSkipAt(12);
        assertEquals(12, AdConfigProvider.getSkipAt(l1, vast));
        vast.setVastSkipAt(-1);
        assertFalse(AdConfigProvider.canBeSkipped(l1, vast));
    }

    @Test
    public void skipTimeFromTheLevelUnderOtherPriorityAndDefaultWithoutZone() {
        Advertising advertising = new Advertising();
        // The VAST answer says 12 in every case below, so only each adapter's level decides which
        // value wins.
        advertising.getVastAdConfig().setVastSkipAt(12);

        MobileAdvertisingViewAdapter l2 = new MobileAdvertisingViewAdapter(null, config, Level.L2, Zone.VOD);
        // L2's priority is adex, so its own -1 is used and the VAST 12 is ignored, and -1 means no
        // skipping.
        assertEquals(-1, l2.getSkipAt(advertising));
        assertFalse(l2.canBeSkipped(advertising));

        MobileAdvertisingViewAdapter l1 = new MobileAdvertisingViewAdapter(null, config, Level.L1, Zone.VOD);
        // L1 gives VAST priority, so the result is 12. url() returns the zone's creative_id.
        assertEquals(12, l1.getSkipAt(advertising));
        assertEquals("http://127.0.0.1/vast", l1.url());

        // HOME has no zone in the config. The adapter still reports a skip time of 5, yet
        // canBeSkipped is false for it.
        MobileAdvertisingViewAdapter none = new MobileAdvertisingViewAdapter(null, config, Level.L1, Zone.HOME);
        assertEquals(5, none.getSkipAt(advertising));
        assertFalse(none.canBeSkipped(advertising));
    }
}
