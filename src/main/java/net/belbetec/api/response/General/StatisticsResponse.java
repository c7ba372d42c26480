/*
 * Response holding only a StatisticsHead header; setHead casts its Object argument, so any other
 * type throws ClassCastException.
 */
package net.belbetec.api.response.General;

import net.belbetec.api.response.common.BaseResponse;

public class StatisticsResponse extends BaseResponse {

    private StatisticsHead head;

    public StatisticsResponse() {
    }

    @Override
    public StatisticsHead getHead() {
        return head;
    }

    @Override
    public void setHead(Object head) {
        this.head = (StatisticsHead) head;
    }

}
