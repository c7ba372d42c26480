package net.belbetec.api.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import net.belbetec.api.distibution.DistributorHandler;

/**
 * The retry rules behind every request: a 429 is retried with a doubling wait up to the
 * distributor's recall amount (2 for priority requests, 1 otherwise), a JSON error is retried at
 * once twice, and any other code gives up at once and asks for another server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResponseErrorHandlerTest {

    @BeforeClass
    public static void createDistributor() {
        // No context: a server switch finds no distro endpoint and ends at once.
        DistributorHandler.Companion.getInstance(null, null);
    }

    @Test
    public void priorityRequestRetries429WithDoublingWaitThenGivesUp() {
        // true marks a priority request, allowed two 429 retries.
        ResponseErrorHandler handler = new ResponseErrorHandler(true);

        handler.handleError(429);
        assertTrue(handler.isPerformRequest());
        // The first wait is 2000 ms; each further 429 doubles it.
        assertEquals(2000, handler.getWhenPerformInMillis());

        handler.handleError(429);
        assertTrue(handler.isPerformRequest());
        assertEquals(4000, handler.getWhenPerformInMillis());

        handler.handleError(429);
        // A third 429 is past the recall amount of 2; the wait drops back to 0.
        assertFalse(handler.isPerformRequest());
        assertEquals(0, handler.getWhenPerformInMillis());
    }

    @Test
    public void nonPriorityRequestRetries429Once() {
        ResponseErrorHandler handler = new ResponseErrorHandler(false);

        handler.handleError(429);
        assertTrue(handler.isPerformRequest());
        assertEquals(2000, handler.getWhenPerformInMillis());

        handler.handleError(429);
        assertFalse(handler.isPerformRequest());
    }

    @Test
    public void jsonErrorIsRetriedAtOnceTwice() {
        ResponseErrorHandler handler = new ResponseErrorHandler(false);

        handler.handleError(ResponseErrorHandler.JSON_ERROR);
        assertTrue(handler.isPerformRequest());
        // A JSON error is retried with no wait.
        assertEquals(0, handler.getWhenPerformInMillis());
        handler.handleError(ResponseErrorHandler.JSON_ERROR);
        assertTrue(handler.isPerformRequest());

        handler.handleError(ResponseErrorHandler.JSON_ERROR);
        assertFalse(handler.isPerformRequest());
    }

    @Test
    public void otherCodesGiveUpAtOnce() {
        int[] codes = {500, 404, ResponseErrorHandler.SSL_ERROR, ResponseErrorHandler.TIMEOUT_ERROR,
                ResponseErrorHandler.REQUEST_ERROR};
        for (int code : codes) {
            // A new handler per code, so earlier codes add no counts.
            ResponseErrorHandler handler = new ResponseErrorHandler(true);
            handler.handleError(code);
            assertFalse("code " + code, handler.isPerformRequest());
            assertEquals(0, handler.getWhenPerformInMillis());
        }
    }
}
