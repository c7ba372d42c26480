/*
 * Carries a keep-alive result with the same session fields as AppAuthenResponse, copied from a
 * LoginSession by the parent constructor.
 */
package th.co.zaltefen.mimo.sdk.api.authen.client;

import java.io.Serializable;

import th.co.zaltefen.mimo.sdk.api.base.data.LoginSession;

public class KeepAliveSuccess extends AppAuthenResponse implements Serializable {
    public KeepAliveSuccess(LoginSession loginSession) {
        super(loginSession);
    }
}
