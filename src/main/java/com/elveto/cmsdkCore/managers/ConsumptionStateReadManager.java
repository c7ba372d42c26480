/*
 * Reads the saved consumption positions for one media item in the background and reports them to a
 * callback on the UI thread. readConsumptionState builds a task that calls the comm manager's
 * "ConsumptionState" "Read" service, checks the response code and turns each result item into an
 * entry of media id, kind and location. A null holder means failure; any holder, even an empty
 * one, means success. The shared singleton keeps only the most recently started task, which
 * cancel() stops.
 */
package com.elveto.cmsdkCore.managers;

import android.os.AsyncTask;

import com.elveto.cmsdkCore.CMSDKTypes;
import com.elveto.cmsdkCore.consumption.ConsumptionStateReadCallback;
import com.elveto.cmsdkCore.consumption.ConsumptionStateReadHolder;
import com.elveto.cmsdkCore.managers.comm.ConsumptionReadCommManager;

import java.util.ArrayList;
import java.util.Map;

/**
 * ConsumptionStateReadManager class.
 * <p/>
 * This class serves as Singleton interface for any ConsumptionStateRead actions.
 */
class ConsumptionStateReadManager {

    private static final String TAG = ConsumptionStateReadManager.class.getSimpleName();

    private AsyncTask<Void, ?, ?> runningTask;

    /**
     * Volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ConsumptionStateReadManager mInstance;

    public static ConsumptionStateReadManager getInstance() {

        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both passed the outer one from each creating an instance.
        if (mInstance == null) {
            synchronized (ConsumptionStateReadManager.class) {
                if (mInstance == null) {
                    mInstance = new ConsumptionStateReadManager();
                }
            }
        }

        return mInstance;
    }

    private ConsumptionStateReadManager() {
    }

    public void cancel() {
        // Only a task in RUNNING state is cancelled; a pending or finished task is left as it is,
        // but the reference is cleared either way. After cancel(true), AsyncTask calls onCancelled
        // instead of onPostExecute, so the callback gets no result.
        if (runningTask != null && runningTask.getStatus() == AsyncTask.Status.RUNNING) {
            runningTask.cancel(true);
        }
        runningTask = null;
    }

    /**
     * Method for creating and starting the ConsumptionStateRead task.
     *
     * @param medienId    The media id of requested media.
     * @param mediaKind   The media kind of requested media.
     * @param readHandler The result callback.
     */
    void readConsumptionState(final String medienId, final CMSDKTypes.ContentType mediaKind, final ConsumptionStateReadCallback
            readHandler) {

        // Each read gets its own task; runningTask holds the latest, which cancel() stops.
        runningTask = new ConsumptionStateReadAsyncTask(medienId, mediaKind, readHandler);
        // doInBackground runs off the main thread and onPostExecute runs on the main thread.
        runningTask.execute();
    }

    /**
     * AsyncTask for loading the ConsumptionStateReadHolder.
     */
    private class ConsumptionStateReadAsyncTask extends AsyncTask<Void, Void, ConsumptionStateReadHolder> {

        private String mediaId = "";
        private CMSDKTypes.ContentType mediaKind;
        private ConsumptionStateReadCallback consumptionStateReadCallback;

        ConsumptionStateReadAsyncTask(final String medienId, final CMSDKTypes.ContentType mediaKind, final ConsumptionStateReadCallback
                consumptionStateReadCallback) {
            this.mediaId = medienId;
            this.mediaKind = mediaKind;
            this.consumptionStateReadCallback = consumptionStateReadCallback;
        }

        @Override
        protected ConsumptionStateReadHolder doInBackground(Void... params) {

            ConsumptionReadCommManager consumptionReadCommManager = new ConsumptionReadCommManager(mediaId, mediaKind);

            Map response;
            response = consumptionReadCommManager.webServiceCallExecution("ConsumptionState",
                    "Read",
                    "jsonrpc");

            // No response at all becomes a null holder and so a failure callback.
            if (response == null) {
                return null;
            }

            Object resultCode = response.get("code");

            // The code is compared as text, so an Integer 200 or the string "200" passes, while a
            // Double 200.0 prints as "200.0" and fails.
            if (!resultCode.toString().equals("200")) {
                return null;
            }

            Map data = (Map) response.get("data");

            Object resultItems = null;
            if (data != null) {
                resultItems = data.get("result_items");
            }
            // If data is missing or result_items is not an ArrayList, the result is an empty
            // holder, which is reported as success, not failure.
            if (resultItems != null && (resultItems instanceof ArrayList)) {
                ArrayList resultItemsList = (ArrayList) resultItems;

                ArrayList<ConsumptionStateReadHolder.ConsumptionStateReadEntry> consumptionStateReadEntries = new ArrayList<ConsumptionStateReadHolder
                        .ConsumptionStateReadEntry>();
                for (Object result_item : resultItemsList) {
                    Map resultEntry = (Map) result_item;

                    // The id and kind are passed on as their text form, whatever type the response
                    // holds.
                    String medienId = resultEntry.get("media_id").toString();
                    String mediaKind = resultEntry.get("media_kind").toString();
                    long location;
                    if (resultEntry.get("location") == null) {
                        // No location received, then go to the next result entry
                        continue;
                    }
                    try {
                        // The location is parsed from its text, so "4200" becomes 4200 while
                        // "12.5" throws and that entry is skipped.
                        location = Long.parseLong(resultEntry.get("location").toString());
                    } catch (NumberFormatException e) {
                        // If the received value is not parsable, then go to the next result entry
                        continue;
                    }
                    ConsumptionStateReadHolder.ConsumptionStateReadEntry consumptionStateReadEntry =
                            new ConsumptionStateReadHolder.ConsumptionStateReadEntry(medienId, mediaKind, location);
                    consumptionStateReadEntries.add(consumptionStateReadEntry);
                }
                return new ConsumptionStateReadHolder(consumptionStateReadEntries);
            } else {
                // No usable result_items list found
                return new ConsumptionStateReadHolder(new ArrayList<ConsumptionStateReadHolder.ConsumptionStateReadEntry>());
            }
        }

        @Override
        protected void onPostExecute(ConsumptionStateReadHolder holder) {
            // Null comes only from a missing response or a code other than "200".
            if (holder == null) {
                consumptionStateReadCallback.onConsumptionStateReadFailure();
            } else {
                consumptionStateReadCallback.onConsumptionStateReadSuccess(holder);
            }
        }
    }
}
