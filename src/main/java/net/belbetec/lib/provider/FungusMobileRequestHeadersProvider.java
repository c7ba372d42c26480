/*
 * Adds access-token and id-type headers to the list built by MobileRequestHeadersProvider, taking
 * both values from a FungusMobileRequestDataProvider.
 */
package net.belbetec.lib.provider;

import java.util.List;

import net.belbetec.api.legacy.BasicNameValuePair;
import net.belbetec.api.security.Cryptographer;

public class FungusMobileRequestHeadersProvider extends MobileRequestHeadersProvider {

    protected String HEADER_ACCESS_TOKEN = "AccessToken";
    protected String HEADER_ID_TYPE = "idType";

    public FungusMobileRequestHeadersProvider(
            FungusMobileRequestDataProvider requestDataProvider, Cryptographer cryptographer) {
        super(requestDataProvider, cryptographer);
    }

    @Override
    public List<BasicNameValuePair> getHeaders() {
        List<BasicNameValuePair> list = super.getHeaders();
        // The cast holds because the only constructor accepts a FungusMobileRequestDataProvider.
        // The values may be null, for example with the EMPTY provider.
        list.add(new BasicNameValuePair(HEADER_ACCESS_TOKEN, ((FungusMobileRequestDataProvider) requestDataProvider).getAccessToken()));
        list.add(new BasicNameValuePair(HEADER_ID_TYPE, ((FungusMobileRequestDataProvider) requestDataProvider).getIdType()));
        return list;
    }
}
