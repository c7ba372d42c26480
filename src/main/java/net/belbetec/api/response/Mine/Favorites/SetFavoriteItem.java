package net.belbetec.api.response.Mine.Favorites;

import net.belbetec.api.response.common.Item;

/**
 * An item whose favourite state was changed. It carries the common item fields.
 */
public class SetFavoriteItem extends Item {
}
