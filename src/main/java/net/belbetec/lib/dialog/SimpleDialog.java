/*
 * Wraps one AlertDialog built from values gathered by the nested DialogBuilder, adding analytics
 * for each show and each button press. build() passes everything to the private constructor, which
 * creates the dialog at once and turns off dismissal by outside touch; show() and dismiss() then
 * act on that same AlertDialog. A positive button is always added, and without a listener it just
 * dismisses, while negative and neutral buttons appear only when their listeners are given.
 * Pressing any button clears the other two listeners, so a later press of another button calls no
 * listener.
 */
package net.belbetec.lib.dialog;

import android.content.Context;
import android.util.Log;
import android.view.ContextThemeWrapper;

import androidx.appcompat.app.AlertDialog;

import net.belbetec.analytics.data.AnalyticsData;
import net.belbetec.api.distibution.DistributorHandler;
import net.belbetec.core.analytic.AnalyticsHelper;
import net.belbetec.lib.R;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.lib.util.analytics.AnalyticsDataHelper;
import net.belbetec.logger.Logger;

@SuppressWarnings("checkstyle:MagicNumber")
public class SimpleDialog {
    private static final String TAG = "SimpleDialog";
    private static final float DIALOG_LANDSCAPE_RATIO = 0.73f;
    private static final float DIALOG_PORTRAIT_RATIO = 0.96f;

    private AlertDialog alertDialog;
    private DialogBuilder.PositiveClickListener positiveClickListener;
    private DialogBuilder.NegativeClickListener negativeClickListener;
    private DialogBuilder.NeutralClickListener neutralClickListener;
    private String title;
    private String message;
    /**
     * Drawable resource id; 0 means no icon is set.
     */
    private int icon;

    /**
     * Button text resource ids; 0 means unset, and createDialog then picks that button's default
     * string.
     */
    private int positiveButtonText;
    private int neutralButtonText;
    private int negativeButtonText;
    /**
     * Event names reported to popupClicked together with the title when the matching button is
     * pressed.
     */
    private String positiveClickEvent;
    private String negativeClickEvent;
    private String neutralClickEvent;
    /**
     * Field initializers run before the constructor body, so this is already set when
     * createDialog's click handlers capture it.
     */
    private AnalyticsHelper analyticsHelper = MobileApplication.getApplication().getServiceLocator().getAnalyticsHelper();

    private SimpleDialog(String title, String message, int icon, Context context,
                         int positiveButtonText, int negativeButtonText, int neutralButtonText,
                         DialogBuilder.PositiveClickListener positiveClickListener, String positiveClickEvent,
                         DialogBuilder.NegativeClickListener negativeClickListener, String negativeClickEvent,
                         DialogBuilder.NeutralClickListener neutralClickListener, String neutralClickEvent) {
        this.title = title;
        this.message = message;
        this.icon = icon;
        this.positiveButtonText = positiveButtonText;
        this.neutralButtonText = neutralButtonText;
        this.negativeButtonText = negativeButtonText;
        this.positiveClickListener = positiveClickListener;
        this.positiveClickEvent = positiveClickEvent;
        this.negativeClickListener = negativeClickListener;
        this.negativeClickEvent = negativeClickEvent;
        this.neutralClickListener = neutralClickListener;
        this.neutralClickEvent = neutralClickEvent;
        // createDialog reads the title, text and listener fields, so they must all be assigned
        // above before this call.
        alertDialog = createDialog(context);
        // Outside touches do not dismiss; together with setCancelable(false) on the builder, the
        // back key does not cancel either.
        alertDialog.setCanceledOnTouchOutside(false);
        Logger.debug(TAG, "instance created");
    }

    private AlertDialog createDialog(final Context context) {
        Logger.debug(TAG, "createDialog");
        // Fetched once when the dialog is built; every click handler below reports this same
        // object.
        final AnalyticsData analyticsData = AnalyticsDataHelper.getInstance().getAnalyticsData();
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                new ContextThemeWrapper(context, R.style.DefaultAlertDialogTheme));
        alertDialogBuilder.setCancelable(false);

        // A null or empty title is skipped and no title is set; DialogBuilder starts the title as
        // the system_message string.
        if (title != null && !title.isEmpty()) {
            alertDialogBuilder.setTitle(title);
        }

        alertDialogBuilder.setMessage(message);

        if (positiveClickListener != null) {
            // A positiveButtonText of 0 falls back to the shared txt_positive_btn_for_dialogs
            // string.
            alertDialogBuilder.setPositiveButton(positiveButtonText == 0 ? R.string.txt_positive_btn_for_dialogs : positiveButtonText, (dialog, id) -> {
                Logger.navigation(TAG, "AlertDialog.onClick -> positive button clicked");
                analyticsHelper.popupClicked(title, positiveClickEvent, analyticsData, getServer());
                // Checked again at click time because the negative or neutral handler may have
                // cleared it.
                if (positiveClickListener != null) {
                    // The listener gets the dialog and decides what to do with it; this handler
                    // itself does not call dismiss.
                    positiveClickListener.onPositiveClick(alertDialog);
                    negativeClickListener = null;
                    neutralClickListener = null;
                }
            });
        } else {
            // Without a listener the positive button is still shown and only dismisses, so every
            // dialog has at least this button.
            alertDialogBuilder.setPositiveButton(positiveButtonText == 0 ? R.string.txt_positive_btn_for_dialogs : positiveButtonText, (dialog, id) -> {
                Logger.navigation(TAG, "AlertDialog.onClick.onPositiveClick -> positive button clicked");
                analyticsHelper.popupClicked(title, positiveClickEvent, analyticsData, getServer());
                if (alertDialog != null) {
                    alertDialog.dismiss();
                    negativeClickListener = null;
                    neutralClickListener = null;
                }
            });
        }
        if (negativeClickListener != null) {
            alertDialogBuilder.setNegativeButton(negativeButtonText == 0 ? R.string.txt_negative_btn_for_dialogs : negativeButtonText, (dialog, id) -> {
                Logger.navigation(TAG, "AlertDialog.onClick -> negative button clicked");
                analyticsHelper.popupClicked(title, negativeClickEvent, analyticsData, getServer());
                if (negativeClickListener != null) {
                    negativeClickListener.onNegativeClick(alertDialog);
                    positiveClickListener = null;
                    neutralClickListener = null;
                }
            });
            // Set only when a negative listener exists; a cancel reports the negative event and
            // calls the negative listener, so cancelling acts like the negative button.
            alertDialogBuilder.setOnCancelListener(dialog -> {
                analyticsHelper.popupClicked(title, negativeClickEvent, analyticsData, getServer());
                negativeClickListener.onNegativeClick(alertDialog);
                Logger.navigation(TAG, "AlertDialog.onCancel -> cancel clicked");
            });
        }
        if (neutralClickListener != null) {
            // When unset, neutral text falls back to the platform android.R.string.yes.
            alertDialogBuilder.setNeutralButton(neutralButtonText == 0 ? android.R.string.yes : neutralButtonText, (dialog, id) -> {
                Logger.navigation(TAG, "AlertDialog.onClick -> neutral button clicked");
                analyticsHelper.popupClicked(title, neutralClickEvent, analyticsData, getServer());
                if (neutralClickListener != null) {
                    neutralClickListener.onNeutralClick(alertDialog);
                    positiveClickListener = null;
                    negativeClickListener = null;
                }
            });
        }
        if (icon != 0) {
            alertDialogBuilder.setIcon(icon);
        }
        Logger.debug(TAG, "instance created");
        // Returns the dialog built but not shown; show() displays it later.
        return alertDialogBuilder.create();
    }

    @SuppressWarnings("checkstyle:JavadocMethod")
    public void show() {
        // Passes null, which changes nothing but the debug log entry.
        show(null);
    }

    public void show(Boolean isVertical) {
        Log.d(TAG, "show() called with: isVertical = [" + isVertical + "]");
        final AnalyticsData analyticsData = AnalyticsDataHelper.getInstance().getAnalyticsData();
        // Shows only when not already visible, so repeated calls record popupShown once per
        // display.
        if (alertDialog != null && !alertDialog.isShowing()) {
            analyticsHelper.popupShown(title, analyticsData, getServer());
            alertDialog.show();
        }
    }

    public void dismiss() {
        if (alertDialog != null) {
            // Safe to call whether or not the dialog is showing; the navigation log entry is
            // written either way.
            alertDialog.dismiss();
        }
        Logger.navigation(TAG, "dismiss");
    }

    /**
     * Read on every analytics call rather than cached, so each event carries the URL current at
     * that moment.
     */
    private String getServer() {
        return DistributorHandler.Companion.getActualUrl();
    }

    @SuppressWarnings("checkstyle:JavadocMethod")
    public static class DialogBuilder {
        private String title;
        private String message;
        private int icon;
        private int positiveButtonText;
        private int neutralButtonText;
        private int negativeButtonText;
        private String positiveClickEvent;
        private String negativeClickEvent;
        private String neutralClickEvent;
        private final Context context;

        private PositiveClickListener positiveClickListener;
        private NegativeClickListener negativeClickListener;
        private NeutralClickListener neutralClickListener;


        public DialogBuilder(Context context) {
            // The title starts as the system_message string; setTitle with null or an empty string
            // later means no title at all.
            this.title = context.getString(R.string.system_message);
            this.context = context;
        }

        public DialogBuilder setNegativeButtonText(int resId) {
            negativeButtonText = resId;
            return this;
        }

        public DialogBuilder setNeutralButtonText(int resId) {
            neutralButtonText = resId;
            return this;
        }


        public DialogBuilder setPositiveButtonText(int resId) {
            positiveButtonText = resId;
            return this;
        }

        /**
         * eventName is what popupClicked reports for this button; a null listener leaves only the
         * default dismissing positive button.
         */
        public DialogBuilder setPositiveClickListener(PositiveClickListener positiveClickListener, String eventName) {
            this.positiveClickListener = positiveClickListener;
            this.positiveClickEvent = eventName;
            return this;
        }

        /**
         * Giving a negative listener also makes cancelling the dialog call it and report this
         * event.
         */
        public DialogBuilder setNegativeClickListener(NegativeClickListener negativeClickListener, String eventName) {
            this.negativeClickListener = negativeClickListener;
            this.negativeClickEvent = eventName;
            return this;
        }

        /**
         * Without a neutral listener no neutral button is added at all.
         */
        public DialogBuilder setNeutralClickListener(NeutralClickListener neutralClickListener, String eventName) {
            this.neutralClickListener = neutralClickListener;
            this.neutralClickEvent = eventName;
            return this;
        }

        public DialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public DialogBuilder setIcon(int icon) {
            this.icon = icon;
            return this;
        }

        public DialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Each call creates a new SimpleDialog and AlertDialog from the builder's current values,
         * so one builder can produce several dialogs.
         */
        public SimpleDialog build() {
            Logger.debug(TAG, "builder.build");
            return new SimpleDialog(title, message, icon, context, positiveButtonText, negativeButtonText,
                    neutralButtonText, positiveClickListener, positiveClickEvent, negativeClickListener,
                    negativeClickEvent, neutralClickListener, neutralClickEvent);
        }

        /**
         * Each callback receives the AlertDialog so the caller can dismiss it or read its state.
         */
        public interface PositiveClickListener {
            void onPositiveClick(AlertDialog dialog);
        }

        public interface NeutralClickListener {
            void onNeutralClick(AlertDialog dialog);
        }

        public interface NegativeClickListener {
            void onNegativeClick(AlertDialog dialog);
        }
    }
}
