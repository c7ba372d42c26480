/*
 * Resend-confirmation reply that keeps its own Gson-filled head and exposes it through the
 * overridden accessors.
 */
package net.belbetec.api.response.resend;

import com.google.gson.annotations.Expose;

import net.belbetec.api.response.common.BaseResponse;

public class ResendConfirmResponse extends BaseResponse {

    @Expose
    private Head head;

    @Override
    public Head getHead() {
        return head;
    }

    /**
     * Unchecked cast: passing anything but a Head throws ClassCastException.
     */
    @Override
    public void setHead(Object o) {
        head = (Head) o;
    }
}
