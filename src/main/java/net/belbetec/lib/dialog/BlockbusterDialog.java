/*
 * Shows a full-screen terms dialog tied to one order id, whose completion is tracked through
 * OneTimeAction. Each change of the terms checkbox sets the continue button's enabled state to
 * match, and pressing continue dismisses the dialog and marks the action performed. Tapping the
 * terms text opens a browser page, throttled so a burst of taps within one second opens it once.
 * shouldBeShown() asks OneTimeAction whether the action is still pending for that order.
 */
package net.belbetec.lib.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

import net.belbetec.lib.R;
import net.belbetec.lib.gui.browser.BrowserActivity;
import net.belbetec.lib.gui.common.BaseDialogFragment;
import net.belbetec.lib.util.OneTimeAction;
import net.belbetec.logger.Logger;

public class BlockbusterDialog extends BaseDialogFragment {

    public static final String TAG = "BlockbusterDialog";
    /**
     * Argument key under which the order id survives fragment recreation.
     */
    private static final String ARG_ORDER_ID = "ARG_ORDER_ID";
    private OneTimeAction oneTimeAction;

    public BlockbusterDialog() {
    }

    /**
     * Sets oneTimeAction and keeps the order id in the arguments, from which onCreate sets it again
     * when the system recreates the dialog through the no-argument constructor. shouldBeShown()
     * and the continue button both depend on it being non-null.
     */
    public BlockbusterDialog(String orderId) {
        oneTimeAction = new OneTimeAction(orderId);
        Bundle args = new Bundle();
        args.putString(ARG_ORDER_ID, orderId);
        setArguments(args);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.dialog_blockbuster;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (oneTimeAction == null) {
            oneTimeAction = new OneTimeAction(getArguments().getString(ARG_ORDER_ID));
        }
        // Called in onCreate, before the dialog is created, so the full-screen no-title theme
        // takes effect.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Button continueButton = view.findViewById(R.id.button_continue);
        TextView textTerms = view.findViewById(R.id.text_terms);
        CheckBox checkTerms = view.findViewById(R.id.checkbox_terms);

        RxView.clicks(textTerms)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    BrowserActivity.start(getContext(), getString(R.string.url_blockbuster_terms));
                });

        continueButton.setOnClickListener(view1 -> {
            BlockbusterDialog.this.dismiss();
            // Records completion for this order id through OneTimeAction, after the dialog has
            // been dismissed.
            oneTimeAction.setPerformed();
        });

        checkTerms.setOnCheckedChangeListener((buttonView, isChecked) -> continueButton.setEnabled(isChecked));
    }

    public boolean shouldBeShown() {
        // Delegates to OneTimeAction for the stored order id and logs the answer.
        boolean shouldBeShown = oneTimeAction.shouldBePerformed();
        Logger.debug(TAG, "shouldBeShown: " + shouldBeShown);
        return shouldBeShown;
    }

}
