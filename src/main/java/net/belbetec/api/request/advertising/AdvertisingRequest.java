/*
 * Requests the /conf/ path and returns the reply parsed by getRequest as an AdvertisingResponse.
 * No parameters are sent.
 */
package net.belbetec.api.request.advertising;

import net.belbetec.api.request.Common.BaseServerDA;
import net.belbetec.api.response.advertising.AdvertisingResponse;

public class AdvertisingRequest extends BaseServerDA {

    public AdvertisingRequest() {
        super( "/conf/" );
    }

    @Override
    public AdvertisingResponse performAction(){
        return getRequest(AdvertisingResponse.class);
    }

}
