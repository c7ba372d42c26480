package net.belbetec.api.stock.favorite;

import android.net.Uri;

import java.util.ArrayList;

import net.belbetec.api.request.Common.BaseServerDA;

/**
 * Request for adding an item to the favorites.
 * POST /stk/favorites/?itype=...&op=...&pk=...
 */
public class AddFavoriteRequest extends BaseServerDA {

    /**
     * Creates POST request for "/stk/favorites/".
     *
     * @param itype the type of the playable item.
     *              Possible values: "vi" object of type VideoItem;
     *                               "si" object of type VideoItem of a series or set;
     *                               "ch" object type Channel;
     *                               "pg" object type ProgramGuide.
     * @param op type of operation to be performed with the item; "fav" or "del".
     * @param pk object ID or URI
     */
    public AddFavoriteRequest(String itype, String op, String pk) {
        // Each value is query-encoded; the same request serves both "fav" and "del" through op.
        super(Uri.parse("/stk/favorites/")
                .buildUpon()
                .appendQueryParameter("itype", itype)
                .appendQueryParameter("op", op)
                .appendQueryParameter("pk", pk)
                .toString());
        // Always goes to the network.
        setForceNetwork(true);
    }

    @Override
    public AddFavoriteResponse performAction() {
        // Parameters go in the query string, so the body list is empty.
        return postRequest(AddFavoriteResponse.class, new ArrayList<>());
    }
}
