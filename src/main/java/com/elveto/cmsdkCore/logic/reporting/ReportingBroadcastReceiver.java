package com.elveto.cmsdkCore.logic.reporting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elveto.cmsdkCore.configuration.Configuration;
import com.elveto.cmsdkCore.util.Logger;

/**
 * Tells the app (inside its own package) how the SDK's reporting went: a category (0 session,
 * 1 tag, 2 event, 3 user, 4 inbox) and a result (0 done, 1 error, 4 deleted, 5 stored for later,
 * 6 server error). This receiver, declared in the manifest, logs them.
 */
public class ReportingBroadcastReceiver extends BroadcastReceiver {

    public static final String ACTION_REPORTING = "com.elveto.cmsdkCore.action.REPORTING";
    public static final String EXTRA_CATEGORY = "category";
    public static final String EXTRA_RESULT = "result";
    private static final String TAG = "ReportingBroadcastReceiver";

    public static void sendBroadcast(int category, int result) {
        Context context = Configuration.GLOBALCONTEXT;
        // Before the SDK has a context, nothing is sent.
        if (context == null) return;
        Intent intent = new Intent(ACTION_REPORTING);
        // Limited to the app's own package, so only its receivers get the result.
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_CATEGORY, category);
        intent.putExtra(EXTRA_RESULT, result);
        context.sendBroadcast(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION_REPORTING.equals(intent.getAction())) return;
        // -1 marks a missing extra.
        Logger.log(TAG, "category=" + intent.getIntExtra(EXTRA_CATEGORY, -1)
                + " result=" + intent.getIntExtra(EXTRA_RESULT, -1));
    }
}
