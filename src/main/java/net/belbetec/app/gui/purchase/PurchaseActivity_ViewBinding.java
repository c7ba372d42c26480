/*
 * Binds PurchaseActivity's webView field to the view with id webView after the base binding runs,
 * and clears it before the base unbind.
 */
package net.belbetec.app.gui.purchase;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.internal.Utils;

import net.belbetec.app.R;
import net.belbetec.app.gui.BaseActivity_ViewBinding;

public class PurchaseActivity_ViewBinding extends BaseActivity_ViewBinding
{
	private PurchaseActivity target;

	@UiThread
	public PurchaseActivity_ViewBinding(PurchaseActivity target)
	{
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public PurchaseActivity_ViewBinding(PurchaseActivity target, View source)
	{
		super(target, source);
		this.target = target;
		
		target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
	}

	@Override
	public void unbind()
	{
		// Nulling target before clearing means a repeated unbind fails the check and throws
		// IllegalStateException.
		PurchaseActivity target = this.target;
		if (target == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.webView = null;

		super.unbind();
	}
}
