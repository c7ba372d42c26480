package net.belbetec.api.response.General;

import net.belbetec.api.response.common.Item;

/**
 * Head of the play reply: the item the play links are for (with its media id); for a play-next
 * request it is the next item to play.
 */
public class PlayHead extends Item {
}
