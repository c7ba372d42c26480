/*
 * Requests the programme guide for one item between two dates. The constructor stores the values,
 * and performAction fills the URL template with them and returns the reply as a TVGEPGResponse.
 */
package net.belbetec.api.request.TVG;

import net.belbetec.api.request.Common.BaseServerDA;
import net.belbetec.api.response.TVG.TVGEPGResponse;

/**
 * TVGChannelEPGRequest
 */
@Deprecated
public class TVGChannelEPGByDatesDA extends BaseServerDA {

    private String id = "";
    private String startDate = "";
    private String endDate = "";

    public TVGChannelEPGByDatesDA(String id, String startDate, String endDate )
    {
        super( "/epg/?start_date=%1$s&end_date=%2$s&items=%3$s" );

        this.id = id;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    public TVGEPGResponse performAction(){
        // The order must follow the indexed placeholders: startDate fills %1$s, endDate fills
        // %2$s, and id fills items (%3$s), even though the constructor takes id first.
        return getRequest(TVGEPGResponse.class, startDate, endDate, id );
    }

}
