/*
 * Queues reported events in memory, grouped by event key, and persists them through
 * PersistentConfiguration so they survive restarts. A single shared instance loads stored events
 * and the in-progress consumption event at construction, then starts a repeating timer that
 * flushes. Reports are inserted on background AsyncTasks; a key's list that reaches the batch size
 * is flushed at once on the calling thread, and the map is then persisted again. A flush sends
 * each list in batch-sized slices and keeps only the events to retry. One active consumption event
 * is tracked separately, re-persisted every 750 ms while it changes, and sent automatically when
 * another one starts or a full flush runs. A remote app-config read can change the batch size,
 * flush interval and other limits; objSync guards the event map and objSyncConsumptionEvent guards
 * the active consumption event.
 */
package com.elveto.cmsdkCore.managers;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.elveto.cmsdkCore.configuration.Configuration;
import com.elveto.cmsdkCore.configuration.PersistentConfiguration;
import com.elveto.cmsdkCore.events.CMSDKInternalEventUtils;
import com.elveto.cmsdkCore.events.ConsumptionEvent;
import com.elveto.cmsdkCore.events.Event;
import com.elveto.cmsdkCore.events.MediaEvent;
import com.elveto.cmsdkCore.logic.reporting.ReportingBroadcastReceiver;
import com.elveto.cmsdkCore.managers.comm.ConsumptionUpdateCommManager;
import com.elveto.cmsdkCore.managers.comm.PartnerAppConfigCommManager;
import com.elveto.cmsdkCore.util.Logger;
import com.elveto.cmsdkCore.util.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class EventManager extends BaseManager {

	private static final String TAG = "EventManager";
	private static final boolean TEST_ENABLE_IMMEDIATE_FLUSH = false;

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile EventManager mInstance = null;

	/**
	 * Zero delay makes the timer run its first flush as soon as it is scheduled.
	 */
	private static final long DELAY = 0;
	/**
	 * Period in milliseconds at which the pending consumption event is written to storage.
	 */
	private static final long DELAY_SERIALIZE_CONSUMPTION_EVENT = 750;

    private Timer mtInterval;
	private Timer mtIntervalSerializeUpdatedConsumptionEvent = null;
    /**
     * Besides the timer, insertEvent, checkEventsLists and the report task call run() directly, so
     * a flush then runs synchronously on their thread.
     */
    private TimerTask mFlushTask;
	/**
	 * Pending events per key; flushEvents decides how to send a whole list from its first event
	 * alone.
	 */
	private Map<String,List<Event>> mEvents;
	/**
	 * Restored by loadEvents, so a consumption event left running before a restart is still known
	 * afterwards.
	 */
	private ConsumptionEvent mActiveConsumptionEvent;
	private ConsumptionEventSerializationTimerTask ttSerializeUpdatedConsumptionEvent = null;

	// synchronize access to mEvents
	private static final Object objSync = new Object();

	// synchronize access to mActiveConsumptionEvent
	private static final Object objSyncConsumptionEvent = new Object();
    
    /**
     * Only the flush task started by flushEventsAsync; report tasks are not tracked here.
     */
    private AsyncTask<Void, ?, ?> runningTask;

	/**
	 * Falls back to an empty map when nothing is stored, so later code can use mEvents without
	 * null checks.
	 */
	private void loadEvents() {
        synchronized (objSync) {
            mEvents = PersistentConfiguration.getInstance().deserializeEvents();
        }
		if (mEvents == null) {
			mEvents = new HashMap<>();
		}
		mActiveConsumptionEvent = PersistentConfiguration.getInstance().deserializeConsumptionEvent();
	}

	/**
	 * Callers hold objSync, so the map is not changed while it is written out.
	 */
	private void storeEvents() {
		PersistentConfiguration.getInstance().serializeEvents((HashMap)mEvents);
	}

	/**
	 * Events must be loaded first, because the zero-delay timer flushes at once and iterates
	 * mEvents.
	 */
	private EventManager(){
		loadEvents();
		
		reschedulePeriodicFlush();
	}

	private TimerTask getNewTimerTask() {
		return new TimerTask() {
			@Override
			public void run() 
			{
				Logger.log(TAG, "Interval - " + PersistentConfiguration.getInstance().getEventsBatchTimeInterval());
				flushEvents();
			}
		};
	}
	
	/**
	 * Cancels any earlier timer so only one periodic flush is active; the interval is read when
	 * the timer is scheduled, so a changed interval only takes effect through another call.
	 */
	private void reschedulePeriodicFlush() {
		if (mtInterval != null) {
			mtInterval.cancel();
			mtInterval.purge();
		}
		mtInterval = new Timer();
		mFlushTask = getNewTimerTask();
        Logger.log(TAG, "reschedulePeriodicFlush Interval - " + PersistentConfiguration.getInstance().getEventsBatchTimeInterval());
        mtInterval.schedule(mFlushTask, DELAY, PersistentConfiguration.getInstance().getEventsBatchTimeInterval());
	}

    /**
     * Creates the instance lazily, taking the class lock only when no instance exists yet.
     */
    public static EventManager getInstance() {
		if (mInstance==null) {
			synchronized (EventManager.class) {
				if (mInstance==null) {
					mInstance = new EventManager();
				}
			}
		}
		return mInstance;
	}

	/**
	 * Returns true only when this insert caused a flush. For example, with a batch size of 10, the
	 * tenth non-special event under one key flushes right away, while the ninth does not.
	 */
	private boolean insertEvent(Event e) {
		if (e == null) {
			return false;
		}
        synchronized (objSync) {
            List<Event> lEvents = mEvents.get(e.getKey());
            if (lEvents == null) {
                lEvents = new ArrayList<>();
                mEvents.put(e.getKey(), lEvents);
            }
            lEvents.add(e);

            if (!e.requiresSpecialFlush() && lEvents.size() >= PersistentConfiguration.getInstance().getEventsBatchSize()) {
                // flushEvents takes objSync again; Java monitors are reentrant, so the lock held
                // here does not block it.
                mFlushTask.run();
                return true;
            }
        }
		return false;
	}

	/**
	 * Used after the batch size changes. For example, lowering it from 20 to 5 while 7 normal
	 * events wait under one key triggers a flush without waiting for a new insert.
	 */
	private boolean checkEventsLists() {
        synchronized (objSync) {
            boolean needToFlush = false;
            for (String key : mEvents.keySet()) {
                List<Event> lEvents = mEvents.get(key);
                if (lEvents == null) {
                    continue;
                }

                if (lEvents.size() >= PersistentConfiguration.getInstance().getEventsBatchSize() && !lEvents.get(0).requiresSpecialFlush()) {
                    needToFlush = true;
                    break;
                }
            }
            if (needToFlush) {
                mFlushTask.run();
                return true;
            }
        }
		return false;
	}
	
	/**
	 * Only media and consumption events carry a media id to check; any other event type passes.
	 */
	private boolean checkValidEvent(Event event){
		if(event instanceof MediaEvent){
			MediaEvent me = (MediaEvent) event;
			if(!MediaEvent.checkValidMediaId(me.getMediaId())){
				return false;
			}
		} else if (event instanceof ConsumptionEvent) {
		    ConsumptionEvent ce = (ConsumptionEvent) event;
		    if(!MediaEvent.checkValidMediaId(ce.getMediaId())){
		        return false;
		    }
		}
		
		return true;
	}
	
	/**
	 * Queues the event without forcing a flush; a true result means the event was accepted, not
	 * that it was delivered.
	 */
	public boolean reportEvent(Event e) {
		if(!checkValidEvent(e)) {
			return false;
		}
		reportEvent(e, false);
		return true;
	}

    /**
     * Items are not validated here; insertEvent skips null entries.
     */
    public boolean reportEvents(List<Event> events) {
        return reportEvents(events, false);
    }
	
	/**
	 * Only affects the flush started by flushEventsAsync.
	 */
	public void cancel() {
		if (runningTask != null && runningTask.getStatus() == AsyncTask.Status.RUNNING) {
			runningTask.cancel(true);
		}
		runningTask = null;
	}
	
	public boolean isRunning() {
		// A PENDING task counts as running because it has been created but has not yet started.
		return (runningTask != null && (runningTask.getStatus() == AsyncTask.Status.RUNNING || runningTask.getStatus() == AsyncTask.Status.PENDING));
	}
	
    /*
     * stores consumption events on the devices & sends stored events to the server
     */
    public void flushEventsAsync(boolean includeBufferedEventsOnly, boolean useSpecialFlush) {
        // An AsyncTask can run only once, so a new one is built when there is none, or when the
        // previous one has finished or was cancelled.
        if (runningTask == null || runningTask.getStatus() == AsyncTask.Status.FINISHED || runningTask.isCancelled()) {
            runningTask = new FlushEventsAsyncTask(includeBufferedEventsOnly, useSpecialFlush, this);
        }

        // If a flush is already running, this request and its flags are dropped; that flush serves
        // it.
        if (runningTask.getStatus() != AsyncTask.Status.RUNNING) {
            runningTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

	/*
	 * stores consumption events on the devices & sends stored events to the server
	 */
	public boolean reportEvent(Event e, boolean flushAll) {
		if(e == null){
			return false;
		}
		if(!checkValidEvent(e)){
			return false;
		}
		// Validation and queuing happen here; insertion and any flush happen later on the thread
		// pool, so returning true does not mean the event is stored yet.
		new ReportEventAndFlushEventsAsyncTask(e, flushAll, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	
		return true;
	}

    /*
    * stores consumption events on the devices & sends stored events to the server
    */
    public boolean reportEvents(List<Event> events, boolean flushAll) {
        // A null or empty list is rejected without starting a task.
        if(events != null && !events.isEmpty()){
            new ReportEventAndFlushEventsAsyncTask(events, flushAll, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            return true;
        }
        return false;
    }
	
	// internal
	private void flushEvents(){
		flushEvents(false);
	}
	/*
	 * sends stored events to the server
	 */
	public boolean flushEvents(boolean useSpecialFlush){
        // The whole flush, network calls included, runs under objSync, so concurrent inserts and
        // stores wait until it ends.
        synchronized (objSync) {
            boolean isOnline = Utils.isDeviceOnline();
            // Each early return leaves every queued event in place; a true result only means these
            // checks passed, not that every send succeeded.
            if (!isOnline) {
                Logger.log(TAG, "Can't flush stored events - device is offline");
               	return false; 
            }

            boolean isValidSession = PersistentConfiguration.getInstance().isValidSessionID();
            if (!isValidSession) {
                Logger.log(TAG, "Can't flush stored events - Invalid Session");
				return false;
            }

            boolean hasActiveSession = SignupManager.getInstance().hasActiveSessionForEventsAndTags();
            if (!hasActiveSession) {
                Logger.log(TAG, "Can't flush stored events - no active session");
				return false;
            }

            if (mEvents != null && mEvents.size() > 0) {
				int batchSize = PersistentConfiguration.getInstance().getEventsBatchSize();
				for (String key : mEvents.keySet()) {
					if (key == null || mEvents.get(key).size() == 0){
						continue;
					}
					List<Event> events = mEvents.get(key);

					Event event = events.get(0);
					// Normal flushes skip special lists and special flushes skip normal lists,
					// judging each list by its first event.
					if ((!useSpecialFlush && event.requiresSpecialFlush()) || (useSpecialFlush && !event.requiresSpecialFlush())) {
						continue;
					}
					// For example, 23 events with a batch size of 10 give ceil(2.3) = 3 batches:
					// indexes 0-9, 10-19 and 20-22.
					int nbBatches = (int) Math.ceil((double)events.size() / batchSize);
					int theSize = events.size();
					List<Event> eventsToRetry = new ArrayList<Event>();

					for (int nb = 0; nb < nbBatches; nb++) {
						List<Event> eventsToSend = events.subList(nb * batchSize, Math.min((nb+1) * batchSize, theSize));
						// The first event's flushEvents sends the whole slice on behalf of every
						// event in its list.
						Event.EventFlushResult result = event.flushEvents(eventsToSend); // the decision about recovery belongs to the event class itself
						if(result == Event.EventFlushResult.ServerError) {
							// On a server error, each event's attempt count rises. With a limit of
							// 3, an event already tried twice reaches 3 here and is dropped, while
							// the rest are kept for retry.
							int maxNumberOfEventDeliveryAttempts = Configuration.getEventMaxDeliveryAttemptsOn500();
							for(Event el : eventsToSend) {
								int numberOfDeliveryAttempts = el.incDeliveryAttempts();
								if (numberOfDeliveryAttempts >= maxNumberOfEventDeliveryAttempts) {
									Logger.log(TAG, "Max=" + maxNumberOfEventDeliveryAttempts
											+ " delivery attempts reached for sending event: "
											+ el);
									// delete this event and don't process it any more
									continue;
								}
								eventsToRetry.add(el);
							}
						} else if (result == Event.EventFlushResult.NoConnection) {
							// A lost connection keeps the whole slice without counting an attempt.
							eventsToRetry.addAll(eventsToSend);
						} else if (result == Event.EventFlushResult.Success) {
							ReportingBroadcastReceiver.sendBroadcast(2, 0);
						}
                    }

                    // Replacing the value of an existing key is not a structural change, so the
                    // keySet loop can go on, and the old list that the subList views came from is
                    // simply let go.
                    mEvents.put(key, eventsToRetry);
                }

                // Persists the pruned map so sent and dropped events do not come back after a
                // restart.
                storeEvents();
            }
        }
        return true;
	}
	
	/**
	 * Starting a different event first reports the previous one, tagged auto_send. Starting the
	 * same instance again only re-persists it.
	 */
	public void startActiveConsumptionEvent(ConsumptionEvent ce){
		synchronized (objSyncConsumptionEvent) {
			if(mActiveConsumptionEvent != null && mActiveConsumptionEvent != ce){
				// automatically send out
				autosendOutConsumptionEvent(mActiveConsumptionEvent);
			}
			mActiveConsumptionEvent = ce;
			PersistentConfiguration.getInstance().serializeConsumptionEvent(ce);
		}
	}

	/**
	 * Ignores events other than the active one. When the timer already exists, the event is only
	 * handed to its task; otherwise a timer is created. The same check is repeated under the lock
	 * because the active event can change in between.
	 */
	public void serializeUpdatedConsumptionEvent(ConsumptionEvent ce) {
		if(mActiveConsumptionEvent != null && mActiveConsumptionEvent != ce) {
			return;
		}
		if(mtIntervalSerializeUpdatedConsumptionEvent != null && ttSerializeUpdatedConsumptionEvent != null) {
			ttSerializeUpdatedConsumptionEvent.setEventChanged(ce);
			return;
		}
		synchronized (objSyncConsumptionEvent) {
			if(mActiveConsumptionEvent != null && mActiveConsumptionEvent != ce){
				return;
			}
			createConsumptionEventSerializationTimerTask(ce);
		}
	}

	/**
	 * The event is reported whether or not it is active. Only when it is the active one does this
	 * clear it, erase the stored copy and stop the serialization timer. The result is that of
	 * reportEvent.
	 */
	public boolean stopActiveConsumptionEvent(ConsumptionEvent ce){
		boolean result = false;
		if(ce != null){
			result = reportEvent(ce);
		}
		if (ce == mActiveConsumptionEvent) {
			synchronized (objSyncConsumptionEvent) {
				if (ce == mActiveConsumptionEvent) {
					mActiveConsumptionEvent = null;
					PersistentConfiguration.getInstance().serializeConsumptionEvent(null);
				}
			}

			if(mtIntervalSerializeUpdatedConsumptionEvent != null) {
				stopConsumptionEventSerializationTimerTask();
			}
		}

		return result;
	}

	/**
	 * Synchronized on the instance, so two racing callers create at most one timer.
	 */
	private synchronized void createConsumptionEventSerializationTimerTask(ConsumptionEvent ce) {
		if(mtIntervalSerializeUpdatedConsumptionEvent == null){
			mtIntervalSerializeUpdatedConsumptionEvent = new Timer();
			ttSerializeUpdatedConsumptionEvent = new ConsumptionEventSerializationTimerTask(ce);

			mtIntervalSerializeUpdatedConsumptionEvent.schedule(ttSerializeUpdatedConsumptionEvent, DELAY, DELAY_SERIALIZE_CONSUMPTION_EVENT);
		}
	}

	/**
	 * Both fields are cleared because a cancelled Timer cannot schedule again; the next update
	 * then builds a new one.
	 */
	private synchronized void stopConsumptionEventSerializationTimerTask() {
		if(mtIntervalSerializeUpdatedConsumptionEvent != null){
			mtIntervalSerializeUpdatedConsumptionEvent.cancel();
			mtIntervalSerializeUpdatedConsumptionEvent.purge();
			mtIntervalSerializeUpdatedConsumptionEvent = null;
			ttSerializeUpdatedConsumptionEvent = null;
		}
	}

	/**
	 * Marks the event as sent automatically before reporting it as stopped.
	 */
	private void autosendOutConsumptionEvent(ConsumptionEvent ce){
		CMSDKInternalEventUtils.addExtraData(ce, "auto_send", String.valueOf(true));
		stopActiveConsumptionEvent(ce);
	}
	
	/**
	 * Positions are sent straight to the server, not queued, using the default serial executor.
	 */
	public void reportConsumptionPosition(ConsumptionEvent event) {
		if (event != null && MediaEvent.checkValidMediaId(event.getMediaId())) {
			new ReportConsumptionPositionAsyncTask(event).execute();
		}
	}

	void executeReadAppConfig(AppConfigChangesListener listener) {
		new ReadAppConfigParamsAsyncTask(listener).execute();
	}

	interface AppConfigChangesListener{
		void onAppConfigChanged();
	}

	/**
	 * Sends nothing while offline. The position is converted from milliseconds to whole seconds,
	 * so 95500 becomes 95.
	 */
	private class ReportConsumptionPositionAsyncTask extends AsyncTask<Void, Void, Void> {

		private ConsumptionEvent event;

        ReportConsumptionPositionAsyncTask(ConsumptionEvent event){
        	this.event = event;
        }

		@Override
		protected Void doInBackground(Void... params) {
            if (Utils.isDeviceOnline() && event != null) {
	           Map<Object,Object> map = new HashMap<Object,Object>();
	           map.put("media_id", event.getMediaId());
	           map.put("media_kind", event.getMediaKind());
	           map.put("metric", "seconds");
	           map.put("location", event.getPosition()/1000L);
				if(event.getLifeTimeDays() > 0){
					map.put("lifetime_days", event.getLifeTimeDays());
				}
				// The namespace is left out for notification media even when it is set.
				if(!TextUtils.isEmpty(event.getMediaIdNamespace()) && !"notification".equals(event.getMediaKind())){
					map.put("media_id_ns", event.getMediaIdNamespace());
				}
	           
	           new ConsumptionUpdateCommManager(map).webServiceCallExecution("ConsumptionState", "Update", "jsonrpc");
            }
            return null;
		}
	}

	/**
	 * Holds only the latest change. Each tick writes it out if it has started and then clears it,
	 * so an unchanged event is not rewritten every 750 ms.
	 */
	private class ConsumptionEventSerializationTimerTask extends TimerTask{

		private ConsumptionEvent eventChanged = null;
		private final Object objSyncTT = new Object();

		ConsumptionEventSerializationTimerTask(ConsumptionEvent ce){
			eventChanged = ce;
		}

		public void setEventChanged(ConsumptionEvent ce) {
			// Handing over the same instance again only takes effect after a tick has cleared the
			// field: null differs from the event, so it is stored once more.
			if(ce == eventChanged){
				return;
			}
			synchronized (objSyncTT) {
				eventChanged = ce;
			}
		}

		@Override
		public void run() {
			synchronized (objSyncConsumptionEvent){
				ConsumptionEvent ce = eventChanged;
				// An event that has not started stays pending and is checked again on the next
				// tick.
				if(ce != null && ce.isStarted()){
					PersistentConfiguration.getInstance().serializeConsumptionEvent(ce);
					synchronized (objSyncTT){
						eventChanged = null;
					}
				}
			}
		}
	}

	/**
	 * Waits a second, reads the remote config and applies each setting only when it is positive
	 * and differs from the current value. The listener is notified on the main thread in
	 * onPostExecute, and only when the startup refresh interval changed.
	 */
	private class ReadAppConfigParamsAsyncTask extends AsyncTask<Void, Void, Void> {

        private boolean notifyManager = false;
        private AppConfigChangesListener listener;

        private ReadAppConfigParamsAsyncTask(AppConfigChangesListener listener){
            this.listener = listener;
        }

        @Override
		protected Void doInBackground(Void... params) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {

            }
            boolean isOnline = Utils.isDeviceOnline();
            if (isOnline) {
		           PartnerAppConfigCommManager partnerAppConfigCommManager = new PartnerAppConfigCommManager();
		           Map resultMap = partnerAppConfigCommManager.webServiceCallExecution("PartnerAppConfig", "Read", "jsonrpc");
		           if (resultMap == null) return null;
		           if (!resultMap.get("code").toString().equals("200")) return null; 
		           Object objData = resultMap.get("data");
		           if (!(objData instanceof Map)) return null;
		           Map dataMap = (Map) objData;
          	   		Object objConfig = dataMap.get("config_obj");
          	   		if (objConfig == null || !(objConfig instanceof Map)) {
                		return null;
                	}
					Map configObj = (Map)objConfig;
               	if (configObj.containsKey("batch_size")) {
               		try {
                   		int newBatchSize = Integer.parseInt(configObj.get("batch_size").toString());
                   		if (newBatchSize > 0 && newBatchSize != PersistentConfiguration.getInstance().getEventsBatchSize()) {
                       		// apply new value and check if we can flush
                       		Logger.log(TAG, "processing AppConfig: new batch_size="+newBatchSize);
                       		PersistentConfiguration.getInstance().setEventsBatchSize(newBatchSize);
                       		// A smaller batch may already be full in some lists, so they are
                       		// checked right away.
                       		checkEventsLists();
                   		}
               		} catch (NumberFormatException nfe) {
                   		Logger.log(TAG, "processing AppConfig response batch_size: "+configObj, nfe);
               		}
               	}
               	if (configObj.containsKey("batch_time_sec")) {
               		try {
                   		// Seconds become milliseconds, so 30 becomes 30000. Rescheduling also
                   		// flushes at once, because the timer delay is zero.
                   		long batchDelay = Integer.parseInt(configObj.get("batch_time_sec").toString())*1000;
                   		if (batchDelay > 0 && batchDelay != PersistentConfiguration.getInstance().getEventsBatchTimeInterval()) {
                       		// apply new value and reschedule flush task
                       		Logger.log(TAG, "processing AppConfig: new batch_time_sec="+batchDelay);
                       		PersistentConfiguration.getInstance().setEventsBatchTimeInterval(batchDelay);
                       		reschedulePeriodicFlush();
                   		}
               		} catch (NumberFormatException nfe) {
                   		Logger.log(TAG, "processing AppConfig response batchDelay: "+configObj, nfe);                    
               		}
               	}
               	if (configObj.containsKey("min_consumption_state_sec")) {
						try {
							int delaySeconds = Integer.parseInt(configObj.get("min_consumption_state_sec").toString());

							if (delaySeconds > 0 && delaySeconds != PersistentConfiguration.getInstance().getRecordForIntervalDelaySeconds()) {
								// apply new value
								Logger.log(TAG, "processing AppConfig: applying new rFI delaySeconds=" + delaySeconds);
								PersistentConfiguration.getInstance().setRecordForIntervalDelaySeconds(delaySeconds);
							} else {
								Logger.log(TAG, "processing AppConfig: delaySeconds=" + delaySeconds);
							}
						} catch (NumberFormatException e) {
							Logger.log(TAG, "processing AppConfig response recordForIntervalDelaySeconds: " + configObj, e);
						}
               	}
               	if (configObj.containsKey("refresh_startup_sequence_min")) {
						try {
							int intervalMinutes = Integer.parseInt(configObj.get("refresh_startup_sequence_min").toString());

							if (intervalMinutes > 0 && intervalMinutes != PersistentConfiguration.getInstance().getRefreshStartupSeqMinutes()) {
								// apply new value and notify the listener afterwards
								Logger.log(TAG, "processing AppConfig: applying new refreshStartupSeqMinutes=" + intervalMinutes);
								PersistentConfiguration.getInstance().setRefreshStartupSeqMinutes(intervalMinutes);
								notifyManager = true;
							} else {
								Logger.log(TAG, "processing AppConfig: intervalMinutes=" + intervalMinutes);
							}
						} catch (NumberFormatException e) {
							Logger.log(TAG, "processing AppConfig response refreshStartupSequenceMinutes: " + configObj, e);
						}
               	}

              	// Both keys must be present. 5 and 10 are applied, while 10 and 10 are rejected
              	// because the maximum must exceed the minimum.
              	if (configObj.containsKey("min_notification_rcpt") && configObj.containsKey("max_notification_rcpt")) {
                    try {
                        int minInterval = Integer.parseInt(configObj.get("min_notification_rcpt").toString());
                        int maxInterval = Integer.parseInt(configObj.get("max_notification_rcpt").toString());

                        if (minInterval > 0 && maxInterval > minInterval) {
                            Logger.log(TAG, "processing AppConfig: applying new notification intervals="+minInterval+" and "+maxInterval);
                            PersistentConfiguration.getInstance().setNotificationRcptIntervals(minInterval, maxInterval);
                        } else {
                            Logger.log(TAG, "processing AppConfig: notification intervals="+minInterval+" and "+maxInterval);
                        }
                    } catch(NumberFormatException e) {
                        Logger.log(TAG, "processing AppConfig response notification rcpt intervals: " + configObj, e);
                    }
                }
            }
            return null;
		}

        @Override
        protected void onPostExecute(Void result) {
            if(notifyManager && listener != null){
                listener.onAppConfigChanged();
            }
        }
    }

    /**
     * Holds the manager weakly and does nothing once it is gone.
     */
    private static class FlushEventsAsyncTask extends AsyncTask<Void, Void, Void> {

        private boolean includeBufferedEventsOnly = false;
        private boolean useSpecialFlush = false;
        private WeakReference<EventManager> reference;

        private FlushEventsAsyncTask(boolean includeBufferedEventsOnly, boolean useSpecialFlush, EventManager eventManager){
            this.includeBufferedEventsOnly = includeBufferedEventsOnly;
            this.useSpecialFlush = useSpecialFlush;
            this.reference = new WeakReference<>(eventManager);
        }

        @Override
        protected Void doInBackground(Void... params) {
            EventManager eventManager = reference.get();
            if(eventManager == null){
                Logger.log(TAG, "FlushEventsAsyncTask: no eventManager!");
                return null;
            }

            Logger.log(TAG, "FlushEventsAsyncTask:iBEO="+includeBufferedEventsOnly+";uSF="+useSpecialFlush);

            // When a special flush gets past its checks, the scheduled special flush job is no
            // longer needed and is cancelled.
            if (eventManager.flushEvents(useSpecialFlush)) {
                if (useSpecialFlush && Configuration.GLOBALCONTEXT != null) {
                    CMSDKCoreManager.ScheduledSpecialEventsFlushJob.cancelScheduledJob(Configuration.GLOBALCONTEXT);
                }
            }
            // Unless only buffered events were asked for, and while online, the active consumption
            // event is ended and sent with a forced flush, then its stored copy and timer are
            // cleared.
            if (!includeBufferedEventsOnly && Utils.isDeviceOnline()) {
                // Checked outside the lock first, then read again inside it, because another
                // thread may clear it in between.
                if (eventManager.mActiveConsumptionEvent != null) {
                    synchronized (objSyncConsumptionEvent) {
                        ConsumptionEvent ce = eventManager.mActiveConsumptionEvent;
                        eventManager.mActiveConsumptionEvent = null;

                        if (ce != null) {
                            CMSDKInternalEventUtils.addExtraData(ce, "auto_send", String.valueOf(true));

                            eventManager.reportEvent(ce, true);
                        }

                        PersistentConfiguration.getInstance().serializeConsumptionEvent(null);
                    }
                    eventManager.stopConsumptionEventSerializationTimerTask();
                }
            }
            return null;
        }
    }

	/**
	 * Inserts the given events, forces a flush when asked and no insert already flushed, and then
	 * persists the map. Any error thrown is caught and discarded, so the caller never sees it.
	 */
	private static class ReportEventAndFlushEventsAsyncTask extends AsyncTask<Void, Void, Void> {

        private List<Event> events;
        private boolean flushAll = false;
		private WeakReference<EventManager> reference;

		private ReportEventAndFlushEventsAsyncTask(Event event, boolean flushAll, EventManager eventManager){
            this.events = new ArrayList<>();
            this.events.add(event);
            this.flushAll = flushAll;
			this.reference = new WeakReference<>(eventManager);
		}

        private ReportEventAndFlushEventsAsyncTask(List<Event> events, boolean flushAll, EventManager eventManager){
            this.events = events;
            this.flushAll = flushAll;
            this.reference = new WeakReference<>(eventManager);
        }

		@Override
		protected Void doInBackground(Void... params) {
			EventManager eventManager = reference.get();
			if(eventManager == null){
				Logger.log(TAG, "ReportEventAndFlushEventsAsyncTask: no eventManager!");
				return null;
			}
            try {
                boolean flushed = false;
                // Every event in the list is inserted, and any insert may trigger a flush.
                for (Event event : events) {
                    // insertEvent is the left operand, so short-circuiting never skips an insert.
                    flushed = eventManager.insertEvent(event) || flushed;
                }
                if (!flushed && flushAll) {
                    // Runs flushEvents(false) on this background thread, so lists that need a
                    // special flush are not sent.
                    eventManager.mFlushTask.run();
                }

                synchronized (objSync) {
                    eventManager.storeEvents();
                }
			} catch (Throwable t) {}
            return null;
		}
	}
}
