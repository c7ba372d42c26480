/*
 * Copies name/value pairs onto an OkHttp request builder or strips them off again; a null list
 * does nothing, and pairs with null values are ignored in both directions.
 */
package net.belbetec.api.request.Common;

import java.util.List;

import net.belbetec.api.legacy.BasicNameValuePair;

import okhttp3.Request;

public class HeadersUtil {

    public static void addRequestHeaders(Request.Builder builder, List<BasicNameValuePair> headers) {
        if (headers == null) {
            return;
        }
        for (BasicNameValuePair nve : headers) {
            if (nve.getValue() != null) {
                // Removing first means a name never ends up with two values; the last value added
                // wins.
                builder.removeHeader(nve.getName());
                builder.addHeader(nve.getName(), nve.getValue());
            }
        }
    }

    public static void removeHeaders(Request.Builder builder, List<BasicNameValuePair> headers) {
        if (headers == null) {
            return;
        }

        for (BasicNameValuePair nve : headers) {
            if (nve.getValue() != null) {
                builder.removeHeader(nve.getName());
            }
        }
    }
}
