/*
 * Process-wide singleton that tracks the network provider's location. register seeds lastLocation
 * from the system's last known fix and then subscribes on the main looper; onLocationChanged
 * overwrites that value, and close unsubscribes. getLocationManager gates every lookup on the
 * global context, the configuration switch and the coarse permission. A failed or skipped register
 * leaves the manager unregistered, so it can be called again later.
 */
package com.elveto.cmsdkCore.logic.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.elveto.cmsdkCore.configuration.Configuration;
import com.elveto.cmsdkCore.util.Logger;

/**
 * Keeps the device's last coarse (network) location while the app is in front, for the events
 * and campaign requests. Does nothing without the coarse location permission or when location
 * fetching is switched off.
 */
public class LocationFetchManager implements LocationListener {

    private static final String TAG = "LocationFetchManager";
    /**
     * Updates arrive at most every 5 minutes and after a move of 500 m.
     */
    private static final long MIN_TIME_MS = 5 * 60 * 1000L;
    private static final float MIN_DISTANCE_M = 500f;
    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built instance.
     */
    private static volatile LocationFetchManager mInstance;

    /**
     * Written on the main looper by onLocationChanged and read unsynchronized from any thread by
     * getLastKnownLocation.
     */
    private volatile Location lastLocation;
    /**
     * Guarded by the monitor of register and close.
     */
    private boolean registered = false;

    public static LocationFetchManager getInstance() {
        if (mInstance == null) {
            synchronized (LocationFetchManager.class) {
                if (mInstance == null) mInstance = new LocationFetchManager();
            }
        }
        return mInstance;
    }

    private LocationFetchManager() {
    }

    private LocationManager getLocationManager() {
        Context context = Configuration.GLOBALCONTEXT;
        // Null when there is no context or fetching is switched off, so every caller treats null
        // as "do nothing".
        if (context == null || !Configuration.isLocationFetchingOn()) return null;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) return null;
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** Starts listening for network location changes. */
    public synchronized void register() {
        // Repeated calls while subscribed are no-ops, so the listener is never registered twice.
        if (registered) return;
        LocationManager lm = getLocationManager();
        // With the provider off nothing is subscribed, and a later call can try again.
        if (lm == null || !lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) return;
        try {
            Location known = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (known != null) lastLocation = known;
            // Passing the main looper makes callbacks arrive there even when register is called
            // from a thread without a looper.
            lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME_MS, MIN_DISTANCE_M, this, Looper.getMainLooper());
            // Set only after the request succeeds, so a failure leaves close with nothing to undo.
            registered = true;
        } catch (SecurityException | IllegalArgumentException e) {
            Logger.log(TAG, "register failed", e);
        }
    }

    /** Stops listening; the last location stays known. */
    public synchronized void close() {
        if (!registered) return;
        // Unlike register, this does not check the permission or the switch, so updates stop even
        // after either changes.
        Context context = Configuration.GLOBALCONTEXT;
        if (context != null) {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (lm != null) lm.removeUpdates(this);
        }
        registered = false;
    }

    /** The latest location, or the system's last known one, or null. */
    public Location getLastKnownLocation() {
        // A fix held from seeding or updates wins over asking the system again.
        if (lastLocation != null) return lastLocation;
        LocationManager lm = getLocationManager();
        if (lm == null) return null;
        try {
            return lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        lastLocation = location;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
