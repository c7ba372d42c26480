/*
 * Callbacks the purchase presenter drives: progress, errors, the loaded product maps and a
 * confirmed product id.
 */
package net.belbetec.app.gui.purchase;

import java.util.List;
import java.util.Map;

import net.belbetec.api.models.Product;
import net.belbetec.app.gui.common.BaseView;

public interface PurchaseView extends BaseView
{
	void showProgress();
	void hideProgress();
	void showError();
	void onProductsLoaded(List<Map<String, Product>> products);
	void onPurchaseConfirmed(String productId);
}
