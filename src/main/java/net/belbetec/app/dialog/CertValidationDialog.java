/*
 * Shows a certificate-validation error on the shared error layout with two choices: Exit finishes
 * the hosting activity and closes the dialog, while Ignore runs an optional caller listener and
 * then closes the dialog. The context passed to the constructor is kept so the exit handler can
 * finish it, which means it must be an Activity.
 */
package net.belbetec.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import net.belbetec.app.R;
import net.belbetec.app.widget.TypefaceTextView;
import net.belbetec.logger.Logger;

public class CertValidationDialog extends Dialog {

    private static final String TAG = "CertValidationDialog";
    private Context mContext;
    private View.OnClickListener ignoreDialogListener;
    /**
     * Built when the field is initialized, but it reads mContext only when clicked, and by then
     * the constructor has set it. The cast throws ClassCastException if the dialog was created
     * with a non-Activity context.
     */
    private View.OnClickListener exitDialogListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Activity context = (Activity) mContext;
            context.finish();
            dismiss();
            Logger.navigation(TAG, "Dialog.onClick -> ok button clicked");
        }
    };

    /**
     * ignoreDialogListener may be null; the Ignore button then only dismisses the dialog.
     */
    public CertValidationDialog(@NonNull final Context context,
                                @Nullable View.OnClickListener ignoreDialogListener) {
        super(context);
        this.mContext = context;
        this.ignoreDialogListener = ignoreDialogListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.navigation(TAG, "onCreate");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_error);
        // Together with setCancelable(false), neither a touch outside nor the back key closes the
        // dialog, so the user has to pick one of the two buttons.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        TypefaceTextView title = (TypefaceTextView) findViewById(R.id.title);
        TypefaceTextView text = (TypefaceTextView) findViewById(R.id.text);
        text.setGravity(Gravity.RIGHT);
        title.setText(R.string.cert_validation_error_title);
        text.setText(R.string.cert_validation_error_message);
        Button exitBtn = (Button) findViewById(R.id.ok);
        exitBtn.setText(R.string.exit);
        // The layout's ok and cancel buttons are relabeled as Exit and Ignore, and the cancel one
        // is made visible explicitly.
        Button ignoreBtn = (Button) findViewById(R.id.cancel);
        ignoreBtn.setText(R.string.ignore);
        ignoreBtn.setVisibility(View.VISIBLE);
        ignoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ignoreDialogListener != null) {
                    ignoreDialogListener.onClick(v);
                }
                dismiss();
                Logger.navigation(TAG, "Dialog.onClick -> cancel button clicked");
            }
        });
        exitBtn.setOnClickListener(exitDialogListener);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        Logger.debug(TAG, "dismiss");
    }
}
