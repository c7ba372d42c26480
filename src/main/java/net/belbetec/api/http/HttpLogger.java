/*
 * Sends OkHttp logging output to Android's debug log under a "HttpClient" tag, splitting messages
 * longer than 4000 characters into consecutive 4000-character pieces.
 */
package net.belbetec.api.http;

import android.util.Log;

import okhttp3.logging.HttpLoggingInterceptor;

public class HttpLogger implements HttpLoggingInterceptor.Logger {

    private static final int MAX_LENGTH = 4000;
    private String TAG = "HttpClient";

    public HttpLogger(String tag) {
        // The given tag follows a space, so "Auth" gives the tag "HttpClient Auth".
        this.TAG += " " + tag;
    }

    public HttpLogger() {
    }

    @Override
    public void log(String message) {

        if (message.length() > MAX_LENGTH) {
            int chunkCount = message.length() / MAX_LENGTH;     // integer division
            // The loop runs chunkCount + 1 times to reach the remainder: 9000 characters gives
            // chunkCount 2 and pieces 0–4000, 4000–8000 and 8000–9000, the last taken through the
            // open-ended substring.
            for (int i = 0; i <= chunkCount; i++) {
                int max = MAX_LENGTH * (i + 1);
                if (max >= message.length()) {
                    Log.d(TAG, message.substring(MAX_LENGTH * i));
                } else {
                    Log.d(TAG, message.substring(MAX_LENGTH * i, max));
                }
            }
        } else {
            Log.d(TAG, message);
        }
    }
}
