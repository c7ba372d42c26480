/*
 * Builds the subscribe logic that fetches an advertising document; the loader uses the overload
 * with headers, body parameters and a read timeout in milliseconds.
 */
package net.belbetec.advertising.core;

import io.reactivex.ObservableOnSubscribe;

import java.util.Map;

public interface AdvertisingSource {

    ObservableOnSubscribe<Advertising> source(final String uri, final long readTimeout);
    ObservableOnSubscribe<Advertising> source(final String uri,
                                                     final Map<String, String> headers,
                                                     final Map<String, String> body, long readTimeout);
}
