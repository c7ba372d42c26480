/*
 * Issues a request on a URL given by the caller and reads the reply as a SideMenResponse. This
 * class overrides no parameters.
 */
package net.belbetec.api.request.General;

import net.belbetec.api.request.Common.BaseServerDA;
import net.belbetec.api.response.SideMenu.SideMenResponse;

public class SideMenuDA extends BaseServerDA {
    public SideMenuDA(String url){
        super(url);
    }

    @Override
    public SideMenResponse performAction() {
        return getRequest(SideMenResponse.class);
    }
}
