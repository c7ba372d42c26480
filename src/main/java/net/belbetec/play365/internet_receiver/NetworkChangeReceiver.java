/*
 * Receives broadcasts, checks whether an active network is available and connected, and publishes
 * a ConnectionDataBusEvent with that result on data bus channel 6. passEventBus has to be called
 * first, because broadcasts that arrive without a bus are dropped.
 */
package net.belbetec.play365.internet_receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import net.belbetec.core.data.bus.DataBus;
import net.belbetec.logger.Logger;

public class NetworkChangeReceiver extends BroadcastReceiver {

    private final String TAG = "NetworkChangeReceiver";

    private DataBus dataBus;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without a bus there is nowhere to publish, so the broadcast is ignored.
        if (dataBus == null) return;
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            boolean isConnected = false;
            if (connMgr != null) {
                // The device counts as connected only if active network info exists and is both
                // available and connected. A missing ConnectivityManager counts as disconnected.
                isConnected = connMgr.getActiveNetworkInfo() != null &&
                        connMgr.getActiveNetworkInfo().isAvailable() &&
                        connMgr.getActiveNetworkInfo().isConnected();
            }
            if (isConnected) {
                dataBus.publish(6, new ConnectionDataBusEvent(true));
                Logger.debug(TAG, "CONNECTION ON");
            } else {
                dataBus.publish(6, new ConnectionDataBusEvent(false));
                Logger.debug(TAG, "CONNECTION OFF");
            }
        } catch (Throwable e) {
            // Failures while checking or publishing the connection state are ignored
        }
    }

    /**
     * Sets or replaces the bus that later broadcasts publish to.
     */
    public void passEventBus(DataBus dataBus) {
        this.dataBus = dataBus;
    }
}
