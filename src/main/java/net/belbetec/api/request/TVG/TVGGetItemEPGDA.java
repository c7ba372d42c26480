/*
 * Fetches a single guide item by putting its id into the /get_item/%s/ path, and returns the reply
 * as a TVGGetItemResponse.
 */
package net.belbetec.api.request.TVG;

import net.belbetec.api.request.Common.BaseServerDA;
import net.belbetec.api.response.TVG.TVGGetItemResponse;

/**
 * ChannelEpgRequest
 */
public class TVGGetItemEPGDA extends BaseServerDA {

    private String mId = "";

    public TVGGetItemEPGDA(String id )
    {
        super( "/get_item/%s/" );
        mId = id;
    }

    @Override
    public TVGGetItemResponse performAction(){
        return getRequest(TVGGetItemResponse.class, mId );
    }

}
