/*
 * Callbacks a screen gives presenters for errors, its activity and retry cancellation.
 */
package net.belbetec.lib.gui.common;

import android.app.Activity;

public interface BaseView {
    void showError(Throwable throwable);

    Activity getBaseActivity();

    void onRetryDialogCancelled();
}
