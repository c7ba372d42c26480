/*
 * Shares one Gson, with only the lenient factory registered, across three checks. The first feeds
 * values of the wrong shape at the top level and inside lists. The second checks when programme
 * times are filled from an item's date and time strings. The third checks how validity is derived
 * from the "st" status and the "error" text.
 */
package net.belbetec.api.request.Common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.junit.Test;

import net.belbetec.api.response.common.BaseResponse;
import net.belbetec.api.response.common.Item;
import net.belbetec.api.response.screen.grid.GetScreenGridResponse;
import net.belbetec.api.response.screen.grid.GridCategory;

/**
 * Response parsing with the lenient adapters BaseServerDA installs: a value of the wrong shape
 * becomes null without failing the document, items get their programme times, and the common
 * status decides validity.
 */
public class LenientTypeAdapterFactoryTest {

    private final Gson gson = new GsonBuilder()
            .registerTypeAdapterFactory(new LenientTypeAdapterFactory())
            .create();

    @Test
    public void wrongShapedObjectsBecomeNullAndTheRestIsParsed() {
        // Each level has one value of the wrong shape: "head" is a string where an object is
        // expected, the first category is an array, and one item is the number 42.
        String json = "{\"head\": \"not an object\","
                + " \"items\": ["
                + "  [\"not\", \"a category\"],"
                + "  {\"title\": \"Action\", \"itype\": \"section_vod\", \"items\": ["
                + "     {\"id\": \"a1\", \"title\": \"First\"}, 42, {\"id\": \"a2\", \"title\": \"Second\"}]}"
                + "], \"st\": {\"code\": 0}}";

        GetScreenGridResponse response = gson.fromJson(json, GetScreenGridResponse.class);

        // Losing "head" does not stop "st" from being read, so the response is still valid.
        assertNull(response.getHead());
        assertTrue(response.isValid());
        assertEquals(2, response.getItems().size());
        // A wrong-shaped list entry stays in the list as null, so positions are kept. There are 2
        // categories, not 1, and 3 items with a null at index 1.
        assertNull(response.getItems().get(0));
        GridCategory action = response.getItems().get(1);
        assertEquals("Action", action.getTitle());
        assertEquals("section_vod", action.getType());
        assertEquals(3, action.getItems().size());
        assertEquals("a1", action.getItems().get(0).getId());
        assertNull(action.getItems().get(1));
        assertEquals("a2", action.getItems().get(2).getId());
    }

    @Test
    public void itemsGetProgrammeTimesOnlyWhenAllFourFieldsArePresent() throws Exception {
        // The full item has all four fields: date, start, date_end and end. The partial one has
        // only date and start.
        Item full = gson.fromJson("{\"id\": \"p1\", \"date\": \"2020-01-02\", \"start\": \"10:30:00\","
                + " \"date_end\": \"2020-01-02\", \"end\": \"11:45:00\"}", Item.class);
        Item partial = gson.fromJson("{\"id\": \"p2\", \"date\": \"2020-01-02\", \"start\": \"10:30:00\"}", Item.class);

        // The expected times join date and time with a space, for example "2020-01-02" + " " +
        // "10:30:00", parsed in the default locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        assertEquals(format.parse("2020-01-02 10:30:00"), full.getProgramStartTime());
        assertEquals(format.parse("2020-01-02 11:45:00"), full.getProgramEndTime());
        // Without date_end and end, the start time stays null too, even though its own two fields
        // are present.
        assertNull(partial.getProgramStartTime());
        assertNull(partial.getProgramEndTime());
    }

    @Test
    public void validityFollowsTheErrorTextAndTheStatusCode() {
        // Code 0 with no error text is valid. Code 401 is invalid. An "error" string makes the
        // response invalid even with code 0.
        BaseResponse ok = gson.fromJson("{\"st\": {\"code\": 0}, \"op\": {\"cache_time\": 60000}}", BaseResponse.class);
        BaseResponse failed = gson.fromJson("{\"st\": {\"code\": 401, \"msg\": \"Session expired\"}}", BaseResponse.class);
        BaseResponse errored = gson.fromJson("{\"error\": \"timeout_error\", \"st\": {\"code\": 0}}", BaseResponse.class);

        assertTrue(ok.isValid());
        assertNotNull(ok.getOperation());
        // The "op" object is read as the operation, and its cache_time is kept as 60000.
        assertEquals(60000, ok.getOperation().getCacheTime());
        assertFalse(failed.isValid());
        assertEquals(401, failed.getSt().getCode());
        assertEquals("Session expired", failed.getSt().getMsg());
        assertFalse(errored.isValid());
        assertEquals("timeout_error", errored.getError());
    }
}
