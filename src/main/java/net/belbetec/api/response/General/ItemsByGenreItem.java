package net.belbetec.api.response.General;

import net.belbetec.api.response.common.Item;

/**
 * An item of a genre list. It carries the common item fields.
 */
public class ItemsByGenreItem extends Item {
}
