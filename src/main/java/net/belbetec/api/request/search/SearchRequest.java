/*
 * Runs a text search by embedding the term in the query string.
 */
package net.belbetec.api.request.search;

import net.belbetec.api.request.Common.BaseServerDA;
import net.belbetec.api.response.search.SearchResponse;

public class SearchRequest extends BaseServerDA {

    public SearchRequest(final String term) {
        // & and # become %26 and %23 so they stay inside the term; % is doubled, the format-string
        // escape; a null term throws.
        super("/search/?term=" + term.replace("%", "%%")
                .replace("&", "%26")
                .replace("#", "%23"));
    }

    @Override
    public SearchResponse performAction() {
        return getRequest(SearchResponse.class);
    }
}
