/*
 * Requests a channel page from the method path it is given and parses the reply into
 * ChannelPageResponse through the inherited getRequest.
 */
package net.belbetec.api.play365.channel;

import net.belbetec.api.play365.Play365BaseServerDA;

public class ChannelPageRequest extends Play365BaseServerDA {

    public ChannelPageRequest(String method) {
        super(method);
    }

    @Override
    public ChannelPageResponse performAction() {
        return getRequest(ChannelPageResponse.class);
    }
}
