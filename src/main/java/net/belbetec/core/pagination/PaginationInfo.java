/*
 * Pairs a Directive with a query string; PaginationPresenter keeps the one from the last loaded
 * page to decide whether to fetch another, and nothing changes it after construction.
 */
package net.belbetec.core.pagination;

import net.belbetec.api.play365.Directive;

public class PaginationInfo {

    private Directive directive;
    private String query;

    public PaginationInfo(Directive directive, String query) {
        this.directive = directive;
        this.query = query;
    }

    public Directive getDirective() {
        return directive;
    }

    public String getQuery() {
        return query;
    }
}
