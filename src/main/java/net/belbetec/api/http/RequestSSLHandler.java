/*
 * Builds and caches the OkHttp clients used for API calls, through a lazily created singleton.
 * Construction runs reInitClients. It first lets reloadSSLContext load a certificate file from a
 * "test" folder under the public Downloads directory into a shared static SSLContext. It then
 * builds a cached "unsafe" client, which uses that context (or an all-accepting trust manager
 * without it) and accepts any hostname, and a cached "safe" client with OkHttp's default TLS
 * checks. isFiddlerEnabled decides which client the selector methods hand out.
 */
package net.belbetec.api.http;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import net.belbetec.logger.Logger;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class RequestSSLHandler {

    private static final String TAG = "RequestSSLHandler";

    /**
     * Single shared instance, created on the first getInstance call and reused afterwards.
     */
    private static RequestSSLHandler instance;

    private KeyStore keyStore;
    /**
     * Static, so a context loaded by any instance is used by every unsafe client built later; it
     * stays null until reloadSSLContext finds a certificate file.
     */
    private static SSLContext context;
    private TrustManagerFactory trustManagerFactory;

    private OkHttpClient safeOkHttpClient;
    private OkHttpClient unSafeOkHttpClient;
    /**
     * Its checks never throw and it lists no accepted issuers, so any certificate chain passes;
     * the unsafe client uses it only while the shared context is null.
     */
    final private static TrustManager[] trustAllCerts = new TrustManager[]{
            new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            }
    };

    public static RequestSSLHandler getInstance() {
        if (instance == null) {
            instance = new RequestSSLHandler();
        }
        return instance;
    }

    public OkHttpClient getSafeOkHttpClient() {
        return safeOkHttpClient;
    }

    public OkHttpClient getUnSafeOkHttpClient() {
        return unSafeOkHttpClient;
    }


    protected RequestSSLHandler() {
        this.reInitClients();
    }


    /**
     * Returns a cached client: the unsafe one when isFiddlerEnabled is true, otherwise the safe
     * one, which is the result as isFiddlerEnabled is written here.
     */
    public OkHttpClient getOkhttpClient() {
        if (isFiddlerEnabled()) {
            return getUnSafeOkHttpClient();
        } else {
            return getSafeOkHttpClient();
        }
    }

    public OkHttpClient getNewOkhttpClient(String tag) {
        if (isFiddlerEnabled()) {
            return getNewUnSafeOkHttpClient(tag);
        } else {
            return getNewSafeOkHttpClient(tag);
        }
    }

    public OkHttpClient getNewOkhttpClient() {
        return getNewOkhttpClient(null);
    }

    /**
     * The context must be reloaded before the clients are built, because getNewUnSafeOkHttpClient
     * reads the static context at build time; clients built earlier keep their old socket factory.
     */
    public void reInitClients() {
        reloadSSLContext();
        this.unSafeOkHttpClient = getNewUnSafeOkHttpClient();
        this.safeOkHttpClient = getNewSafeOkHttpClient();
    }

    @SuppressLint("TrulyRandom")
    public OkHttpClient getNewUnSafeOkHttpClient() {
        return getNewUnSafeOkHttpClient(null);
    }

    @SuppressLint("TrulyRandom")
    public OkHttpClient getNewUnSafeOkHttpClient(String tag) {

        HttpLoggingInterceptor httpLoggingInterceptor =
                new HttpLoggingInterceptor(tag == null ? new HttpLogger() : new HttpLogger(tag));
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        // Connect timeout is 5000 ms (5 s) and read timeout 50000 ms (50 s); the hostname verifier
        // returns true for every host.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(5000, TimeUnit.MILLISECONDS)
                .addInterceptor(httpLoggingInterceptor)
                .readTimeout(50000, TimeUnit.MILLISECONDS)
                .hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(final String hostname, final SSLSession session) {
                        return true;
                    }
                });

        SSLContext sslContext = null;

        // A loaded certificate context takes priority; only when it is null is a context built on
        // the all-accepting trust manager.
        if (context != null) {
            builder.sslSocketFactory(context.getSocketFactory());
        } else {
            try {
                sslContext = SSLContext.getInstance("SSL");
                sslContext.init(null, trustAllCerts, new SecureRandom());

                builder.sslSocketFactory(sslContext.getSocketFactory(), (X509TrustManager) trustAllCerts[0]);

            } catch (NoSuchAlgorithmException e) {
                Logger.debug(TAG, Log.getStackTraceString(e));
            } catch (KeyManagementException e) {
                Logger.debug(TAG, Log.getStackTraceString(e));
            }
        }

        return builder.build();
    }

    @SuppressLint("TrulyRandom")
    public OkHttpClient getNewSafeOkHttpClient() {
        return getNewSafeOkHttpClient(null);
    }

    @SuppressLint("TrulyRandom")
    public OkHttpClient getNewSafeOkHttpClient(String tag) {

        HttpLoggingInterceptor httpLoggingInterceptor =
                new HttpLoggingInterceptor(tag == null ? new HttpLogger() : new HttpLogger(tag));
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        return new OkHttpClient.Builder()
                .connectTimeout(5000, TimeUnit.MILLISECONDS)
                .addInterceptor(httpLoggingInterceptor)
                .readTimeout(50000, TimeUnit.MILLISECONDS).build();
    }

    /**
     * Loads the first file in the test folder as an X.509 certificate and re-initialises the
     * shared context to trust only it. A missing or empty folder returns without change; any
     * failure, such as a file that is not a certificate, is only logged.
     */
    public void reloadSSLContext() {
        try {
            File folder = createFolder();

            if (folder != null && folder.exists() && folder.isDirectory()) {
                // listFiles returns null on an I/O error or when the path is not a directory, so
                // both null and zero entries end the reload.
                if (folder.listFiles() == null || folder.listFiles().length == 0) {
                    return;
                }

                Logger.debug(TAG,
                        folder.listFiles()[0].getAbsolutePath() + "   " + folder.listFiles()[0].getName());
                File fiddler = folder.listFiles()[0];

                CertificateFactory cf = CertificateFactory.getInstance("X.509");

                Certificate ca;
                try (InputStream caInput = new FileInputStream(fiddler)) {
                    ca = cf.generateCertificate(caInput);
                    Logger.debug(TAG, "ca=" + ((X509Certificate) ca).getSubjectDN());
                }

                // Create a KeyStore containing our trusted CAs
                String keyStoreType = KeyStore.getDefaultType();
                if (keyStore == null) {
                    keyStore = KeyStore.getInstance(keyStoreType);
                }
                // Loading with a null stream yields an empty store, so each reload drops the
                // earlier certificate before storing the new one under alias "ca".
                keyStore.load(null, null);
                keyStore.setCertificateEntry("ca", ca);

                // Create a TrustManager that trusts the CAs in our KeyStore
                String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
                if (trustManagerFactory == null) {
                    trustManagerFactory = TrustManagerFactory.getInstance(tmfAlgorithm);
                }
                trustManagerFactory.init(keyStore);

                // Create an SSLContext that uses our TrustManager
                if (context == null) {
                    context = SSLContext.getInstance("SSL");
                }
                context.init(null, trustManagerFactory.getTrustManagers(), null);
            }
        } catch (Throwable e) {
            Logger.debug(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Returns null when isFiddlerEnabled is true, which skips the certificate load; otherwise
     * returns Downloads/test, creating it if absent. The mkdirs result is ignored, so the caller
     * checks existence itself.
     */
    private File createFolder() {
        if (isFiddlerEnabled()) {
            return null;
        }

        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                + File.separator + "test" + File.separator);

        //create folder structure according to file structure
        folder.mkdirs();

        return folder;
    }

    /**
     * Returns false here, so both selectors pick the safe client and createFolder resolves the
     * folder, unless a subclass overrides this.
     */
    public boolean isFiddlerEnabled() {
        return false;
    }
}
