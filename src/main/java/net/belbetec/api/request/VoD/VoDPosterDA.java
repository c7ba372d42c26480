/*
 * Fetches up to five promo posters for one section with a GET and parses a VodPosterResponse.
 */
package net.belbetec.api.request.VoD;

import net.belbetec.api.request.Common.BaseServerDA;
import net.belbetec.api.response.VoD.VodPosterResponse;

public class VoDPosterDA extends BaseServerDA {

    private VoDPosterTypes type;

    public VoDPosterDA(VoDPosterTypes type) {
        super("/promo/?count=5&section=%s&itype=section");
        this.type = type;
    }

    @Override
    public VodPosterResponse performAction() {
        return getRequest(VodPosterResponse.class);
    }

    @Override
    public Object[] getParameters() {
        // The section slot takes the poster type's lowercase key, so VoDPosterTypes.Series fills
        // section=series.
        return new Object[]{type.toString()};
    }
}
