/*
 * Issues a request to the "/playtemplate/" path through the base class and parses the reply into a
 * GetPlayTemplateResponse.
 */
package net.belbetec.api.domain.play;

import net.belbetec.api.request.Common.BasePriorityServerDA;

public class GetPlayTemplateRequest extends BasePriorityServerDA {

    public GetPlayTemplateRequest(RetryListener listener) {
        super("/playtemplate/", listener);
    }

    @Override
    public GetPlayTemplateResponse performAction() {
        return getRequest(GetPlayTemplateResponse.class);
    }
}
