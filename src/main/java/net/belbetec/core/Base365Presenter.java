/*
 * Base presenter that holds a view, an interactor and a CompositeDisposable for its Rx work, with
 * schedulers taken from the application singleton. Subclasses implement subscribe. unsubscribe
 * clears the disposables without disposing the container, so the presenter can subscribe again.
 * isDataCached reports whether a view model has been stored.
 */
package net.belbetec.core;

import io.reactivex.disposables.CompositeDisposable;

import net.belbetec.core.interactor.BaseInteractor;
import net.belbetec.core.refresh.RefreshComponent;
import net.belbetec.core.schedulers.BaseSchedulerProvider;
import net.belbetec.play365.subscription.Subscription;

public abstract class Base365Presenter<V extends Base365View, I extends BaseInteractor, VM extends Base365ViewModel> {

    protected V view;
    protected I interactor;

    protected CompositeDisposable compositeDisposable;
    protected final BaseSchedulerProvider schedulerProvider;

    protected VM cacheViewModel;

    public Base365Presenter(V view, I interactor) {
        this.view = view;
        this.interactor = interactor;
        compositeDisposable = new CompositeDisposable();
        schedulerProvider = Play365Application.getApplication().getSchedulerProvider();
    }

    public abstract void subscribe();

    public RefreshComponent getRefreshComponent() {
        return Play365Application.getApplication().getRefreshComponent();
    }

    public void unsubscribe() {
        compositeDisposable.clear();
    }

    protected boolean isDataCached() {
        return cacheViewModel != null;
    }

    /**
     * Returns its argument, so a stream can store and pass on the view model in one step.
     */
    protected VM cacheViewModel(VM viewModel) {
        cacheViewModel = viewModel;
        return viewModel;
    }

    public Subscription getSubscription(String providerId) {
        return interactor.getSubscription(providerId);
    }
}
