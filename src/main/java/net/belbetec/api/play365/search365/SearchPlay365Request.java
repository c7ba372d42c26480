/*
 * Sends the term to the search path, inserted unencoded by String.format, and parses the reply as
 * SearchPlay365Response.
 */
package net.belbetec.api.play365.search365;

import net.belbetec.api.play365.Play365BaseServerDA;

public class SearchPlay365Request extends Play365BaseServerDA {

    public SearchPlay365Request(String term) {
        super(String.format("/ugc/search/?term=%s", term));
    }

    @Override
    public SearchPlay365Response performAction() {
        return getRequest(SearchPlay365Response.class);
    }
}
