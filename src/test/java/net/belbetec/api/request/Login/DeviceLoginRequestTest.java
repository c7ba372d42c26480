/*
 * Routes every OkHttp call made through BaseServerDA to an interceptor that records the request
 * and answers 200 with "{}". It then checks that DeviceLoginRequest makes exactly one request to
 * the server URL plus "/device/login/" that carries the given credentials as headers. The shared
 * headers provider adds no headers and the data provider gives a fixed URL and error text, so the
 * request's URL and its User and Pass headers come from the login request itself.
 */
package net.belbetec.api.request.Login;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import net.belbetec.api.BackendDataProvider;
import net.belbetec.api.legacy.BasicNameValuePair;
import net.belbetec.api.provider.BaseRequestDataProvider;
import net.belbetec.api.provider.BaseRequestHeadersProvider;
import net.belbetec.api.request.Common.BasePriorityServerDA;
import net.belbetec.api.request.Common.BaseServerDA;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A device login sends the user name and password it is given as the User and Pass headers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DeviceLoginRequestTest {

    @Test(timeout = 20000)
    public void deviceLoginSendsItsUserAndPass() {
        List<Request> sent = new ArrayList<>();
        // The interceptor never calls chain.proceed, so no connection is opened and nothing needs
        // to listen on port 18080.
        BaseServerDA.setHttpClient(new OkHttpClient.Builder().addInterceptor(chain -> {
            sent.add(chain.request());
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create("{}", MediaType.get("application/json"))).build();
        }).build());
        // An empty list means the User and Pass headers asserted below cannot come from the shared
        // headers.
        BaseServerDA.setHeadersProvider(new BaseRequestHeadersProvider<BaseRequestDataProvider>(null, null) {
            @Override
            public List<BasicNameValuePair> getHeaders() {
                return new ArrayList<>();
            }
        });
        BaseServerDA.setDataProvider(new BackendDataProvider() {
            @Override
            public String getServerUrl() {
                return "http://127.0.0.1:18080/ams";
            }

            @Override
            public String getError(int code) {
                return "Error";
            }
        });

        // The retry listener answers false to every retry question, and its finish callback does
        // nothing.
        new DeviceLoginRequest("viewer01", "secret", false, new BasePriorityServerDA.RetryListener() {
            @Override
            public boolean onRetryNeeded(Boolean firstCall, Boolean cancellable) {
                return false;
            }

            @Override
            public void onTryingFinished() {
            }
        }).performAction();

        // The checks follow performAction directly with no waiting, so the request is made on the
        // calling thread.
        assertEquals(1, sent.size());
        assertEquals("http://127.0.0.1:18080/ams/device/login/", sent.get(0).url().toString());
        assertEquals("viewer01", sent.get(0).header("User"));
        assertEquals("secret", sent.get(0).header("Pass"));
    }
}
