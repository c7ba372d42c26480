/*
 * Builds the request for the /get_version/ path and has performAction return the server's reply
 * parsed by getRequest as a GetVersionResponse.
 */
package net.belbetec.api.request.General;

import net.belbetec.api.request.Common.BaseServerDA;
import net.belbetec.api.response.General.GetVersionResponse;

/**
 * Get version request
 */
@Deprecated
public class GetVersionDA extends BaseServerDA {

    public GetVersionDA()
    {
        super( "/get_version/" );
    }

    @Override
    public GetVersionResponse performAction(){
        return getRequest(GetVersionResponse.class);
    }

}
