/*
 * Requests the list of channel genres from the fixed path /get_channels_genre/ and returns the
 * reply parsed as GetChannelsGenresResponse.
 */
package net.belbetec.api.request.channels;

import net.belbetec.api.request.Common.BaseServerDA;
import net.belbetec.api.response.channels.GetChannelsGenresResponse;

public class GetChannelsGenresRequest extends BaseServerDA {

    public GetChannelsGenresRequest() {
        super("/get_channels_genre/");
    }

    @Override
    public GetChannelsGenresResponse performAction() {
        return getRequest(GetChannelsGenresResponse.class);
    }
}
