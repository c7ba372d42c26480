/*
 * Shows a themed retry or cancel dialog for an emitter from BasePresenter.routeError, and reports
 * an app error to analytics each time it is shown. Retry emits "Retry" and completes the emitter.
 * Cancel tells the view, completes the emitter without emitting, and backs out of the activity
 * when it is the root of its task.
 */
package net.belbetec.lib.gui.common;

import android.app.Activity;
import android.view.ContextThemeWrapper;

import io.reactivex.ObservableEmitter;

import net.belbetec.lib.R;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.lib.dialog.SimpleDialog;

public final class RetryDialog {

    public static void show(final BaseView view, final ObservableEmitter<String> emitter) {

        SimpleDialog simpleDialog = new SimpleDialog.DialogBuilder(
                new ContextThemeWrapper(view.getBaseActivity(), R.style.DefaultAlertDialogTheme))
                .setMessage(view.getBaseActivity().getString(R.string.dialog_retry_message))
                .setPositiveButtonText(R.string.dialog_retry_button_retry)
                .setPositiveClickListener(dialog -> {
                    emitter.onNext("Retry");
                    emitter.onComplete();
                }, "retry")
                .setNegativeButtonText(R.string.dialog_retry_button_cancel)
                .setNegativeClickListener(dialog -> {

                    if (view == null) {
                        return;
                    }
                    view.onRetryDialogCancelled();
                    emitter.onComplete();

                    Activity activity = view.getBaseActivity();
                    // Only when this activity is the root of its task is back pressed for the
                    // user.
                    if (activity != null && activity.isTaskRoot()) {
                        activity.onBackPressed();
                    }
                }, "cancel")
                .build();

        // The analytics report is sent before the dialog appears, with the retry message text as
        // its description.
        MobileApplication.getApplication().getServiceLocator().getAnalyticsHelper().appError("retryDialog() " + view.getBaseActivity().getString(R.string.dialog_retry_message), null);

        simpleDialog.show();
    }
}
