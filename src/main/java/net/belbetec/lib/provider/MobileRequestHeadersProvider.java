/*
 * Adds a notification-id header carrying the Firebase token to the headers built by the base
 * provider; subclasses extend the same list further.
 */
package net.belbetec.lib.provider;

import java.util.List;

import net.belbetec.api.legacy.BasicNameValuePair;
import net.belbetec.api.provider.BaseRequestHeadersProvider;
import net.belbetec.api.security.Cryptographer;

public class MobileRequestHeadersProvider extends BaseRequestHeadersProvider<MobileRequestDataProvider> {
    protected String HEADER_NOTIFICATION_ID = "Notification_id";

    public MobileRequestHeadersProvider(MobileRequestDataProvider requestDataProvider, Cryptographer cryptographer) {
        super(requestDataProvider, cryptographer);
    }

    @Override
    public List<BasicNameValuePair> getHeaders() {
        List<BasicNameValuePair> list = super.getHeaders();
        // The token is null until the asynchronous fetch in MobileRequestDataProvider completes,
        // and an empty string if that fetch failed.
        list.add(new BasicNameValuePair(HEADER_NOTIFICATION_ID, requestDataProvider.getFirebaseToken()));
        return list;
    }
}
