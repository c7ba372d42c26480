/*
 * Request interceptor that adds one fixed header, given at construction, to requests whose URL
 * contains "/accounts/".
 */
package net.belbetec.api.interceptor;

import okhttp3.Request;

public class AccountsHeadersRequestInterceptor implements RequestInterceptor {

    private final String name;
    private final String value;

    public AccountsHeadersRequestInterceptor(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public void intercept(String url, Request.Builder builder) {
        // Plain substring match anywhere in the URL, query string included; other requests pass
        // through unchanged.
        if (url.contains("/accounts/")) {
            builder.addHeader(name, value);
        }
    }

    @Override
    public String getValue() {
        return value;
    }
}
