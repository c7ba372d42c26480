/*
 * Keeps a single process-wide watcher of connectivity: subscribe adds a listener and registers a
 * CONNECTIVITY_ACTION receiver for the first one, and unsubscribe unregisters it once the list is
 * empty. Each broadcast goes through notifyState, which compares the current state with
 * lastConnected and tells listeners only about real changes.
 */
package net.belbetec.advertising.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

import net.belbetec.logger.Logger;

/**
 * One watcher of the network state for the whole app: tells its subscribers when the device goes
 * online or offline. The system receiver is registered while anyone is subscribed.
 */
public class NetUtils {

    private static final String TAG = "NetUtils";

    public interface ConnectivityListener {
        void onConnected();

        void onDisconnected();
    }

    private static NetUtils instance;

    private final Context context;
    private final List<ConnectivityListener> listeners = new ArrayList<>();
    private Boolean lastConnected;
    private boolean registered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            notifyState();
        }
    };

    private NetUtils(Context context) {
        // The application context is held because the instance is static and lives as long as the
        // process; an activity context kept here would stay alive with it.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Synchronized so two first calls cannot build two instances; only the first caller's context
     * is used, and later ones are ignored.
     */
    public static synchronized NetUtils instance(Context context) {
        if (instance == null) {
            instance = new NetUtils(context);
        }
        return instance;
    }

    public boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void subscribe(ConnectivityListener listener) {
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        if (!registered) {
            // Taking the state at registration means a broadcast that arrives right after it and
            // reports the same state is not passed on.
            lastConnected = isConnected();
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            registered = true;
        }
    }

    public void unsubscribe(ConnectivityListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty() && registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
    }

    /**
     * Only a change of state reaches the listeners.
     */
    void notifyState() {
        boolean connected = isConnected();
        // lastConnected is null only before the first subscribe, when any state counts as a
        // change.
        if (lastConnected != null && lastConnected == connected) {
            return;
        }
        lastConnected = connected;
        Logger.debug(TAG, "connected: " + connected);
        // Iterates a copy so a listener may unsubscribe from inside its callback without breaking
        // the loop.
        for (ConnectivityListener listener : new ArrayList<>(listeners)) {
            if (connected) {
                listener.onConnected();
            } else {
                listener.onDisconnected();
            }
        }
    }
}
