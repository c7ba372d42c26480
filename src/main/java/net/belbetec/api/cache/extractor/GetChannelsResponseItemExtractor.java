/*
 * Pulls the items out of a channels response for caching: canExtract accepts only
 * GetChannelsResponse instances, and get returns that response's item list unfiltered.
 */
package net.belbetec.api.cache.extractor;

import java.util.List;

import net.belbetec.api.response.channels.GetChannelsResponse;
import net.belbetec.api.response.common.BaseResponse;
import net.belbetec.api.response.common.Item;

public class GetChannelsResponseItemExtractor implements ItemExtractor {
    @Override
    public List<Item> get(BaseResponse response) {
        // The cast throws ClassCastException for any other type, so get relies on canExtract
        // having returned true.
        GetChannelsResponse channelsResponse = (GetChannelsResponse) response;
        return channelsResponse.getItems();
    }

    @Override
    public boolean canExtract(BaseResponse response) {
        return response instanceof GetChannelsResponse;
    }
}
