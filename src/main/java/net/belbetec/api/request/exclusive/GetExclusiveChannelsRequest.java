/*
 * Reuses the channel request with a caller-given path but parses the reply as
 * GetExclusiveChannelsResponse, a subtype of the channel response.
 */
package net.belbetec.api.request.exclusive;

import net.belbetec.api.request.channels.GetChannelsRequest;

public class GetExclusiveChannelsRequest extends GetChannelsRequest {

    public GetExclusiveChannelsRequest(String link) {
        super(link);
    }

    @Override
    public GetExclusiveChannelsResponse performAction() {
        return getRequest(GetExclusiveChannelsResponse.class);
    }
}
