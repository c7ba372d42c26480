package net.belbetec.api.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Plain client with the request timeouts used across the api and body logging through HttpLogger.
 * Subclasses start from getOkHttpClientBuilder and add their own settings.
 */
public class DefaultHttpClientProvider implements HttpClientProvider {

    private static final String TAG = "DefaultHttpClientProvider";

    @Override
    public OkHttpClient getHttpClient() {
        // A new client, with its own connection pool, is built on every call.
        return getOkHttpClientBuilder().build();
    }

    protected OkHttpClient.Builder getOkHttpClientBuilder() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLogger(TAG));
        // BODY logs the headers and full bodies of every request and response.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // 5 s to connect and 50 s per read. Writes keep OkHttp's default timeout.
        return new OkHttpClient.Builder()
                .connectTimeout(5000, TimeUnit.MILLISECONDS)
                .addInterceptor(httpLoggingInterceptor)
                .readTimeout(50000, TimeUnit.MILLISECONDS);
    }
}
