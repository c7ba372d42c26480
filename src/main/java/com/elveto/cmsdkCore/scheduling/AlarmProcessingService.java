/*
 * Runs actions delivered as intents in the background. enqueueWork wraps a non-empty action in an
 * intent and queues it under a single job id. onHandleWork runs the event flush for the
 * deliver-events action and ignores any other action. If the flush fails, CMSDKCoreManager is
 * asked to schedule the flush job again unless it is already scheduled.
 */
package com.elveto.cmsdkCore.scheduling;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.elveto.cmsdkCore.managers.CMSDKCoreManager;
import com.elveto.cmsdkCore.managers.EventManager;
import com.elveto.cmsdkCore.util.Logger;

public class AlarmProcessingService extends JobIntentService {

    private static final String TAG = AlarmProcessingService.class.getSimpleName();

    public static final String CMSDK_ACTION_DELIVER_EVENTS = "CMSDK_ACTION_DELIVER_EVENTS";

    /**
     * JobIntentService expects one fixed job id for each service class, so all work for this
     * service uses 1.
     */
    public static final int JOB_ID = 1;

    public static void enqueueWork(Context context, String action) {
        if (TextUtils.isEmpty(action)) {
            return;
        }

        Intent intent = new Intent(context, AlarmProcessingService.class);
        intent.setAction(action);
        enqueueWork(context, AlarmProcessingService.class, JOB_ID, intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        final String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }

        Logger.log(TAG, "onHandleWork:" + intent.getAction());

        if (CMSDK_ACTION_DELIVER_EVENTS.equals(action)) {
            doSpecialEventsFlush();
        }
    }

    private void doSpecialEventsFlush() {
        final boolean flushSuccess = EventManager.getInstance().flushEvents(true);

        if (flushSuccess) {
            Logger.log(TAG, "flushEvents succeeded!");
        } else {
            Logger.log(TAG, "flushEvents wasn't successful, rescheduling!");

            CMSDKCoreManager.ScheduledSpecialEventsFlushJob.scheduleJobIfNotScheduled(this);
        }
    }
}
