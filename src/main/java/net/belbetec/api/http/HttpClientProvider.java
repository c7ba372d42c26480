/*
 * Contract for any object that can hand out a configured OkHttpClient.
 */
package net.belbetec.api.http;

import okhttp3.OkHttpClient;

public interface HttpClientProvider {

    OkHttpClient getHttpClient();

}
