/*
 * Puts two fixed static data providers in place, each with its own path, then builds three play365
 * requests and compares the action string of each with the full expected URL. Both providers must
 * be set before any request is built, and they stay set after the test ends.
 */
package net.belbetec.api.play365;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import net.belbetec.api.BackendDataProvider;
import net.belbetec.api.play365.channel.ChannelPageRequest;
import net.belbetec.api.play365.creator.CreatorRequest;
import net.belbetec.api.play365.main.MainScreenRequest;
import net.belbetec.api.request.Common.BaseServerDA;

/**
 * The play365 screens (main screen, creator, channel page) read from the base URL the app sets for
 * play365, not from the AMS server that the other requests use.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class Play365RequestBaseUrlTest {

    /**
     * Gives every call the same URL. The error text is the same whatever code is passed, because
     * these checks never read it.
     */
    private static BackendDataProvider server(String url) {
        return new BackendDataProvider() {
            @Override
            public String getServerUrl() {
                return url;
            }

            @Override
            public String getError(int code) {
                return "Error";
            }
        };
    }

    @Test(timeout = 20000)
    public void play365RequestsGoToThePlay365BaseUrl() {
        // The AMS provider gets a different path ("/ams"), so a request that read it would produce
        // "/ams/..." and fail the comparison.
        BaseServerDA.setDataProvider(server("http://127.0.0.1:18080/ams"));
        Play365BaseServerDA.setDataProvider(server("http://127.0.0.1:18080/play365"));

        assertEquals("http://127.0.0.1:18080/play365/ugc/screen/main/",
                new MainScreenRequest(MainScreenRequest.PATH_SCREEN_MAIN).actionString());
        assertEquals("http://127.0.0.1:18080/play365/ugc/creator/cr-cook/",
                new CreatorRequest("cr-cook").actionString());
        // The channel page request is given a whole path, query included. The expected URL is the
        // play365 base with that path added as is: "/play365" + "/ugc/creator/cr-cook/?start=10".
        assertEquals("http://127.0.0.1:18080/play365/ugc/creator/cr-cook/?start=10",
                new ChannelPageRequest("/ugc/creator/cr-cook/?start=10").actionString());
    }
}
