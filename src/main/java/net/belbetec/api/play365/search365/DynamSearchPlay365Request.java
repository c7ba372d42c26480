/*
 * Sends the term to the dynamic search path and parses the reply as DynamSearchPlay365Response.
 * String.format inserts the term into the query exactly as given, without encoding.
 */
package net.belbetec.api.play365.search365;

import net.belbetec.api.play365.Play365BaseServerDA;

public class DynamSearchPlay365Request extends Play365BaseServerDA {

    public DynamSearchPlay365Request(String term) {
        super(String.format("/ugc/dynamic_search/?term=%s", term));
    }

    @Override
    public DynamSearchPlay365Response performAction() {
        return getRequest(DynamSearchPlay365Response.class);
    }
}
