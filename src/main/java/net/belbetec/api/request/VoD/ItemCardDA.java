/*
 * Fetches one item by its id with a GET and parses an ItemResponse.
 */
package net.belbetec.api.request.VoD;

import net.belbetec.api.request.Common.BaseServerDA;
import net.belbetec.api.response.General.ItemResponse;

public class ItemCardDA extends BaseServerDA {
    private String id;

    public ItemCardDA(String id) {
        // The single %s slot lines up with the id, which getParameters returns as its only
        // element.
        super("/get_item/%s/");
        this.id = id;
    }

    @Override
    public ItemResponse performAction() {
        return getRequest(ItemResponse.class);
    }

    @Override
    public Object[] getParameters() {
        return new Object[]{id};
    }
}
