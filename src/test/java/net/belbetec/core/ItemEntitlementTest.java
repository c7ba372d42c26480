/*
 * Checks item entitlement through BaseItemAvailabilityValidator, given a product map or reading
 * the products from the app's backend state, and FungusAisItemAvailabilityValidator for guest
 * previews. Items and products are parsed with Gson from JSON shaped like the backend's, and the
 * tests set the backend state and user preference on the PlayApplication singleton, which tearDown
 * clears so no test sees another's.
 */
package net.belbetec.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import net.belbetec.api.models.Product;
import net.belbetec.api.response.General.PreviewAppInfo;
import net.belbetec.api.response.PreviewInfo;
import net.belbetec.api.response.common.Item;
import net.belbetec.core.data.FungusMobileBackendDataState;
import net.belbetec.core.preference.MobileUserPreference;
import net.belbetec.core.util.playback.playback.BaseItemAvailabilityValidator;
import net.belbetec.core.util.playback.playback.ErrorReason;
import net.belbetec.core.util.playback.playback.ItemPlayData;
import net.belbetec.core.util.playback.playback.PlaybackMode;
import net.belbetec.lib.util.NSTimeUtils;
import net.belbetec.lib.util.playback.FungusAisItemAvailabilityValidator;

/**
 * Who may play an item: a free item always, a paid one with a product of the user that has not
 * expired; a guest only the preview of a protected item, while the day's preview minutes last.
 */
@RunWith(RobolectricTestRunner.class)
public class ItemEntitlementTest {

    private static final Gson GSON = new Gson();
    /**
     * Expiries far from any run date, so expiry results do not depend on when the tests run.
     */
    private static final String FUTURE = "2099-01-01 00:00:00";
    private static final String PAST = "2001-01-01 00:00:00";

    private PlayApplication app;

    @Before
    public void setUp() {
        app = PlayApplication.getApplication();
    }

    @After
    public void tearDown() {
        // The application object outlives each test, so the state a test placed on it is removed
        // here.
        app.backendDataState = null;
        app.userPreference = null;
    }

    @Test
    public void freeItemNeedsNoProduct() {
        BaseItemAvailabilityValidator validator = new BaseItemAvailabilityValidator();
        // An empty product map suffices when not_free is false.
        assertTrue(validator.isItemAvailable(item("{\"not_free\":false}"), Collections.emptyMap()));
    }

    @Test
    public void paidItemNeedsAnUnexpiredProductOfTheUser() {
        BaseItemAvailabilityValidator validator = new BaseItemAvailabilityValidator();
        Item paid = item("{\"not_free\":true,\"products\":[\"gold\"]}");

        assertTrue(validator.isItemAvailable(paid, products("gold", FUTURE)));
        // Same product, but with the PAST expiry, so the item is refused.
        assertFalse(validator.isItemAvailable(paid, products("gold", PAST)));
        // An unexpired product that the item does not list does not count.
        assertFalse(validator.isItemAvailable(paid, products("silver", FUTURE)));
        // With no products of the user there is no expiry to report, so null.
        assertNull(validator.userExpireDataForItem(paid.getProducts(), Collections.emptyMap()));
    }

    @Test
    public void paidItemPlaysWithTheProductsOfTheSync() {
        FungusMobileBackendDataState state = new FungusMobileBackendDataState();
        state.setProducts(products("gold", FUTURE));
        // canPlayItem takes only the item, so it uses the products placed on the app's backend
        // state.
        app.backendDataState = state;

        ItemPlayData data = new BaseItemAvailabilityValidator()
                .canPlayItem(item("{\"not_free\":true,\"products\":[\"gold\"]}"));
        assertEquals(PlaybackMode.NORMAL, data.getPlaybackMode());

        // The same state object is changed in place; the next check sees the expired product and
        // asks for a subscription.
        state.setProducts(products("gold", PAST));
        data = new BaseItemAvailabilityValidator().canPlayItem(item("{\"not_free\":true,\"products\":[\"gold\"]}"));
        assertEquals(PlaybackMode.CAN_NOT_PLAY, data.getPlaybackMode());
        assertEquals(ErrorReason.SUBSCRIBE, data.getErrorReason());
    }

    @Test
    public void guestWatchesThePreviewWhileTheDailyMinutesLast() {
        FungusMobileBackendDataState state = new FungusMobileBackendDataState();
        PreviewInfo preview = new PreviewInfo();
        preview.setDailyMinutes(5);
        state.setPreview(preview);
        MobileUserPreference guest = guestWith(state);
        // Protected because drm and not_free are both set; its preview runs from 0 to 120.
        Item protectedVod = item("{\"id\":\"m1\",\"itype\":\"item_vod\",\"drm\":true,\"not_free\":true,"
                + "\"preview_info\":{\"preview_start\":0,\"preview_end\":120}}");
        FungusAisItemAvailabilityValidator validator = new FungusAisItemAvailabilityValidator();

        // Spent time is in seconds: 5 daily minutes are 300 seconds, and exactly 300 still allows
        // the preview.
        guest.setPreviewSpendTime(5 * 60);
        ItemPlayData data = validator.canPlayItem(protectedVod, Collections.emptyList());
        assertEquals(PlaybackMode.PREVIEW, data.getPlaybackMode());

        // 301 seconds is past the limit, so playback is refused with the BECOME_AIS reason.
        guest.setPreviewSpendTime(5 * 60 + 1);
        data = validator.canPlayItem(protectedVod, Collections.emptyList());
        assertEquals(PlaybackMode.CAN_NOT_PLAY, data.getPlaybackMode());
        assertEquals(ErrorReason.BECOME_AIS, data.getErrorReason());
    }

    @Test
    public void liveItemPreviewOfAnEarlierDayStartsAgainStampedInUtc() {
        TimeZone zone = TimeZone.getDefault();
        // A zone seven hours ahead of UTC, so a stamp written in local time would read seven hours
        // off when parsed as UTC.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Bangkok"));
        try {
            FungusMobileBackendDataState state = new FungusMobileBackendDataState();
            state.setGuestUser(true);
            // as the backend gives it: the date in UTC
            PreviewAppInfo used = GSON.fromJson("{\"date\":\"2001-01-01 22:00:00\",\"consumed_time\":600}", PreviewAppInfo.class);
            // Keyed by the channel id, the same ch1 the live item carries.
            state.setPreviewAppInfos(new HashMap<>(Collections.singletonMap("ch1", used)));
            guestWith(state);
            Item live = item("{\"id\":\"ch1\",\"itype\":\"item_live\",\"drm\":true,\"not_free\":true,"
                    + "\"preview_info\":{\"preview_start\":0,\"preview_end\":120}}");

            // The consumed time belongs to an earlier day, so the channel's preview is open again.
            ItemPlayData data = new FungusAisItemAvailabilityValidator().canPlayItem(live, Collections.emptyList());
            assertEquals(PlaybackMode.PREVIEW, data.getPlaybackMode());
            // read back as the backend's dates are read, the new stamp is now
            Date stamp = NSTimeUtils.parseFromUtcToTimeZone(used.getLastUsingDate(), TimeZone.getDefault());
            // Within 60 seconds of now; the stamp string is the failure message.
            assertTrue(used.getLastUsingDate(), Math.abs(stamp.getTime() - System.currentTimeMillis()) < 60_000);
        } finally {
            // The default zone is JVM-wide, so it is put back even if an assertion fails.
            TimeZone.setDefault(zone);
        }
    }

    /** A guest user with the given backend state, as the app holds them. */
    private MobileUserPreference guestWith(FungusMobileBackendDataState state) {
        app.backendDataState = state;
        MobileUserPreference guest = new MobileUserPreference(app, "guest");
        guest.setIsGuestUser(true);
        app.userPreference = guest;
        return guest;
    }

    private static Item item(String json) {
        return GSON.fromJson(json, Item.class);
    }

    private static Map<String, Product> products(String id, String expiredAt) {
        // For ("gold", FUTURE) this parses a one-entry map from key gold to a Product with id gold
        // and that expiry; the TypeToken gives Gson the generic map type.
        return GSON.fromJson("{\"" + id + "\":{\"id\":\"" + id + "\",\"expired_at\":\"" + expiredAt + "\"}}",
                new TypeToken<Map<String, Product>>() { }.getType());
    }
}
