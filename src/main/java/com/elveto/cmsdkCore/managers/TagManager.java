package com.elveto.cmsdkCore.managers;

import android.os.AsyncTask;

import com.elveto.cmsdkCore.configuration.Configuration;
import com.elveto.cmsdkCore.configuration.PersistentConfiguration;
import com.elveto.cmsdkCore.logic.reporting.ReportingBroadcastReceiver;
import com.elveto.cmsdkCore.tags.BaseTag;
import com.elveto.cmsdkCore.tags.BaseTag.BaseTagFlushResult;
import com.elveto.cmsdkCore.util.Logger;
import com.elveto.cmsdkCore.util.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Class that handles/manages the after-play-event/TAG requests to the backend.
 *
 */
public class TagManager extends BaseManager {

	private static final long DELAY = 0;
	/**
	 * Pending tags grouped by getTagClassKey(); every read or write of this map is meant to happen
	 * while holding objSync.
	 */
	private Map<String, List<BaseTag>> mTags;
	private Timer mtInterval;
	private TimerTask mFlushTask;
	private static final String TAG = "TagManager";
    /**
     * Lock shared by the timer flush, the async tasks and load/store, so a flush never runs while
     * a tag is being inserted or persisted.
     */
    private static final Object objSync = new Object();
    private AsyncTask<Void, ?, ?> runningTask;

    /**
     * Singleton instance object
     */
    private static volatile TagManager mInstance;
    
    /**
     * Getting the Singleton instance object.
     * while creating it all stored tags are loaded from persistent memory
     * @return the instance
     */
    public static TagManager getInstance(){
    	if (mInstance == null){ // our instance is null
    		synchronized (TagManager.class) {
	    		if (mInstance == null){ // Double check 'locking'
	    			mInstance = new TagManager();
				}
			}

    	}
    	return mInstance;
    }

    
	/**
	 * private constructor
	 */
	private TagManager() {
		// Tags must be loaded before the timer is scheduled, because with DELAY of 0 the first
		// flush can run at once on the timer thread.
		loadTags();
		
		final long period = Configuration.getEventIntervalPeriod(); 

	    // periodically flush the stored tags
	    mtInterval = new Timer();
	    
	    mFlushTask = new TimerTask() {
			@Override
			public void run() {
				// The timer can fire before the SDK has a context; that run is skipped and the
				// next period retries.
				if (Configuration.GLOBALCONTEXT == null){
					return;
				}
				Logger.log(TAG, "Interval - " + period);
				
		    	flushTags();
			}
	    };
	    // First run is immediate, then one every period milliseconds from Configuration; the Timer
	    // thread lives as long as the singleton.
	    mtInterval.schedule(mFlushTask, DELAY, period);

	}

    /**
     * Loads all tag events from persistent memory
     */
    private void loadTags() {
    	
    	synchronized (TagManager.objSync) {
			mTags = PersistentConfiguration.getInstance().deserializeTags();
    	}
		
		// Deserialization may yield null (nothing stored yet), so an empty map keeps later get/put
		// calls from failing.
		if (mTags == null){
			mTags = new HashMap<String, List<BaseTag>>();
		}
	}

    /**
     * Saves all stored tag events to the persistent memory
     */
    private void storeTags() {
    	// The cast assumes mTags is a HashMap, which holds for the map created in loadTags;
    	// callers hold objSync while this runs.
    	PersistentConfiguration.getInstance().serializeTags((HashMap<String, List<BaseTag>>)mTags);
	}

    /**
     * Directly stores the event to the current map
     * @param tag
     */
    private void insertTag(BaseTag tag) {
		// Null tags are ignored so they never reach the persisted map.
		if (tag == null){
			return;
		}
		synchronized (TagManager.objSync) {
			// Tags with the same class key share one list; the first tag of a key creates it.
			List<BaseTag> tagsLst = mTags.get(tag.getTagClassKey());
			if (tagsLst == null){
				tagsLst = new ArrayList<BaseTag>();
				mTags.put(tag.getTagClassKey(), tagsLst);
			}
			tagsLst.add(tag);
		}
	}

    /**
     * Creates a AsynchTask for reporting the given tag to the backend.
     * This function should be called from the UI thread
     * @param tag
     */
    void reportTag(BaseTag tag){

        if (tag == null){
            return;
        }

        (new ReportTagAndFlushTagsAsyncTask(tag, this)).
                executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }
	
	/**
	 * Executes an AsynchTask "cancel()" if this is still/already running.
	 * This function should be called from the UI thread
	 */
	void cancel(){
		// Only a running task is interrupted; a pending one is just dropped from the reference.
		if (runningTask != null && runningTask.getStatus() == AsyncTask.Status.RUNNING) {
			runningTask.cancel(true);
		}
		runningTask = null;
	}

	/**
	 * Checks whether currently the there is a running AsynchTask
	 * @return
	 */
	boolean isRunning(){
		return runningTask != null && (runningTask.getStatus() == AsyncTask.Status.RUNNING
				|| runningTask.getStatus() == AsyncTask.Status.PENDING);
	}
	
	/**
	 * Starts a new AsynchTask if either no task is running or the current running has been flagged as cancelled/finished.
	 * This function should be called from the UI thread
	 */
	void flushTagsAsync(){

		// A finished or cancelled AsyncTask cannot be executed again, so a fresh one is built in
		// that case.
		if (runningTask == null
				|| runningTask.getStatus() == AsyncTask.Status.FINISHED
				|| runningTask.isCancelled()) {
			runningTask = new FlushTagsAsyncTask(this);
		}

		// A PENDING task is started here; a RUNNING one is left alone so no second flush is
		// queued.
		if (runningTask.getStatus() != AsyncTask.Status.RUNNING) {
			runningTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}
	
	/**
	 * flushes all event tags to the backend in a synchronized context
	 */
	private void flushTags() {
        // All checks and the flush run under objSync, so a tag inserted meanwhile waits until this
        // pass has replaced the lists.
        synchronized (objSync) {
			if (!Utils.isDeviceOnline()) {
				Logger.log(TAG, "Can't Flush stored tags - offline");
				return;
			}
			if (!PersistentConfiguration.getInstance().isValidSessionID()) {
				Logger.log(TAG, "Can't Flush stored tags - Invalid Session");
				return;
			}
			if (!SignupManager.getInstance().hasActiveSessionForEventsAndTags()) {
				Logger.log(TAG, "Can't flush stored tags - no active session");
				return;
			}
			if (mTags == null || mTags.size() == 0) {
				return;
			}
			Logger.log(TAG, "Flushing stored tags..");
			
			// Keys are copied because mTags.put below writes to the map during the loop.
			List<String> tagKeys = new ArrayList<String>(mTags.keySet());
			List<BaseTag> tagLst;
			for (String key : tagKeys) {
				// A null key is skipped together with its list, so those tags stay pending.
				if (key == null || mTags.get(key).size() == 0) {
					continue;
				}
				tagLst = mTags.get(key);

				// The list is rebuilt from the tags worth retrying; anything not re-added is
				// removed from storage.
				List<BaseTag> remTagsList = new ArrayList<>();
				for (BaseTag tag : tagLst) {
					BaseTagFlushResult flushRes = tag.flush();
					if (flushRes == BaseTagFlushResult.Success || flushRes == BaseTagFlushResult.ResultError) {
						// successfully flushed, so remove from list ==> which is automatically done when created new list from scratch, like is done below..
						// or failed with a result error, which is not fixable by retrying, so the tag is dropped as well.
					} else if (flushRes == BaseTagFlushResult.ServerError){
						// we keep the event tag, because we can (try to) flush it later on, so readd it to the pending list

						// check delivery attempts for any 500 server errors - no matter if tag has same value from previous or the value for registration
						int maxDeliveryAttempts500Cnt = Configuration.getEventMaxDeliveryAttemptsOn500();
						int actualDeliveryAttempts = tag.incDeliveryAttempts();
						// Example: with a maximum of 3, the third 500 error drops the tag instead
						// of keeping it.
						if(actualDeliveryAttempts >= maxDeliveryAttempts500Cnt){
							Logger.log(TAG, "Max=" + maxDeliveryAttempts500Cnt + " delivery attempts reached for tag: " + tag.getTagKey()
									+ "/" + tag.getTagValue());
							// max delivery attempts reached - tag is dropped
						} else {
							remTagsList.add(tag);
						}

					}else {
						// Any other result keeps the tag unchanged, with no attempt counted.
						remTagsList.add(tag);
					}
				}
				mTags.put(key, remTagsList);

			}
			// Persisted after every key was processed, so dropped tags do not come back on
			// restart.
			storeTags();
			
			Logger.log(TAG, "Flushing stored tags.. finished");
        }
	}
	
	/**
	 * Static AsynchTask class to flush the tags asynchronously
	 *
	 */
	private static class FlushTagsAsyncTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Weak reference so the task does not keep the manager reachable by itself.
		 */
		private WeakReference<TagManager> reference;
		private FlushTagsAsyncTask(TagManager tagManager) {
            reference = new WeakReference(tagManager);
        }
		
		@Override
		protected Void doInBackground(Void... params) {
			TagManager mgr = reference.get();
			if (mgr == null){
				Logger.log(TAG, "FlushTagsAsyncTask: no tagManager!");
				return null;
			}
			mgr.flushTags();
			return null;
		}
		
	}

    private static class ReportTagAndFlushTagsAsyncTask extends AsyncTask<Void, Void, Void> {

        private BaseTag tag;
        private WeakReference<TagManager> reference;

        private ReportTagAndFlushTagsAsyncTask(BaseTag tag, TagManager tagManager) {

            this.tag = tag;
            reference = new WeakReference<TagManager>(tagManager);
        }

        @Override
        protected Void doInBackground(Void... parameters) {

            TagManager mgr = reference.get();
            if (mgr == null) {
                Logger.log(TAG, "ReportTagAndFlushTagsAsyncTask: no tagManager!");
                return null;
            }

            // Offline or without a valid session the tag is not sent but stored for the periodic
            // flush.
            if (!Utils.isDeviceOnline() || !PersistentConfiguration.getInstance().isValidSessionID()){
                mgr.insertTag(tag);
                synchronized (TagManager.objSync) {
                    mgr.storeTags();
                }
                // The 5 broadcast marks a tag stored for later, matching the default branch below.
                ReportingBroadcastReceiver.sendBroadcast(1, 5);
                return null;
            }

            BaseTagFlushResult flushRes = tag.flush();
            switch (flushRes){

                case Success:
                    // A successful delete tag reports 4 instead of 0.
                    ReportingBroadcastReceiver.sendBroadcast(1, tag.isTagToDelete() ? 4 : 0);
                    break;

                case ResultError:
                    ReportingBroadcastReceiver.sendBroadcast(1, 1);
                    break;

                case ServerError:{
                    ReportingBroadcastReceiver.sendBroadcast(1, 6);
                    // check delivery attempts for any 500 server errors - no matter if tag has same value from previous or the value for registration
                    int maxDeliveryAttempts500Cnt = Configuration.getEventMaxDeliveryAttemptsOn500();
                    int actualDeliveryAttempts = tag.incDeliveryAttempts();
                    // Same limit as in flushTags: the attempt count lives on the tag, so it
                    // carries across direct sends and later flushes.
                    if(actualDeliveryAttempts >= maxDeliveryAttempts500Cnt){
                        Logger.log(TAG, "Max=" + maxDeliveryAttempts500Cnt + " delivery attempts reached for sending this tag: " + tag.getTagKey()
                                + "/" + tag.getTagValue());
                        // max delivery attempts reached - tag is dropped
                        break;
                    } // else: fall through and store the tag for a later retry
                }

                // Reached by a ServerError under the limit and by any other result: the tag is
                // queued and persisted for retry.
                default: {
                    mgr.insertTag(tag);
                    synchronized (TagManager.objSync) {
                        mgr.storeTags();
                    }
                    ReportingBroadcastReceiver.sendBroadcast(1, 5);
                }

            }
            return null;
        }
    }
}
