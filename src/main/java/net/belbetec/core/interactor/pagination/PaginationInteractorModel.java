package net.belbetec.core.interactor.pagination;

import net.belbetec.core.Base365ViewModel;
import net.belbetec.core.pagination.PaginationInfo;

/**
 * One loaded page: its view model and what the page says about the next one.
 */
public class PaginationInteractorModel<T extends Base365ViewModel> {

    private final T model;
    private final PaginationInfo paginationInfo;

    /**
     * Both values are kept as given; either may be null.
     */
    public PaginationInteractorModel(T model, PaginationInfo paginationInfo) {
        this.model = model;
        this.paginationInfo = paginationInfo;
    }

    public T getModel() {
        return model;
    }

    public PaginationInfo getPaginationInfo() {
        return paginationInfo;
    }
}
