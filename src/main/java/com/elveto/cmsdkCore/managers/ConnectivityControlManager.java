/*
 * Turns system network broadcasts into SDK messages. getInstance lazily builds one shared
 * instance; register installs a receiver for connectivity and Wi-Fi state actions and samples
 * whether the device is online at that moment, while unregister and close remove it. The receiver
 * reaches the manager through a weak reference and forwards each event to
 * processConnectivityChange or processWifiChange, which choose one of the four message pairs and
 * hand it to sendMsg. updateIntentFilter adds those messages' action strings to a filter.
 */
package com.elveto.cmsdkCore.managers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Pair;

import com.elveto.cmsdkCore.configuration.Configuration;
import com.elveto.cmsdkCore.util.Logger;
import com.elveto.cmsdkCore.util.Utils;

import java.lang.ref.WeakReference;

public class ConnectivityControlManager extends BaseManager {
    private static final String TAG = "ConnectivityCtrlManager";

    /**
     * Volatile so the double-checked locking in getInstance reads the shared instance without
     * taking the lock on every call.
     */
    private static volatile ConnectivityControlManager mInstance;

    /**
     * Set by the first connectivity broadcast handled and never cleared, so after unregister and a
     * later register every connectivity event is reported without comparing against the initial
     * state.
     */
    private boolean mCheckedInitialState = false;
    private ConnectivityBroadcastReceiver mConnectivityReceiver;
    /**
     * Online state sampled in register; it is compared only against the first connectivity
     * broadcast.
     */
    private boolean mIsInitiallyOnline;

    /**
     * The second element of each pair is used as an intent action by updateIntentFilter; the first
     * is its integer id.
     */
    public static final Pair<?, ?>[] MESSAGES = new Pair[]{
            ConnectivityMessages.MESSAGE_CONNECTIVITY_PRESENT,
            ConnectivityMessages.MESSAGE_CONNECTIVITY_ABSENT,
            ConnectivityMessages.MESSAGE_WIFI_PRESENT,
            ConnectivityMessages.MESSAGE_WIFI_ABSENT
    };

    public static final class ConnectivityMessages {
        public static final Pair<Integer, String> MESSAGE_CONNECTIVITY_PRESENT = new com.elveto.cmsdkCore.util.Pair<>(1,
                "MESSAGE_CONNECTIVITY_PRESENT");
        public static final Pair<Integer, String> MESSAGE_CONNECTIVITY_ABSENT = new com.elveto.cmsdkCore.util.Pair<>(2,
                "MESSAGE_CONNECTIVITY_ABSENT");
        public static final Pair<Integer, String> MESSAGE_WIFI_PRESENT = new com.elveto.cmsdkCore.util.Pair<>(3,
                "MESSAGE_WIFI_PRESENT");
        public static final Pair<Integer, String> MESSAGE_WIFI_ABSENT = new com.elveto.cmsdkCore.util.Pair<>(4,
                "MESSAGE_WIFI_ABSENT");
    }

    public static ConnectivityControlManager getInstance() {
        // First unlocked check skips synchronization once the instance exists; the second check
        // inside the lock stops two threads from each creating one.
        if (mInstance == null) {
            synchronized (ConnectivityControlManager.class) {
                if (mInstance == null) {
                    mInstance = new ConnectivityControlManager();
                    mInstance.initialize();
                }
            }
        }
        return mInstance;
    }

    private void initialize() {
        mContext = Configuration.GLOBALCONTEXT;
    }

    public void register() {
        // Returns early when a receiver is already registered, so repeated calls neither add a
        // second receiver nor resample the initial online state.
        if (mConnectivityReceiver != null) {
            return;
        }
        mContext = Configuration.GLOBALCONTEXT;

        final IntentFilter filterConnectivity = new IntentFilter(
            ConnectivityManager.CONNECTIVITY_ACTION);
        filterConnectivity.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // Sampled before the receiver is registered, so the first broadcast can be compared with
        // this value.
        mIsInitiallyOnline = Utils.isDeviceOnline();
        mConnectivityReceiver = new ConnectivityBroadcastReceiver(this);
        mContext.registerReceiver(mConnectivityReceiver, filterConnectivity);
    }

    public void unregister() {
        if (mConnectivityReceiver != null) {
            mContext.unregisterReceiver(mConnectivityReceiver);
            // Clearing the field lets a later register call install a fresh receiver.
            mConnectivityReceiver = null;
        }
    }

    @Override
    public void close() {
        unregister();
    }

    private Context getContext() {
        return mContext;
    }

    public IntentFilter updateIntentFilter(IntentFilter in) {
        // When in is non-null the same filter object is changed and returned; for example a filter
        // holding one action comes back as that object holding five.
        IntentFilter ret = in;

        if (ret == null) {
            ret = new IntentFilter();
        }
        for (Pair<?, ?> m : MESSAGES) {
            ret.addAction(m.second.toString());
        }

        return ret;
    }

    private static final class ConnectivityBroadcastReceiver extends
        BroadcastReceiver {
        /**
         * Weak so the registered receiver does not keep the manager alive; onReceive does nothing
         * once it has been collected.
         */
        private final WeakReference<ConnectivityControlManager> mReference;

        public ConnectivityBroadcastReceiver(
            ConnectivityControlManager connectivityManager) {
            mReference = new WeakReference<ConnectivityControlManager>(
                connectivityManager);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (mReference.get() == null) {
                return;
            }
            // Registration-time state, not the current one.
            boolean isOnline = mReference.get().mIsInitiallyOnline;
            final String action = intent.getAction();
            Logger.log(TAG, "ConnectivityBroadcastReceiver:" + action);
            if (action
                    .equals(android.net.ConnectivityManager.CONNECTIVITY_ACTION)) {
                boolean noConnectivity = intent.getBooleanExtra(
                    ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
                if (mReference.get().mCheckedInitialState == false) {
                    mReference.get().mCheckedInitialState = true;
                    // Only report the first event if it differs from the state at registration
                    if (noConnectivity && isOnline || !noConnectivity
                            && !isOnline) {
                        // Example: online at registration and a first broadcast with
                        // noConnectivity true sends the absent message; with noConnectivity false
                        // nothing is sent.
                        mReference.get().processConnectivityChange(
                            noConnectivity);
                    }
                } else {
                    mReference.get().processConnectivityChange(noConnectivity);
                }
            } else if (action
                    .equals(android.net.wifi.WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                NetworkInfo networkInfo = intent
                    .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // Wi-Fi events skip the initial-state check and each one is forwarded.
                mReference.get().processWifiChange(isNetworkAvailable(networkInfo));
            }
        }

        private boolean isNetworkAvailable(NetworkInfo networkInfo) {
            // A missing network-info extra counts as Wi-Fi absent.
            return networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected();
        }
    }

    /**
     * @param noConnectivity true if the connectivity was lost
     */
    private void processConnectivityChange(boolean noConnectivity) {
        Logger.log(TAG, "processConnectivityChange(noConnectivity=" + noConnectivity +
                ")");
        sendMsg(noConnectivity ? ConnectivityMessages.MESSAGE_CONNECTIVITY_ABSENT : ConnectivityMessages.MESSAGE_CONNECTIVITY_PRESENT);
    }

    /**
     * @param wifiPresent true if a wifi network is available and connected
     */
    private void processWifiChange(boolean wifiPresent) {
        Logger.log(TAG, "processWifiChange(wifiPresent=" + wifiPresent + ")");
        sendMsg(wifiPresent ? ConnectivityMessages.MESSAGE_WIFI_PRESENT : ConnectivityMessages.MESSAGE_WIFI_ABSENT);
    }
}
