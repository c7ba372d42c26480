/*
 * Builds an accounts-headers interceptor with the key "mobid" and the number from NSGlobals, or an
 * empty string when that number is null.
 */
package net.belbetec.app.api;

import net.belbetec.api.interceptor.AccountsHeadersRequestInterceptor;
import net.belbetec.app.app.NSGlobals;

public class MobileAccountsHeadersRequestInterceptor extends AccountsHeadersRequestInterceptor {

    public MobileAccountsHeadersRequestInterceptor(NSGlobals nsGlobals) {
        super("mobid", nsGlobals.getNumber() != null ? nsGlobals.getNumber() : "");
    }
}
