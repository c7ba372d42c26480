/*
 * Confirms a purchase against the "/accounts/confirm/" path: the constructor fixes the path and
 * both ids, and performAction passes them to postRequest as name-value pairs, with
 * ConfirmPurchaseResponse as the type to build from the reply.
 */
package net.belbetec.api.domain.account;

import java.util.ArrayList;
import java.util.List;

import net.belbetec.api.legacy.BasicNameValuePair;
import net.belbetec.api.request.Common.BaseServerDA;

public class ConfirmPurchaseRequest extends BaseServerDA {

    private final String productId;
    private final String purchaseId;

    public ConfirmPurchaseRequest(String productId, String purchaseId) {
        super("/accounts/confirm/");

        this.productId = productId;
        this.purchaseId = purchaseId;
    }

    @Override
    public ConfirmPurchaseResponse performAction() {
        List<BasicNameValuePair> args = new ArrayList<>(2);
        // Product id goes first, then purchase id; capacity 2 matches the two pairs.
        args.add(new BasicNameValuePair("prdid", productId));
        args.add(new BasicNameValuePair("purid", purchaseId));

        return postRequest(ConfirmPurchaseResponse.class, args);
    }
}
