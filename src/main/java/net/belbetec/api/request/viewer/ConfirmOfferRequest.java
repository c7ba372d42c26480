/*
 * Confirms an offer by posting the caller's name-value pairs to the caller's path, parsed as
 * ConfirmOfferResponse.
 */
package net.belbetec.api.request.viewer;

import java.util.List;

import net.belbetec.api.legacy.NameValuePair;
import net.belbetec.api.request.Common.BaseServerDA;
import net.belbetec.api.response.viewer.ConfirmOfferResponse;

public class ConfirmOfferRequest extends BaseServerDA {

    final List<NameValuePair> nameValuePairs;

    public ConfirmOfferRequest(final String url, final List<NameValuePair> nameValuePairs) {
        super(url);
        // The list is kept by reference, so changes the caller makes before performAction runs are
        // what get posted.
        this.nameValuePairs = nameValuePairs;
    }

    @Override
    public ConfirmOfferResponse performAction() {
        return postRequest(ConfirmOfferResponse.class, nameValuePairs);
    }
}
