package net.belbetec.api.response.Mine.RecentShows;

import net.belbetec.api.response.common.Item;

/**
 * An item of the recent shows list. It carries the common item fields.
 */
public class RecentShowsItem extends Item {
}
