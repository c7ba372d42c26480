/*
 * Exclusive-channel reply type; adds nothing to the channel response fields.
 */
package net.belbetec.api.request.exclusive;

import net.belbetec.api.response.channels.GetChannelsResponse;

public class GetExclusiveChannelsResponse extends GetChannelsResponse {
}
