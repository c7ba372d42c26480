/*
 * Builds grid and channel requests from two link strings kept in fields. setParams must run before
 * either request is built, otherwise both requests receive null links.
 */
package net.belbetec.lib.gui.epg.grid;

import net.belbetec.api.request.channels.GetChannelsRequest;
import net.belbetec.api.request.exclusive.GetExclusiveChannelsRequest;
import net.belbetec.api.request.screen.grid.GetScreenGridRequest;

public class ExclusiveEpgGridPresenter extends EpgGridPresenter {

    private String gridLink;
    private String channelsLink;

    public ExclusiveEpgGridPresenter(EpgGridView view) {
        super(view);
    }

    @Override
    public GetScreenGridRequest getGridRequest() {
        return new GetScreenGridRequest(gridLink);
    }

    @Override
    public GetChannelsRequest getRequest() {
        return new GetExclusiveChannelsRequest(channelsLink);
    }

    /**
     * ExclusiveEpgFragment calls this right after construction, and only when its arguments exist.
     */
    public void setParams(String gridLink, String channelsLink) {
        this.gridLink = gridLink;
        this.channelsLink = channelsLink;
    }
}
