package net.belbetec.core.data.concurrency;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import net.belbetec.api.http.RequestSSLHandler;
import net.belbetec.api.legacy.BasicNameValuePair;
import net.belbetec.api.provider.BaseRequestHeadersProvider;
import net.belbetec.api.request.Common.BaseServerDA;
import net.belbetec.api.response.General.SyncResponse;
import net.belbetec.api.response.concurrency.ConcurrencyResponse;
import net.belbetec.core.data.AmsSessionPreferences;
import net.belbetec.logger.Logger;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Client of the concurrency service, which limits how many devices of one account play at once.
 * The service's url and keep-alive gap come with the sync reply. A playback asks to start, sends a
 * keep-alive every call gap while it plays, and says when it stops; the service answers each with
 * the command "play" (go on) or "stop" (this device has to stop). Calls block: run them off the
 * main thread.
 */
public abstract class ConcurrencyService {

    /**
     * The values sent as "cmd"; the service tells the start, keep-alive and stop calls apart by
     * them.
     */
    private static final String TAG = "ConcurrencyService";

    static final String ACTION_START = "start";
    static final String ACTION_KEEP_ALIVE = "alive";
    static final String ACTION_STOP = "stop";

    private final Gson gson = new Gson();
    /**
     * Built on first use by getClient and then reused for every call.
     */
    private OkHttpClient client;

    protected abstract String getUdid();

    protected abstract String getDeviceHeader();

    /**
     * The check applies when the sync reply set the service up (a url and a keep-alive gap).
     */
    public boolean isApplicable(SyncResponse.Concurrency concurrency, String itemType, String contentType) {
        // A missing or empty url, or a gap of 0 or less, turns the check off. Every public call
        // then returns early. itemType and contentType are not read here.
        return concurrency != null && concurrency.getUrl() != null && !concurrency.getUrl().isEmpty()
                && concurrency.getCallGap() > 0;
    }

    /**
     * True when the service lets this device start the item; a playback the check does not apply
     * to may always start.
     */
    public boolean canStartPlaying(SyncResponse.Concurrency concurrency, AmsSessionPreferences sessionPreferences,
                                   String itemType, String contentType) throws IOException {
        // Without a configured service the playback is never blocked.
        if (!isApplicable(concurrency, itemType, contentType)) {
            return true;
        }
        // Any answer other than "play" refuses the start, a null command included. A failed call
        // throws instead of refusing.
        return isPlayCommand(call(concurrency, sessionPreferences, ACTION_START, itemType, contentType));
    }

    /**
     * True while the service lets this device go on playing.
     */
    public boolean keepAlive(SyncResponse.Concurrency concurrency, AmsSessionPreferences sessionPreferences)
            throws IOException {
        // A keep-alive sends no item or content type.
        if (!isApplicable(concurrency, null, null)) {
            return true;
        }
        return isPlayCommand(call(concurrency, sessionPreferences, ACTION_KEEP_ALIVE, null, null));
    }

    /**
     * Frees this device's stream; a failure is only logged.
     */
    public void stop(SyncResponse.Concurrency concurrency, AmsSessionPreferences sessionPreferences) {
        if (!isApplicable(concurrency, null, null)) {
            return;
        }
        try {
            // The answer to a stop is not read. A failure does not reach the caller.
            call(concurrency, sessionPreferences, ACTION_STOP, null, null);
        } catch (IOException | RuntimeException e) {
            Logger.debug(TAG, "stop -> failed: " + e);
        }
    }

    private boolean isPlayCommand(ConcurrencyResponse response) {
        // The constant comes first, so a reply without a command gives false rather than a
        // NullPointerException.
        return ConcurrencyResponse.Command.PLAY.equals(response.getCommand());
    }

    /**
     * Posts the command (start, alive or stop) with the session and the device to the service's url; a reply that is not
     * a concurrency answer counts as a failed call.
     */
    private ConcurrencyResponse call(SyncResponse.Concurrency concurrency, AmsSessionPreferences sessionPreferences,
                                     String action, String itemType, String contentType) throws IOException {
        // OkHttp's FormBody does not take null values. A missing udid or device is sent as an
        // empty string, so these fields are always present.
        FormBody.Builder form = new FormBody.Builder()
                .add("cmd", action)
                .add("udid", valueOrEmpty(getUdid()))
                .add("device", valueOrEmpty(getDeviceHeader()));
        // Without session preferences the form goes without private_id and sid.
        if (sessionPreferences != null) {
            form.add("private_id", valueOrEmpty(sessionPreferences.getPrivateId()));
            form.add("sid", valueOrEmpty(sessionPreferences.getSessionId()));
        }
        // Only the start call passes these, so keep-alive and stop never send them.
        if (itemType != null) {
            form.add("itype", itemType);
        }
        if (contentType != null) {
            form.add("ctype", contentType);
        }
        Request.Builder builder = new Request.Builder()
                .url(concurrency.getUrl())
                .post(form.build());
        // The same session headers as every AMS request.
        BaseRequestHeadersProvider<?> headersProvider = BaseServerDA.getHeadersProvider();
        // Headers with a null value are skipped, because Request.Builder.header does not take
        // null.
        if (headersProvider != null) {
            for (BasicNameValuePair header : headersProvider.getHeaders()) {
                if (header.getValue() != null) {
                    builder.header(header.getName(), header.getValue());
                }
            }
        }
        Request request = builder.build();
        Logger.debug(TAG, "call -> " + action + " " + concurrency.getUrl());
        // try-with-resources closes the response even when an exception is thrown, which frees the
        // connection.
        try (Response response = getClient().newCall(request).execute()) {
            ResponseBody body = response.body();
            // An HTTP error or a reply without a body is a failed call, never read as a "stop"
            // answer.
            if (!response.isSuccessful() || body == null) {
                throw new IOException("concurrency " + action + " failed: HTTP " + response.code());
            }
            // Gson gives null for an empty body.
            ConcurrencyResponse result = gson.fromJson(body.string(), ConcurrencyResponse.class);
            if (result == null) {
                throw new IOException("concurrency " + action + ": empty reply");
            }
            Logger.debug(TAG, "call -> " + action + " command: " + result.getCommand());
            return result;
        } catch (JsonSyntaxException e) {
            // Malformed JSON becomes an IOException, so callers handle a single failure type.
            throw new IOException("concurrency " + action + ": bad reply", e);
        }
    }

    /**
     * synchronized, so threads calling at once share one client.
     */
    private synchronized OkHttpClient getClient() {
        if (client == null) {
            client = RequestSSLHandler.getInstance().getNewOkhttpClient(TAG);
        }
        return client;
    }

    private static String valueOrEmpty(String value) {
        return value != null ? value : "";
    }
}
