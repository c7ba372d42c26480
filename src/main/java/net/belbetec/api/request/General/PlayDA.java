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
     * @param dasHeader first flag: if true then drm header will be added;
     *                  second flag: if true then the gcast target parameter is added to the url.
     */
    public PlayDA(String id, RetryListener retryListener, boolean... dasHeader) {
        // The query suffix is chosen before super() runs, because the path template is fixed at
        // construction.
        super("/play/%s/".concat(dasHeader.length > 1 && dasHeader[1] ? "?dtar=gcast" : ""), retryListener);
        this.id = id;
        // Play requests always go to the network, whatever the flags are.
        setForceNetwork(true);
        addHeaders(dasHeader.length > 0 ? dasHeader[0] : false);
    }

    public PlayDA(String id, RetryListener retryListener) {
        this(id, retryListener, false);
    }

    private void addHeaders(boolean dasHeader) {
        setSpecificHeaders(getHeaders(dasHeader));
    }

    /**
     * When the DRM flag is false, an empty list is still set, so no specific headers are sent.
     */
    private List<BasicNameValuePair> getHeaders(final boolean dasHeader) {
        return new ArrayList<BasicNameValuePair>() {{
            if (dasHeader) {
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
