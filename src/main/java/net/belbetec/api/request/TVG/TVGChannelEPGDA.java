/*
 * Requests the guide for one item by putting its id into the /epg/%s/ path, and returns the reply
 * as a TVGEPGResponse.
 */
package net.belbetec.api.request.TVG;

import net.belbetec.api.request.Common.BaseServerDA;
import net.belbetec.api.response.TVG.TVGEPGResponse;

public class TVGChannelEPGDA extends BaseServerDA {

    private String mId = "";

    public TVGChannelEPGDA( String id )
    {
        super( "/epg/%s/" );
        mId = id;
    }

    @Override
    public TVGEPGResponse performAction(){
        return getRequest(TVGEPGResponse.class, mId );
    }

}
