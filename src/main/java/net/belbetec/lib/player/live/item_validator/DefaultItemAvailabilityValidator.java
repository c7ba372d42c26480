/*
 * Accepts every item without any check: both validate overloads return true for any index, list or
 * item, null included.
 */
package net.belbetec.lib.player.live.item_validator;

import java.util.List;

import net.belbetec.api.response.common.Item;

public class DefaultItemAvailabilityValidator implements ItemAvailabilityValidator {

    @Override
    public boolean validate(int currentItemIndex, List<Item> items) {
        return true;
    }

    @Override
    public boolean validate(Item item) {
        return true;
    }
}
