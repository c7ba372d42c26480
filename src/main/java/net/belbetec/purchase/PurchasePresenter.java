/*
 * Runs two backend calls for a purchase screen, loading an item's products and confirming a
 * purchase, and hands each outcome to a PurchaseView. Each call is an ObservableOnSubscribe that
 * reports the request and its duration to analytics and performs the request on the io scheduler.
 * It then passes the response through routeResponse, which turns it into one item or one error.
 * Results are observed on the Android main thread. Every subscription is kept in one
 * CompositeDisposable, so dispose() cancels all in-flight work at once.
 */
package net.belbetec.purchase;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import net.belbetec.api.domain.account.ConfirmPurchaseRequest;
import net.belbetec.api.domain.account.ConfirmPurchaseResponse;
import net.belbetec.api.domain.item.GetItemProductsRequest;
import net.belbetec.api.domain.item.GetItemProductsResponse;
import net.belbetec.api.models.Product;
import net.belbetec.api.response.common.BaseResponse;
import net.belbetec.core.PlayApplication;
import net.belbetec.core.analytic.AnalyticsHelper;
import net.belbetec.exception.NetworkRequestException;
import net.belbetec.exception.ServerRequestException;
import net.belbetec.logger.Logger;

public class PurchasePresenter {

    private static final String TAG = "PurchasePresenter";

    private AnalyticsHelper analyticsHelper;

    /**
     * Holds every subscription started by getProducts and confirmPurchase. Once disposed, it
     * disposes any observer added later at once, so the presenter cannot be reused after
     * dispose().
     */
    protected final CompositeDisposable disposables = new CompositeDisposable();

    private PurchaseView view;

    /**
     * The analytics helper is fetched once here from the application's service locator and shared
     * by both request sources.
     */
    public PurchasePresenter(PurchaseView view) {
        this.view = view;
        PlayApplication application = PlayApplication.getApplication();
        analyticsHelper = application.getServiceLocator().getAnalyticsHelper();
    }


    public void getProducts(String id){
        // The request runs on an io thread and the callbacks run on the main thread, so the view
        // methods below can touch UI directly.
        addDisposable(Observable.create(getProductsSource(id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<GetItemProductsResponse>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onNext(GetItemProductsResponse response) {
                        // Only reached for responses that routeResponse found valid; null or
                        // invalid responses arrive at onError instead.
                        view.onProductsLoaded(response.getProducts());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Receives NetworkRequestException for a null response and
                        // ServerRequestException for an invalid one. It also receives anything
                        // thrown inside the source lambda, which Observable.create routes here.
                        e.printStackTrace();
                        view.showError(e);

                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    public void confirmPurchase(String itemId, String productId){
        // Same threading as getProducts: network work on io, result handling on the main thread.
        addDisposable(Observable.create(getSource(itemId, productId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ConfirmPurchaseResponse>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onNext(ConfirmPurchaseResponse purchaseResponse) {

                        Map<String, Product> products = purchaseResponse.getInfo().getProducts();
                        // A response that passed isValid can still report a false status or carry
                        // no product map. Both cases are shown as a server error that wraps the
                        // whole response.
                        if(!purchaseResponse.getInfo().isStatus() || products == null){

                            view.showError(new ServerRequestException(purchaseResponse));
                        } else {

                            // Calls the view once per key of the product map, passing the key as
                            // both arguments. An empty map produces neither a callback nor an
                            // error.
                            for (String productName : products.keySet()) {
                                view.onPurchaseConfirmed(productName,  productName);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        view.showError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    /**
     * Продукты
     *
     * @return source
     */
    private ObservableOnSubscribe<GetItemProductsResponse> getProductsSource(String id) {
        // Timing covers only performAction, not the analytics call before it. For example, a start
        // of 1000 and an end of 1350 report 350 ms.
        return (ObservableEmitter<GetItemProductsResponse> emitter) -> {
            GetItemProductsRequest request = new GetItemProductsRequest(id);
            analyticsHelper.amsRequest(request.getRequestString());
            long requestStart = System.currentTimeMillis();
            GetItemProductsResponse response = request.performAction();
            // The response metric needs the operation to read its cache flag, so it is skipped
            // when the response or its operation is null; routing still happens.
            if (response != null && response.getOperation() != null) {
                long requestEnd = System.currentTimeMillis();
                analyticsHelper.amsResponse(requestEnd - requestStart, request.getRequestString(), response.getOperation().isFromCache());
            }

            // Routing runs even for a null response, so the observer always receives a signal.
            routeResponse(emitter, response);
        };
    }

    /**
     * Подтверждение покупки.
     *
     * @return source
     */
    private ObservableOnSubscribe<ConfirmPurchaseResponse> getSource(String id, String orderId) {
        // Mirrors getProductsSource for the confirmation request built from the two ids; the
        // timing and analytics rules are the same.
        return (ObservableEmitter<ConfirmPurchaseResponse> emitter) -> {
            ConfirmPurchaseRequest request = new ConfirmPurchaseRequest(id, orderId);
            analyticsHelper.amsRequest(request.getRequestString());
            long requestStart = System.currentTimeMillis();
            ConfirmPurchaseResponse response = request.performAction();
            if (response != null && response.getOperation() != null) {
                long requestEnd = System.currentTimeMillis();
                analyticsHelper.amsResponse(requestEnd - requestStart, request.getRequestString(), response.getOperation().isFromCache());
            }
            routeResponse(emitter, response);
        };
    }


    /**
     * Takes a raw DisposableObserver so both typed observers fit. Adding after dispose() disposes
     * the observer immediately.
     */
    protected final void addDisposable(DisposableObserver observer) {
        disposables.add(observer);
    }

    protected void routeResponse(ObservableEmitter emitter, BaseResponse response) {
        // Skips emitting once the subscriber is gone, for example after dispose() cancelled the
        // request while performAction was still running.
        if (emitter.isDisposed()) {
            return;
        }

        // Emits exactly one item or one error; onComplete is not signalled here.
        if (response != null) {
            if (response.isValid()) {
                Logger.debug(TAG, "routeResponse -> response is valid");
                emitter.onNext(response);
            } else {
                Logger.debug(TAG, "routeResponse -> response is invalid");
                emitter.onError(new ServerRequestException(response));
            }
        } else {
            Logger.debug(TAG, "routeResponse -> response is null");
            emitter.onError(new NetworkRequestException());
        }
    }

    /**
     * Posts the matching view callback onto the view activity's UI thread, whatever thread calls
     * this. Throwables of other types are dropped, and an empty Observable is returned in every
     * case.
     */
    protected final ObservableSource<?> routeError(PurchaseView view, Throwable throwable) {
        if (throwable instanceof ServerRequestException) {
            view.getBaseActivity().runOnUiThread(() -> view.onRequestError(throwable));
        } else if (throwable instanceof NetworkRequestException) {
            view.getBaseActivity().runOnUiThread(() -> view.onNetworkError(throwable));
        }

        return Observable.empty();
    }

    /**
     * Disposes every stored subscription; sources still running then see isDisposed and skip
     * emitting.
     */
    public void dispose() {
        Logger.debug(TAG, "dispose -> dispose all disposables");
        disposables.dispose();
    }
}
