/*
 * Fetches the about information through the base getRequest on the fixed path /about/ and reads it
 * as an AboutResponse.
 */
package net.belbetec.api.request.General;

import net.belbetec.api.request.Common.BaseServerDA;
import net.belbetec.api.response.General.AboutResponse;

public class AboutDA extends BaseServerDA {

    public AboutDA() {
        super("/about/");
    }

    @Override
    public AboutResponse performAction() {
        return getRequest(AboutResponse.class);
    }

}
