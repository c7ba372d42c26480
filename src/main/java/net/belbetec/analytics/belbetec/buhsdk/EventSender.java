/*
 * Queues analytics events in a local database and uploads them to a configured endpoint, either
 * one per request or as a JSON array, depending on configuration.getPack(). addEvent() stores a
 * serialized event and posts a count-triggered message. setConfiguration(), getInstance() and
 * resume() post timed messages to a single Handler, whose callback reads the stored count on an io
 * thread and starts sendArray() or sendEvent(). The static flags canSend and configExist gate that
 * callback; configuration changes and the Retrofit response callbacks switch them and queue the
 * next message. getInstance() must run first, since it creates the database helper and the
 * Handler.
 */
package net.belbetec.analytics.belbetec.buhsdk;

import android.content.Context;
import android.os.Handler;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import net.belbetec.analytics.belbetec.buhsdk.data_base.AnalyticsDBModel;
import net.belbetec.analytics.belbetec.buhsdk.data_base.EventEntity;
import net.belbetec.analytics.belbetec.buhsdk.response.InfoResponse;
import net.belbetec.api.http.RequestSSLHandler;
import net.belbetec.logger.Logger;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class EventSender {

    private static final String TAG = "EventSender";
    private static final int KEY_MIN_NUMBER = 2;
    private static final int KEY_MIN_TIME = 1;
    /**
     * GsonHelper.getType() compares values against this, so this exact value is written as a JSON
     * string, not a number.
     */
    public static String BUH_SDK_VERSION = "1.0.0";
    /**
     * Device clock minus server clock, in seconds, set by initDelta(). It stays 0 until an info
     * request succeeds, and setConfiguration() only asks again while it is 0.
     */
    public static Long timeDelta = 0L;
    private static AnalyticsDBModel dbHelper;
    private static Handler handler;
    private static EventSender eventSender;
    /**
     * Cleared when a send starts and set again by the response callbacks, so handler messages that
     * arrive while a request is outstanding do not start another send.
     */
    private static volatile boolean canSend;
    /**
     * True only while a configuration with an endpoint is set; the handler callback never sends
     * without it.
     */
    private static volatile boolean configExist;
    private static volatile Configuration configuration;
    /**
     * Cached row count, refreshed by each handler message and decremented after each single event
     * is removed.
     */
    private static volatile int eventsInDb;
    private static final String CONTENT_TYPE = "application/json";
    /**
     * Runs the database inserts from addEvent() off the calling thread.
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(5);
    private static final String QA_TAG = "qa_tag";
    /**
     * Ignores every signal, errors included, so an exception thrown inside these fire-and-forget
     * chains is not reported.
     */
    private static Observer<Object> EMPTY_OBSERVER = new Observer<Object>() {
        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(Object o) {
        }

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onComplete() {
        }
    };
    private static SingleObserver<Object> EMPTY_SINGLE_OBSERVER = new SingleObserver<Object>() {
        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onSuccess(Object o) {
        }

        @Override
        public void onError(Throwable e) {
        }
    };

    /**
     * Handler(Callback) binds to the calling thread's Looper, so the first getInstance() call must
     * come from a thread that has one, such as the main thread.
     */
    private EventSender() {
        canSend = false;
        // KEY_MIN_TIME: periodic send; KEY_MIN_NUMBER: send once enough events are waiting
        Handler.Callback handlerCallback = message -> {
            // Read now: the Message is recycled once this callback returns, which can happen
            // before the Single below runs.
            int what = message.what;
            Single.create((SingleOnSubscribe<Object>) singleEmitter -> {
                // The count is read on an io thread so the database is not touched on the
                // Handler's thread.
                eventsInDb = dbHelper.getCount();
                Logger.analyticsDebug(TAG, "Events in waiting: " + eventsInDb);
                if (canSend && configExist && eventsInDb > 0) {
                    // Timer path: sends whenever at least one event waits.
                    if (what == KEY_MIN_TIME) {
                        canSend = false;
                        if (configuration.getPack()) sendArray();
                        else sendEvent();
                    }

                    // Count path: sends only when enough events wait, e.g. getFrequency() 10 with
                    // 7 stored does nothing. The same value serves as seconds for the timer.
                    if (what == KEY_MIN_NUMBER && eventsInDb >= configuration.getFrequency()) {
                        canSend = false;
                        if (configuration.getPack()) sendArray();
                        else sendEvent();
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(EMPTY_SINGLE_OBSERVER);
            // Returning false lets Handler fall through to its own handleMessage(), which does
            // nothing in a plain Handler.
            return false;
        };
        eventsInDb = 0;
        handler = new Handler(handlerCallback);
    }

    /**
     * Every call, not only the first, queues a timer message once a configuration exists.
     * getFrequency() is in seconds, e.g. 30 gives a 30000 ms delay.
     */
    public static EventSender getInstance(Context context) {
        if (eventSender == null) {
            dbHelper = new AnalyticsDBModel(context);
            eventSender = new EventSender();
        }
        if (configuration != null) {
            handler.sendEmptyMessageDelayed(KEY_MIN_TIME, configuration.getFrequency() * 1000);
        }
        return eventSender;
    }


    public synchronized void setConfiguration(Configuration configuration) {
        // Removing the configuration drops queued messages and blocks sending; stored events stay
        // in the database.
        if (configuration == null || configuration.getEndPoint() == null) {
            this.configuration = configuration;
            Logger.analyticsDebug(TAG, "Configuration deleted");
            configExist = false;
            canSend = false;
            pause();
        } else if (this.configuration != null && this.configuration.getEndPoint() != null) {
            handler.removeCallbacksAndMessages(null);
            canSend = false;
            this.configuration = configuration;
            Logger.analyticsDebug(TAG, "Configuration updated: " +
                    "endpoint: " + configuration.getEndPoint() + ", " +
                    "maxNumber: " + configuration.getMaxNumber() + ", " +
                    "time: " + configuration.getFrequency() + ", " +
                    "minNumber: " + configuration.getFrequency());

            canSend = true;
            handler.sendEmptyMessageDelayed(KEY_MIN_TIME, this.configuration.getFrequency() * 1000);
        } else {
            this.configuration = configuration;
            Logger.analyticsDebug(TAG, "Configuration added: " +
                    "endpoint: " + configuration.getEndPoint() + ", " +
                    "maxNumber: " + configuration.getMaxNumber() + ", " +
                    "time: " + configuration.getFrequency() + ", " +
                    "minNumber: " + configuration.getFrequency());

            // Always true here, because this branch is reached only with a non-null endpoint.
            configExist = configuration.getEndPoint() != null;
            // Only array mode asks the server for its clock.
            if (configuration.getPack() && timeDelta == 0) initDelta();
            // Clears stale messages before the first timer is queued.
            pause();
            canSend = true;
            handler.sendEmptyMessageDelayed(KEY_MIN_TIME, configuration.getFrequency() * 1000);
        }
    }

    public synchronized void addEvent(final Event event) {
        Observable.create((ObservableOnSubscribe<Object>) e -> {
            // Once more than 30000 rows are stored, new events are dropped without notice.
            if (dbHelper.getCount() > 30000) return;
            dbHelper.insert(eventToEntity(event));
        }).subscribeOn(Schedulers.from(executorService)).observeOn(Schedulers.from(executorService)).subscribe(EMPTY_OBSERVER);
        // Logged right away, while the insert may still be running on the executor.
        String evn = event.getConfigs().get("evn");
        Logger.analyticsDebug(TAG, "Event Added " + evn);
        Logger.analyticsDebug(QA_TAG, "new event to buh sdk -> " + evn);
        // removeMessages collapses a burst of adds into one pending count check. With no
        // configuration the message is still posted, but the callback skips sending.
        if (canSend || !configExist) {
            handler.removeMessages(KEY_MIN_NUMBER);
            canSend = true;
            handler.sendEmptyMessage(KEY_MIN_NUMBER);
        }
    }

    public void pause() {
        // Drops pending messages but keeps canSend, so a later message can still send.
        handler.removeCallbacksAndMessages(null);
    }

    public void stop() {
        // Unlike pause(), also blocks sending. resume() leaves canSend as it is;
        // setConfiguration() or a response callback raises it again.
        canSend = false;
        handler.removeCallbacksAndMessages(null);
    }

    public void resume() {
        // Reschedules only the timer. It needs a configuration because getFrequency() is read.
        if (configExist && dbHelper != null)
            handler.sendEmptyMessageDelayed(KEY_MIN_TIME, configuration.getFrequency() * 1000);
    }

    /**
     * Runs sendArray() on an io thread.
     */
    private void sendArrayInBAckGround() {
        Single.create((SingleOnSubscribe<Object>) e -> {
            sendArray();
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(EMPTY_SINGLE_OBSERVER);
    }


    /**
     * Sends up to getMaxNumber() of the events returned by getEventsForRequest as one array. On
     * success, only the entities that were sent are deleted; any past getMaxNumber() are kept.
     */
    private void sendArray() {
        OkHttpClient okHttpClient = RequestSSLHandler.getInstance().getNewOkhttpClient("EventSender");

        Retrofit retrofit;
        // Retrofit rejects a base URL that is malformed or lacks a trailing slash with
        // IllegalArgumentException. The catch then drops the configuration, so nothing retries
        // until setConfiguration() is called again.
        try {
            retrofit = new Retrofit.Builder()
                    .baseUrl(configuration.getEndPoint())
                    .client(okHttpClient)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .build();
        } catch (IllegalArgumentException e) {
            handler.removeCallbacksAndMessages(null);
            EventSender.canSend = false;
            EventSender.configuration = null;
            EventSender.configExist = false;
            e.printStackTrace();
            return;
        }
        List<EventEntity> eventsEntities = dbHelper.getEventsForRequest();
        ArrayList<String> eventList = new ArrayList<>(100);
        // Takes the first getMaxNumber() of the returned entities in order, e.g. 50 of 120, so the
        // delete below removes exactly those.
        for (int i = 0; i < configuration.getMaxNumber() && i < eventsEntities.size(); i++) {
            eventList.add(eventsEntities.get(i).getEventValue());
        }
        ServerApi serverApi = retrofit.create(ServerApi.class);
        // Stored values are already JSON objects, so they are joined without re-encoding.
        String requestText = GsonHelper.arrayFromList(eventList);
        Logger.analyticsDebug(TAG, "RequestText: " + requestText);

        serverApi.sendArray(requestText, CONTENT_TYPE).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (response.isSuccessful()) {
                    Logger.analyticsDebug(TAG, "Response: " + response.body());
                    dbHelper.delete(new ArrayList<>(eventsEntities.subList(0, eventList.size())));
                    // Checked again because the configuration may have been removed while the
                    // request was in flight.
                    if (configExist) canSend = true;
                } else {
                    pause();
                    if (configExist) canSend = true;
                    if (response.code() == 400) Logger.analyticsDebug(TAG, "400 came again");
                    handler.removeCallbacksAndMessages(null);
                    // On an HTTP error, a count-triggered retry is queued after getErrorTime(),
                    // which is passed to the handler without conversion and so counts as
                    // milliseconds. The configExist branch below then removes it and reschedules on the normal timer
                    // when configExist is true.
                    handler.sendEmptyMessageDelayed(KEY_MIN_NUMBER, configuration.getErrorTime());

                    Logger.analyticsDebug(TAG, "Error code: " + response.code());
                }
                // Replaces whatever was queued with a full timer period, so a remaining backlog
                // waits getFrequency() seconds before the next batch.
                if (configExist) {
                    handler.removeCallbacksAndMessages(null);
                    handler.sendEmptyMessageDelayed(KEY_MIN_TIME, configuration.getFrequency() * 1000);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Network failure: the batch stays stored and a timer retry is queued after
                // getErrorTime() milliseconds.
                pause();
                canSend = true;
                Logger.analyticsDebug(TAG, "Error connection: " + t.toString());
                handler.sendEmptyMessageDelayed(KEY_MIN_TIME, configuration.getErrorTime());
            }
        });
    }

    private void sendEventInBAckGround() {
        Single.create((SingleOnSubscribe<Object>) e -> {
            sendEvent();
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(EMPTY_SINGLE_OBSERVER);
    }


    /**
     * Sends the first entity from getEventsForRequest() alone. Each success queues an immediate
     * timer message, so a backlog drains one request after another, e.g. three stored events give
     * three round trips before the count reaches zero.
     */
    private void sendEvent() {
        SSLContext sslContext;
        try {
            sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, null, new SecureRandom());
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            throw new RuntimeException(e);
        }
        SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient okHttpClient = RequestSSLHandler.getInstance().getNewOkhttpClient("EventSender");

        Retrofit retrofit;
        try {
            retrofit = new Retrofit.Builder()
                    .baseUrl(configuration.getEndPoint())
                    .client(okHttpClient)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .build();
        } catch (IllegalArgumentException e) {
            handler.removeCallbacksAndMessages(null);
            EventSender.canSend = false;
            EventSender.configuration = null;
            EventSender.configExist = false;
            e.printStackTrace();
            return;
        }
        // With no cached events no request is made, and the normal timer restarts.
        if (eventsInDb == 0 && configExist) {
            EventSender.canSend = true;
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(KEY_MIN_TIME, configuration.getFrequency() * 1000);
            return;
        }

        ServerApi serverApi = retrofit.create(ServerApi.class);
        List<EventEntity> eventsEntities = dbHelper.getEventsForRequest();
        final EventEntity entity = eventsEntities.get(0);
        String requestText = entity.getEventValue();
        Logger.analyticsDebug(TAG, "RequestText: " + requestText);

        serverApi.sendSingle(requestText, CONTENT_TYPE).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                // A 400 response means the event is rejected, so it is dropped like a sent one
                if (response.isSuccessful() || response.raw().code() == 400) {
                    String responseMessage = "";
                    if (response.isSuccessful()) responseMessage = response.body();
                    else
                        try {
                            // If reading the error body fails, only the stack trace is printed and
                            // the message is logged as empty.
                            responseMessage = response.errorBody().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    Logger.analyticsDebug(TAG, "Response: " + responseMessage);
                    dbHelper.delete(entity);
                    // Keeps the cached count in step until the next handler message re-reads it.
                    eventsInDb--;
                    if (configExist) {
                        canSend = true;
                        handler.removeCallbacksAndMessages(null);
                        handler.sendEmptyMessage(KEY_MIN_TIME);
                    }
                } else {
                    pause();
                    if (configExist) canSend = true;
                    if (response.code() == 400) Logger.analyticsDebug(TAG, "400 came again");
                    handler.removeCallbacksAndMessages(null);
                    // Retries only through the count path. With fewer stored events than
                    // getFrequency(), nothing is sent until another message arrives, e.g. from
                    // addEvent() or resume().
                    handler.sendEmptyMessageDelayed(KEY_MIN_NUMBER, configuration.getErrorTime());
                    Logger.analyticsDebug(TAG, "Error code: " + response.code());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                pause();
                canSend = true;
                Logger.analyticsDebug(TAG, "Error connection: " + t.toString());
                // Retries through the timer path after getErrorTime() milliseconds, which sends if
                // any event waits.
                handler.sendEmptyMessageDelayed(KEY_MIN_TIME, configuration.getErrorTime());
            }
        });
    }


    /**
     * Queries the info endpoint once and, on success, stores the clock offset in timeDelta.
     * Failures are only logged, leaving it 0.
     */
    private void initDelta() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient okHttpClient = RequestSSLHandler.getInstance().getNewOkhttpClient("EventSender");

        Retrofit retrofit = null;
        try {
            // Gson parses the JSON info reply into InfoResponse, unlike the send paths, which
            // exchange plain strings.
            retrofit = new Retrofit.Builder()
                    .baseUrl(configuration.getEndPoint())
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        } catch (IllegalArgumentException e) {
            handler.removeCallbacksAndMessages(null);
            EventSender.canSend = false;
            EventSender.configuration = null;
            EventSender.configExist = false;
            return;
        }
        try {
            ServerApi serverApi = retrofit.create(ServerApi.class);

            final Call<InfoResponse> infoResponseCall = serverApi.getInfo();
            Logger.analyticsDebug(TAG, "Info Request ");
            infoResponseCall.enqueue(new Callback<InfoResponse>() {
                @Override
                public void onResponse(Call<InfoResponse> call, Response<InfoResponse> response) {
                    if (response.isSuccessful()) {
                        // Both sides are in seconds, e.g. device 1000 and server 990.4, which
                        // rounds to 990, give a delta of 10.
                        long currentTimeStamp = System.currentTimeMillis() / 1000;
                        timeDelta = currentTimeStamp - Math.round(response.body().getHead().getTime());
                        Logger.analyticsDebug(TAG, "Info response: " + timeDelta);
                    }
                }

                @Override
                public void onFailure(Call<InfoResponse> call, Throwable t) {
                    Logger.analyticsDebug(TAG, "Info response error: " + t.toString());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks extra parameters by the event's etype: app or media get the configuration's matching
     * map. Any other etype, a missing one or a missing configuration gets an empty map.
     */
    private Map<String, String> getSpecialConfigs(Event event) {
        String config = event.getConfigs().get("etype");
        if (config == null || configuration == null) return new HashMap<>();
        switch (config) {
            case "app":
                return configuration.getAppParams();
            case "media":
                return configuration.getMediaParams();
            default:
                return new HashMap<>();
        }
    }

    /**
     * Logs every field sorted by key, with evn also on the first line, only while a configuration
     * is set.
     */
    private void showEvent(Map<String, String> values) {
        Set<String> keySet = values.keySet();
        List<String> keyList = new ArrayList<>(keySet);
        Collections.sort(keyList);
        StringBuilder event = new StringBuilder(" evn = " + values.get("evn") + "\n");
        for (String key : keyList) {
            event.append(key);
            event.append(" : ");
            event.append(values.get(key));
            event.append("\n");
        }
        if (EventSender.configuration != null) {
            Logger.analyticsDebug(QA_TAG, event.toString());
        }
    }

    /**
     * Later putAll calls overwrite earlier keys, so type-specific params beat the event's own,
     * which beat common params; e.g. common a=1 and event a=2 store a=2.
     */
    private EventEntity eventToEntity(Event event) {
        Map<String, String> params = new HashMap<>();
        if (configuration != null) params.putAll(configuration.getCommonParams());
        params.putAll(event.getConfigs());
        params.putAll(getSpecialConfigs(event));
        String requestText = GsonHelper.toSingleEventGson(params);
        EventEntity entity = new EventEntity();
        entity.setTimeStamp(event.getTimeStamp());
        entity.setEventValue(requestText);
        return entity;
    }
}
