/*
 * Fetches one document by type; getParameters supplies the value for the %s slot in /get_doc/%s/,
 * so type "terms" would give /get_doc/terms/.
 */
package net.belbetec.api.request.pdpa;

import net.belbetec.api.request.Common.BaseServerDA;
import net.belbetec.api.response.pdpa.PDPAInfoResponse;

public class PDPAInfoRequest extends BaseServerDA {

    private String documentType;

    public PDPAInfoRequest(String documentType) {
        super("/get_doc/%s/");
        setForceNetwork(true);
        this.documentType = documentType;
    }

    @Override
    public PDPAInfoResponse performAction() {
        return getRequest(PDPAInfoResponse.class);
    }

    @Override
    public Object[] getParameters() {
        return new Object[]{documentType};
    }

}
