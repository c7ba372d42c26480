/*
 * A response type that exposes its parsed head as a common Item.
 */
package net.belbetec.api.response.banner;

import net.belbetec.api.response.common.BaseResponse;
import net.belbetec.api.response.common.Item;

public class GetInformationResponse extends BaseResponse {

    private Item head;

    @Override
    public Item getHead() {
        return head;
    }

}
