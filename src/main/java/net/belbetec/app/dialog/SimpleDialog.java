/*
 * Builds and shows a standard alert dialog from a fluent builder: DialogBuilder collects the
 * title, message, icon, button texts and up to three click listeners, and build passes them to the
 * private constructor, which creates the AlertDialog at once. A negative or neutral button appears
 * only when its listener is set, while a positive button is always added. Once a button's handler
 * runs its listener, the other two listeners are cleared, so later clicks on those buttons in the
 * same instance do nothing. show and dismiss forward to the wrapped dialog, and show also reports
 * the title to analytics.
 */
package net.belbetec.app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import net.belbetec.app.R;
import net.belbetec.app.util.analytics.AnalyticsHelper;
import net.belbetec.logger.Logger;

public class SimpleDialog {

    private static final String TAG = "SimpleDialog";

    private DialogBuilder.PositiveClickListener positiveClickListener;
    DialogBuilder.NegativeClickListener negativeClickListener;
    DialogBuilder.NeutralClickListener neutralClickListener;

    private AlertDialog alertDialog;
    private int neutralButtonText;
    private int positiveButtonText;
    private int negativeButtonText;
    private String title;
    private String message;
    private int icon;

    /**
     * Reachable only through DialogBuilder.build. A button text of 0 means the default string for
     * that button is used.
     */
    private SimpleDialog(String title, String message, int icon, Context context, @StringRes int positiveButtonText,
                         @StringRes int negativeButtonText, @StringRes int neutralButtonText,
                         DialogBuilder.PositiveClickListener positiveClickListener,
                         DialogBuilder.NegativeClickListener negativeClickListener,
                         DialogBuilder.NeutralClickListener neutralClickListener) {
        this.title = title;
        this.message = message;
        this.icon = icon;
        this.positiveButtonText = positiveButtonText;
        this.neutralButtonText = neutralButtonText;
        this.negativeButtonText = negativeButtonText;
        this.positiveClickListener = positiveClickListener;
        this.negativeClickListener = negativeClickListener;
        this.neutralClickListener = neutralClickListener;
        // Must come after every field assignment, because createDialog reads the title, texts and
        // listeners from the fields rather than from parameters.
        alertDialog = createDialog(context);
        alertDialog.setCanceledOnTouchOutside(false);
        Logger.debug(TAG, "instance created");
    }

    private AlertDialog createDialog(Context context) {
        Logger.debug(TAG, "createDialog");
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        // A null or empty title leaves the dialog without a title. The builder's default title is
        // the system message string, so this happens only when setTitle is given null or an empty
        // string.
        if (title != null && !title.isEmpty()) {
            builder.setTitle(title);
        }
        builder.setMessage(message);

        if (positiveClickListener != null) {
            // With no custom text, positiveButtonText is 0 and the default positive label is used.
            // The handler passes the wrapped AlertDialog to the listener, not the DialogInterface
            // argument.
            builder.setPositiveButton(positiveButtonText == 0 ? R.string.txt_positive_btn_for_dialogs :
                    positiveButtonText, (dialog, which) -> {
                Logger.navigation(TAG, "AlertDialog.onClick -> positive button clicked");
                AnalyticsHelper.popupShown(title);
                // The null check matters because a negative or neutral click on this instance sets
                // positiveClickListener to null.
                if (positiveClickListener != null) {
                    positiveClickListener.onPositiveClick(alertDialog);
                    negativeClickListener = null;
                    neutralClickListener = null;
                }
            });
        } else {
            // Without a listener, a positive button is still added, using the same default-text
            // rule.
            builder.setPositiveButton(positiveButtonText == 0 ? R.string.txt_positive_btn_for_dialogs :
                    positiveButtonText, (dialog, which) -> new DialogBuilder.PositiveClickListener() {
                @Override
                public void onPositiveClick(AlertDialog positiveDialog) {
                    Logger.navigation(TAG, "AlertDialog.onClick.onPositiveClick -> positive button clicked");
                    if (positiveDialog != null) {
                        positiveDialog.dismiss();
                        negativeClickListener = null;
                        neutralClickListener = null;
                    }
                }
            });
        }

        if (negativeClickListener != null) {
            builder.setNegativeButton(negativeButtonText == 0 ? R.string.txt_negative_btn_for_dialogs :
                    negativeButtonText, (dialog, which) -> {
                Logger.navigation(TAG, "AlertDialog.onClick -> negative button clicked");
                if (negativeClickListener != null) {
                    negativeClickListener.onNegativeClick(alertDialog);
                    positiveClickListener = null;
                    neutralClickListener = null;
                }
            });
            // Registered only together with the negative button, so a cancel reaches the negative
            // listener. Because the builder set setCancelable(false), the back key does not cancel
            // the dialog.
            builder.setOnCancelListener(dialog -> {
                negativeClickListener.onNegativeClick(alertDialog);
                Logger.navigation(TAG, "AlertDialog.onCancel -> cancel clicked");
            });
        }

        if (neutralClickListener != null) {
            // The neutral button falls back to the platform's yes string when no text is set.
            builder.setNeutralButton(neutralButtonText == 0 ? android.R.string.yes : neutralButtonText,
                    (dialog, which) -> {
                        Logger.navigation(TAG, "AlertDialog.onClick -> neutral button clicked");
                        if (neutralClickListener != null) {
                            neutralClickListener.onNeutralClick(alertDialog);
                            negativeClickListener = null;
                            positiveClickListener = null;
                        }
                    });
        }

        // 0 is the builder's unset value, so in that case no icon is shown.
        if (icon != 0) {
            builder.setIcon(icon);
        }

        Logger.debug(TAG, "instance created");

        return builder.create();
    }

    public void show() {
        if (alertDialog != null) {
            alertDialog.show();
            // Reports the title on every show, including repeated shows of the same instance.
            AnalyticsHelper.popupShown(title);
        }
        Logger.navigation(TAG, "show");
    }

    public void dismiss() {
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        Logger.navigation(TAG, "dismiss");
    }

    public static class DialogBuilder {

        private final Context context;
        private PositiveClickListener positiveClickListener;
        private NegativeClickListener negativeClickListener;
        private NeutralClickListener neutralClickListener;
        private int negativeButtonText;
        private int positiveButtonText;
        private int neutralButtonText;
        private String message;
        private int icon;
        private String title;

        /**
         * The title starts as the localized system message string, so a dialog built without
         * setTitle still has a title.
         */
        public DialogBuilder(Context context) {
            this.title = context.getString(R.string.system_message);
            this.context = context;
        }

        public DialogBuilder setNegativeButtonText(@StringRes int resId) {
            this.negativeButtonText = resId;
            return this;
        }

        public DialogBuilder setNeutralButtonText(@StringRes int resId) {
            this.neutralButtonText = resId;
            return this;
        }

        public DialogBuilder setPositiveButtonText(@StringRes int resId) {
            this.positiveButtonText = resId;
            return this;
        }

        public DialogBuilder setPositiveClickListener(PositiveClickListener positiveClickListener) {
            this.positiveClickListener = positiveClickListener;
            return this;
        }

        public DialogBuilder setNegativeClickListener(NegativeClickListener negativeClickListener) {
            this.negativeClickListener = negativeClickListener;
            return this;
        }

        public DialogBuilder setNeutralClickListener(NeutralClickListener neutralClickListener) {
            this.neutralClickListener = neutralClickListener;
            return this;
        }

        public DialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public DialogBuilder setIcon(@DrawableRes int resId) {
            this.icon = resId;
            return this;
        }

        public DialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Each call creates a new dialog from the builder's current values, so one builder can
         * produce several dialogs that share the same listener objects.
         */
        public SimpleDialog build() {
            Logger.debug(TAG, "builder.build");
            return new SimpleDialog(title, message, icon, context, positiveButtonText,
                    negativeButtonText, neutralButtonText, positiveClickListener, negativeClickListener, neutralClickListener);
        }

        /**
         * Each callback receives the wrapped AlertDialog of the SimpleDialog whose button was
         * pressed.
         */
        public interface NeutralClickListener {
            void onNeutralClick(AlertDialog dialog);
        }

        public interface NegativeClickListener {
            void onNegativeClick(AlertDialog dialog);
        }

        public interface PositiveClickListener {
            void onPositiveClick(AlertDialog dialog);
        }
    }
}
