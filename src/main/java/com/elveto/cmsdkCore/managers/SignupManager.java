package com.elveto.cmsdkCore.managers;

import android.content.IntentFilter;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Pair;

import com.elveto.cmsdkCore.configuration.Configuration;
import com.elveto.cmsdkCore.configuration.PersistentConfiguration;
import com.elveto.cmsdkCore.managers.comm.ConsumerDeviceLoginManager;
import com.elveto.cmsdkCore.managers.comm.ConsumerDeviceManager;
import com.elveto.cmsdkCore.managers.comm.ConsumerUpdateCommManager;
import com.elveto.cmsdkCore.managers.comm.UpdateDeviceExtraDataCommManager;
import com.elveto.cmsdkCore.util.Logger;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Manager class for handling of the session/device/user establishment. This manager is singleton.
 *
 * Registration and session creation share a single running task slot, so only one of them runs at a time.
 */
public class SignupManager extends BaseManager
{
    /**
     * Identifiers of the local broadcast messages sent by this manager.
     */
    public static final class SignupMessages
    {
        /**
         * Error occurred when communicating with the server.
         */
        public static final Pair<Integer, String> MESSAGE_CONSUMER_DEVICE_CONNECTION_ERROR =
                new com.elveto.cmsdkCore.util.Pair<Integer, String>(0, "MESSAGE_CONSUMER_DEVICE_CONNECTION_ERROR");

        /**
         * The server responded with an error code.
         */
        public static final Pair<Integer, String> MESSAGE_CONSUMER_DEVICE_RESPONSE_ERROR =
                new com.elveto.cmsdkCore.util.Pair<Integer, String>(1, "MESSAGE_CONSUMER_DEVICE_RESPONSE_ERROR");

        /**
         * Fired on the successful communication with server where we received the response and were able to read it
         * (parse it) successfully.
         */
        public static final Pair<Integer, String> MESSAGE_CONSUMER_DEVICE_RESPONSE =
                new com.elveto.cmsdkCore.util.Pair<Integer, String>(2, "MESSAGE_CONSUMER_DEVICE_RESPONSE");

        /**
         * Sent when the SetUser call couldn't communicate with the server.
         */
        public static final Pair<Integer, String> MESSAGE_SET_USER_CONNECTION_ERROR =
                new com.elveto.cmsdkCore.util.Pair<Integer, String>(3, "MESSAGE_SET_USER_CONNECTION_ERROR");

        /**
         * Sent when the server responded to the SetUser call with an error code.
         */
        public static final Pair<Integer, String> MESSAGE_SET_USER_DEVICE_RESPONSE_ERROR =
                new com.elveto.cmsdkCore.util.Pair<Integer, String>(4, "MESSAGE_SET_USER_DEVICE_RESPONSE_ERROR");


        /**
         * Sent when the server responds with code 504.
         */
        public static final Pair<Integer, String> MESSAGE_CONSUMER_DEVICE_SESSION_CREATE_ERROR =
                new com.elveto.cmsdkCore.util.Pair<Integer, String>(5, "MESSAGE_CONSUMER_DEVICE_SESSION_CREATE_ERROR");
    }

    /**
     * All messages this manager can send.
     */
    public static final Pair<?, ?>[] MESSAGES = new Pair<?, ?>[]
            {
                    SignupMessages.MESSAGE_CONSUMER_DEVICE_CONNECTION_ERROR,
                    SignupMessages.MESSAGE_CONSUMER_DEVICE_RESPONSE_ERROR,
                    SignupMessages.MESSAGE_CONSUMER_DEVICE_RESPONSE,
                    SignupMessages.MESSAGE_SET_USER_CONNECTION_ERROR,
                    SignupMessages.MESSAGE_SET_USER_DEVICE_RESPONSE_ERROR,
                    SignupMessages.MESSAGE_CONSUMER_DEVICE_SESSION_CREATE_ERROR
            };


    private static final String TAG = "SignupManager";
    private static volatile SignupManager mInstance;
    /**
     * The registration or session create task currently in use; only one of them runs at a time.
     */
    private AsyncTask<Void, ?, ?> runningTask;


    /**
     * The mode is volatile because it is written in onPostExecute and polled by background threads
     * of other tasks.
     */
    private volatile SignupManagerActiveMode signupManagerActiveMode = SignupManagerActiveMode.undefined;
    private enum SignupManagerActiveMode
    {
        undefined,
        silentRegistration,
        settingUser,
        creatingSession,
        changingAppCode
    }


    /**
     * Async task which updates user's extra data filled based on the SetUser web service call.
     */
    private UpdateUserExtraDataAsyncTask runningUpdateUserExtraDataAsyncTask = null;

    /**
     * Async task for session create as a result of setting new app code.
     */
    private SessionCreateAsyncTask runningChangeAppCodeTask = null;


    /**
     * Gives the complete filter of intent for all messages this manager can send.
     * @return	A complete IntentFilter.
     */
    public IntentFilter getSignupFilter()
    {
        IntentFilter filter = new IntentFilter();
        // Each message's second element is its action string, so the filter covers all entries in
        // MESSAGES.
        for (Pair<?, ?> message : MESSAGES)
            filter.addAction((String) message.second);

        return filter;
    }

    /**
     * Singleton getter
     */
    public static SignupManager getInstance()
    {
        if (mInstance == null)
        {
            // The second check inside the lock keeps two threads from both creating the instance.
            // The volatile field makes the assignment visible to other threads.
            synchronized (SignupManager.class)
            {
                if (mInstance == null)
                {
                    mInstance = new SignupManager();
                    mInstance.initialize();
                }
            }
        }

        return mInstance;
    }

    /**
     * This is an implementation of the async task which registers the user (silently or not) and creates the session.
     */
    class ConsumerDeviceAsyncTask extends AsyncTask<Void, Void, Map<?, ?>>
    {
        private String username;

        private Map<?, ?> formFields;
        private boolean isSilent;
        private boolean mergeData;
        private String appCodeForOverride;
        private boolean ownsActiveMode;

        /**
         * Constructor
         * @param username The username to register
         * @param formFields The form fields associated with the user registration
         * @param mergeData If local and external data should be merged.
         * @param isSilent If the registration should be performed in a silent mode.
         */
        ConsumerDeviceAsyncTask(String username, Map<?, ?> formFields, boolean mergeData, boolean isSilent)
        {
            this.username = username;
            this.formFields = formFields;
            this.isSilent = isSilent;
            this.mergeData = mergeData;
        }

        @Override
        protected void onPreExecute() { }

        @Override
        protected Map<?, ?> doInBackground(Void... params)
        {
            if (!isSilent)
            {
                while (!SignupManager.this.tryTakeActiveMode(SignupManagerActiveMode.settingUser))
                {
                    // Wait until any other registration or session task has finished
                    try
                    {
                        Thread.sleep(500);
                    }
                    catch (InterruptedException e) { return null; }
                }
            }

            // The mode is set after the wait so that isSettingUser reports true only while the
            // LoginSDK call is in flight. A silent registration takes the mode only when it is free.
            ownsActiveMode = !isSilent || SignupManager.this.tryTakeActiveMode(SignupManagerActiveMode.silentRegistration);

            Map<?, ?> responseMap;
            if (isSilent)
            {
                responseMap = (new ConsumerDeviceManager(username, formFields))
                        .webServiceCallExecution("ConsumerDevice.py", "RegisterSDK", "jsonrpc");
            }
            else
            {
                // The override app code is read in the background and sent with the login. It is
                // kept so that onPostExecute can store it afterwards.
                appCodeForOverride = PersistentConfiguration.getInstance().shouldSetAppCodeForOverride()
                        ? PersistentConfiguration.getInstance().getAppCodeForOverride()
                        : null;
                responseMap = (new ConsumerDeviceLoginManager(username, formFields, mergeData, appCodeForOverride))
                        .webServiceCallExecution("ConsumerDevice.py", "LoginSDK", "jsonrpc");
            }

            return responseMap;
        }

        @Override
        protected void onPostExecute(Map<?, ?> result)
        {
            boolean succeeded = processResponse(username, result, isSilent);

            // The override is stored only when one was sent and the login succeeded, and only after
            // the response has been processed.
            if (succeeded && !TextUtils.isEmpty(appCodeForOverride))
            {
                PersistentConfiguration.getInstance().resetSettingOfOverriddenAppCode();
                PersistentConfiguration.getInstance().setOverriddenAppCode(appCodeForOverride);
            }

            // When this task holds the mode, it returns to undefined whatever the outcome, which
            // releases tasks that are waiting on it.
            if (ownsActiveMode)
                SignupManager.this.signupManagerActiveMode = SignupManagerActiveMode.undefined;
        }

        @Override
        protected void onCancelled()
        {
            if (ownsActiveMode)
                SignupManager.this.signupManagerActiveMode = SignupManagerActiveMode.undefined;
        }
    }

    /**
     * This is an implementation of the async task which sends the device extra data to the server.
     */
    static class UpdateDeviceExtraDataAsyncTask extends AsyncTask<Void, Void, Map<?, ?>>
    {
        private Map<String, String> extraData;
        private String id;

        /**
         * Constructor
         * @param id The registration silent username
         * @param extraData The extra data to execute with the webservice call.
         */
        UpdateDeviceExtraDataAsyncTask(String id, Map<String, String> extraData)
        {
            this.id = id;
            this.extraData = extraData;
        }

        @Override
        protected void onPreExecute() { }

        @Override
        protected Map<?, ?> doInBackground(Void... params)
        {
            return (new UpdateDeviceExtraDataCommManager(id, extraData)).webServiceCallExecution("Device", "Create", "jsonrpc");
        }

        @Override
        protected void onPostExecute(Map<?, ?> responseMap)
        {
            if (responseMap == null)
                return;

            // The flag stays set unless the server answers 200, so the update is kept pending
            // after a failure.
            String responseCode = responseMap.get("code").toString();
            if (!responseCode.equals("200"))
                return;

            PersistentConfiguration.getInstance().setUpdateDeviceExtraDataOnRegister(false);
        }
    }


    /**
     * AsyncTask performing the Consumer.Update web service call in order to sync user properties with cloud.
     */
    static class UpdateUserExtraDataAsyncTask extends AsyncTask<Void, Void, Map<?, ?>>
    {
        /**
         * Extra data entered by user upon registration.
         */
        private Map<String, String> extraData;

        /**
         * Indicates whether the update is for the silent user.
         */
        private boolean isSilent;

        /**
         * Weak reference upon manager context.
         */
        private WeakReference<SignupManager> context;

        /**
         * Constructor
         *
         * @param extraData Extra data entered.
         */
        UpdateUserExtraDataAsyncTask(boolean isSilent, Map<String, String> extraData, SignupManager context)
        {
            this.extraData = extraData;
            this.isSilent = isSilent;
            this.context = new WeakReference<SignupManager>(context);
        }

        @Override
        protected void onPreExecute()
        {
        }

        @Override
        protected Map<?, ?> doInBackground(Void... params)
        {
            return (new ConsumerUpdateCommManager(isSilent, extraData))
                    .webServiceCallExecution("Consumer", "Update", "jsonrpc");
        }

        @Override
        protected void onPostExecute(Map<?, ?> responseMap)
        {
            try
            {
                if (responseMap == null)
                {
                    return;
                }

                String responseCode = responseMap.get("code").toString();
                if (!responseCode.equals("200"))
                {
                    return;
                }

                // On success the pending flag is cleared only for the kind of user this update was
                // for.
                if (isSilent)
                    PersistentConfiguration.getInstance().setUpdateUserExtraDataOnRegister(false);
                else
                    PersistentConfiguration.getInstance().setUpdateUserExtraDataOnSetUser(false);
            }
            finally
            {
                // Remove the reference if it was not already cleared out when new task was created
                SignupManager signupManager = context.get();
                // The same identity check applies here. processUpdateUserExtraData may already
                // have replaced the field with a newer task, and that task must not be dropped
                // when this older one finishes.
                if (signupManager != null && signupManager.runningUpdateUserExtraDataAsyncTask == this)
                    signupManager.runningUpdateUserExtraDataAsyncTask = null;
            }
        }
    }

    /**
     * More along similar lines with the registration, but this one will run as the background task and is needed in
     * order to create the session.
     */
    class SessionCreateAsyncTask extends AsyncTask<Void, Void, Map<?, ?>>
    {
        private SignupManagerActiveMode currentActiveMode = SignupManagerActiveMode.undefined;

        private boolean changeAppCodeLogic = false;
        private String appCodeForOverride = null;

        /**
         * To be used for normal session re-creation.
         */
        SessionCreateAsyncTask()
        {

        }

        /**
         * Apart from general session creation, this one will also change the main app code to the new one.
         *
         * @param appCode	The new appCode to switch to.
         */
        SessionCreateAsyncTask(String appCode)
        {
            appCodeForOverride = appCode;
            // An empty or null app code leaves changeAppCodeLogic false, so the task behaves like
            // plain session re-creation with no override.
            changeAppCodeLogic = !TextUtils.isEmpty(appCode);
        }

        @Override
        protected Map<?, ?> doInBackground(Void... params)
        {
            if (changeAppCodeLogic)
            {
                // A change of app code waits until CommunicationManager reports no session errors
                // and no other task holds the active mode. Plain session re-creation does not
                // wait.
                while (CommunicationManager.sessionErrorCount > 0 || !SignupManager.this.tryTakeActiveMode(SignupManagerActiveMode.changingAppCode))
                {
                    // Wait until there are no session errors and no other registration or session task is running
                    try
                    {
                        Thread.sleep(500);
                    }
                    catch (InterruptedException e) { }
                }
            }

            currentActiveMode = changeAppCodeLogic ? SignupManagerActiveMode.changingAppCode : SignupManagerActiveMode.creatingSession;
            SignupManager.this.signupManagerActiveMode = currentActiveMode;

            String deviceId = PersistentConfiguration.getInstance().getDeviceID();

            // Grabbing the passkey from the local storage, IF it is null or empty then we will use the passkey which is
            // used for the silent registration
            String passkey = PersistentConfiguration.getInstance().getPasskey();
            // A stored passkey that is empty or equal to the "NoPasskey" marker is treated as
            // missing, and the silent passkey is used instead.
            if (TextUtils.isEmpty(passkey) || passkey.equals("NoPasskey"))
                passkey = PersistentConfiguration.getInstance().getSilentPasskey();

            int consumerId = PersistentConfiguration.getInstance().getConsumerID();

            return (Map<?, ?>) CommunicationManager.getSessionWSRequest(deviceId, passkey, consumerId, appCodeForOverride);
        }

        @Override
        protected void onPostExecute(Map<?, ?> responseMap)
        {
            processSessionCreateResponse(responseMap);

            // The mode is cleared only if it still holds the value this task set. If another task
            // has taken the mode since, its value is left in place.
            if (currentActiveMode == SignupManager.this.signupManagerActiveMode)
                SignupManager.this.signupManagerActiveMode = SignupManagerActiveMode.undefined;

            // The field is cleared only if it still points at this task. A newer change-app-code
            // task started by processChangeAppCodeLogic keeps its reference, so isChangingAppCode
            // stays true for it.
            if (SignupManager.this.runningChangeAppCodeTask == this)
                SignupManager.this.runningChangeAppCodeTask = null;
        }

        @Override
        protected void onCancelled()
        {
            if (currentActiveMode == SignupManager.this.signupManagerActiveMode)
                SignupManager.this.signupManagerActiveMode = SignupManagerActiveMode.undefined;
        }


        /**
         * Read out session create data out of the web service call response.
         *
         * @param responseMap The {@link Map} data read out of the WS call response.
         */
        private void processSessionCreateResponse(Map<?, ?> responseMap)
        {
            if (responseMap == null)
            {
                SignupManager.this.sendMsg(SignupMessages.MESSAGE_CONSUMER_DEVICE_CONNECTION_ERROR);
                return;
            }

            String code = responseMap.get("code").toString();
            if (!code.equals("200"))
            {
                // Code 504 gets its own message. Every other code other than 200 is reported as a
                // response error.
                boolean isSessionCreateError = code.equals("504");
                SignupManager.this.sendMsg(isSessionCreateError
                        ? SignupMessages.MESSAGE_CONSUMER_DEVICE_SESSION_CREATE_ERROR
                        : SignupMessages.MESSAGE_CONSUMER_DEVICE_RESPONSE_ERROR);
                return;
            }

            // The session data is saved before the override app code, and both happen before the
            // success message is sent, so listeners see the new state.
            PersistentConfiguration.getInstance().setSessionCreateWebServiceCallData(responseMap);

            if (!TextUtils.isEmpty(appCodeForOverride))
            {
                PersistentConfiguration.getInstance().resetSettingOfOverriddenAppCode();
                PersistentConfiguration.getInstance().setOverriddenAppCode(appCodeForOverride);
            }

            SignupManager.this.sendMsg(SignupMessages.MESSAGE_CONSUMER_DEVICE_RESPONSE);
        }

        @Override
        protected void onPreExecute()
        {
        }
    }

    /**
     * Called once when the singleton instance is created.
     */
    private void initialize()
    {
        Logger.log(TAG, "initialize");
        mContext = Configuration.GLOBALCONTEXT;
    }

    boolean isSettingUser()
    {
        return signupManagerActiveMode == SignupManagerActiveMode.settingUser;
    }

    /**
     * Sets the active mode only if no other task holds it.
     */
    private synchronized boolean tryTakeActiveMode(SignupManagerActiveMode mode)
    {
        if (signupManagerActiveMode != SignupManagerActiveMode.undefined)
            return false;

        signupManagerActiveMode = mode;
        return true;
    }

    boolean isChangingAppCode()
    {
        return runningChangeAppCodeTask != null;
    }

    /**
     * Cancels the current async registration attempt.
     */
    public void cancel()
    {
        if (runningTask != null && runningTask.getStatus() == AsyncTask.Status.RUNNING)
            runningTask.cancel(true);

        // The reference is dropped even when the task was only pending. isRunning then reports
        // false and the next request builds a new task.
        runningTask = null;
    }

    /**
     * Non-static method which gives info about the registration status.
     */
    public boolean isRunning()
    {
        // A pending task counts as running, since it has been created but not yet started.
        return (runningTask != null && (runningTask.getStatus() == AsyncTask.Status.RUNNING || runningTask.getStatus() == AsyncTask.Status.PENDING));
    }

    /**
     * Stores the registration data from the response and sends the matching message.
     *
     * @return True if the registration succeeded.
     */
    private boolean processResponse(String username, Map<?, ?> responseMap, boolean isSilent)
    {
        if (responseMap == null)
        {
            sendMsg(isSilent ? SignupMessages.MESSAGE_CONSUMER_DEVICE_CONNECTION_ERROR
                    : SignupMessages.MESSAGE_SET_USER_CONNECTION_ERROR);
            return false;
        }
        else
        {
            // The code is compared as text, so a numeric 200 in the response also matches.
            String code = responseMap.get("code").toString();
            if (!code.equals("200"))
            {
                boolean isSessionCreateError = code.equals("504");
                // Code 504 always gives the session-create error. Other failures pick the silent
                // or set-user error message, depending on the mode.
                sendMsg(isSessionCreateError
                        ? SignupMessages.MESSAGE_CONSUMER_DEVICE_SESSION_CREATE_ERROR
                        : isSilent
                        ? SignupMessages.MESSAGE_CONSUMER_DEVICE_RESPONSE_ERROR
                        : SignupMessages.MESSAGE_SET_USER_DEVICE_RESPONSE_ERROR);
                return false;
            }

            // Retrieve the response map
            Map<?, ?> consumerDeviceResultdata = (Map<?, ?>) responseMap.get("data");

            // Session id
            String sessionId = (String) consumerDeviceResultdata.get("session_id");
            PersistentConfiguration.getInstance().setSessionID(sessionId);

            // Client rights
            if (consumerDeviceResultdata.get("client_rights") instanceof Map<?, ?>)
                PersistentConfiguration.getInstance().setClientRights((Map<?, ?>) consumerDeviceResultdata.get("client_rights"));

            // Household Id
            PersistentConfiguration.getInstance().setHouseholdID((Long) consumerDeviceResultdata.get("household_id"));

            // Consumer ID
            PersistentConfiguration.getInstance().setConsumerID((Long) consumerDeviceResultdata.get("consumer_id"));

            // Client Functionalities
            PersistentConfiguration.getInstance().setClientFunctionalities((Map<?, ?>) consumerDeviceResultdata.get("client_functionalities"));

            // Device id
            PersistentConfiguration.getInstance().setDeviceID(consumerDeviceResultdata.get("device_id").toString());

            // Silent registration also keeps its consumer id, passkey and session id separately.
            // unregisterUser and the session passkey fallback read these values.
            if (isSilent)
            {
                PersistentConfiguration.getInstance().setSilentConsumerID((Long) consumerDeviceResultdata.get("consumer_id"));
                PersistentConfiguration.getInstance().setSilentPasskey((String) consumerDeviceResultdata.get("passkey"));

                // For silent registration DONT save the passkey and the consumer name
                PersistentConfiguration.getInstance().setSilentSessionID(sessionId);
            }
            else
            {
                // For normal registration, Save the passkey and the consumer name
                PersistentConfiguration.getInstance().setConsumerUsername(username);
                PersistentConfiguration.getInstance().setPasskey((String) consumerDeviceResultdata.get("passkey"));

                // Remove this address if it was once failed for update
                if (PersistentConfiguration.getInstance().hasConsumerUsernameToRelogin()
                        && username.equals(PersistentConfiguration.getInstance().getConsumerUsernameToRelogin()))
                {
                    // The pending relogin username is cleared only when it matches the user who
                    // just logged in.
                    PersistentConfiguration.getInstance().setConsumerUsernameToRelogin("");
                }
            }

            sendMsg(SignupMessages.MESSAGE_CONSUMER_DEVICE_RESPONSE);
            return true;
        }
    }

    /**
     * Returns silent username for silent registration. If external silent username is provided upon SDK initialization,
     * this is returned. In other case, a unique device ID is used for silent username.
     *
     * @return Silent username for registration.
     */
    public String getSilentUsernameForRegistration()
    {
        String externalSilentUsername = PersistentConfiguration.getInstance().getExternalSilentUsername();
        // The external name must be non-empty and strictly shorter than the configured limit.
        // Otherwise the hardware id is used.
        if (!TextUtils.isEmpty(externalSilentUsername) && externalSilentUsername.length() < Configuration.getSilentUsernameLimit())
            return externalSilentUsername;

        return Configuration.getHardwareId();
    }

    /**
     * Processes silent registration using the passed in extra fields.
     *
     * @param formFields - Extra fields for registration.
     */
    void processSilentRegistration(Map<String, String> formFields)
    {
        Map<String, Object> concreteFormFields = new HashMap<String, Object>();

        String defaultSignupType = Configuration.getDefaultSignupTypeForSilent();
        // The default signup_type is put first, so a "signup_type" entry in formFields overrides
        // it.
        concreteFormFields.put("signup_type", defaultSignupType);

        if (formFields != null)
            concreteFormFields.putAll(formFields);

        runAsyncTask(getSilentUsernameForRegistration(), concreteFormFields, false, true);
    }

    /**
     * Triggers user registration for specified identification and fields. Caller is responsible to have checked for
     * data correctness.
     *
     * @param identification Identification, such as email or phone.
     * @param formFields Extra fields of entered user.
     * @param mergeData If data should be merged on the local system.
     */
    void processUserRegistration(String identification, Map<?, ?> formFields, boolean mergeData)
    {
        runAsyncTask(identification, formFields, mergeData, false);
    }

    /**
     * Indication if the extra data is currently being processes.
     */
    boolean isProcessingUpdateUserExtraData()
    {
        return runningUpdateUserExtraDataAsyncTask != null;
    }

    /**
     * Update properties of the user.
     *
     * @param isSilent If the user is silent or not
     * @param extraData Extra data from user.
     */
    void processUpdateUserExtraData(boolean isSilent, Map<String, String> extraData)
    {
        // Suppress accidental sending with wrong session ID
        if (!isSilent && isUserRegistered())
        {
            // Assigning the field replaces any earlier task. The earlier task's finally block then
            // leaves this one in place.
            runningUpdateUserExtraDataAsyncTask = new UpdateUserExtraDataAsyncTask(false, extraData, this);
            runningUpdateUserExtraDataAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        else if (isSilent && PersistentConfiguration.getInstance().isValidSessionID())
        {
            runningUpdateUserExtraDataAsyncTask = new UpdateUserExtraDataAsyncTask(true, extraData, this);
            runningUpdateUserExtraDataAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        else
        {
            Logger.log(TAG, "processUpdateUserExtraData: no valid sessionId! isSilent=" + isSilent);
        }
    }

    void processUpdateDeviceExtraData(Map<String, String> extraData)
    {
        // A null or empty map sends nothing.
        if (extraData == null || extraData.isEmpty())
            return;

        (new UpdateDeviceExtraDataAsyncTask(getSilentUsernameForRegistration(), extraData)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Allows other managers (e.g. Session Manager) to run the session creation. SHOULD be called rather than creating
     * instances of this or other async tasks directly.
     */
    void processSessionCreateTask()
    {
        // The slot is shared with registration, so a running ConsumerDeviceAsyncTask is reused
        // here instead of creating a session task.
        if (runningTask == null || runningTask.getStatus() == AsyncTask.Status.FINISHED || runningTask.isCancelled())
            runningTask = new SessionCreateAsyncTask();

        // Only a pending task is started, since an AsyncTask can be executed only once.
        if (runningTask.getStatus() != AsyncTask.Status.RUNNING)
            runningTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Entry point to request switching of the main app code. Slightly different preliminary logic than the general
     * session creation, so it's in a separate method.
     *
     * @param newAppCode	The new app code to switch to
     */
    void processChangeAppCodeLogic(String newAppCode)
    {
        // A null or empty app code is ignored, and runningChangeAppCodeTask is left unchanged.
        if (TextUtils.isEmpty(newAppCode))
            return;

        runningChangeAppCodeTask = new SessionCreateAsyncTask(newAppCode);
        runningChangeAppCodeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    private void runAsyncTask(String username, Map formFields, boolean mergeData, boolean isSilent)
    {
        // A new task is built only when there is none, or the last one finished or was cancelled.
        // While a task is pending or running it is reused, and the arguments of this call are not
        // used.
        if (runningTask == null || runningTask.getStatus() == AsyncTask.Status.FINISHED || runningTask.isCancelled())
            runningTask = new ConsumerDeviceAsyncTask(username, formFields, mergeData, isSilent);

        // A pending task has not yet been executed, so it is started here. A running task is left
        // alone, because an AsyncTask can be executed only once.
        if (runningTask.getStatus() != AsyncTask.Status.RUNNING)
            runningTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Removes user otherwise needed credentials.
     */
    void unregisterUser()
    {
        // "NoPasskey" is the marker that isUserRegistered checks, so after this call the user
        // counts as not registered.
        PersistentConfiguration.getInstance().setPasskey("NoPasskey");
        PersistentConfiguration.getInstance().removeSessionID();
        // The consumer id falls back to the silent consumer's id, so the silent identity stays
        // usable.
        PersistentConfiguration.getInstance().setConsumerID(PersistentConfiguration.getInstance().getSilentConsumerID());
        PersistentConfiguration.getInstance().setConsumerUsername(null);
    }

    /**
     * Removes all needed credentials and starts silent registration to obtain sessionID for the new records.
     */
    void unregisterAllAndStartSilentRegistration()
    {
        // Both passkeys are set to the marker, so isSilentlyRegistered and isUserRegistered both
        // report false until the silent registration succeeds.
        PersistentConfiguration.getInstance().setSilentPasskey("NoPasskey");
        PersistentConfiguration.getInstance().setPasskey("NoPasskey");
        PersistentConfiguration.getInstance().removeAllSessionIDs();
        PersistentConfiguration.getInstance().setConsumerID(0L);
        PersistentConfiguration.getInstance().setConsumerUsername(null);

        // With null fields, the silent registration sends only the default signup_type.
        processSilentRegistration(null);
    }

    public boolean isSilentlyRegistered()
    {
        return !PersistentConfiguration.getInstance().getSilentPasskey().equals("NoPasskey");
    }

    boolean isUserRegistered()
    {
        return !PersistentConfiguration.getInstance().getPasskey().equals("NoPasskey");
    }

    boolean hasUserRegistrationOngoing()
    {
        return PersistentConfiguration.getInstance().hasConsumerUsernameToRelogin();
    }

    boolean hasActiveSessionForEventsAndTags()
    {
        // A registered user always has an active session. A relogin that is still pending blocks
        // falling back to the silent session.
        if (isUserRegistered())
            return true;

        if (PersistentConfiguration.getInstance().hasConsumerUsernameToRelogin())
            return false;

        return isSilentlyRegistered();
    }


    boolean hasAssignedDeviceId()
    {
        String deviceId = PersistentConfiguration.getInstance().getDeviceID();
        // "NoDeviceID" is treated the same as an empty or missing id.
        return !TextUtils.isEmpty(deviceId) && !deviceId.equals("NoDeviceID");
    }
}
