/*
 * Builds a confirmation dialog for subscribing to an Item and reports the choice through a
 * Callback. The positive button calls onSuccess only when an access token is present; otherwise it
 * calls onCancelled and shows a login toast. The callback is cleared after its first use, so at
 * most one result is delivered per SubscribeDialog instance, even if build is called again.
 */
package net.belbetec.app.gui.purchase;

import android.content.Context;
import android.widget.Toast;

import net.belbetec.api.response.common.Item;
import net.belbetec.app.R;
import net.belbetec.app.app.NSGlobals;
import net.belbetec.app.dialog.SimpleDialog;
import net.belbetec.logger.Logger;

public class SubscribeDialog
{
	public interface Callback
	{
		void onCancelled(Item item);
		void onSuccess(Item item);
	}

	private static final String TAG = "SubscribeDialog";

	private Callback callback;

	public SubscribeDialog(Callback callback)
	{
		this.callback = callback;
	}
	
	public SimpleDialog build(Context context, Item item)
	{
		Logger.debug(TAG, "build");

		return new SimpleDialog.DialogBuilder(context)
				.setTitle(null)
				.setMessage(context.getResources().getString(R.string.subscribe_dialog_message))
				.setPositiveClickListener(dialog ->
				{
					Logger.navigation(TAG, "positive click");

					// The token is checked when the button is clicked, not when the dialog is
					// built.
					if(NSGlobals.getInstance().getAccessToken() == null)
					{
						if(callback != null)
						{
							callback.onCancelled(item);
							callback = null;
						}

						Logger.navigation(TAG, "positive click -> show error toast");
						// The toast is shown even when the callback has already been used and
						// cleared.
						Toast.makeText(context, R.string.need_login_with_fungus, Toast.LENGTH_LONG).show();
					}
					else
					{
						if(callback != null)
						{
							callback.onSuccess(item);
							callback = null;
						}
					}
				})
				.setPositiveButtonText(R.string.subscribe_dialog_ok)
				.setNegativeClickListener(dialog ->
				{
					Logger.navigation(TAG, "negative click");

					// A null check guards every call, because an earlier click may already have
					// cleared the callback.
					if(callback != null)
					{
						callback.onCancelled(item);
						callback = null;
					}
				})
				.setNegativeButtonText(R.string.subscribe_dialog_cancel)
				.build();
	}
}
