/*
 * Fetches banner information: the caller supplies the whole request path, and performAction issues
 * a request whose reply is parsed into GetInformationResponse.
 */
package net.belbetec.api.request.banner;

import net.belbetec.api.request.Common.BaseServerDA;
import net.belbetec.api.response.banner.GetInformationResponse;

public class GetInformationDA extends BaseServerDA {

    public GetInformationDA(final String url) {
        super(url);
    }

    @Override
    public GetInformationResponse performAction() {
        return getRequest(GetInformationResponse.class);
    }

}
