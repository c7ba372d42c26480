/*
 * Builds an OkHttp client whose TLS uses a freshly created SSL context holding the platform's
 * default X.509 trust manager, on top of the base provider's builder. If any part of this setup
 * fails, the base provider's client is returned instead.
 */
package net.belbetec.api.http;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public class UnsafeHttpClientProvider extends DefaultHttpClientProvider {

    @Override
    public OkHttpClient getHttpClient() {
        // Every exception is caught here, so a missing algorithm or a key-store failure yields the
        // default client rather than an error.
        try {
            return getUnsafeOkHttpClientBuilder().build();
        } catch (Exception ex) {
            // return default http client
            return super.getHttpClient();
        }
    }

    protected OkHttpClient.Builder getUnsafeOkHttpClientBuilder() throws KeyManagementException, NoSuchAlgorithmException {
        // obtain the platform's default trust manager for validating certificate chains
        final TrustManagerFactory trustManagerFactory =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        try {
            // A null key store makes the factory use the system's default certificate store.
            trustManagerFactory.init((KeyStore) null);
        } catch (KeyStoreException e) {
            // The KeyStoreException is wrapped so that the method declares only the two checked
            // exception types.
            throw new KeyManagementException(e);
        }
        X509TrustManager trustManager = null;
        // Takes the first X509TrustManager returned, because OkHttp needs a manager of that type
        // alongside the socket factory.
        for (TrustManager candidate : trustManagerFactory.getTrustManagers()) {
            if (candidate instanceof X509TrustManager) {
                trustManager = (X509TrustManager) candidate;
                break;
            }
        }
        // Without an X.509 manager the builder cannot be configured. This is reported as a
        // KeyManagementException, which getHttpClient turns into the fallback client.
        if (trustManager == null) {
            throw new KeyManagementException("No X509TrustManager available");
        }

        // Install the trust manager
        final SSLContext sslContext = SSLContext.getInstance("SSL");
        sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
        // Create an ssl socket factory with the trust manager
        final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

        OkHttpClient.Builder builder = getOkHttpClientBuilder();
        // The socket factory and the trust manager come from the same context and are handed to
        // OkHttp together.
        builder.sslSocketFactory(sslSocketFactory, trustManager);

        return builder;
    }

}
