package net.belbetec.api.response.Mine.Favorites;

import net.belbetec.api.response.common.Item;

/**
 * An item of the favourites list. It carries the common item fields.
 */
public class FavoritesItem extends Item {
}
