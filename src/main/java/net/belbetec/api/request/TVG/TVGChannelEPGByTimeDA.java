/*
 * Requests the programme guide for one item, limited by both a date range and a time range. The
 * constructor only stores the five values, and performAction puts them into the URL template and
 * returns a TVGEPGResponse.
 */
package net.belbetec.api.request.TVG;

import net.belbetec.api.request.Common.BaseServerDA;
import net.belbetec.api.response.TVG.TVGEPGResponse;

public class TVGChannelEPGByTimeDA extends BaseServerDA {

    private String mId = "";
    private String mStartDate = "";
    private String mEndDate = "";
    private String mStartTime = "";
    private String mEndTime = "";

    public TVGChannelEPGByTimeDA( String id, String startDate, String endDate, String startTime, String endTime )
    {
        super( "/epg/?start_date=%1$s&end_date=%2$s&start_time=%3$s&end_time=%4$s&items=%5$s" );
        mId = id;
        mStartDate = startDate;
        mEndDate = endDate;
        mStartTime = startTime;
        mEndTime = endTime;
    }

    @Override
    public TVGEPGResponse performAction(){
        // The values go in template order: start date, end date, start time, end time, then the id
        // for items (%5$s). This differs from the constructor, which takes the id first.
        return getRequest(TVGEPGResponse.class, mStartDate, mEndDate,
                mStartTime, mEndTime, mId );
    }

}
