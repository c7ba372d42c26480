/*
 * Subtype picked for "ugc_creator" items, and it adds nothing to BaseChannelItem.
 */
package net.belbetec.api.play365.channel.item;

public class ChannelContentItem extends BaseChannelItem {
}
