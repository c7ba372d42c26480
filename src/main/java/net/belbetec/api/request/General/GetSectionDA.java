/*
 * Loads a section from a link given by the caller. The link is both the request path and the only
 * parameter, and the reply is read as a SectionResponse.
 */
package net.belbetec.api.request.General;

import net.belbetec.api.request.Common.BaseServerDA;
import net.belbetec.api.response.section.SectionResponse;

public class GetSectionDA extends BaseServerDA{

    String link;

    public GetSectionDA(String link) {
        super(link);
        this.link = link;
    }

    @Override
    public SectionResponse performAction() {
        return getRequest(SectionResponse.class);
    }

    @Override
    public Object[] getParameters() {
        return new Object[]{link};
    }
}
