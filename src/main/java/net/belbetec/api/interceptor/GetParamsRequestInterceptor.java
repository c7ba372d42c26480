/*
 * Request interceptor that appends one name and value, fixed at construction, as a query parameter
 * to the request URL; a null or empty value leaves the URL unchanged.
 */
package net.belbetec.api.interceptor;

import android.net.Uri;

import okhttp3.Request;

public class GetParamsRequestInterceptor implements RequestInterceptor {

    private final String name;
    private final String value;

    public GetParamsRequestInterceptor(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public void intercept(String url, Request.Builder builder) {

        if (value == null || value.isEmpty()) {
            return;
        }

        // Appends rather than replaces: with name "a" and value "2", "/x?a=1" becomes
        // "/x?a=1&a=2".
        Uri uri = Uri.parse(url).buildUpon()
                .appendQueryParameter(name, value)
                .build();

        builder.url(uri.toString());
    }

    @Override
    public String getValue() {
        return value;
    }
}
