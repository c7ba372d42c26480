/*
 * Response type whose head is always null; setting a head has no effect.
 */
package net.belbetec.api.response.viewer;

import net.belbetec.api.response.common.BaseResponse;

public class ConfirmOfferResponse extends BaseResponse {

    @Override
    public Object getHead() {
        return null;
    }

    @Override
    public void setHead(Object head) {

    }
}
