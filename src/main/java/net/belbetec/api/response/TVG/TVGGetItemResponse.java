/*
 * Wraps a single programme guide item reply whose data sits in the head. setHead casts its
 * argument to TVGGetItemHead and throws ClassCastException for other types.
 */
package net.belbetec.api.response.TVG;

import net.belbetec.api.response.common.BaseResponse;

public class TVGGetItemResponse extends BaseResponse {

    private TVGGetItemHead head;

    @Override
    public TVGGetItemHead getHead() {
        return head;
    }

    @Override
    public void setHead(Object head) {
        this.head = (TVGGetItemHead) head;
    }

}
