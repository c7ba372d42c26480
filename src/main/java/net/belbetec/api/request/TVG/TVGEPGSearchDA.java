/*
 * Searches the programme guide by title within a date range. The constructor stores the values,
 * and performAction puts them into the query template and returns a TVGEPGResponse.
 */
package net.belbetec.api.request.TVG;

import net.belbetec.api.request.Common.BaseServerDA;
import net.belbetec.api.response.TVG.TVGEPGResponse;

public class TVGEPGSearchDA extends BaseServerDA {

    private String mTerm = "";
    private String mStartDate = "";
    private String mEndDate = "";

    public TVGEPGSearchDA( String startDate, String endDate, String term )
    {
        super("/epg/?start_date=%1$s&end_date=%2$s&title=%3$s" );

        mTerm = term;
        mStartDate = startDate;
        mEndDate = endDate;
    }

    @Override
    public TVGEPGResponse performAction() {
        // The term goes last because it fills the title placeholder (%3$s). The two dates fill
        // %1$s and %2$s.
        return getRequest(TVGEPGResponse.class, mStartDate, mEndDate, mTerm);
    }

}
