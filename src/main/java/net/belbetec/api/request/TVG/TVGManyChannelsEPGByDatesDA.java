/*
 * Requests the programme guide for several items at once within a date range. The constructor
 * joins the ids into one comma-separated items value, and performAction puts the dates and that
 * list into the query template.
 */
package net.belbetec.api.request.TVG;

import net.belbetec.api.request.Common.BaseServerDA;
import net.belbetec.api.response.TVG.TVGEPGResponse;

/**
 * TVGManyChannelsEPGRequest
 */
public class TVGManyChannelsEPGByDatesDA extends BaseServerDA {

    private String mIds = "";
    private String mStartDate = "";
    private String mEndDate = "";

    public TVGManyChannelsEPGByDatesDA(String[] ids, String startDate, String endDate )
    {
        super( "/epg/?start_date=%1$s&end_date=%2$s&items=%3$s" );

        // A comma goes after every id except the last, so {"a","b","c"} becomes "a,b,c". An empty
        // array leaves mIds as "", and a null array throws NullPointerException when ids.length is
        // read.
        for( int i = 0; i < ids.length; i++ )
        {
            if( i < (ids.length - 1 ) )
                mIds += ids[ i ] + ",";
            else
                mIds += ids[ i ];
        }
        mStartDate = startDate;
        mEndDate = endDate;
    }

    @Override
    public TVGEPGResponse performAction(){
        return getRequest(TVGEPGResponse.class, mStartDate, mEndDate, mIds );
    }

}
