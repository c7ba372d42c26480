/*
 * Wraps one AlertDialog with a single positive button and reports popup shown and popup clicked
 * events to the analytics helper, together with the current server URL. The nested builder
 * collects the message, button text, listener and click event name, and build() hands them to the
 * private constructor. The constructor creates the AlertDialog at once, so show, dismiss and
 * redraw all act on that one instance. A null message falls back to a string resource and a zero
 * button text falls back to a close label.
 */
package net.belbetec.lib.dialog;

import android.content.Context;
import android.view.ContextThemeWrapper;

import androidx.appcompat.app.AlertDialog;

import net.belbetec.analytics.data.AnalyticsData;
import net.belbetec.api.distibution.DistributorHandler;
import net.belbetec.core.analytic.AnalyticsHelper;
import net.belbetec.lib.R;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.lib.util.analytics.AnalyticsDataHelper;
import net.belbetec.logger.Logger;

public class SyncDialog {
    private static final String TAG = "SimpleDialog";

    private int positiveButtonText;
    private String message;
    private DialogBuilder.PositiveClickListener positiveClickListener;
    private String positiveClickEvent;

    /**
     * Looked up from the application's service locator when the instance is created, before the
     * constructor body runs, so the click handlers built in createDialog can use it.
     */
    private AnalyticsHelper analyticsHelper = MobileApplication.getApplication().getServiceLocator().getAnalyticsHelper();
    private AlertDialog alertDialog;

    private SyncDialog(String message, Context context, int positiveButtonText,
                       DialogBuilder.PositiveClickListener positiveClickListener, String posClickEvent) {
        this.message = message;
        this.positiveButtonText = positiveButtonText;
        this.positiveClickListener = positiveClickListener;
        this.positiveClickEvent = posClickEvent;
        // createDialog reads message, button text, listener and event name from the fields, so
        // they must be assigned before this call.
        this.alertDialog = createDialog(context);
        // Together with setCancelable(false) on the builder, touches outside the dialog and the
        // back key do not close it.
        this.alertDialog.setCanceledOnTouchOutside(false);
        Logger.debug(TAG, "instance created");
    }

    private AlertDialog createDialog(final Context context) {
        Logger.debug(TAG, "createDialog");
        // The object obtained here is captured by both click handlers and passed on every click.
        AnalyticsData analyticsData = AnalyticsDataHelper.getInstance().getAnalyticsData();

        AlertDialog.Builder builder =
                new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.DefaultAlertDialogGreyTextTheme));
        builder.setCancelable(false);
        builder.setTitle(null);
        // A null message selects the account_is_sync_message resource instead.
        builder.setMessage(message == null ? context.getString(R.string.account_is_sync_message) : message);

        // With a listener, closing the dialog is left to the listener; without one, the handler
        // dismisses the dialog itself.
        if (positiveClickListener!= null) {

            // Zero is the builder's default for an unset text, so it selects R.string.close.
            builder.setPositiveButton(
                    positiveButtonText == 0
                            ? R.string.close
                            : positiveButtonText,
                    (dialog, which) -> {
                        Logger.navigation(TAG, "AlertDialog.onClick -> positive button clicked");
                        analyticsHelper.popupClicked(null,  positiveClickEvent, analyticsData, getServer());

                        if (positiveClickListener != null) {
                            // The listener receives the AlertDialog itself so it can close or
                            // inspect it.
                            positiveClickListener.onPositiveClick(alertDialog);
                        }
                    });

        } else {
            builder.setPositiveButton(
                    positiveButtonText == 0
                            ? R.string.close
                            : positiveButtonText,
                    (dialog, which) -> {
                        Logger.navigation(TAG, "AlertDialog.onClick.onPositiveClick -> positive button clicked");
                        analyticsHelper.popupClicked(null,  positiveClickEvent, analyticsData, getServer());

                        // The field is assigned only after builder.create() returns in the
                        // constructor; by the time a click arrives it is set.
                        if (alertDialog != null) {
                            alertDialog.dismiss();
                        }
                    });
        }

        Logger.debug(TAG, "instance created");
        return builder.create();
    }

    /**
     * The popupShown event is reported only when the dialog is not already visible, so repeated
     * calls on a visible dialog neither re-show it nor report twice.
     */
    public void show(int throttlingTimeMs) {
        AnalyticsData analyticsData = AnalyticsDataHelper.getInstance().getAnalyticsData();

        if (alertDialog != null && !alertDialog.isShowing()) {
            analyticsHelper.popupShown(null, analyticsData, getServer());
            alertDialog.show();
        }

    }

    public void show() {
        show(0);
    }

    public void dismiss() {
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        Logger.navigation(TAG, "dismiss");
    }

    /**
     * Dismisses and then shows again, so every redraw reports a new popupShown event; show()
     * itself calls show(0).
     */
    public void redraw(int throttlingTimeMs) {
        if (alertDialog != null) {
            alertDialog.dismiss();

            if (throttlingTimeMs == 0) {
                show();
            } else {
                show(throttlingTimeMs);
            }
        }
        Logger.navigation(TAG, "redraw");
    }

    public void redraw() {
        redraw(0);
    }

    /**
     * Read on every event, so each analytics call carries the URL current at that moment.
     */
    private String getServer() {
        return DistributorHandler.Companion.getActualUrl();
    }

    /**
     * Any value not set keeps its default: a null message, a zero button text and a null listener,
     * which the dialog turns into the fallbacks above.
     */
    public static class DialogBuilder {
        private final Context context;
        private int positiveButtonText;

        private String message;
        private PositiveClickListener positiveClickListener;
        private String positiveClickEvent;

        public DialogBuilder(Context context) {
            this.context = context;
        }

        public DialogBuilder setPositiveButtonText(int positiveButtonText) {
            this.positiveButtonText = positiveButtonText;
            return this;
        }

        /**
         * The event name is stored with the listener but is sent to popupClicked in both button
         * branches, even when the listener is null.
         */
        public DialogBuilder setPositiveClickListener(PositiveClickListener positiveClickListener, String posClickEvent) {
            this.positiveClickListener = positiveClickListener;
            positiveClickEvent = posClickEvent;
            return this;
        }

        public DialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public SyncDialog build() {
            Logger.debug(TAG, "builder.build");
            return new SyncDialog(message, context, positiveButtonText, positiveClickListener, positiveClickEvent);
        }

        public interface PositiveClickListener {
            void onPositiveClick(AlertDialog alertDialog);
        }
    }
}
