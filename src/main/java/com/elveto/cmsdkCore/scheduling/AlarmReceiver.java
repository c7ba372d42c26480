/*
 * Receives alarm broadcasts and passes each action to AlarmProcessingService, after first
 * cancelling the pending broadcast registered for the same action.
 */
package com.elveto.cmsdkCore.scheduling;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elveto.cmsdkCore.util.Logger;

public class AlarmReceiver extends BroadcastReceiver {

    private static final String TAG = AlarmReceiver.class.getSimpleName();

    private void cancelPendingIntent(Context context, String action) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction(action);

        // With FLAG_NO_CREATE this returns null rather than creating an intent, so only an
        // existing pending intent with request code 0 and this action is found and cancelled.
        PendingIntent broadcast = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_NO_CREATE);

        if (null != broadcast) {
            broadcast.cancel();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!TextUtils.isEmpty(intent.getAction())) {
            cancelPendingIntent(context, intent.getAction());
        }

        Logger.log(TAG, "onReceive:" + intent.getAction());

        // A null or empty action is dropped inside enqueueWork, although the log line above still
        // records it.
        AlarmProcessingService.enqueueWork(context, intent.getAction());
    }
}
