package net.belbetec.lib.player.live;

import java.util.List;

import net.belbetec.api.response.common.Item;

/**
 * Live player view that can also show a channel list restricted by free content and the current
 * channel id.
 */
public interface ExclusivePlayerView extends LivePlayerView {

    void showChannelsList(List<Item> items, boolean freeContent, String currentId);
}
