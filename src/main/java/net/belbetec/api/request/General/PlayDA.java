/*
 * Requests playback data for an item from /play/. The constructor builds the path from optional
 * flags, always forces a network fetch and installs request-specific headers. getParameters
 * supplies the id for the path's %s.
 */
package net.belbetec.api.request.General;

import java.util.ArrayList;
import java.util.List;

import net.belbetec.api.legacy.BasicNameValuePair;
import net.belbetec.api.request.Common.BasePriorityServerDA;
import net.belbetec.api.request.Common.BaseServerDA;
import net.belbetec.api.response.General.PlayResponse;

public class PlayDA extends BasePriorityServerDA {
    private String id;

    /**
     * @param flags first flag: if true then drm header will be added;
     *                  second flag: if true then the gcast target parameter is added to the url.
     */
    public PlayDA(String id, RetryListener retryListener, boolean... flags) {
        // The query is added only when a second flag is present and true. For example, flags
        // (false, true) give /play/%s/?dtar=gcast, and a single flag leaves it off.
        super("/play/%s/".concat(flags.length > 1 && flags[1] ? "?dtar=gcast" : ""), retryListener);
        this.id = id;
        setForceNetwork(true);
        // With no flags, or a false first flag, the specific headers are still set, but to an
        // empty list.
        addHeaders(flags.length > 0 ? flags[0] : false);
    }

    public PlayDA(String id, RetryListener retryListener) {
        this(id, retryListener, false);
    }

    private void addHeaders(boolean drmHeader) {
        setSpecificHeaders(getHeaders(drmHeader));
    }

    private List<BasicNameValuePair> getHeaders(final boolean drmHeader) {
        // This double-brace initialiser creates an anonymous ArrayList subclass. It adds the
        // provider's DRM header only when it is requested.
        return new ArrayList<BasicNameValuePair>() {{
            if (drmHeader) {
                add(BaseServerDA.getHeadersProvider().getDrmHeader());
            }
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
