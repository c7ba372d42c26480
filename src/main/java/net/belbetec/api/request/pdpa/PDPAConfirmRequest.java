/*
 * Records agreement to a document of a given type: the type fills the dtype placeholder in the
 * path through getParameters, and the session id travels as a header.
 */
package net.belbetec.api.request.pdpa;

import java.util.ArrayList;
import java.util.List;

import net.belbetec.api.legacy.BasicNameValuePair;
import net.belbetec.api.request.Common.BaseServerDA;
import net.belbetec.api.response.pdpa.PDPAConfirmResponse;

public class PDPAConfirmRequest extends BaseServerDA {

    private String type;

    public PDPAConfirmRequest(String type, String userSessionId) {
        super("/accounts/doc/?dtype=%s&act=agree");
        this.type = type;

        List<BasicNameValuePair> parameters = new ArrayList<>(1);
        // The session id is sent under the header name sid rather than in the query string.
        parameters.add(new BasicNameValuePair("sid", userSessionId));
        setSpecificHeaders(parameters);

        setForceNetwork(true);
    }

    @Override
    public PDPAConfirmResponse performAction() {
        return getRequest(PDPAConfirmResponse.class);
    }

    @Override
    public Object[] getParameters() {
        return new Object[]{type};
    }

}
