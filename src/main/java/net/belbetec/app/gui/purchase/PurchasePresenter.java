/*
 * Runs the two network steps of a purchase: fetching an item's products and confirming a purchase.
 * Each runs as an Observable that does its work on the io scheduler and delivers results on the
 * main thread to the PurchaseView. Each subscription is added to the base presenter's disposables,
 * so dispose cancels them before view is released. Errors go first through routeError inside
 * retryWhen, and any error that gets past it ends in view.showError().
 */
package net.belbetec.app.gui.purchase;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import net.belbetec.api.domain.account.ConfirmPurchaseRequest;
import net.belbetec.api.domain.account.ConfirmPurchaseResponse;
import net.belbetec.api.domain.item.GetItemProductsRequest;
import net.belbetec.api.domain.item.GetItemProductsResponse;
import net.belbetec.app.gui.BasePresenter;
import net.belbetec.logger.Logger;

public class PurchasePresenter extends BasePresenter
{
	private static final String TAG = "PurchasePresenter";
	private PurchaseView view;

	public PurchasePresenter(PurchaseView view)
	{
		super();
		this.view = view;
		Logger.debug(TAG, "instance created");
	}

	public void getProducts(String itemId)
	{
		// retryWhen resubscribes, repeating the request, each time routeError's Observable emits;
		// if that Observable errors, the error is passed on to onError.
		addDisposable(Observable.create(getProductsSource(itemId))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.retryWhen(observable -> observable.flatMap(e -> routeError(view, e)))
				.subscribeWith(new DisposableObserver<GetItemProductsResponse>()
		{
			@Override
			public void onStart()
			{
				Logger.debug(TAG, "getProducts.onStart -> start fetching products");
				// onStart runs once on subscribe, not on each retry, so showProgress is called
				// once per request.
				view.showProgress();
			}

			@Override
			public void onNext(GetItemProductsResponse response)
			{
				Logger.debug(TAG, "getProducts.onNext -> products fetched");
				view.onProductsLoaded(response.getProducts());
			}

			@Override
			public void onError(Throwable e)
			{
				Logger.debug(TAG, "getProducts.onError -> message: " + e.getLocalizedMessage());

				e.printStackTrace();

				// After an error onComplete does not run, so hideProgress is not called; showError
				// is the only view call.
				view.showError();
			}

			@Override
			public void onComplete()
			{
				view.hideProgress();
			}
		}));
	}

	public void confirmPurchase(String productId, String purchaseId)
	{
		addDisposable(Observable.create(getConfirmPurchaseSource(productId, purchaseId))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.retryWhen(observable -> observable.flatMap(e -> routeError(view, e)))
				.subscribeWith(new DisposableObserver<ConfirmPurchaseResponse>()
		{
			@Override
			public void onStart()
			{
				Logger.debug(TAG, "ConfirmPurchaseResponse.onStart -> start loading confirm data");
				view.showProgress();
			}

			@Override
			public void onNext(ConfirmPurchaseResponse response)
			{
				Logger.debug(TAG, "ConfirmPurchaseResponse.onStart -> data was loaded");

				// A response whose status is false is handled like an error. The product id
				// reported to the view comes from the response, not from the argument.
				if(response.getInfo().isStatus())
				{
					Logger.debug(TAG, "ConfirmPurchaseResponse.onStart -> data was loaded correctly");
					String productId = response.getInfo().getProductId();
					view.onPurchaseConfirmed(productId);
				}
				else
				{
					Logger.debug(TAG, "ConfirmPurchaseResponse.onStart -> data was loaded incorrect");
					view.showError();
				}
			}

			@Override
			public void onError(Throwable e)
			{
				Logger.debug(TAG, "confirmPurchase.onError -> message: " + e.getLocalizedMessage());

				e.printStackTrace();

				view.showError();
			}

			@Override
			public void onComplete()
			{
				view.hideProgress();
			}
		}));
	}

	private ObservableOnSubscribe<GetItemProductsResponse> getProductsSource(String itemId)
	{
		// The request runs synchronously inside subscribe, which is on the io scheduler;
		// routeResponse passes its result to the emitter.
		return (ObservableOnSubscribe<GetItemProductsResponse>) emitter ->
		{
			Logger.debug(TAG, "getProductsSource -> get products");
			routeResponse(emitter, new GetItemProductsRequest(itemId).performAction());
		};
	}

	private ObservableOnSubscribe<ConfirmPurchaseResponse> getConfirmPurchaseSource(String productId, String purchaseId)
	{
		return (ObservableOnSubscribe<ConfirmPurchaseResponse>) emitter ->
		{
			Logger.debug(TAG, "getConfirmPurchaseSource -> confirm purchase");
			routeResponse(emitter, new ConfirmPurchaseRequest(productId, purchaseId).performAction());
		};
	}

	@Override
	public void dispose()
	{
		super.dispose();
		Logger.debug(TAG, "dispose");
		// view is released after the base dispose cancels the subscriptions, so the activity is no
		// longer referenced.
		view = null;
	}
}
