/*
 * Contract for hooks that adjust an OkHttp request builder for a given URL and expose their
 * configured value.
 */
package net.belbetec.api.interceptor;

import okhttp3.Request;

public interface RequestInterceptor {

    void intercept(String urlString, Request.Builder builder);

    String getValue();

}
