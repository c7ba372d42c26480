/*
 * Drives the synchronizer against canned server replies and checks what it publishes and what it
 * reports as failures. TestSynchronizer overrides the request so that it returns a reply parsed
 * from JSON with Gson. It swaps the bus for a RecordingBus that keeps every published event, and
 * it collects each trackSyncFailed error code into failures. Each test builds its own synchronizer
 * and calls startHardSync. It then pumps the main looper through RecordingBus.await until an event
 * reaches the channel it expects, and casts that event to the type it expects on that channel.
 */
package net.belbetec.core.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.belbetec.api.request.General.SyncRequest;
import net.belbetec.api.response.General.SyncResponse;
import net.belbetec.core.PlayApplication;
import net.belbetec.core.analytic.AnalyticsHelper;
import net.belbetec.core.data.AmsSessionPreferences;
import net.belbetec.core.data.MobileBackendDataState;
import net.belbetec.core.data.bus.BaseDataBusEvent;
import net.belbetec.core.data.bus.BaseDataBusObserver;
import net.belbetec.core.data.bus.ConsumerDataBusObserver;
import net.belbetec.core.data.bus.DataBus;
import net.belbetec.core.data.sync3side.SyncUtil;
import net.belbetec.core.preference.UserPreference;

/**
 * The rules the sync applies to the server's answer: statuses 60403 and 60501 and an HTTP 401 end
 * the sync with a failure status (401 as "unauthorized"), and an inactive user gets the lifecycle
 * event but no success status.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncStatusRulesTest {

    /**
     * Gson instances are thread-safe, so one shared parser serves every reply.
     */
    private static final Gson GSON = new Gson();

    @Before
    public void setUp() {
        // Runs before each test, ahead of the synchronizers that the test builds from the same
        // application.
        PlayApplication.getApplication().initAdsPerHourService();
    }

    @Test
    public void blockedAccountStatusesEndInFailure() {
        // A fresh synchronizer per status keeps failures and the bus empty between rounds, so for
        // 60501 the list must be exactly [60501].
        for (int status : new int[]{60403, 60501}) {
            TestSynchronizer synchronizer = new TestSynchronizer(
                    "{\"op\":{\"cache_time\":60},\"info\":{\"sid\":\"s1\",\"status\":" + status + "}}");
            synchronizer.startHardSync();

            // These tests read the sync status from channel 2; await fails the test with an
            // AssertionError after ten seconds if nothing arrives there.
            BusEvent event = synchronizer.bus.await(2);
            assertEquals(SyncUtil.SyncStatusFail, ((SyncStatusDataBusEvent) event.event).getStatus());
            // List.of(status) proves that trackSyncFailed ran exactly once, with the reply's
            // status as its errorCode.
            assertEquals(List.of(status), synchronizer.failures);
        }
    }

    @Test
    public void unauthorizedAnswerIsReportedApart() {
        // This reply carries no op or info, only an error text and the HTTP code under st.
        TestSynchronizer synchronizer = new TestSynchronizer(
                "{\"error\":\"Unauthorized\",\"st\":{\"code\":401}}");
        synchronizer.startHardSync();

        BusEvent event = synchronizer.bus.await(2);
        assertEquals(SyncUtil.SyncStatusUnauthorized, ((SyncStatusDataBusEvent) event.event).getStatus());
        // The 401 taken from st.code reaches trackSyncFailed as the errorCode.
        assertEquals(List.of(401), synchronizer.failures);
    }

    @Test
    public void inactiveUserGetsLifecycleEventAndNoSuccess() {
        TestSynchronizer synchronizer = new TestSynchronizer(
                "{\"op\":{\"cache_time\":60},\"info\":{\"sid\":\"s1\",\"status\":0,"
                        + "\"user_info\":{\"id\":\"u1\",\"is_active\":false,\"adlevel\":\"A\"}}}");
        synchronizer.startHardSync();

        // The lifecycle event is awaited on channel 3, not on the status channel.
        BusEvent event = synchronizer.bus.await(3);
        assertFalse(((UserLifecycleUpdateDataBusEvent) event.event).isAlive());
        // Gives later publications 300 ms to show up, because a missing status can only be checked
        // after waiting.
        idleFor(300);
        // Every recorded event is checked, so a status on channel 2 published at any point fails
        // the test.
        for (BusEvent published : synchronizer.bus.events) {
            assertTrue("no sync status after an inactive user", published.channel != 2);
        }
        // The user's id is stored in the session even though the user is inactive.
        assertEquals("u1", synchronizer.session.getUserInfoId());
    }

    /**
     * Unlike await, this never stops early: it pumps the main looper about every 10 ms until the
     * wall-clock time has passed.
     */
    private static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupted sleep becomes a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Pairs each published event with the channel it was published on.
     */
    private static final class BusEvent {
        final int channel;
        final BaseDataBusEvent event;

        BusEvent(int channel, BaseDataBusEvent event) {
            this.channel = channel;
            this.event = event;
        }
    }

    private static final class RecordingBus implements DataBus {
        /**
         * A CopyOnWriteArrayList lets await and the tests iterate while publish keeps adding,
         * without a ConcurrentModificationException.
         */
        final List<BusEvent> events = new CopyOnWriteArrayList<>();

        @Override
        public void publish(int channel, BaseDataBusEvent event) {
            events.add(new BusEvent(channel, event));
        }

        /**
         * Subscriptions are ignored, so no observer ever receives an event; the bus only records.
         */
        @Override
        public <T extends BaseDataBusEvent> void subscribe(int channel, ConsumerDataBusObserver<T> observer) {
        }

        @Override
        public void subscribe(int channel, Object owner, BaseDataBusObserver<BaseDataBusEvent> observer) {
        }

        @Override
        public void unregister(Object owner) {
        }

        /**
         * Runs the main looper (where statuses are published) until an event arrives on the channel.
         */
        BusEvent await(int channel) {
            // Wall-clock deadline of ten seconds.
            long end = System.currentTimeMillis() + 10_000;
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                // Scans in publication order and returns the earliest match, even when later
                // events reach the same channel.
                for (BusEvent event : events) {
                    if (event.channel == channel) {
                        return event;
                    }
                }
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
            // The message carries the count of recorded events, so 0 means nothing was published
            // at all.
            throw new AssertionError("nothing published on channel " + channel + ": " + events.size());
        }
    }

    /**
     * The synchronizer with its state in the test: the sync request answers with the given reply
     * instead of calling the server.
     */
    private static final class TestSynchronizer
            extends BaseDataSynchronizer<AmsSessionPreferences, MobileBackendDataState, UserPreference> {

        final RecordingBus bus = new RecordingBus();
        final List<Integer> failures = new ArrayList<>();
        /**
         * This is the application's own session preferences, so the private id set in the
         * constructor and the user id read by the third test both live there.
         */
        final AmsSessionPreferences session = PlayApplication.getApplication().initSessionPreference();
        final MobileBackendDataState state = new MobileBackendDataState();
        private final SyncResponse response;
        /**
         * The overrides make request and response tracking do nothing.
         */
        private final AnalyticsHelper analytics = new AnalyticsHelper(null, null) {
            @Override
            public void amsRequest(String amsUrl) {
            }

            @Override
            public void amsResponse(long duration, String amsUrl, Boolean networkFailedPreviously) {
            }
        };

        TestSynchronizer(String reply) {
            // Parsed once, so every performAction call returns the same object.
            response = GSON.fromJson(reply, SyncResponse.class);
            session.setPrivateId("p1");
        }

        @Override
        public SyncRequest prepareRequest(AmsSessionPreferences sessionPreferences, UserPreference userPreference) {
            // performAction returns the canned reply without any network call.
            return new SyncRequest(false) {
                @Override
                public SyncResponse performAction() {
                    return response;
                }

                @Override
                public String getRequestString() {
                    return "/accounts/sync/";
                }
            };
        }

        @Override
        protected void trackSyncFailed(int errorCode, String errorDescription, String errorName, String errorSource) {
            // Only the code is kept; the description, name and source are dropped.
            failures.add(errorCode);
        }

        @Override
        protected void trackSyncSent() {
        }

        @Override
        protected void trackSyncOk() {
        }

        @Override
        protected UserPreference getUserPreferences() {
            // prepareRequest here ignores its userPreference argument.
            return null;
        }

        @Override
        protected MobileBackendDataState getBackendDataState() {
            // The same state object is returned on every call, so whatever the sync writes into it
            // persists for the whole test.
            return state;
        }

        @Override
        protected AmsSessionPreferences getSessionPreferences() {
            return session;
        }

        @Override
        protected DataBus getDataBus() {
            return bus;
        }

        @Override
        protected AnalyticsHelper getAnalyticsHelper() {
            return analytics;
        }
    }
}
