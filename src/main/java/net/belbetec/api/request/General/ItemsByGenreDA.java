/*
 * Requests the items of one genre for a given type from /filter/, with the type and genre id
 * filling the path's two numbered placeholders.
 */
package net.belbetec.api.request.General;

import net.belbetec.api.request.Common.BaseServerDA;
import net.belbetec.api.request.Common.iTypes;
import net.belbetec.api.response.General.ItemsByGenreResponse;

public class ItemsByGenreDA extends BaseServerDA {

    private iTypes mType;
    private String mId;

    public ItemsByGenreDA(iTypes type, String id) {
        super("/filter/%1$s/?filters=genre:%2$s");
        mId = id;
        mType = type;
    }

    @Override
    public ItemsByGenreResponse performAction() {
        return getRequest(ItemsByGenreResponse.class);
    }

    @Override
    public Object[] getParameters() {
        // mType.toString() goes into %1$s and mId into %2$s. A null type throws here.
        return new Object[]{mType.toString(), mId};
    }
}
