/*
 * Declares two checks on whether an item passes: one for an item given directly, one for an item
 * picked from a list by index.
 */
package net.belbetec.lib.player.live.item_validator;

import java.util.List;

import net.belbetec.api.response.common.Item;

public interface ItemAvailabilityValidator {

    boolean validate(int currentItemIndex, List<Item> items);

    boolean validate(Item item);
}
