/*
 * Loads home view data from the path given to the constructor, parsed into ViewHomeResponse.
 */
package net.belbetec.api.request.home;

import net.belbetec.api.request.Common.BaseServerDA;
import net.belbetec.api.response.home.ViewHomeResponse;

public class ViewHomeDA extends BaseServerDA {

    public ViewHomeDA(final String url) {
        super(url);
    }

    @Override
    public ViewHomeResponse performAction() {
        return getRequest(ViewHomeResponse.class);
    }
}
