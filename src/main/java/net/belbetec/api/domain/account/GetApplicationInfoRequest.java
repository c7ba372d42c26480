/*
 * Fetches application info with a GET; getParameters supplies the application value, matching the
 * single %s in the path template given to the superclass, and the reply is built as
 * GetApplicationInfoResponse.
 */
package net.belbetec.api.domain.account;

import net.belbetec.api.request.Common.BaseServerDA;

public class GetApplicationInfoRequest extends BaseServerDA {

    private final String application;

    public GetApplicationInfoRequest(String application) {
        super("/accounts/app/%s/");
        this.application = application;
    }

    @Override
    public GetApplicationInfoResponse performAction() {
        return getRequest(GetApplicationInfoResponse.class);
    }

    @Override
    public Object[] getParameters() {
        return new Object[]{application};
    }
}
