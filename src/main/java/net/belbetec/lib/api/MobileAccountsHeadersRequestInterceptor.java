/*
 * Builds the accounts header interceptor with the fixed value "mobid" and the token, turning a
 * null token into an empty string.
 */
package net.belbetec.lib.api;

import net.belbetec.api.interceptor.AccountsHeadersRequestInterceptor;

public class MobileAccountsHeadersRequestInterceptor extends AccountsHeadersRequestInterceptor {

    public MobileAccountsHeadersRequestInterceptor(String token) {
        super("mobid",
                token == null ? "" : token);

    }
}
