package net.belbetec.api.stock.recent;

import android.net.Uri;

import java.util.ArrayList;

import net.belbetec.api.request.Common.BaseServerDA;

/**
 * Request for adding an item to the recent items.
 * POST /stk/recent/?pk=...
 */
public class AddRecentRequest extends BaseServerDA {

    /**
     * Creates POST request for "/stk/recent/".
     *
     * @param pk object ID or URI
     */
    public AddRecentRequest(String pk) {
        // The pk value is query-encoded, so a URI can be passed as the pk.
        super(Uri.parse("/stk/recent/")
                .buildUpon()
                .appendQueryParameter("pk", pk)
                .toString());
        setForceNetwork(true);
    }

    @Override
    public AddRecentResponse performAction() {
        // Parameters go in the query string; the body is empty.
        return postRequest(AddRecentResponse.class, new ArrayList<>());
    }
}
