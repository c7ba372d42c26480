// Stand-in for the YouTube Android Player API's YouTubeInitializationResult, which no registry
// serves: the results the stand-in player can give, and the dialog for a recoverable one.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

public enum YouTubeInitializationResult {
    SUCCESS,
    INTERNAL_ERROR,
    NETWORK_ERROR,
    SERVICE_MISSING,
    SERVICE_DISABLED,
    INVALID_APPLICATION_SIGNATURE,
    DEVELOPER_KEY_INVALID;

    /**
     * Only a missing or disabled player service can be put right by the user.
     */
    public boolean isUserRecoverableError() {
        return this == SERVICE_MISSING || this == SERVICE_DISABLED;
    }

    public Dialog getErrorDialog(Activity activity, int requestCode, DialogInterface.OnCancelListener cancelListener) {
        // This is a plain alert naming the result. The real dialog offers a way to fix it.
        return new AlertDialog.Builder(activity)
                .setTitle(android.R.string.dialog_alert_title)
                .setMessage("YouTube player: " + name())
                .setOnCancelListener(cancelListener)
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.cancel())
                .create();
    }
}
