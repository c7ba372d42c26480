package net.belbetec.api.request.channels;

import net.belbetec.api.request.Common.BaseServerDA;
import net.belbetec.api.response.channels.GetChannelsResponse;

/**
 * Channel request whose path is the link passed in; URL is a constant and is not used by the
 * constructor.
 */
public class GetChannelsRequest extends BaseServerDA {
    public static final String URL = "/get_channels/";

    public GetChannelsRequest(String link) {
        super(link);
    }

    @Override
    public GetChannelsResponse performAction() {
        return getRequest(GetChannelsResponse.class);
    }
}
