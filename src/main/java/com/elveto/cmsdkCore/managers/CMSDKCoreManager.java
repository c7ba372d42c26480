package com.elveto.cmsdkCore.managers;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elveto.cmsdkCore.CMSDKTypes;
import com.elveto.cmsdkCore.R;
import com.elveto.cmsdkCore.configuration.Configuration;
import com.elveto.cmsdkCore.configuration.PersistentConfiguration;
import com.elveto.cmsdkCore.consumption.ConsumptionStateReadCallback;
import com.elveto.cmsdkCore.events.AppEvent;
import com.elveto.cmsdkCore.events.ConsumptionEvent;
import com.elveto.cmsdkCore.events.Event;
import com.elveto.cmsdkCore.events.MediaEvent;
import com.elveto.cmsdkCore.integrations.exoplayer.ExoPlayerEventsIntegration;
import com.elveto.cmsdkCore.integrations.mediaplayer.MediaPlayerEventsIntegration;
import com.elveto.cmsdkCore.logic.event.EventReporter;
import com.elveto.cmsdkCore.logic.location.LocationFetchManager;
import com.elveto.cmsdkCore.logic.reporting.ReportingBroadcastReceiver;
import com.elveto.cmsdkCore.managers.comm.CampaignListManager;
import com.elveto.cmsdkCore.scheduling.AlarmReceiver;
import com.elveto.cmsdkCore.tags.ConsumerTag;
import com.elveto.cmsdkCore.tags.MediaItemHolder;
import com.elveto.cmsdkCore.tags.MediaTag;
import com.elveto.cmsdkCore.tags.TagReadCallback;
import com.elveto.cmsdkCore.util.Logger;
import com.elveto.cmsdkCore.util.Utils;
import com.google.android.exoplayer2.ExoPlayer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class CMSDKCoreManager extends BaseManager implements Application.ActivityLifecycleCallbacks, EventManager.AppConfigChangesListener {

    private static final long DELAY_APP_IS_RESUMED_MS = 3000L;
    private static final long DELAY_APP_IS_EXITED_MS = 2000L;
    private static final long DELAY_APP_IS_PAUSED_MS = 2000L;
    private static final long DELAY_APP_SESSION_RECREATE_MS = 2000L;

    public static final String TAG = "CMSDKCoreManager";
    private static volatile CMSDKCoreManager mInstance;

    /**
     * SDKMode possible values.
     */
    private enum SDKMode {
        /**
         * Default state of the SDK.
         */
        undefined,

        /**
         * Set by init() when the SDK does not wait for a silent user.
         */
        selfContained,

        /**
         * Set by init() when waitForSilentUser is requested.
         */
        waitForSilentUser,

        /**
         * Set when SDK context and data are ready, session is usable for user events and tags.
         */
        readyForAction
    }

    private SDKMode mSdkMode = SDKMode.undefined;
    private boolean mNextAppGuiStartIsFromBackground = false;
    private boolean mStartupSequenceEventSent = false;

    private SignupHandler mSignupHandler;
    private ManagerHandler mSessionCreateSpawnHandler;
    private ConnectivityHandler mConnectivityHandler;
    private Handler mRefreshHandler;
    private Handler mActivityLifecycleHandler; // Handler for GUI transitions
    protected CMSDKTypes.InitializationParams mSdkInitializationParams;
    private long mActivityWorkDuration;
    private long mLastActivityResumedTimestamp;
    private long mActivityStartTimestamp;
    private boolean mSafetyCheckRunIfCorrectManagerIsUsed = false;
    private WeakReference<Activity> mLastResumedActivity; // Activity reference to make sure App GUI is exited

    /**
     * Lazy double locked instance getter.
     *
     * @return Instance of the class
     */
    public static CMSDKCoreManager getInstance() {

        // Double-checked locking relies on mInstance being volatile so other threads never see a
        // partially constructed instance.
        if (mInstance == null)
            synchronized (CMSDKCoreManager.class) {
                if (mInstance == null) {
                    mInstance = new CMSDKCoreManager();
                    // initialize() runs inside the lock, before the instance becomes visible to
                    // threads that skip the lock, so subclass setup finishes first.
                    mInstance.initialize();
                }
            }

        // The class check needs the application context set up by Configuration.init, so before
        // init() it is skipped and is run later from init().
        if (Configuration.GLOBALCONTEXT != null)
            mInstance.safetyCheckIfCorrectManagerIsUsed();

        return mInstance;
    }

    protected void initialize() {
        // NOP
    }

    protected void onInit(Application application) {
        // FOR OVERRIDING
    }

    /**
     * Posted on the lifecycle handler after the last activity is destroyed; after reporting the
     * exit it also drops any pending session-creation retries.
     */
    private Runnable mOnAppExitedRunnable = new Runnable() {
        @Override
        public void run() {
            CMSDKCoreManager.this.onAppGUIExited();

            // Null until init() has run, since the handler is created there.
            if (CMSDKCoreManager.this.mSessionCreateSpawnHandler != null)
                CMSDKCoreManager.this.mSessionCreateSpawnHandler.removePushedRunnables();
        }
    };

    private Runnable mOnAppResumedRunnable = new Runnable() {
        @Override
        public void run() {
            CMSDKCoreManager.this.onAppResumedRunnable();
        }
    };
    protected void onAppResumedRunnable() {
        // FOR OVERRIDING
    }

    private Runnable mOnAppPausedRunnable = new Runnable() {
        @Override
        public void run() {
            CMSDKCoreManager.this.onAppPausedRunnable();
        }
    };
    protected void onAppPausedRunnable() {
        // FOR OVERRIDING
    }

    private Runnable mOnAppRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            CMSDKCoreManager.this.onAppRefreshNeeded();
        }
    };

    /**
     * SignupManager broadcast message handler.
     */
    private class SignupHandler extends Handler {

        SignupHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {

            // MESSAGES is indexed directly by msg.what, with 0-based codes; out-of-range codes are
            // only logged by number.
            if (msg.what >= 0 && msg.what < SignupManager.MESSAGES.length)
                Logger.log("CMSDKCoreManager", "SignupHandler: msg=" + SignupManager.MESSAGES[msg.what].second);
            else
                Logger.log("CMSDKCoreManager", "SignupHandler: msg.what=" + msg.what);

            // Successful session creation. The mode becomes readyForAction before onSessionReady
            // so tag and event calls made from there are accepted.
            if (msg.what == SignupManager.SignupMessages.MESSAGE_CONSUMER_DEVICE_RESPONSE.first) {
                // ACTIVITY READY TO SEND TAGS AND EVENTS
                CMSDKCoreManager.this.mSdkMode = SDKMode.readyForAction;
                ReportingBroadcastReceiver.sendBroadcast(0, 0);
                // A success makes any queued retry obsolete, so all pushed session creators are
                // cancelled.
                CMSDKCoreManager.this.mSessionCreateSpawnHandler.removePushedRunnables();
                CMSDKCoreManager.this.onSessionReady(true, true, true);
            } else if (msg.what == SignupManager.SignupMessages.MESSAGE_CONSUMER_DEVICE_RESPONSE_ERROR.first) {
                // NON-CONNECTIVITY RELATED ERROR
                // RETRY SESSION CREATION LATER
                ReportingBroadcastReceiver.sendBroadcast(0, 1);
                // Clearing before pushing keeps at most one pending retry, so repeated errors do
                // not pile up parallel session creation attempts.
                CMSDKCoreManager.this.mSessionCreateSpawnHandler.removePushedRunnables();
                CMSDKCoreManager.this.mSessionCreateSpawnHandler.pushDelayedRunnable(createSessionCreatorRunnable(true), DELAY_APP_SESSION_RECREATE_MS);
            } else if (msg.what == SignupManager.SignupMessages.MESSAGE_CONSUMER_DEVICE_CONNECTION_ERROR.first) {
                // CONNECTIVITY RELATED ERROR
                // RETRY SESSION CREATION LATER
                ReportingBroadcastReceiver.sendBroadcast(0, 1);
                CMSDKCoreManager.this.mSessionCreateSpawnHandler.removePushedRunnables();
                CMSDKCoreManager.this.mSessionCreateSpawnHandler.pushDelayedRunnable(createSessionCreatorRunnable(true), DELAY_APP_SESSION_RECREATE_MS);
            } else if (msg.what == SignupManager.SignupMessages.MESSAGE_SET_USER_CONNECTION_ERROR.first ||
                        msg.what == SignupManager.SignupMessages.MESSAGE_SET_USER_DEVICE_RESPONSE_ERROR.first) {
                // RETRY SESSION CREATION LATER
                ReportingBroadcastReceiver.sendBroadcast(3, 1);
                CMSDKCoreManager.this.mSessionCreateSpawnHandler.removePushedRunnables();
                CMSDKCoreManager.this.mSessionCreateSpawnHandler.pushDelayedRunnable(createSessionCreatorRunnable(true), DELAY_APP_SESSION_RECREATE_MS);
            } else if (msg.what == SignupManager.SignupMessages.MESSAGE_CONSUMER_DEVICE_SESSION_CREATE_ERROR.first) {
                // No retry is scheduled for this error, so session creation stops until another
                // trigger such as connectivity or GUI start.
                Logger.log("CMSDKCoreManager", "Server returned SESSION CREATE ERROR code, please contact SDK development team!");
                ToastManager.getInstance().displayShortToastMessage(R.string.session_create_error);
            }
        }
    }

    private class SessionCreatorRunnable implements Runnable {
        boolean includeRefreshSequence = true;

        SessionCreatorRunnable(boolean includeRefreshSeq) {
            includeRefreshSequence = includeRefreshSeq;
        }

        @Override
        public void run() {

            // Registration must precede session creation. While the SDK waits for a silent user
            // id, nothing is attempted and the caller retries when setSilentUser is called.
            if (!SignupManager.getInstance().isSilentlyRegistered()) {

                if (shouldWaitForSilentUser())
                    return;

                SignupManager.getInstance().processSilentRegistration(mSdkInitializationParams != null ? mSdkInitializationParams.extra : null);
            } else {
                // An already valid session is reused instead of creating a new one on the server.
                if (!PersistentConfiguration.getInstance().isValidSessionID()) {
                    SignupManager.getInstance().processSessionCreateTask();
                } else {
                    onSessionReady(false, false, includeRefreshSequence);
                }
            }

            // Runs on every attempt, including the silent-registration path, so connectivity
            // changes can trigger later retries.
            ConnectivityControlManager.getInstance().register();
        }
    }

    private SessionCreatorRunnable createSessionCreatorRunnable(boolean includeRefreshSequence) {
        return new SessionCreatorRunnable(includeRefreshSequence);
    }

    private class ManagerHandler extends Handler {

        /**
         * Tracks every posted runnable so removePushedRunnables can cancel them all; the list is
         * only touched on the handler's looper thread.
         */
        private ArrayList<Runnable> runnables = new ArrayList<Runnable>();

        ManagerHandler(Looper looper) {
            super(looper);
        }

        void pushRunnable(Runnable runnable) {
            runnables.add(runnable);
            post(runnable);
        }

        void pushDelayedRunnable(Runnable runnable, long delay) {
            runnables.add(runnable);
            postDelayed(runnable, delay);
        }

        void removePushedRunnables() {

            if (runnables.isEmpty())
                return;

            for (Runnable runnable : runnables)
                removeCallbacks(runnable);

            // Cleared after cancelling, so the list only ever holds runnables that may still be
            // pending.
            runnables.clear();
        }
    }

    // Connectivity handler mechanics
    private class ConnectivityHandler extends Handler {
        ConnectivityHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {

            // Connectivity message codes start at 1, hence the msg.what - 1 index.
            if (msg.what >= 1 && msg.what <= ConnectivityControlManager.MESSAGES.length)
                Logger.log("CMSDKCoreManager", "ConnectivityHandler: msg=" + ConnectivityControlManager.MESSAGES[msg.what - 1].second);
            else
                Logger.log("CMSDKCoreManager", "ConnectivityHandler: msg.what=" + msg.what);

            if (msg.what == ConnectivityControlManager.ConnectivityMessages.MESSAGE_CONNECTIVITY_PRESENT.first) {

                // With a valid session only the ready path is rerun; otherwise registration or
                // session creation is started.
                if (SignupManager.getInstance().isSilentlyRegistered() &&
                    PersistentConfiguration.getInstance().isValidSessionID()) {
                    // Avoids flushing and refreshing when the connectivity signal arrives before
                    // the device is actually online.
                    if (Utils.isDeviceOnline())
                        CMSDKCoreManager.this.onSessionReady(false, false, false);

                } else {
                    CMSDKCoreManager.this.spawnRegistrationOrSessionCreation(false);
                }
            }
        }
    }

    public void init(Application application) {
        CMSDKCoreManager.this.init(application, new CMSDKTypes.InitializationParams());
    }

    public void init(Application application, boolean withSilentLogin) {
        CMSDKCoreManager.this.init(application, new CMSDKTypes.InitializationParams(withSilentLogin));
    }

    public void init(Application application, CMSDKTypes.InitializationParams params) {
        // Only the first init() is honored; later calls are logged and ignored. The mode is set
        // before the null check, so a null application throws after the mode has already left
        // undefined.
        if (!isNotReady()) {
            Log.e(TAG, "init(context) is called when one of the init() has already been called");
            return;
        } else {
            // A null params is treated as selfContained, same as waitForSilentUser=false.
            mSdkMode = (params != null && params.waitForSilentUser) ? SDKMode.waitForSilentUser : SDKMode.selfContained;
        }

        mSdkInitializationParams = params;

        if (application == null) {
            throw new IllegalArgumentException("Provided context reference should not be null!");
        }

        /**
         * Init order matters here
         */
        Configuration.init(application);

        // SWITCH MULTIPROCESS CONFIGURATION HERE
        if (mSdkInitializationParams != null && !TextUtils.isEmpty(mSdkInitializationParams.tag)) {
            // INITIALIZE PERSISTENT CONFIGURATION INSTANCE WITH A SUFFIX
            PersistentConfiguration.getInstance(mSdkInitializationParams.tag);
            Logger.log("CMSDKCoreManager", "Process tag set: " + mSdkInitializationParams.tag + ". Process iD=" + android.os.Process.myPid());
        } else {
            // INITIALIZE PERSISTENT CONFIGURATION INSTANCE WITHOUT A SUFFIX
            Logger.log("CMSDKCoreManager", "Process tag is empty. Process ID=" + android.os.Process.myPid());
        }

        Logger.log("CMSDKCoreManager", "Checking if library is in DEBUG mode and app is not debuggable: false vs. " + Configuration.isAppDebuggable());
        // Throws if the full CMSDK manager is on the classpath while this core class is used as
        // the entry point.
        safetyCheckIfCorrectManagerIsUsed(); // throw exception if CMSDKManager is present but not used as entry point

        /*
        IF NOT SYNCING WITH NTP SERVER => Date and delta time with NTP server == DateTime.now()
         */
        if (mSdkInitializationParams == null || mSdkInitializationParams.syncTimeWithNtpServer) {
            Utils.getCurrentNtpTime();
        } else {
            Logger.log("CMSDKCoreManager", "CMSDK is requested not to sync time with NTP server!");
        }

        // CREATE CMSDK OBJECTS PER PROCESS
        mActivityWorkDuration = 0L;
        // All handlers run on the main looper, so lifecycle, signup and refresh callbacks are
        // serialized on the UI thread.
        mActivityLifecycleHandler = new Handler(application.getMainLooper());
        mSessionCreateSpawnHandler = new ManagerHandler(application.getMainLooper());
        mRefreshHandler = new Handler(application.getMainLooper());

        // Registered before registration starts so an already visible activity is tracked from its
        // next lifecycle callback.
        application.registerActivityLifecycleCallbacks(this);

        // The stored flag makes the first-login event fire only once per install.
        if (!PersistentConfiguration.getInstance().getFirstLogin()) {
            EventReporter.onAppFirstLogin();
            PersistentConfiguration.getInstance().setFirstLogin(true);
        }

        // REGISTER TO SIGNUP MANAGER
        mSignupHandler = new SignupHandler(application.getMainLooper());
        // Registered before doRegisterSDK so no signup result message can be missed.
        SignupManager.getInstance().addHandler(TAG, mSignupHandler);
        onInit(application);

        mConnectivityHandler = new ConnectivityHandler(application.getMainLooper());
        ConnectivityControlManager.getInstance().addHandler(TAG, mConnectivityHandler);

        if (mSdkInitializationParams != null && !TextUtils.isEmpty(mSdkInitializationParams.overrideAppCode)) {
            String overrideAppCode = mSdkInitializationParams.overrideAppCode;
            String currentAppCode = PersistentConfiguration.getInstance().getAppCode();
            if (!overrideAppCode.equals(currentAppCode)) {
                /*
                    APP CODE CHANGE SHOULD NOT BE PROCESSED HERE AS IT WILL CHANGE PersistentConfiguration.AppCode VALUE
                 */
                if (!PersistentConfiguration.getInstance().isValidSessionID())
                    PersistentConfiguration.getInstance().setOverriddenAppCode(overrideAppCode);
                else
                    PersistentConfiguration.getInstance().setAppCodeForOverride(overrideAppCode);
            }
        }

        // In waitForSilentUser mode registration is deferred until setSilentUser supplies an id.
        if (!shouldWaitForSilentUser()) {
            doRegisterSDK();
        }
    }

    @MainThread
    public void changeAppCode(String newAppCode) {

        // Empty or unchanged codes are ignored before the init check, so these calls never throw
        // even before init().
        if (TextUtils.isEmpty(newAppCode))
            return;

        if (newAppCode.equals(PersistentConfiguration.getInstance().getAppCode()))
            return;

        if (isNotReady())
            throw new IllegalStateException("init() has not been called before changeAppCode()!");

        // Only one app code change runs at a time; a concurrent request is dropped, not queued.
        if (SignupManager.getInstance().isChangingAppCode()) {
            Logger.log(TAG, "changeAppCode(" + newAppCode + ") is blocked on another app code change running");
            return;
        }
        // if session is not present or should wait for user there's no point doing change app code call (e.g. setUser will cover this)
        if (!PersistentConfiguration.getInstance().isValidSessionID() || shouldWaitForSilentUser()) { // no session has started
            PersistentConfiguration.getInstance().setAppCodeForOverride(newAppCode);
            Logger.log(TAG, "changeAppCode(" + newAppCode + ") no valid session yet");
            return;
        }
        if (PersistentConfiguration.getInstance().hasConsumerUsernameToRelogin() && !SignupManager.getInstance().isSettingUser()) { // setUser() to be processed later
            PersistentConfiguration.getInstance().setAppCodeForOverride(newAppCode);
            Logger.log(TAG, "changeAppCode(" + newAppCode + ") hasConsumerUsernameToRelogin!");
            return;
        }
        if (!Utils.isDeviceOnline()) { // offline
            PersistentConfiguration.getInstance().setAppCodeForOverride(newAppCode);
            Logger.log(TAG, "changeAppCode(" + newAppCode + ") device is offline!");
            return;
        }

        PersistentConfiguration.getInstance().setAppCodeForOverride(newAppCode);
        SignupManager.getInstance().processChangeAppCodeLogic(newAppCode);
    }

    public void updateUserExtraData(Map<String, String> extra) {

        // Null or empty maps are ignored before the init check, so they never throw.
        if (extra == null || extra.size() == 0) {
            Logger.log(TAG, "updateUserExtraData: empty extraData provided!");
            return;
        }

        if (isNotReady())
            throw new IllegalStateException("init() has not been called before updateUserExtraData()!");

        // Real users get the update right away, unless a relogin is pending. The data is stored
        // first so it is replayed after setUser if this call is skipped.
        if (SignupManager.getInstance().isUserRegistered() && !PersistentConfiguration.getInstance().hasConsumerUsernameToRelogin()) {
            PersistentConfiguration.getInstance().serializeUpdateRealUserExtraData(extra);
            PersistentConfiguration.getInstance().setUpdateUserExtraDataOnSetUser(true);

            if (!SignupManager.getInstance().isProcessingUpdateUserExtraData())
                SignupManager.getInstance().processUpdateUserExtraData(false, extra);

        } else if (SignupManager.getInstance().hasUserRegistrationOngoing() || PersistentConfiguration.getInstance().hasConsumerUsernameToRelogin()) {
            PersistentConfiguration.getInstance().serializeUpdateRealUserExtraData(extra);
            PersistentConfiguration.getInstance().setUpdateUserExtraDataOnSetUser(true);

            Logger.log(TAG, "updateUserExtraData: should wait for hasActiveSessionForEventsAndTags! setUser is active");
        } else if (SignupManager.getInstance().isSilentlyRegistered()) { // silent mode
            PersistentConfiguration.getInstance().serializeUpdateSilentUserExtraData(extra);
            PersistentConfiguration.getInstance().setUpdateUserExtraDataOnRegister(true);

            if (!SignupManager.getInstance().isProcessingUpdateUserExtraData())
                SignupManager.getInstance().processUpdateUserExtraData(true, extra);
        } else {
            Logger.log(TAG, "updateUserExtraData: should wait for hasActiveSessionForEventsAndTags! no active session");

            PersistentConfiguration.getInstance().serializeUpdateSilentUserExtraData(extra);
            PersistentConfiguration.getInstance().setUpdateUserExtraDataOnRegister(true);
        }
    }

    public void updateDeviceExtraData(Map<String, String> extra) {

        if (extra == null || extra.size() == 0) {
            Logger.log(TAG, "updateDeviceExtraData: empty extraData provided!");
            return;
        }

        if (isNotReady())
            throw new IllegalStateException("init() has not been called before updateDeviceExtraData()!");

        // Always persisted first so the update survives until silent registration completes.
        PersistentConfiguration.getInstance().serializeUpdateDeviceExtraData(extra);
        PersistentConfiguration.getInstance().setUpdateDeviceExtraDataOnRegister(true);

        if (SignupManager.getInstance().isSilentlyRegistered()) {
            SignupManager.getInstance().processUpdateDeviceExtraData(extra);
        } else {
            Logger.log(TAG, "updateDeviceExtraData: should wait for silent registration!");
        }
    }

    private void safetyCheckIfCorrectManagerIsUsed() {

        // Runs its class check only once per instance, even though getInstance calls it every
        // time.
        if (mSafetyCheckRunIfCorrectManagerIsUsed) // to create log line once
            return;

        Logger.log("CMSDKCoreManager", "safetyCheckIfCorrectManagerIsUsed: " + getClass().getName());

        // A subclass named CMSDKManager passes; any other class throws if that class is loadable.
        if (!getClass().getName().equals("com.elveto.cmsdk.managers.CMSDKManager")) {
            try {
                Class.forName("com.elveto.cmsdk.managers.CMSDKManager"); // throws CNFE if absent
                throw new IllegalArgumentException("CMSDKManager presence detected! Either remove cmsdk-xxxxx.AAR dependency from the classpath or use CMSDKManager instead of CMSDKCoreManager entry point!");
            } catch (ClassNotFoundException e) {
                // NOP
            }
        }

        mSafetyCheckRunIfCorrectManagerIsUsed = true;
    }

    private boolean isNotReady() {
        return mSdkMode == SDKMode.undefined;
    }

    private boolean isReadyForAction() {
        return mSdkMode == SDKMode.readyForAction;
    }

    private boolean checkIfNotReadyForAction() {
        if (!isReadyForAction()) {
            Logger.log("CMSDKCoreManager", "SDK hasn't finished initialization yet!");
            return true;
        }

        return false;
    }

    private boolean shouldWaitForSilentUser() {
        // Waiting only lasts while no external silent username is stored; once one is stored, even
        // from an earlier run, the SDK proceeds.
        return mSdkMode == SDKMode.waitForSilentUser && TextUtils.isEmpty(PersistentConfiguration.getInstance().getExternalSilentUsername());
    }

    public void setSilentUser(String externalSilentUser) {

        // A stored silent user or an assigned device id wins over the argument, which is then
        // ignored; only registration is resumed if still waiting.
        if (!TextUtils.isEmpty(PersistentConfiguration.getInstance().getExternalSilentUsername())) {
            Logger.log(TAG, "silentUser is already specified: " + PersistentConfiguration.getInstance().getExternalSilentUsername());

            if (mSdkMode == SDKMode.waitForSilentUser)
                doRegisterSDK();

            return;
        }

        if (SignupManager.getInstance().hasAssignedDeviceId()) {
            Logger.log(TAG, "deviceId is already assigned: " + PersistentConfiguration.getInstance().getDeviceID());

            if (mSdkMode == SDKMode.waitForSilentUser)
                doRegisterSDK();

            return;
        }

        // Reached only when nothing is stored yet; then the method requires waitForSilentUser mode
        // and a non-empty id.
        if (mSdkMode != SDKMode.waitForSilentUser) {
            Log.e(TAG, "Current mSdkMode=" + mSdkMode);
            throw new IllegalStateException("This method should be called ONLY if init(waitForSilentUser=true) has been used!");
        }

        if (TextUtils.isEmpty(externalSilentUser))
            throw new IllegalArgumentException("silentUserId should not be empty!");

        PersistentConfiguration.getInstance().setExternalSilentUsername(externalSilentUser);

        if (!shouldWaitForSilentUser()) {
            doRegisterSDK();
        }
    }

    private void doRegisterSDK() {

        // Silent registration first; once registered, reuse the valid session or create a new one

        if (!SignupManager.getInstance().isSilentlyRegistered()) {

            SignupManager.getInstance().processSilentRegistration(mSdkInitializationParams != null ? mSdkInitializationParams.extra : null);

        } else {

            // Session already valid: auto refresh is skipped since the GUI start path handles it.
            if (PersistentConfiguration.getInstance().isValidSessionID()) {
                onSessionReady(true, false, false); // should not process auto refresh
            } else { // new session has to be created

                // Any stale session id is cleared so the create task starts from a clean state.
                PersistentConfiguration.getInstance().removeSessionID();
                SignupManager.getInstance().processSessionCreateTask();
            }
        }
    }

    private void spawnRegistrationOrSessionCreation(boolean fromPausedApp) {

        // Skipped while SignupManager is already working, so at most one registration or session
        // creation is in flight.
        if (SignupManager.getInstance().isRunning())
            return;

        mSessionCreateSpawnHandler.pushRunnable(createSessionCreatorRunnable(fromPausedApp));
    }

    private void doSetUserFromSavedLogin() throws CMSDKTypes.CMSDKInvalidStateException {
        setUser(PersistentConfiguration.getInstance().getConsumerUsernameToRelogin(), PersistentConfiguration.getInstance().getConsumerSignupTypeToRelogin(), PersistentConfiguration.getInstance().deserializeSetUserExtra(), PersistentConfiguration.getInstance().getConsumerUsernameMergeDataToRelogin());
    }

    private void onSessionReady(boolean appInBackground, boolean callAfterSessionCreate, boolean doRefresh) {

        // Called from several paths; without a valid session nothing is flushed and the mode is
        // left unchanged.
        if (!PersistentConfiguration.getInstance().isValidSessionID()) {
            Logger.log("CMSDKCoreManager", "onSessionReady - Invalid Session.");
            return;
        }

        // Starts true and is cleared when setUser or an app code change is started. That work ends
        // in another onSessionReady, which flushes then, so pending data is not flushed under the
        // old identity.
        boolean shouldProcessCacheFlush = true;

        mSdkMode = SDKMode.readyForAction;

        // AUTO-LOGIN ON APP STARTUP
        if (PersistentConfiguration.getInstance().hasConsumerUsernameToRelogin()) {

            if (SignupManager.getInstance().isSettingUser()) { // process must be finished
                Logger.log("CMSDKCoreManager", "SignupManager::isSettingUser is currently running");

                shouldProcessCacheFlush = false;
            } else {
                if (!SignupManager.getInstance().isUserRegistered()) {
                    try {
                        doSetUserFromSavedLogin();
                        shouldProcessCacheFlush = false;
                    } catch (CMSDKTypes.CMSDKInvalidStateException e) {
                        Logger.log("CMSDKCoreManager", "internal setUser failure", e);
                    }
                } else {
                    String consumerUsernameToRelogin = PersistentConfiguration.getInstance().getConsumerUsernameToRelogin();
                    // A stored relogin name differing from the registered user forces a new
                    // setUser. A matching one just clears the pending relogin.
                    if (TextUtils.isEmpty(consumerUsernameToRelogin) || !consumerUsernameToRelogin.equals(PersistentConfiguration.getInstance().getConsumerUsername())) {
                        // if registered username is different from one expected for relogin
                        try {
                            doSetUserFromSavedLogin();
                            shouldProcessCacheFlush = false;
                        } catch (CMSDKTypes.CMSDKInvalidStateException e) {
                            Logger.log("CMSDKCoreManager", "internal setUser to different username failure", e);
                        }
                    } else {
                        // NULLIFY TMP USERNAME VALUE
                        PersistentConfiguration.getInstance().setConsumerUsernameToRelogin("");
                    }
                }
            }
        }

        // CHECK FOR APP CODE CHANGES HERE AND APPLY
        if (shouldProcessCacheFlush) {
            // Pending app code overrides are applied only after any relogin completes, so the
            // change targets the final user.
            if (PersistentConfiguration.getInstance().shouldSetAppCodeForOverride() && !SignupManager.getInstance().isChangingAppCode()) {
                String appCodeForOverride = PersistentConfiguration.getInstance().getAppCodeForOverride();

                if (!TextUtils.isEmpty(appCodeForOverride)) {
                    Logger.log("CMSDKCoreManager", "onSessionReady - shouldSetAppCodeForOverride: " + appCodeForOverride);
                    SignupManager.getInstance().processChangeAppCodeLogic(appCodeForOverride);
                    shouldProcessCacheFlush = false;
                }
            }
        }

        if (shouldProcessCacheFlush) { // NO COMPLICATIONS SHOULD BE FOUND - FLUSH INCOMING DATA
            Logger.log("CMSDKCoreManager", "onSessionReady - doOnSessionReady");

            if (PersistentConfiguration.getInstance().getUpdateDeviceExtraDataOnRegister()) {

                Map<String, String> deviceExtraData = PersistentConfiguration.getInstance().deserializeUpdateDeviceExtra();

                if (deviceExtraData != null && !deviceExtraData.isEmpty())
                    SignupManager.getInstance().processUpdateDeviceExtraData(deviceExtraData);
            }

            if (PersistentConfiguration.getInstance().getUpdateUserExtraDataOnRegister()) {

                Map<String, String> silentUserExtraData = PersistentConfiguration.getInstance().deserializeUpdateSilentUserExtra();
                if (silentUserExtraData != null && !silentUserExtraData.isEmpty()) {

                    if (!SignupManager.getInstance().isProcessingUpdateUserExtraData())
                        SignupManager.getInstance().processUpdateUserExtraData(true, silentUserExtraData);
                }
            }

            if (SignupManager.getInstance().isUserRegistered() &&
                PersistentConfiguration.getInstance().getUpdateUserExtraDataOnSetUser()) {

                Map<String, String> extra = PersistentConfiguration.getInstance().deserializeUpdateRealUserExtra();
                if (extra != null && !extra.isEmpty()) {

                    if (!SignupManager.getInstance().isProcessingUpdateUserExtraData())
                        SignupManager.getInstance().processUpdateUserExtraData(false, extra);
                }
            }

            // refresh & reporting start only when no app code change is running
            if (!SignupManager.getInstance().isChangingAppCode()) {
                doOnSessionReady(appInBackground, callAfterSessionCreate, doRefresh);
                doScheduleRefresh();

                flushEventsAndTags(true, "onSessionReady");
            } else
                Logger.log("CMSDKCoreManager", "onSessionReady - isChangingAppCode=true");
        }
    }

    protected void doOnSessionReady(boolean appInBackground, boolean callAfterSessionCreate, boolean doRefresh) { // override to act on
        if (doRefresh)
            doRefresh(appInBackground, callAfterSessionCreate);
    }

    protected void doRefresh(boolean appInBackground, boolean callAfterSessionCreate) {

        if (mSdkInitializationParams != null && mSdkInitializationParams.withCampaigns) {
            if (Utils.checkCoarseLocationPermission())
                CampaignListManager.webServiceCallExecutionAsync();
            else
                Logger.log("CMSDKCoreManager", "CampaignListManager - no permission to get locations");
        } else {
            Logger.log("CMSDKCoreManager", "CampaignListManager disabled");
        }

        doRefreshComplete();
    }

    protected void doRefreshComplete() {
        // READ APP CONFIG
        EventManager.getInstance().executeReadAppConfig(this); // registers "doScheduleRefresh" callback

        // SEND ONAPPSTARTUPSEQUENCE EVENT
        if (!mStartupSequenceEventSent) { // only once
            EventReporter.onAppStartupSequence();
            mStartupSequenceEventSent = true;
        }
    }

    private void flushEventsAndTags(boolean deliverEvents, String from) {

        // Events and tags are only delivered with a valid session; otherwise they remain queued.
        if (!PersistentConfiguration.getInstance().isValidSessionID()) {
            Logger.log("CMSDKCoreManager", "flushEventsAndTags - Invalid Session.");
            return;
        }

        Logger.log("CMSDKCoreManager", "flushEventsAndTags(" + deliverEvents + "): reason=" + from);

        // DELIVER AS SOON AS POSSIBLE
        EventManager.getInstance().flushEventsAsync(deliverEvents, false);

        // Tags
        TagManager.getInstance().flushTagsAsync();
    }

    // ##################################
    // ## GETTERS
    // ##################################
    public String getSdkVersion() {
        return Configuration.getSdkVersion();
    }

    public String getAppVersion() {
        return Configuration.getAppVersion();
    }

    public String getPartnerId() {
        return Configuration.getPartnerId();
    }

    public String getAppCode() {
        return PersistentConfiguration.getInstance().getAppCode();
    }

    public String getIdNamespace() {
        return Configuration.getIdNamespace();
    }

    public String getHardwareId() {
        // An external silent username takes the place of the hardware id, and its type is then
        // reported as "code".
        if (!TextUtils.isEmpty(PersistentConfiguration.getInstance().getExternalSilentUsername()))
            return PersistentConfiguration.getInstance().getExternalSilentUsername();
        else
            return Configuration.getHardwareId();
    }

    public String getHardwareIdType() {
        if (!TextUtils.isEmpty(PersistentConfiguration.getInstance().getExternalSilentUsername()))
            return "code";

        return PersistentConfiguration.getInstance().getHardwareIDType(); // we should return our registered value not the hw
    }

    public String getActiveSession() {
        return PersistentConfiguration.getInstance().getSessionID();
    }

    public String getConsumerUsername() {
        return PersistentConfiguration.getInstance().getConsumerUsername();
    }

    public String getConsumerId() {
        return String.valueOf(PersistentConfiguration.getInstance().getConsumerID());
    }

    public String getCurrentServerHead() {
        return Configuration.getWebServiceHead();
    }

    // ##################################
    // ## SIGNUP
    // ##################################

    /**
     * Sets LOGGED IN User
     * - Must be called after init()
     *
     * @param username the new user name
     * @throws CMSDKTypes.CMSDKInvalidStateException
     */
    public void setUser(String username) throws CMSDKTypes.CMSDKInvalidStateException {
        setUser(username, null, new HashMap<String, String>(), false);
    }

    /**
     * Sets LOGGED IN User
     * - Must be called after init()
     *
     * @param username         the new user name
     * @param signUpType       the new user sign up type name
     * @param extraData         the new user extra data
     * @param shouldMergeData  should merge data flag
     * @throws CMSDKTypes.CMSDKInvalidStateException
     */
    @MainThread
    public void setUser(@NonNull String username, @Nullable String signUpType, @Nullable Map<String, String> extraData, boolean shouldMergeData) throws CMSDKTypes.CMSDKInvalidStateException {
        // Blank or whitespace-only names are silently ignored before any state check, so they
        // never throw.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(username.trim())) {
            Logger.log("CMSDKCoreManager", "setUser is ignored, incoming username is empty (or empty after trim())!");
            return;
        }

        if (shouldWaitForSilentUser()) {
            throw new IllegalStateException("This method should be called after setSilentUser() method if init(waitForSilentUser=true) has been used!");
        }

        if (isNotReady())
            throw new CMSDKTypes.CMSDKInvalidStateException("init() has not been called before setUser()!");

        //setUser() should ignore same member
        String currentUserName = getConsumerUsername();
        // Setting the same user again does nothing; comparison is exact and case-sensitive.
        if (!TextUtils.isEmpty(currentUserName) && currentUserName.equals(username)) {
            Logger.log("CMSDKCoreManager", "setUser is ignored, incoming user is the same as current!");
            return;
        }

        // spawn set user logic
        if (extraData == null) {
            // Replaces a null map so signup_type can be added below.
            extraData = new HashMap<>();
        }

        // storing data to be processed (if any);
        PersistentConfiguration.getInstance().setConsumerMergeDataToRelogin(shouldMergeData);
        PersistentConfiguration.getInstance().setConsumerSignupTypeToRelogin(signUpType);
        PersistentConfiguration.getInstance().serializeSetUserExtra(extraData);
        PersistentConfiguration.getInstance().setConsumerUsernameToRelogin(username);

        if (!isReadyForAction()) {
            Logger.log("CMSDKCoreManager", "SDK is in process of creating a session, setUser is going to be delayed!");
        } else {
            extraData = new HashMap<>(extraData);
            // signup_type is added after extraData was stored, so the stored copy lacks it and it
            // is only sent on this direct path.
            if (TextUtils.isEmpty(signUpType)) {
                extraData.put("signup_type", Configuration.getDefaultSignupTypeForUser());
            } else {
                extraData.put("signup_type", signUpType);
            }
            SignupManager.getInstance().processUserRegistration(username, extraData, shouldMergeData);
        }
    }

    /**
     * @return true if current user is not "anonymous"
     */
    public boolean isUserRegistered() {
        return SignupManager.getInstance().isUserRegistered();
    }

    /**
     * @return true if current user is "anonymous"
     */
    public boolean isSilentlyRegistered() {
        return SignupManager.getInstance().isSilentlyRegistered();
    }

    private Thread threadUnsetUser = null;

    /**
     * Unsets Consumer || WE make it as silent
     */
    public void unsetUser() {

        // Only one unset runs at a time; calls made while the thread is active are dropped.
        if (threadUnsetUser != null)
            return;

        threadUnsetUser = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // REPORT APP LOGOUT EVENT HERE
                    AppEvent appLogoutEvent = new AppEvent("logout", null);
                    EventManager.getInstance().reportEvent(appLogoutEvent, true);

                    // SILENT USER CREATION RESPONSIBILITY
                    mSessionCreateSpawnHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SignupManager.getInstance().unregisterUser();
                            CMSDKCoreManager.this.spawnRegistrationOrSessionCreation(true);
                        }
                    }, 1250L);
                } finally {
                    // Clears the guard only if no newer thread has replaced it.
                    if (Thread.currentThread() == threadUnsetUser) {
                        threadUnsetUser = null;
                    }
                }
            }
        });

        threadUnsetUser.start();
    }

    // ##################################
    // ## CONSUMER TAGS
    // ##################################

    /**
     * Create a consumer tag - key/value
     */
    public void createConsumerTag(String key, String value) {
        if (checkIfNotReadyForAction())
            return;

        TagManager.getInstance().reportTag(new ConsumerTag(key, value));
    }

    /**
     * Delete a consumer tag
     *
     * @param key Key of the tag that will be deleted
     */
    public void deleteConsumerTag(String key) {
        if (checkIfNotReadyForAction())
            return;

        TagManager.getInstance().reportTag(new ConsumerTag(key, true));
    }

    /**
     * Read all consumer tags and it's values
     *
     * @param callback Asynchronous callback
     */
    public void readAllConsumerTags(TagReadCallback callback) {

        // Reads fail fast through the callback when offline or not ready; the callback must be
        // non-null.
        if (!Utils.isDeviceOnline() || checkIfNotReadyForAction()) {
            callback.onTagsReadFailure();
            return;
        }

        TagReadingManager.getInstance().readAllConsumerTags(null, callback);
    }


    /**
     * Read all consumer tags and it's values
     *
     * @param callback Asynchronous callback
     */
    public void readAllConsumerTags(List<String> consumerTags, TagReadCallback callback) {

        if (!Utils.isDeviceOnline() || checkIfNotReadyForAction()) {
            callback.onTagsReadFailure();
            return;
        }

        TagReadingManager.getInstance().readAllConsumerTags(consumerTags, callback);
    }

    // ##################################
    // ## FOR MEDIA TAGS
    // ##################################

    /**
     * Create a new media tag - rating type | like/dislike | text tag
     *
     * @param mediaId       Media ID of the playable media content
     * @param type          Type of the playable media content (Music, PlaylistPlaylist, Video)
     * @param name          Name of the tag
     * @param valueOrRating depending on type | rating value -> just an integer | else String value
     */
    public boolean createMediaTag(String mediaId, CMSDKTypes.ContentType type, String name, int valueOrRating) {
        if (checkIfNotReadyForAction())
            return false;

        // Invalid media ids are rejected before a tag is created; the method returns false for
        // this and for not-ready.
        if (MediaEvent.checkValidMediaId(mediaId) == false) {
            return false;
        }
        TagManager.getInstance().reportTag(new MediaTag(mediaId, type, name, valueOrRating));

        return true;
    }

    /**
     * Delete a media tag
     *
     * @param mediaId Media ID of the playable media content
     * @param type    Type of the playable media content (Music, PlaylistPlaylist, Video)
     * @param name    Key of the tag that will be deleted
     */
    public void deleteMediaTag(String mediaId, CMSDKTypes.ContentType type, String name) {
        if (checkIfNotReadyForAction())
            return;

        TagManager.getInstance().reportTag(new MediaTag(mediaId, type, name, true));
    }

    /**
     * Read an media tag
     *
     * @param mediaItemOrPlaylistId Media ID of the playable media content
     * @param callback              Asynchronous callback
     */
    public void readMediaTag(String mediaItemOrPlaylistId, TagReadCallback callback) {

        if (!Utils.isDeviceOnline() || checkIfNotReadyForAction()) {
            callback.onTagsReadFailure();
            return;
        }

        TagReadingManager.getInstance().readMediaTags(mediaItemOrPlaylistId, callback);
    }

    /**
     * Read the latest `howMany` media tags for given identified media item or playlist
     *
     * @param mediaItemOrPlaylistId Media ID of the playable media content
     * @param howMany               Specifies how many of the latest tags to return. Value of -1 means all tags.
     * @param callback              Asynchronous callback
     */
    public void readMediaTag(String mediaItemOrPlaylistId, int howMany, TagReadCallback callback) {
        readMediaTag(mediaItemOrPlaylistId, howMany, -1, true, callback);
    }

    /**
     * Read the latest `howMany` media tags for given identified media item or playlist, skipping tags that were retrieved `howManySkip` times.
     *
     * @param mediaItemOrPlaylistId Media ID of the playable media content
     * @param howMany               Specifies how many of the latest tags to return. Value of -1 means all tags.
     * @param howManySkip           The number of tags in result list from the start that will be "skipped"
     * @param callback              Asynchronous callback
     */
    public void readMediaTag(String mediaItemOrPlaylistId, int howMany, int howManySkip, TagReadCallback callback) {
        readMediaTag(mediaItemOrPlaylistId, howMany, howManySkip, true, callback);
    }

    /**
     * Read the latest `howMany` media tags for given identified media item or playlist, skipping tags that were retrieved `howManySkip` times.
     *
     * @param mediaItemOrPlaylistId Media ID of the playable media content
     * @param howMany               Specifies how many of the latest tags to return. Value of -1 means all tags.
     * @param howManySkip           The number of tags in result list from the start that will be "skipped"
     * @param orderDescending       When true, result will be ordered in descending order by the media tag "last update"
     *                              date (most recent first) . The order of tags with the same "last update" date is undefined.
     * @param callback              Asynchronous callback
     */
    public void readMediaTag(String mediaItemOrPlaylistId, int howMany, int howManySkip, boolean orderDescending, TagReadCallback callback) {

        if (!Utils.isDeviceOnline() || checkIfNotReadyForAction()) {
            callback.onTagsReadFailure();
            return;
        }

        TagReadingManager.getInstance().readMediaTags(mediaItemOrPlaylistId, howMany, howManySkip, orderDescending, callback);
    }

    /**
     * Read media tags for given identified media item or playlist, by filtering media tags by the date range *
     *
     * @param mediaId         Media ID of the playable media content
     * @param date            Specifies a date which define the earliest/latest time point of the date range. Whether it's earliest or latest is defined by the
     *                        `orderDescending` parameter.
     * @param orderDescending When true, result will be ordered in descending order by the media tag timestamp (most recent/"latest" first) ,
     *                        and the "date" parameter will be interpreted as the "latest" time point of the date range.
     *                        When false, result will be ordered in ascending order by the media tag timestamp (most recent/"latest" last), and the
     *                        "date" parameter will be interpreted as the "earliest" time point of the date range.
     * @param callback        Asynchronous callback
     */
    public void readMediaTag(String mediaId, Date date, boolean orderDescending, TagReadCallback callback) {
        if (!Utils.isDeviceOnline() || checkIfNotReadyForAction()) {
            callback.onTagsReadFailure();
            return;
        }

        TagReadingManager.getInstance().readMediaTags(mediaId, date, null, orderDescending, callback);
    }

    /**
     * Read media tags for given identified media item or playlist, by filtering media tags by the date range
     *
     * @param mediaId           Media ID of the playable media content
     * @param fromDate          Defines the earliest time point of the date range.
     * @param untilBeforeDate   Defines the latest time point of the date range Tags equal to this value are not included in the range.
     * @param orderDescending   When true, result will be ordered in descending order by the media tag timestamp (most recent first) .
     * @param callback          Asynchronous callback
     */
    public void readMediaTag(String mediaId, Date fromDate, Date untilBeforeDate, boolean orderDescending, TagReadCallback callback) {

        if (!Utils.isDeviceOnline() || checkIfNotReadyForAction()) {
            callback.onTagsReadFailure();
            return;
        }

        TagReadingManager.getInstance().readMediaTags(mediaId, fromDate, untilBeforeDate, orderDescending, callback);
    }

    /**
     * Read all media tags for all media items published in this app.
     *
     * @param mediaItems Predefined list of media ids with their types to take tags to
     * @param callback   Asynchronous callback
     */
    public void readAllMediaTags(List<MediaItemHolder> mediaItems, TagReadCallback callback) {

        if (!Utils.isDeviceOnline() || checkIfNotReadyForAction()) {
            callback.onTagsReadFailure();
            return;
        }

        TagReadingManager.getInstance().readAllMediaTags(mediaItems, null, callback);
    }

    /**
     * Read all media tags for all media items published in this app.
     *
     * @param mediaItems Predefined list of media ids with their types to take tags to
     * @param tagNames   names of tags to be loaded
     * @param callback   Asynchronous callback
     */
    public void readAllMediaTags(List<MediaItemHolder> mediaItems, List<String> tagNames, TagReadCallback callback) {

        if (!Utils.isDeviceOnline() || checkIfNotReadyForAction()) {
            callback.onTagsReadFailure();
            return;
        }

        TagReadingManager.getInstance().readAllMediaTags(mediaItems, tagNames, callback);
    }

    /**
     * Read all user registered media tags
     *
     * @param callback Asynchronous callback
     */
    public void readRegisteredMediaTags(TagReadCallback callback) {
        // No readiness or connectivity check here, unlike the other read methods.
        TagReadingManager.getInstance().readRegisteredMediaTags(callback);
    }

    // ##################################
    // ## CONSUMPTION STATES
    // ##################################
    public boolean reportEvent(Event event) {
        // Consumption events are refused here and must go through the player integrations.
        if (event instanceof ConsumptionEvent) {
            throw new IllegalArgumentException("reportEvent(event) should not be used for ConsumptionEvent!");
        }
        return EventManager.getInstance().reportEvent(event);
    }

    /**
     * Read consumption state without media id or type filter
     *
     * @param callback Callback used for receiving consumption state
     */
    public void readConsumptionState(ConsumptionStateReadCallback callback) {
        if (!Utils.isDeviceOnline() || checkIfNotReadyForAction()) {
            callback.onConsumptionStateReadFailure();
            return;
        }

        ConsumptionStateReadManager.getInstance().readConsumptionState(null, null, callback);
    }

    /**
     * Read consumption state for a given media item type by external id
     *
     * @param type     Type of the playable media for which to read consumption state
     * @param callback Callback used for receiving consumption state
     */
    public void readConsumptionState(CMSDKTypes.ContentType type, ConsumptionStateReadCallback callback) {
        if (!Utils.isDeviceOnline() || checkIfNotReadyForAction()) {
            callback.onConsumptionStateReadFailure();
            return;
        }

        ConsumptionStateReadManager.getInstance().readConsumptionState(null, type, callback);
    }

    /**
     * Read consumption state for a given media item id by external id
     *
     * @param mediaId  Media ID of the playable media for which to read consumption state
     * @param type     Type of the playable media for which to read consumption state
     * @param callback Callback used for receiving consumption state
     */
    public void readConsumptionState(String mediaId, CMSDKTypes.ContentType type, ConsumptionStateReadCallback callback) {

        if (!Utils.isDeviceOnline() || checkIfNotReadyForAction()) {
            callback.onConsumptionStateReadFailure();
            return;
        }

        ConsumptionStateReadManager.getInstance().readConsumptionState(mediaId, type, callback);
    }

    // ##################################
    // ## EXO PLAYER ANALYTICS
    // ##################################
    public ExoPlayerEventsIntegration createExoPlayerIntegration(@NonNull Context context, @NonNull ExoPlayer exoPlayer, @NonNull String mediaId, @NonNull CMSDKTypes.ContentType mediaType, @Nullable HashMap<String, String> mediaTags,
                                                                 @Nullable ExoPlayerEventsIntegration.ExoPlayerEventsIntegrationConfiguration configuration) {
        return new ExoPlayerEventsIntegration(context, new WeakReference<>(exoPlayer), mediaId, mediaType, mediaTags, configuration);
    }

    public ExoPlayerEventsIntegration createExoPlayerIntegration(@NonNull Context context, @NonNull ExoPlayer exoPlayer, @NonNull String mediaId, @NonNull CMSDKTypes.ContentType mediaType, @Nullable HashMap<String, String> mediaTags,
                                                                 @Nullable ExoPlayerEventsIntegration.ExoPlayerEventsIntegrationConfiguration configuration, @Nullable String eventLocations) {
        return new ExoPlayerEventsIntegration(context, new WeakReference<>(exoPlayer), mediaId, mediaType, mediaTags, configuration, eventLocations);
    }

    // ##################################
    // ## MEDIA PLAYER ANALYTICS
    // ##################################
    public MediaPlayerEventsIntegration createMediaPlayerIntegration(@NonNull Context context, @NonNull MediaPlayer mediaPlayer, @NonNull String mediaId, @NonNull CMSDKTypes.ContentType mediaType, @Nullable HashMap<String, String> mediaTags,
                                                                     @Nullable MediaPlayerEventsIntegration.MediaPlayerEventsIntegrationConfiguration configuration) {
        return new MediaPlayerEventsIntegration(context, new WeakReference<>(mediaPlayer), mediaId, mediaType, mediaTags, configuration);
    }

    public MediaPlayerEventsIntegration createMediaPlayerIntegration(@NonNull Context context, @NonNull MediaPlayer mediaPlayer, @NonNull String mediaId, @NonNull CMSDKTypes.ContentType mediaType, @Nullable HashMap<String, String> mediaTags,
                                                                     @Nullable MediaPlayerEventsIntegration.MediaPlayerEventsIntegrationConfiguration configuration, @Nullable String eventLocations) {
        return new MediaPlayerEventsIntegration(context, new WeakReference<>(mediaPlayer), mediaId, mediaType, mediaTags, configuration, eventLocations);
    }

    // ##################################
    // ## MANAGER STATE
    // ##################################
    public void onAppTerminate() {
        Logger.log("CMSDKCoreManager", "onAppTerminate");

        SignupManager.getInstance().removeHandler(TAG);
        mSignupHandler = null;

        ConnectivityControlManager.getInstance().close();

        reportUserWorkedWithAppDuration();

        LocationFetchManager.getInstance().close();
    }

    // ##################################
    // ## ANALYTICS (INTERNAL)
    // ##################################
    protected void onAppGUIStarted() {
        Logger.log(com.elveto.cmsdkCore.managers.CMSDKCoreManager.TAG, "onAppGUIStarted");

        // REGISTER LOCATION CHANGES LISTENER
        LocationFetchManager.getInstance().register();

        // SEND EVENT
        mActivityStartTimestamp = EventReporter.onAppStart();

        // NEXT INSTANTIATION
        spawnRegistrationOrSessionCreation(!mNextAppGuiStartIsFromBackground);

        ConnectivityControlManager.getInstance().register();

        // SPAWN THE FLUSHER HERE
        if (PersistentConfiguration.getInstance().isValidSessionID())
            EventManager.getInstance().flushEventsAsync(true, true);
    }

    private void onAppGUIExited() {
        Logger.log(com.elveto.cmsdkCore.managers.CMSDKCoreManager.TAG, "onAppGUIExited");

        // REPORT APP USAGE DURATION
        reportUserWorkedWithAppDuration();

        ConnectivityControlManager.getInstance().unregister();

        // ASYNC EXECUTION STOP
        flushEventsAndTags(false, "onAppGuiExited");

        // UNREGISTER LOCATION CHANGES LISTENER
        LocationFetchManager.getInstance().close();
    }

    private void reportUserWorkedWithAppDuration() {
        // mActivityWorkDuration accumulates System.nanoTime deltas, so dividing by 1e9 reports
        // whole seconds, e.g. 4,500,000,000 ns becomes 4 s (remainder truncated).
        EventReporter.onAppStop(mActivityStartTimestamp, (mActivityWorkDuration / 1000000000L));
        // Resetting to zero makes the next onActivityResumed treat the app as freshly started and
        // call onAppGUIStarted again.
        mActivityWorkDuration = 0L;
        // Any later GUI start counts as a return from background, which flips the flag passed to
        // spawnRegistrationOrSessionCreation.
        mNextAppGuiStartIsFromBackground = true;
    }

    private void onAppRefreshNeeded() {
        Logger.log(com.elveto.cmsdkCore.managers.CMSDKCoreManager.TAG, "onAppRefreshNeeded");

        // Periodic refresh is treated as a background call made after session creation.
        doRefresh(true, true);

        // RESCHEDULE
        doScheduleRefresh();
    }

    private void doScheduleRefresh() {
        // Removing first keeps at most one refresh timer regardless of how often this is called.
        mRefreshHandler.removeCallbacks(mOnAppRefreshRunnable);

        // A positive app-config value wins; the init parameter is only a fallback; zero or less
        // from both disables the timer.
        int delay = PersistentConfiguration.getInstance().getRefreshStartupSeqMinutes(); // APP CONFIG HAS PRIORITY

        if (delay <= 0 && mSdkInitializationParams != null && mSdkInitializationParams.refreshTimerDelayMinutes > 0) {
            delay = mSdkInitializationParams.refreshTimerDelayMinutes;
            Logger.log(TAG, "doScheduleRefresh: using InitParams delayMinutes=" + delay);
        } else if (delay > 0) {
            Logger.log(TAG, "doScheduleRefresh: using AppConfig delayMinutes=" + delay);
        }

        if (delay > 0) {
            // Minutes to milliseconds in long arithmetic, e.g. 30 minutes gives 1,800,000 ms
            // without int overflow.
            mRefreshHandler.postDelayed(mOnAppRefreshRunnable, delay * 60000L);
        } else {
            Logger.log(TAG, "doScheduleRefresh: invalid delayMinutes=" + delay);
        }
    }

    // ##################################
    // ## ANDROID OVERRIDES
    // ## (Activity lifecycle callbacks)
    // ##################################
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // NOP
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Logger.log(TAG, "onActivityCreated:" + mActivityWorkDuration);
        // A new activity appearing means the GUI has not exited, so a pending exit report from a
        // recent destroy is dropped.
        mActivityLifecycleHandler.removeCallbacks(mOnAppExitedRunnable);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mActivityLifecycleHandler.removeCallbacks(mOnAppExitedRunnable);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Logger.log(TAG, "onActivityResumed:" + mActivityWorkDuration);

        // Cancelling both pending exit and pause runnables turns a brief pause/resume or an
        // activity switch into a no-op for those hooks.
        mActivityLifecycleHandler.removeCallbacks(mOnAppExitedRunnable);
        mActivityLifecycleHandler.removeCallbacks(mOnAppPausedRunnable);
        mActivityLifecycleHandler.postDelayed(mOnAppResumedRunnable, DELAY_APP_IS_RESUMED_MS);

        // Zero duration means no pause has been accumulated since init or since the last exit
        // report, so this is the first resume of a GUI session. The very first pause makes it
        // positive and suppresses repeated start events.
        if (mActivityWorkDuration <= 0L) { // first resume since start or since the GUI was exited
            onAppGUIStarted();
        }

        // nanoTime is monotonic, so wall-clock changes do not distort the measured foreground
        // time.
        mLastActivityResumedTimestamp = System.nanoTime();
        mLastResumedActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Logger.log(TAG, "onActivityPaused:" + mActivityWorkDuration + "/" + mLastActivityResumedTimestamp);

        // A zero timestamp means this pause was already counted or no resume was seen, which
        // prevents double-counting.
        if (mLastActivityResumedTimestamp > 0L) {
            // Math.abs guards against a negative delta; the result is in nanoseconds.
            mActivityWorkDuration += Math.abs(System.nanoTime() - mLastActivityResumedTimestamp);
            mLastActivityResumedTimestamp = 0L;
        }

        // Clearing the reference is what lets onActivityDestroyed know no activity is currently in
        // front and schedule the exit check.
        mLastResumedActivity = null;

        // A pause within DELAY_APP_IS_RESUMED_MS of the resume cancels the resumed hook, so it
        // only fires after the app has stayed resumed that long.
        mActivityLifecycleHandler.removeCallbacks(mOnAppResumedRunnable);
        mActivityLifecycleHandler.postDelayed(mOnAppPausedRunnable, DELAY_APP_IS_PAUSED_MS);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // NOP
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Logger.log(TAG, "onActivityDestroyed:" + mActivityWorkDuration + "/" + mLastActivityResumedTimestamp);

        // Exit is only presumed when the destroyed activity was not followed by another resume.
        // The delayed runnable is cancelled by any create, start or resume within
        // DELAY_APP_IS_EXITED_MS, so switching between activities does not report an exit.
        if (mLastResumedActivity == null) {
            // Removing first keeps at most one pending exit runnable when several activities are
            // destroyed together.
            mActivityLifecycleHandler.removeCallbacks(mOnAppExitedRunnable);
            mActivityLifecycleHandler.postDelayed(mOnAppExitedRunnable, DELAY_APP_IS_EXITED_MS);
        }
    }

    @Override
    public void onAppConfigChanged() {
        doScheduleRefresh();
    }

    public String getAppConfigString(String key, String defaultValue) {
        return PersistentConfiguration.getInstance().getAppConfigNamedValue(key, defaultValue);
    }

    /**
     * Scheduled job which flushes events to backend after N seconds, where N is generated via a random generator,
     * with minimum interval of corresponding MIN value & range up to corresponding MAX value.
     */
    public static class ScheduledSpecialEventsFlushJob {
        /**
         * Schedules a job with no device charging/network requirements. The job will not be periodic and will run only once for each request.
         *
         * @param context Application context
         */
        public static void scheduleJobIfNotScheduled(Context context) {
            Intent alarmIntent = new Intent(context, AlarmReceiver.class);
            alarmIntent.setAction("CMSDK_ACTION_DELIVER_EVENTS");
            // FLAG_NO_CREATE returns null when no matching PendingIntent exists, so this probes
            // for a pending alarm without creating one; the same intent action and request code 0
            // must be used everywhere for the probe to match.
            boolean alarmRunning = (PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_NO_CREATE) != null);

            if (alarmRunning) {
                Logger.log("CMSDKCoreManager", "scheduleJobIfNotScheduled: alarmRunning==true");
                return;
            }

            // Same intent and request code as the probe, so a later cancelScheduledJob finds and
            // cancels exactly this alarm.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, 0);

            int minInterval = PersistentConfiguration.getInstance().getNotificationRcptIntervalMinSeconds();
            int maxInterval = PersistentConfiguration.getInstance().getNotificationRcptIntervalMaxSeconds();

            // Random delay in [min, max] seconds inclusive, e.g. min=60, max=120 gives
            // nextInt(61)+60, so 60..120. If max < min the range collapses to exactly min instead
            // of throwing on a non-positive bound.
            int timeDelaySeconds = new Random().nextInt(Math.max(maxInterval - minInterval, 0) + 1) + minInterval;

            // A zero or negative delay comes from unset or non-positive config values; fall back
            // to at least five minutes so the alarm never fires immediately or in the past.
            if (timeDelaySeconds <= 0)
                timeDelaySeconds = Math.max(minInterval, 60 * 5); // 5 minutes fallback

            AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (alarm != null) {
                // timeDelaySeconds * 1000 is int arithmetic and overflows past roughly 24 days of
                // seconds (2,147,483 s), which would schedule the alarm in the past.
                alarm.set(AlarmManager.RTC, System.currentTimeMillis() + (timeDelaySeconds * 1000), pendingIntent);
                Logger.log("CMSDKCoreManager", "scheduleJobIfNotScheduled: in secs=" + timeDelaySeconds);
            }
        }

        static void cancelScheduledJob(Context context) {

            Intent alarmIntent = new Intent(context, AlarmReceiver.class);
            alarmIntent.setAction("CMSDK_ACTION_DELIVER_EVENTS");
            boolean alarmRunning = (PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_NO_CREATE) != null);

            if (alarmRunning) {
                // Rebuilds the identical PendingIntent only to hand it to cancel; it matches the
                // scheduled one by intent action, component and request code.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, 0);
                AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

                if (alarm != null) {
                    alarm.cancel(pendingIntent);
                    Logger.log("CMSDKCoreManager", "cancelScheduledJob!");
                }
            } else {
                Logger.log("CMSDKCoreManager", "cancelScheduledJob: alarmRunning==false");
            }
        }
    }
}
