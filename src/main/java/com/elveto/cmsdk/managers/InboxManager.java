/*
 * Keeps an in-memory copy of the inbox and runs the inbox web service calls (read, update, delete,
 * open) one at a time in background tasks, reporting each outcome as a message pair. Each public
 * entry point builds an InboxAsyncTask. If another task is still active, the new one waits in
 * mPendingTasks and is started in FIFO order when the previous one finishes or is cancelled. A
 * task's background step returns one of the InboxMessages pairs, which onPostExecute hands to
 * sendMsg, and ManagerHandler turns it into toasts or calls on the weakly held
 * InboxManagerCallback. Read results are parsed, merged with the caller's current list and stored
 * in mFetchedContext, the shared state the handler later pushes to the callback; writes to it and
 * changes to the pending queue happen under objSync.
 */
package com.elveto.cmsdk.managers;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.elveto.cmsdk.R;
import com.elveto.cmsdk.dao.inbox.Message;
import com.elveto.cmsdk.inbox.InboxContext;
import com.elveto.cmsdk.managers.comm.InboxCommManager;
import com.elveto.cmsdkCore.configuration.Configuration;
import com.elveto.cmsdkCore.configuration.PersistentConfiguration;
import com.elveto.cmsdkCore.events.AppEvent;
import com.elveto.cmsdkCore.events.CMSDKInternalEventUtils;
import com.elveto.cmsdkCore.events.Event;
import com.elveto.cmsdkCore.events.MediaEvent;
import com.elveto.cmsdkCore.logic.reporting.ReportingBroadcastReceiver;
import com.elveto.cmsdkCore.managers.BaseManager;
import com.elveto.cmsdkCore.managers.EventManager;
import com.elveto.cmsdkCore.managers.ToastManager;
import com.elveto.cmsdkCore.util.Logger;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.apache.commons.text.StringEscapeUtils;

import static com.elveto.cmsdk.managers.InboxManager.InboxMessages.*;

/**
 * Entry point to inbox functionalities
 */
@SuppressWarnings("unused")
public class InboxManager extends BaseManager
{
    /**
     * Every message pair, ordered by its integer id so that id n sits at index n - 1.
     * ManagerHandler uses it only to log a readable name: what = 7 resolves to MESSAGES[6],
     * MESSAGE_UPDATE_INBOX_REFRESH. A new message needs an entry here in id order, or the log
     * lookup points at the wrong name.
     */
    public final static Pair<?, ?>[] MESSAGES = {
            InboxMessages.MESSAGE_INBOX_INIT,
            InboxMessages.MESSAGE_READ_INBOX_REFRESH,
            InboxMessages.MESSAGE_READ_INBOX_CONNECTION_ERROR,
            InboxMessages.MESSAGE_READ_INBOX_RESPONSE_ERROR,
            InboxMessages.MESSAGE_DISPLAY_PROGRESS_DIALOG,
            InboxMessages.MESSAGE_HIDE_PROGRESS_DIALOG,
            InboxMessages.MESSAGE_UPDATE_INBOX_REFRESH,
            InboxMessages.MESSAGE_UPDATE_INBOX_CONNECTION_ERROR,
            InboxMessages.MESSAGE_UPDATE_INBOX_RESPONSE_ERROR,
            InboxMessages.MESSAGE_DELETE_INBOX_REFRESH,
            InboxMessages.MESSAGE_DELETE_INBOX_CONNECTION_ERROR,
            InboxMessages.MESSAGE_DELETE_INBOX_RESPONSE_ERROR,
            InboxMessages.MESSAGE_OPEN_INBOX_REFRESH,
            InboxMessages.MESSAGE_OPEN_INBOX_CONNECTION_ERROR,
            InboxMessages.MESSAGE_OPEN_INBOX_RESPONSE_ERROR,
            InboxMessages.MESSAGE_INBOX_TAB_BADGE_CHANGED
    };
    /**
     * Subtracted from the result list size to get the last index when processInbox walks results
     * backwards for NEWER.
     */
    private static final int INDEX_OFFSET = 1;
    /**
     * Volatile so that the unsynchronized read in getInstance sees a fully initialized manager.
     */
    private static volatile InboxManager mInstance;
    /**
     * Guards writes to mFetchedContext and changes to mPendingTasks, and is held while the
     * callback is invoked with the cached context.
     */
    private static final Object objSync = new Object();
    private final static String TAG = "InboxManager";
    /**
     * Latest merged inbox state from a read or a delete with a current context; null until the
     * first such call completes.
     */
    private InboxContext mFetchedContext = null;
    /**
     * Held weakly so a closed screen is not kept alive; each access checks get() for null and
     * silently skips delivery when the callback was collected.
     */
    private WeakReference<InboxManagerCallback> wrCallback;
    private ManagerHandler mManagerHandler;
    /**
     * The task that is executing or was last started; null before the first call and after
     * cancelTask.
     */
    private AsyncTask<Void, ?, ?> runningTask;
    /**
     * FIFO queue of tasks created while runningTask was still active; checkPendingTasks drains one
     * entry per completion.
     */
    private ArrayList<AsyncTask<Void, ?, ?>> mPendingTasks = new ArrayList<>();

    private InboxManager()
    {
    }

    public static InboxManager getInstance()
    {
        // Double-checked locking: the outer check avoids the lock once the instance exists, and
        // the inner one stops two threads from both creating it.
        if (mInstance == null)
        {
            synchronized (InboxManager.class)
            {
                if (mInstance == null)
                {
                    InboxManager instance = new InboxManager();
                    // initialize runs before the instance is published, so no caller gets a
                    // manager whose handler is not yet registered.
                    instance.initialize();
                    mInstance = instance;
                }
            }
        }

        return mInstance;
    }

    /**
     * Starts the handler thread and registers the manager handler
     */
    private void initialize()
    {
        Logger.log(TAG, "initialize");

        // mContext is inherited from BaseManager and is taken from the global configuration.
        mContext = Configuration.GLOBALCONTEXT;

        // Background-priority looper thread on which ManagerHandler processes results; it is
        // started before getLooper, since the looper exists only once the thread runs.
        HandlerThread triggeringThread = new HandlerThread("InboxManagerHandler", Process.THREAD_PRIORITY_BACKGROUND);
        triggeringThread.start();

        mManagerHandler = new ManagerHandler(triggeringThread.getLooper());
        // Registers the handler with BaseManager under the TAG key.
        addOrUpdateHandler(TAG, mManagerHandler);
    }

    public boolean hasInboxNewMessages()
    {
        // True only when a context was fetched and its new flag is set, either from the server's
        // new_flag or carried over by a delete.
        return (mFetchedContext != null && mFetchedContext.isNew());
    }

    /**
     * Sync inbox messages on session started
     */
    public void loadInboxOnSessionCreated()
    {
        // REFRESH with no context sends no delivery-time offset and stores the fetched page alone,
        // replacing any earlier cache.
        loadInbox(null, null, FetchDirection.REFRESH);
    }

    /**
     * Sync inbox messages on each inbox related server command
     */
    public void loadInboxOnServerCommand()
    {
        // Same refresh as on session start; no callback is passed, so results update
        // mFetchedContext and reach only a callback registered earlier.
        loadInbox(null, null, FetchDirection.REFRESH);
    }

    /**
     * Load inbox messages on Inbox fragment appears
     */
    public void loadInboxOnFragmentCreation(InboxManagerCallback inboxManagerCallback)
    {
        if (inboxManagerCallback != null)
        {
            // Stored before the cache check so that the READ_INBOX_REFRESH message below delivers
            // the cached context to this new callback.
            wrCallback = new WeakReference<>(inboxManagerCallback);

            if (mFetchedContext != null)
            {
                synchronized (objSync)
                {
                    // Rechecked under the lock because a task may replace mFetchedContext after
                    // the outer check. A non-empty cache is re-delivered through the handler
                    // without any network call; an empty cache or a null callback falls through to
                    // a fresh load.
                    if (mFetchedContext != null && !mFetchedContext.isEmpty())
                    {
                        sendMsg(MESSAGE_READ_INBOX_REFRESH);

                        return;
                    }
                }
            }
        }

        loadInbox(inboxManagerCallback, null, FetchDirection.REFRESH);
    }

    /**
     * Queues a Read task. A null callback keeps the one registered earlier. inboxContext is the
     * caller's current list: with OLDER or NEWER its last or first delivery time becomes the
     * paging offset, and the fetched items are merged into it.
     */
    public void loadInbox(@Nullable InboxManagerCallback inboxManagerCallback, @Nullable InboxContext inboxContext, FetchDirection fetchDirection)
    {
        if (inboxManagerCallback != null)
        {
            wrCallback = new WeakReference<>(inboxManagerCallback);
        }

        AsyncTask<Void, ?, ?> asyncTask = new InboxAsyncTask("Read", inboxContext, fetchDirection);

        // A new task becomes runningTask only when nothing is active; otherwise it waits in
        // mPendingTasks. Every entry point below repeats this admission pattern.
        if (runningTask == null || runningTask.getStatus() == AsyncTask.Status.FINISHED || runningTask.isCancelled())
        {
            runningTask = asyncTask;
        }
        else
        {
            synchronized (objSync)
            {
                mPendingTasks.add(asyncTask);
            }
        }

        // When the task was queued, runningTask is still the active task, whose status is RUNNING,
        // so execute is skipped. The guard is needed because an AsyncTask may be executed only
        // once.
        if (runningTask.getStatus() != AsyncTask.Status.RUNNING)
        {
            runningTask.execute();
        }
    }

    /**
     * This method updates viewed messages
     *
     * @param viewedMessages - viewed messages
     */
    public void onMessageViewed(ArrayList<Message> viewedMessages)
    {
        // empty items are not viable
        if (viewedMessages == null || viewedMessages.size() == 0)
        {
            return;
        }

        // One msg_open media event per message id, reported before the server update is even
        // attempted.
        ArrayList<Event> events = new ArrayList<>();

        for (Message message : viewedMessages)
        {
            events.add(CMSDKInternalEventUtils.createCMSDKInternalNotificationMediaEventWithAppAction(String.valueOf(message.getId()), MediaEvent.CMSDKInternalEventTypes.msg_open));
        }

        EventManager.getInstance().reportEvents(events, true);

        // The Update task tells the server these ids are no longer new and, on success, clears
        // isNew on these same Message objects.
        AsyncTask<Void, ?, ?> asyncTask = new InboxAsyncTask("Update", viewedMessages);

        if (runningTask == null || runningTask.getStatus() == AsyncTask.Status.FINISHED || runningTask.isCancelled())
        {
            runningTask = asyncTask;
        }
        else
        {
            synchronized (objSync)
            {
                mPendingTasks.add(asyncTask);
            }
        }

        if (runningTask.getStatus() != AsyncTask.Status.RUNNING)
        {
            runningTask.execute();
        }
    }

    /**
     * This method implements CMSDK event logging for deleted messaged
     *
     * @param deletedMessages - deleted messages
     * @param currentContext  - used inbox context passed from Inbox
     */
    public void onInboxMessageDelete(ArrayList<Message> deletedMessages, @Nullable InboxContext currentContext)
    {
        // empty items are not viable
        if (deletedMessages == null || deletedMessages.size() == 0)
        {
            return;
        }

        // One msg_delete media event per message id, reported before the server delete runs.
        ArrayList<Event> events = new ArrayList<>();

        for (Message message : deletedMessages)
        {
            events.add(CMSDKInternalEventUtils.createCMSDKInternalNotificationMediaEventWithAppAction(String.valueOf(message.getId()), MediaEvent.CMSDKInternalEventTypes.msg_delete));
        }

        EventManager.getInstance().reportEvents(events, true);

        // The Delete task removes the ids on the server. When currentContext is given, a copy
        // without the deleted messages becomes the new mFetchedContext.
        AsyncTask<Void, ?, ?> asyncTask = new InboxAsyncTask("Delete", deletedMessages, currentContext);

        if (runningTask == null || runningTask.getStatus() == AsyncTask.Status.FINISHED || runningTask.isCancelled())
        {
            runningTask = asyncTask;
        }
        else
        {
            synchronized (objSync)
            {
                mPendingTasks.add(asyncTask);
            }
        }

        if (runningTask.getStatus() != AsyncTask.Status.RUNNING)
        {
            runningTask.execute();
        }
    }

    public void onInboxOpened()
    {
        // report event
        EventManager.getInstance().reportEvent(new AppEvent("inbox_open", null));

        // The Open task carries an empty list because openedInbox does not read items.
        AsyncTask<Void, ?, ?> asyncTask = new InboxAsyncTask("Open", new ArrayList<>());

        if (runningTask == null || runningTask.getStatus() == AsyncTask.Status.FINISHED || runningTask.isCancelled())
        {
            runningTask = asyncTask;
        }
        else
        {
            synchronized (objSync)
            {
                mPendingTasks.add(asyncTask);
            }
        }

        if (runningTask.getStatus() != AsyncTask.Status.RUNNING)
        {
            runningTask.execute();
        }
    }

    private void onLoadingProgress(boolean loadingState, FetchDirection fetchDirection)
    {
        // Resolves the weak callback; does nothing if none was set or if it has been collected.
        InboxManagerCallback inboxManagerCallback = (wrCallback != null) ? wrCallback.get() : null;
        if (inboxManagerCallback == null)
        {
            return;
        }

        inboxManagerCallback.setLoading(loadingState, fetchDirection);
    }

    private void onRefreshFailed()
    {
        InboxManagerCallback inboxManagerCallback = (wrCallback != null) ? wrCallback.get() : null;
        if (inboxManagerCallback == null)
        {
            return;
        }

        synchronized (objSync)
        {
            inboxManagerCallback.onUpdateFailed();
        }
    }

    private void onRefreshNeeded()
    {
        // There is nothing to push before the first successful read or delete.
        if (mFetchedContext == null)
        {
            return;
        }

        InboxManagerCallback inboxManagerCallback = (wrCallback != null) ? wrCallback.get() : null;
        if (inboxManagerCallback == null)
        {
            return;
        }

        synchronized (objSync)
        {
            // Delivered while holding objSync, the same lock held by every write to
            // mFetchedContext.
            inboxManagerCallback.updateInboxContext(mFetchedContext);
        }
    }

    /**
     * Inbox read service integration
     */
    private Pair<?, ?> loadInbox(@Nullable InboxContext currentContext, FetchDirection fetchDirection)
    {
        // Without a valid session no request is made, and the result is reported as a response
        // error, which shows the response-error toast.
        if (!PersistentConfiguration.getInstance().isValidSessionID())
        {
            Logger.log(TAG, "loadInbox: session invalid");

            return MESSAGE_READ_INBOX_RESPONSE_ERROR;
        }

        // calculate delivery time offset
        String offsetDeliveryTime = null;

        // The offset is chosen by direction. OLDER sends the last item's delivery time and NEWER
        // the first item's; REFRESH, NONE or an empty context send none. For items with delivery
        // times A, B, C, OLDER sends C and NEWER sends A.
        if (currentContext != null && currentContext.size() > 0)
        {
            switch (fetchDirection)
            {
                case OLDER:
                    offsetDeliveryTime = currentContext.getItem(currentContext.size() - 1).getDeliveryTime();
                    break;

                case NEWER:
                    offsetDeliveryTime = currentContext.getItem(0).getDeliveryTime();
                    break;
                default:
                    break;
            }
        }

        InboxCommManager inboxCommManager = new InboxCommManager(offsetDeliveryTime, fetchDirection);
        Map<?, ?> responseData = inboxCommManager.webServiceCallExecution("Inbox.py", "Read", "jsonrpc");

        // check for NULL response
        if (responseData == null)
        {
            Logger.log(TAG, "loadInbox: response is NULL!");

            return MESSAGE_READ_INBOX_CONNECTION_ERROR;
        }

        // check for success
        long responseCode = (Long) responseData.get("code");
        // Success means code 200; the code entry is read as a Long.
        if (responseCode != Long.parseLong("200"))
        {
            Logger.log(TAG, "loadInbox: response code is non-success: " + responseData.get("code"));

            return MESSAGE_READ_INBOX_RESPONSE_ERROR;
        }

        // check response data
        Map<?, ?> response = (Map<?, ?>) responseData.get("data");
        // A read also needs a data map; its result_items, is_last_page and new_flag are parsed in
        // processInbox.
        if (response == null)
        {
            Logger.log(TAG, "loadInbox: DATA is NULL!");

            return MESSAGE_READ_INBOX_RESPONSE_ERROR;
        }

        // processInbox stores its result in mFetchedContext even when it returns early.
        processInbox(response, currentContext, fetchDirection);

        return MESSAGE_READ_INBOX_REFRESH;
    }

    private void processInbox(Map<?, ?> response, @Nullable InboxContext currentContext, FetchDirection fetchDirection)
    {
        // Delivery times are parsed in this pattern as UTC, giving each message a sequence in
        // epoch milliseconds.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        InboxContext inboxContext = new InboxContext();
        // Every direction except NEWER, including REFRESH and NONE, counts as fetching older
        // items. Results keep server order and go after the current list.
        boolean isFetchingOlder = fetchDirection != FetchDirection.NEWER;

        try
        {
            // The flags arrive as strings. Boolean.valueOf gives true only for "true" (ignoring
            // case), and false for null or anything else.
            inboxContext.setLastPage(Boolean.valueOf((String) response.get("is_last_page")));
            inboxContext.setNew(Boolean.valueOf((String) response.get("new_flag")));

            ArrayList<Message> messages = new ArrayList<>();
            // The list is attached before parsing, so the early returns below still store a
            // context with the flags set.
            inboxContext.setMessages(messages);

            Object resultItems = response.get("result_items");
            // A missing or non-list result_items stores a context with no messages, which drops
            // the current list from the cache.
            if (!(resultItems instanceof ArrayList<?>))
            {
                return;
            }

            // With no results and nothing to merge, the empty context is stored.
            if (((ArrayList<?>) resultItems).isEmpty() && (currentContext == null || currentContext.size() == 0))
            {
                return;
            }

            // NEWER walks results from the last index down to 0, storing them in reverse server
            // order. For three results r0, r1, r2 it starts at 3 - 1 = 2 and yields r2, r1, r0.
            int index = isFetchingOlder ? 0 : ((ArrayList<?>) resultItems).size() - INDEX_OFFSET;

            while (isFetchingOlder ? (index < ((ArrayList<?>) resultItems).size()) : index >= 0)
            {
                Map<?, ?> item = (Map<?, ?>) ((ArrayList<?>) resultItems).get(index);
                Message message = new Message();
                message.setId((Long) item.get(MessageFields.ID));
                message.setTitle(StringEscapeUtils.unescapeJava((String) item.get(MessageFields.TITLE)));
                message.setSubtitle(StringEscapeUtils.unescapeJava((String) item.get(MessageFields.SUBTITILE)));
                message.setBody(StringEscapeUtils.unescapeJava((String) item.get(MessageFields.BODY)));
                message.setLinkType((String) item.get(MessageFields.LINK_TYPE));
                message.setLinkUri((String) item.get(MessageFields.LINK_URI));
                message.setDeliveryTime((String) item.get(MessageFields.DELIVERY_TIME));
                message.setActionName((String) item.get(MessageFields.ACTION));
                message.setActionID((String) item.get(MessageFields.ACTION_ID));
                message.setActionButtonText(StringEscapeUtils.unescapeJava((String) item.get(MessageFields.ACTION_BUTTON_TEXT)));
                // Boolean.parseBoolean gives false when is_new is missing.
                message.setIsNew(Boolean.parseBoolean(((String) item.get(MessageFields.IS_NEW))));

                long sequence = 0;
                try
                {
                    // A delivery time that fails to parse leaves the sequence at 0 after printing
                    // the stack trace.
                    sequence = simpleDateFormat.parse(message.getDeliveryTime()).getTime();
                }
                catch (ParseException e)
                {
                    e.printStackTrace();
                }

                message.setSequence(sequence);

                Object attachments = item.get("attachments");
                if (attachments instanceof ArrayList<?>)
                {
                    // Attachments named push_template are skipped. The first image attachment with
                    // a non-empty uri becomes the thumbnail and ends the scan, so any later images
                    // are ignored.
                    for (Map<?, ?> attachment : ((ArrayList<Map<?, ?>>) attachments))
                    {
                        String name = ((String) attachment.get(AttachmentFields.NAME));
                        if (!TextUtils.isEmpty(name) && name.equals("push_template"))
                        {
                            continue;
                        }

                        String type = ((String) attachment.get(AttachmentFields.TYPE));
                        if (!TextUtils.isEmpty(type) && type.equals("image"))
                        {
                            String uri = ((String) attachment.get(AttachmentFields.URI));
                            if (!TextUtils.isEmpty(uri))
                            {
                                message.setThumbnailUri(uri);

                                break;
                            }
                        }
                    }
                }

                messages.add(message);

                if (isFetchingOlder)
                {
                    index++;
                }
                else
                {
                    index--;
                }
            }

            // For NEWER, the server's is_last_page becomes hasNewerPage: a page that is not last
            // means more newer items remain.
            if (!isFetchingOlder)
            {
                inboxContext.setHasNewerPage(!inboxContext.isLastPage());
            }

            // With no current list, the fetched page alone becomes the cache.
            if (currentContext == null || currentContext.size() == 0)
            {
                return;
            }

            // A limit of 0 or less means no cap; otherwise the merged list is capped at this many
            // items.
            long maxInboxItems = Configuration.getInboxKeepInHeapMaxLimit();
            // Under the cap, older-type results are added after the current messages. NEWER
            // results go before them and keep the current list's last-page flag, because the far
            // end of the list has not changed.
            if (maxInboxItems <= 0 || (currentContext.size() + messages.size()) <= maxInboxItems)
            {
                if (isFetchingOlder)
                {
                    messages.addAll(0, currentContext.getMessages());
                }
                else
                {
                    messages.addAll(currentContext.getMessages());

                    inboxContext.setLastPage(currentContext.isLastPage());
                }
            }
            else
            {
                // Over the cap, the excess is cut from the current list on the side opposite the
                // fetch. For a cap of 50, 40 current and 20 fetched, 10 are removed: fetching
                // older keeps current items 10..39 followed by the 20 new ones, and fetching newer
                // keeps the 20 new ones followed by current items 0..29.
                int numberOfItemsToRemove = (int) (messages.size() + currentContext.size() - maxInboxItems);
                // If the excess reaches the whole current list, no current items are kept and the
                // fetched page is stored alone, even above the cap. For a cap of 50, 5 current and
                // 60 fetched, the excess is 15, which is at least 5.
                if (numberOfItemsToRemove > 0 && numberOfItemsToRemove < currentContext.size())
                {
                    if (isFetchingOlder)
                    {
                        messages.addAll(0, currentContext.getMessages().subList(numberOfItemsToRemove, currentContext.size()));
                        // we have lost the first message
                        inboxContext.setHasNewerPage(true);
                    }
                    else
                    {
                        messages.addAll(currentContext.getMessages().subList(0, currentContext.size() - numberOfItemsToRemove));
                        // we have lost the last message
                        inboxContext.setLastPage(false);
                    }
                }
            }
        }
        finally
        {
            // Runs on every exit, early returns and exceptions included, so each read that reached
            // processInbox replaces the cache.
            synchronized (objSync)
            {
                mFetchedContext = inboxContext;
            }
        }
    }

    /**
     * Inbox update service integration
     */
    private Pair<?, ?> updateInbox(ArrayList<Message> messages)
    {
        if (!PersistentConfiguration.getInstance().isValidSessionID())
        {
            Logger.log(TAG, "updateInbox: session invalid");

            return MESSAGE_UPDATE_INBOX_RESPONSE_ERROR;
        }

        // ids and statuses are parallel lists: each id gets a status entry setting is_new to 0.
        ArrayList<Long> ids = new ArrayList<>();
        ArrayList<Map<Object, Object>> statuses = new ArrayList<>();
        for (Message m : messages)
        {
            ids.add(m.getId());

            Map<Object, Object> status = new HashMap<>();
            status.put("status", "is_new");
            status.put("value", 0);
            statuses.add(status);
        }

        InboxCommManager inboxCommManager = new InboxCommManager(ids, statuses);
        Map<?, ?> responseData = inboxCommManager.webServiceCallExecution("Inbox.py", "Update", "jsonrpc");

        // check for NULL response
        if (responseData == null)
        {
            Logger.log(TAG, "updateInbox: response is NULL!");

            return MESSAGE_UPDATE_INBOX_CONNECTION_ERROR;
        }

        // check for success
        long responseCode = (Long) responseData.get("code");
        if (responseCode != Long.parseLong("200"))
        {
            Logger.log(TAG, "updateInbox: response code is non-success: " + responseData.get("code"));

            return MESSAGE_UPDATE_INBOX_RESPONSE_ERROR;
        }

        // Only after a 200 are the local messages marked as read, so a failed call leaves them
        // new.
        for (Message m : messages)
        {
            m.setIsNew(false);
        }

        return MESSAGE_UPDATE_INBOX_REFRESH;
    }

    /**
     * Notify server that inbox was opened
     */
    private Pair<?, ?> openedInbox()
    {
        if (!PersistentConfiguration.getInstance().isValidSessionID())
        {
            Logger.log(TAG, "openedInbox: session invalid");

            return MESSAGE_OPEN_INBOX_RESPONSE_ERROR;
        }

        InboxCommManager inboxCommManager = new InboxCommManager(true);
        Map<?, ?> responseData = inboxCommManager.webServiceCallExecution("Inbox.py", "Open", "jsonrpc");

        // check for NULL response
        if (responseData == null)
        {
            Logger.log(TAG, "openedInbox: response is NULL!");

            return MESSAGE_OPEN_INBOX_CONNECTION_ERROR;
        }

        // check for success
        long responseCode = (Long) responseData.get("code");
        if (responseCode != Long.parseLong("200"))
        {
            Logger.log(TAG, "openedInbox: response code is non-success: " + responseData.get("code"));

            return MESSAGE_OPEN_INBOX_RESPONSE_ERROR;
        }

        return MESSAGE_OPEN_INBOX_REFRESH;
    }

    /**
     * Inbox delete service integration
     */
    private Pair<?, ?> deleteInbox(ArrayList<Message> messages, @Nullable InboxContext currentContext)
    {
        // Returns null instead of a message pair for empty input; onInboxMessageDelete already
        // filters that case out.
        if (messages == null || messages.size() == 0)
        {
            return null;
        }

        if (!PersistentConfiguration.getInstance().isValidSessionID())
        {
            Logger.log(TAG, "deleteInbox: session invalid");

            return MESSAGE_DELETE_INBOX_RESPONSE_ERROR;
        }

        ArrayList<Long> ids = new ArrayList<>();
        for (Message m : messages)
        {
            ids.add(m.getId());
        }

        InboxCommManager inboxCommManager = new InboxCommManager(ids);
        Map<?, ?> responseData = inboxCommManager.webServiceCallExecution("Inbox.py", "Delete", "jsonrpc");

        // check for NULL response
        if (responseData == null)
        {
            Logger.log(TAG, "deleteInbox: response is NULL!");

            return MESSAGE_DELETE_INBOX_CONNECTION_ERROR;
        }

        // check for success
        long responseCode = (Long) responseData.get("code");
        if (responseCode != Long.parseLong("200"))
        {
            Logger.log(TAG, "deleteInbox: response code is non-success: " + responseData.get("code"));

            return MESSAGE_DELETE_INBOX_RESPONSE_ERROR;
        }

        // remove deleted items
        if (currentContext != null)
        {
            // Builds a new context instead of editing currentContext, copying its paging and new
            // flags.
            InboxContext inboxContext = new InboxContext();
            inboxContext.setHasNewerPage(currentContext.hasNewerPage());
            inboxContext.setLastPage(currentContext.isLastPage());
            inboxContext.setNew(currentContext.isNew());

            ArrayList<Message> messagesList = new ArrayList<>(currentContext.getMessages());
            // removeAll drops every entry that equals any deleted message according to
            // Message.equals.
            messagesList.removeAll(messages);
            inboxContext.setMessages(messagesList);

            synchronized (objSync)
            {
                mFetchedContext = inboxContext;
            }

        }

        // The refresh message makes the handler push mFetchedContext; when no currentContext was
        // given, that is the cache as it was before the delete.
        return MESSAGE_DELETE_INBOX_REFRESH;
    }

    /**
     * Cancels, with interruption, only a task that is executing; its onCancelled then starts the
     * next pending task. Queued tasks stay queued, and because runningTask is cleared, the next
     * call starts its task at once.
     */
    public void cancelTask()
    {
        if (runningTask != null && runningTask.getStatus() == AsyncTask.Status.RUNNING)
        {
            runningTask.cancel(true);
        }

        runningTask = null;
    }

    /**
     * Handler message pairs: first is the android.os.Message what code and second is a name used
     * only for logging. The codes must stay 1..16 in the order of MESSAGES.
     */
    public static final class InboxMessages
    {
        // exclusive message types for operations represented by Inbox service methods
        public final static Pair<Integer, String> MESSAGE_INBOX_INIT = new com.elveto.cmsdkCore.util.Pair(1, "MESSAGE_INBOX_INIT");
        public final static Pair<Integer, String> MESSAGE_READ_INBOX_REFRESH = new com.elveto.cmsdkCore.util.Pair(2, "MESSAGE_READ_INBOX_REFRESH");
        public final static Pair<Integer, String> MESSAGE_READ_INBOX_CONNECTION_ERROR = new com.elveto.cmsdkCore.util.Pair(3, "MESSAGE_READ_INBOX_CONNECTION_ERROR");
        public final static Pair<Integer, String> MESSAGE_READ_INBOX_RESPONSE_ERROR = new com.elveto.cmsdkCore.util.Pair(4, "MESSAGE_READ_INBOX_RESPONSE_ERROR");
        public final static Pair<Integer, String> MESSAGE_DISPLAY_PROGRESS_DIALOG = new com.elveto.cmsdkCore.util.Pair(5, "MESSAGE_INBOX_DISPLAY_PROGRESS_DIALOG");
        public final static Pair<Integer, String> MESSAGE_HIDE_PROGRESS_DIALOG = new com.elveto.cmsdkCore.util.Pair(6, "MESSAGE_INBOX_HIDE_PROGRESS_DIALOG");

        public final static Pair<Integer, String> MESSAGE_UPDATE_INBOX_REFRESH = new com.elveto.cmsdkCore.util.Pair(7, "MESSAGE_UPDATE_INBOX_REFRESH");
        public final static Pair<Integer, String> MESSAGE_UPDATE_INBOX_CONNECTION_ERROR = new com.elveto.cmsdkCore.util.Pair(8, "MESSAGE_UPDATE_INBOX_CONNECTION_ERROR");
        public final static Pair<Integer, String> MESSAGE_UPDATE_INBOX_RESPONSE_ERROR = new com.elveto.cmsdkCore.util.Pair(9, "MESSAGE_UPDATE_INBOX_RESPONSE_ERROR");

        public final static Pair<Integer, String> MESSAGE_DELETE_INBOX_REFRESH = new com.elveto.cmsdkCore.util.Pair(10, "MESSAGE_DELETE_INBOX_REFRESH");
        public final static Pair<Integer, String> MESSAGE_DELETE_INBOX_CONNECTION_ERROR = new com.elveto.cmsdkCore.util.Pair(11, "MESSAGE_DELETE_INBOX_CONNECTION_ERROR");
        public final static Pair<Integer, String> MESSAGE_DELETE_INBOX_RESPONSE_ERROR = new com.elveto.cmsdkCore.util.Pair(12, "MESSAGE_DELETE_INBOX_RESPONSE_ERROR");

        public final static Pair<Integer, String> MESSAGE_OPEN_INBOX_REFRESH = new com.elveto.cmsdkCore.util.Pair(13, "MESSAGE_OPEN_INBOX_REFRESH");
        public final static Pair<Integer, String> MESSAGE_OPEN_INBOX_CONNECTION_ERROR = new com.elveto.cmsdkCore.util.Pair(14, "MESSAGE_OPEN_INBOX_CONNECTION_ERROR");
        public final static Pair<Integer, String> MESSAGE_OPEN_INBOX_RESPONSE_ERROR = new com.elveto.cmsdkCore.util.Pair(15, "MESSAGE_OPEN_INBOX_RESPONSE_ERROR");

        public final static Pair<Integer, String> MESSAGE_INBOX_TAB_BADGE_CHANGED = new com.elveto.cmsdkCore.util.Pair(16, "MESSAGE_INBOX_TAB_BADGE_CHANGED");
    }

    /**
     * Paging direction for a read. OLDER and NEWER pick the offset item, and only NEWER changes
     * iteration and merge order; NONE is passed when progress is hidden.
     */
    public enum FetchDirection
    {
        OLDER,
        NEWER,
        REFRESH,
        NONE
    }

    /**
     * Keys read from each result item map of a read response.
     */
    private interface MessageFields
    {
        String TITLE = "title";
        String SUBTITILE = "subtitle";
        String BODY = "body";
        String LINK_TYPE = "link_type";
        String LINK_URI = "link_uri";
        String DELIVERY_TIME = "delivery_time";
        String ACTION = "action";
        String ACTION_BUTTON_TEXT = "action_button_text";
        String ACTION_ID = "action_id";
        String IS_NEW = "is_new";
        String ID = "id";
    }

    /**
     * Keys read from each attachment map of a result item.
     */
    private interface AttachmentFields
    {
        String NAME = "name";
        String TYPE = "type";
        String URI = "uri";
        String ID = "id";
    }

    /**
     * Receives inbox state. ManagerHandler calls these methods on the InboxManagerHandler thread,
     * not on the main thread.
     */
    public interface InboxManagerCallback
    {
        void setLoading(boolean isLoading, FetchDirection fetchDirection);

        void updateInboxContext(InboxContext inboxContext);

        void onUpdateFailed();
    }

    /**
     * Manager handler will handle all the messages received by the manager
     */
    private class ManagerHandler extends Handler
    {
        ManagerHandler(Looper looper)
        {
            super(looper);
        }

        @Override
        public void handleMessage(android.os.Message msg)
        {
            // Logs the name at MESSAGES[what - 1], so what must lie in 1..16.
            Logger.log(TAG, "Handler what - " + MESSAGES[msg.what - 1].second);

            if (msg.what == MESSAGE_DISPLAY_PROGRESS_DIALOG.first)
            {
                // The read direction travels in obj; any other obj defaults to OLDER.
                FetchDirection direction = (msg.obj instanceof FetchDirection) ? (FetchDirection) msg.obj : FetchDirection.OLDER;
                onLoadingProgress(true, direction);
            }
            else if (msg.what == MESSAGE_HIDE_PROGRESS_DIALOG.first)
            {
                onLoadingProgress(false, FetchDirection.NONE);
            }

            else if (msg.what == MESSAGE_UPDATE_INBOX_CONNECTION_ERROR.first || msg.what == MESSAGE_READ_INBOX_CONNECTION_ERROR.first ||
                    msg.what == MESSAGE_OPEN_INBOX_CONNECTION_ERROR.first || msg.what == MESSAGE_DELETE_INBOX_CONNECTION_ERROR.first)
            {
                // Any connection error shows the connection toast and tells the callback that the
                // update failed.
                ToastManager.getInstance().displayShortToastMessage(R.string.server_connection_failed);
                onRefreshFailed();
            }
            else if (msg.what == MESSAGE_UPDATE_INBOX_RESPONSE_ERROR.first || msg.what == MESSAGE_DELETE_INBOX_RESPONSE_ERROR.first ||
                    msg.what == MESSAGE_OPEN_INBOX_RESPONSE_ERROR.first || msg.what == MESSAGE_READ_INBOX_RESPONSE_ERROR.first)
            {
                // Any response error, including an invalid session, shows the response-error toast
                // and reports the failure to the callback.
                ToastManager.getInstance().displayShortToastMessage(R.string.message_ws_response_error);
                onRefreshFailed();
            }
            else if (msg.what == MESSAGE_DELETE_INBOX_REFRESH.first || msg.what == MESSAGE_UPDATE_INBOX_REFRESH.first ||
                    msg.what == MESSAGE_READ_INBOX_REFRESH.first)
            {
                // Successful read, update and delete push the cached context to the callback. Open
                // success and MESSAGE_INBOX_INIT match no branch and are only logged.
                onRefreshNeeded();
            }
            else if (msg.what == MESSAGE_INBOX_TAB_BADGE_CHANGED.first)
            {
                // notify listeners that the inbox badge state changed
                ReportingBroadcastReceiver.sendBroadcast(4, 0);
            }
        }
    }

    /**
     * Inbox background threading
     */
    private class InboxAsyncTask extends AsyncTask<Void, Void, Pair<?, ?>>
    {
        private String methodType;
        private InboxContext inboxContext;
        private ArrayList<Message> items;
        private FetchDirection fetchDirection;
        /**
         * Snapshot of the cached new flag taken before the task runs: 1 or 0, or -1 when nothing
         * was cached yet.
         */
        private int isNewOldFlag = -1;

        /**
         * Constructor for Read; items stays null.
         */
        InboxAsyncTask(String methodType, @Nullable InboxContext inboxContext, FetchDirection fetchDirection)
        {
            this.methodType = methodType;
            this.inboxContext = inboxContext;
            this.fetchDirection = fetchDirection;
        }

        /**
         * Constructor for Update and Open; inboxContext and fetchDirection stay null.
         */
        InboxAsyncTask(String methodType, ArrayList<Message> items)
        {
            this.methodType = methodType;
            this.items = items;
        }

        /**
         * Constructor for Delete; fetchDirection stays null.
         */
        InboxAsyncTask(String methodType, ArrayList<Message> items, @Nullable InboxContext inboxContext)
        {
            this.methodType = methodType;
            this.items = items;
            this.inboxContext = inboxContext;
        }

        @Override
        protected void onPreExecute()
        {
            // Only reads show progress, and the direction is passed on to setLoading.
            if ("Read".equals(methodType))
            {
                sendMsg(MESSAGE_DISPLAY_PROGRESS_DIALOG, fetchDirection);
            }

            if (mFetchedContext != null)
            {
                isNewOldFlag = mFetchedContext.isNew() ? 1 : 0;
            }
        }

        @Override
        protected Pair<?, ?> doInBackground(Void... params)
        {
            if ("Read".equals(methodType))
            {
                return loadInbox(inboxContext, fetchDirection);
            }
            else if ("Update".equals(methodType))
            {
                return updateInbox(items);
            }
            else if ("Delete".equals(methodType))
            {
                return deleteInbox(items, inboxContext);
            }
            else if ("Open".equals(methodType))
            {
                return openedInbox();
            }

            // Any other method type falls back to a read.
            return loadInbox(inboxContext, fetchDirection);
        }

        @Override
        protected void onPostExecute(Pair<?, ?> message)
        {
            if ("Read".equals(methodType))
            {
                sendMsg(MESSAGE_HIDE_PROGRESS_DIALOG);
            }

            // send message to UI thread
            sendMsg(message);

            // Compares the new flag with the snapshot to decide on a badge message. -1 counts as
            // not new, so a first read returning new_flag true sends
            // MESSAGE_INBOX_TAB_BADGE_CHANGED.
            if (mFetchedContext != null)
            {
                boolean oldNewFlag = isNewOldFlag == 1;
                if (mFetchedContext.isNew() != oldNewFlag)
                {
                    // send message to UI thread
                    sendMsg(MESSAGE_INBOX_TAB_BADGE_CHANGED);
                }
            }

            // Runs last, after the results are dispatched, so the next task's snapshot sees the
            // updated mFetchedContext.
            checkPendingTasks();
        }

        @Override
        protected void onCancelled()
        {
            if ("Read".equals(methodType))
            {
                sendMsg(MESSAGE_HIDE_PROGRESS_DIALOG);
            }

            // A cancelled task still hands over to the next pending one, so queued work is not
            // left waiting.
            checkPendingTasks();
        }

        /**
         * Takes the oldest pending task and makes it runningTask. The outer emptiness check skips
         * locking when nothing waits, and the inner one rechecks under objSync.
         */
        void checkPendingTasks()
        {
            if (!mPendingTasks.isEmpty())
            {
                synchronized (objSync)
                {
                    if (!mPendingTasks.isEmpty())
                    {
                        runningTask = mPendingTasks.get(0);
                        mPendingTasks.remove(0);

                        // Queued tasks have not been executed yet, and the check keeps execute
                        // from being called twice on one task.
                        if (runningTask.getStatus() != AsyncTask.Status.RUNNING)
                        {
                            runningTask.execute();
                        }
                    }
                }
            }
        }
    }
}
