/*
 * Drives AdsPerHourService with Robolectric's system clock, which ShadowSystemClock moves forward
 * so an hour passes without waiting. shouldShow reports whether another ad fits within the limit,
 * and updateCountNumAds records one ad as shown. The order of checks, counts and clock steps is
 * what each case tests.
 */
package net.belbetec.advertising.ad_per_hour;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * The ads-per-hour window: at most the limit of campaigns within an hour, and a new window once a
 * full hour has passed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdsPerHourServiceTest {

    @Test
    public void limitHoldsWithinTheHourAndANewWindowResetsIt() {
        // With a limit of 2, two counted ads fill the window, so the third check fails.
        AdsPerHourService service = new AdsPerHourService(2);
        assertTrue(service.shouldShow());
        service.updateCountNumAds();
        assertTrue(service.shouldShow());
        service.updateCountNumAds();
        assertFalse(service.shouldShow());

        // Fifty-nine minutes on, the same window still holds both ads.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(59));
        assertFalse(service.shouldShow());

        // At sixty minutes a full hour has passed and the count starts over. Two more ads then
        // fill the new window.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        assertTrue(service.shouldShow());
        service.updateCountNumAds();
        service.updateCountNumAds();
        assertFalse(service.shouldShow());
    }

    @Test
    public void zeroLimitNeverShows() {
        // A limit of 0 is full from the start, and two hours later a new window still has room for
        // none.
        AdsPerHourService service = new AdsPerHourService(0);
        assertFalse(service.shouldShow());
        ShadowSystemClock.advanceBy(Duration.ofHours(2));
        assertFalse(service.shouldShow());
    }
}
