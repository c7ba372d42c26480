/*
 * Requests the next item to play from /playnext/, with the id filling the path's %s. The
 * two-argument form joins two ids into one and always attaches the DRM header.
 */
package net.belbetec.api.request.General;

import java.util.ArrayList;
import java.util.List;

import net.belbetec.api.legacy.BasicNameValuePair;
import net.belbetec.api.request.Common.BaseServerDA;
import net.belbetec.api.response.General.PlayResponse;

public class PlayNextRequest extends BaseServerDA {
    private String id;

    public PlayNextRequest(String id) {
        super("/playnext/%s/");
        this.id = id;
    }

    public PlayNextRequest(String urlId, String categoryId) {
        super("/playnext/%s");
        // The two ids are joined with no separator: urlId "x" and categoryId "y" give "xy". This
        // path also has no trailing slash.
        id = urlId + categoryId;
        setSpecificHeaders(getHeaders());
    }

    private List<BasicNameValuePair> getHeaders() {
        return new ArrayList<BasicNameValuePair>() {{
            add(BaseServerDA.getHeadersProvider().getDrmHeader());
        }};
    }

    @Override
    public PlayResponse performAction() {
        return getRequest(PlayResponse.class);
    }

    @Override
    public Object[] getParameters() {
        return new Object[]{id};
    }
}
