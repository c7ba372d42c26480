/*
 * Fetches document version data from the fixed /docs_version/ path and returns it parsed as
 * LoadPdpaDocsResponse.
 */
package net.belbetec.api.request.pdpa;

import net.belbetec.api.request.Common.BaseServerDA;
import net.belbetec.api.response.pdpa.LoadPdpaDocsResponse;

public class LoadPdpaDocsRequest extends BaseServerDA {
    public LoadPdpaDocsRequest() {
        super("/docs_version/");
    }

    @Override
    public LoadPdpaDocsResponse performAction() {
        return getRequest(LoadPdpaDocsResponse.class);
    }
}
