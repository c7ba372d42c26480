/*
 * Base presenter for paged lists. It tracks whether a page request is in flight and remembers the
 * pagination info from the last interactor result. A new page should load when no info is cached
 * yet or when the last directive was MORE. Subclasses must set the loading flag before a request
 * and pass results through cachePaginationInfo; onPageDataLoaded clears the flag whether or not
 * the load succeeded.
 */
package net.belbetec.core.pagination;

import net.belbetec.api.play365.Directive;
import net.belbetec.core.Base365Presenter;
import net.belbetec.core.Base365ViewModel;
import net.belbetec.core.adapter.pagination.PaginationScrollListener;
import net.belbetec.core.interactor.BaseInteractor;
import net.belbetec.core.interactor.pagination.PaginationInteractorModel;

public abstract class PaginationPresenter<V extends PaginationView, I extends BaseInteractor, VM extends Base365ViewModel>
        extends Base365Presenter<V, I, VM> implements PaginationScrollListener.LoadingListenerCallback {

    private boolean isPageLoading;

    protected String firstRelatedId;

    protected String query;

    protected PaginationInfo paginationInfo;

    public PaginationPresenter(V view, I interactor, String query) {
        super(view, interactor);

        this.query = query;
    }

    /**
     * Returns true on the first call because paginationInfo starts null; after that, any directive
     * other than MORE stops further loads.
     */
    protected boolean shouldLoadNewPage() {
        return this.paginationInfo == null || this.paginationInfo.getDirective() == Directive.MORE;
    }

    /**
     * Returns its argument unchanged so it can sit inside a result chain while storing the info on
     * the side; storing a null info makes shouldLoadNewPage return true again.
     */
    protected <T extends Base365ViewModel> PaginationInteractorModel<T> cachePaginationInfo(PaginationInteractorModel<T> viewModel) {
        this.paginationInfo = viewModel.getPaginationInfo();
        return viewModel;
    }

    @Override
    public boolean isLoading() {
        return this.isPageLoading;
    }

    protected void setPageLoading(boolean isLoading) {
        this.isPageLoading = isLoading;
    }

    @Override
    public void onPageDataLoaded(boolean successfully) {
        // Clears the flag on failure too, so a page that failed can be requested again.
        setPageLoading(false);
    }
}
