package net.belbetec.core.interactor.pagination;

import net.belbetec.api.play365.Directive;
import net.belbetec.api.play365.pagination.PaginationHead;
import net.belbetec.core.interactor.BaseInteractor;
import net.belbetec.core.pagination.PaginationInfo;

/**
 * Interactor of paged lists: reads from each page's head whether another page follows and where.
 */
public abstract class PaginationInteractor extends BaseInteractor {

    /**
     * A reply without a head has no further page.
     */
    protected PaginationInfo getPaginationInfo(PaginationHead head) {
        if (head == null) {
            return new PaginationInfo(Directive.NONE, null);
        }
        // Directive and link are passed on as the server sent them, nulls included.
        return new PaginationInfo(head.getDirective(), head.getLink());
    }
}
