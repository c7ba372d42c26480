/*
 * Retrofit declarations for the single-event post, the array post and the server-time query that
 * EventSender uses.
 */
package net.belbetec.analytics.belbetec.buhsdk;

import net.belbetec.analytics.belbetec.buhsdk.response.InfoResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface ServerApi {

    @POST("/event/evn/")
    Call<String> sendSingle(@Body String body, @Header("Content-Type") String contentType);

    /**
     * Without a leading slash, this path resolves under the base URL's path.
     */
    @POST("event/list/")
    Call<String> sendArray(@Body String body, @Header("Content-Type") String contentType);

    @GET("/info")
    Call<InfoResponse> getInfo();
}
