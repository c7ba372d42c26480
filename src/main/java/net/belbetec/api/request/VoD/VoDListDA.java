/*
 * A request bound to a caller-supplied action URL through the BaseServerDA constructor, with no
 * parameters of its own.
 */
package net.belbetec.api.request.VoD;

import net.belbetec.api.request.Common.BaseServerDA;
import net.belbetec.api.response.common.BaseResponse;

public class VoDListDA extends BaseServerDA {

    public VoDListDA(String actionUrl) {
        super(actionUrl);
    }

    @Override
    public BaseResponse performAction() {
        return null;
    }
}
