/*
 * Callbacks a purchase screen implements so PurchasePresenter can deliver products, confirmed
 * purchases and errors, and reach its Activity for UI-thread posting.
 */
package net.belbetec.purchase;

import android.app.Activity;

import java.util.List;
import java.util.Map;

import net.belbetec.api.models.Product;

public interface PurchaseView {
    void showProgress();

    void hideProgress();

    void onRequestError(Throwable e);

    void onNetworkError(Throwable e);

    Activity getBaseActivity();

    void onProductsLoaded(List<Map<String, Product>> products);

    void showError(Throwable e);

    void onPurchaseConfirmed(String productName, String id);
}
