/*
 * Pairs a login head with the LoginInfo payload in the common base-response shape.
 */
package net.belbetec.api.response.Login;

import net.belbetec.api.response.common.BaseResponse;

public class LoginResponse extends BaseResponse {
    private LoginHead head;
    private LoginInfo info;

    public LoginInfo getInfo() {
        return info;
    }

    public void setInfo(LoginInfo info) {
        this.info = info;
    }

    @Override
    public LoginHead getHead() {
        return head;
    }

    /**
     * Any head that is not a LoginHead fails with a ClassCastException.
     */
    @Override
    public void setHead(Object head) {
        this.head = (LoginHead) head;
    }
}
