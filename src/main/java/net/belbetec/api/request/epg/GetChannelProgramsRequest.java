/*
 * Builds a programme-guide request for one channel over a date range, filling the /epg/ query
 * template from stored values.
 */
package net.belbetec.api.request.epg;

import java.util.Date;

import net.belbetec.api.request.Common.BaseServerDA;
import net.belbetec.api.response.epg.GetChannelProgramsResponse;
import net.belbetec.api.util.ApiTimeUtils;

public class GetChannelProgramsRequest extends BaseServerDA {
    private String id;
    private String startDate;
    private String endDate;

    /**
     * @deprecated Better use another constructor with dates instead of plain string
     */
    @Deprecated
    public GetChannelProgramsRequest(final String id, final String start, final String end) {
        super("/epg/?start_date=%1$s&end_date=%2$s&items=%3$s");
        this.id = id;
        this.startDate = start;
        this.endDate = end;
    }

    public GetChannelProgramsRequest(String id, Date start, Date end) {
        super("/epg/?start_date=%1$s&end_date=%2$s&items=%3$s");
        this.id = id;
        // Dates become yyyy-MM-dd text here, so the range is by whole day; the deprecated
        // constructor instead stores whatever strings it is given.
        startDate = ApiTimeUtils.convertToString("yyyy-MM-dd", start);
        endDate = ApiTimeUtils.convertToString("yyyy-MM-dd", end);
    }

    @Override
    public GetChannelProgramsResponse performAction() {
        return getRequest(GetChannelProgramsResponse.class);
    }

    @Override
    public Object[] getParameters() {
        // Order matches %1$s, %2$s and %3$s: start_date, end_date, then the channel id as items;
        // reordering this array swaps the query values.
        return new Object[]{startDate, endDate, id};
    }
}
