/*
 * Lazily caches the base server URL taken from DistributorHandler, blocking on its lock until an
 * update finishes when no URL is known yet.
 */
package net.belbetec.api.provider;

import android.util.Log;

import net.belbetec.api.distibution.DistributorHandler;
import net.belbetec.logger.Logger;

public class BaseServerProvider {

    private static final String TAG = "BaseServerProvider";
    private String baseServerUrl;
    private static BaseServerProvider instance;

    private BaseServerProvider() {
    }

    public static BaseServerProvider getInstance() {
        if (instance == null) {
            instance = new BaseServerProvider();
        }
        return instance;
    }

    /**
     * A lookup runs only when the cache is null and tryToUpdate is true, and a null tryToUpdate
     * then throws on unboxing. If the update still yields null, null is returned and the next call
     * tries again.
     */
    public String getBaseServerUrl(Boolean tryToUpdate) {
        if (baseServerUrl == null && tryToUpdate) {
            String baseUrl = DistributorHandler.Companion.getActualUrl();
            if (baseUrl == null) {
                updateBaseServerUrl();
                baseServerUrl = DistributorHandler.Companion.getActualUrl();
            } else {
                baseServerUrl = baseUrl;
            }
        }
        return baseServerUrl;
    }

    public void updateBaseServerUrl() {
        synchronized (DistributorHandler.Companion.getLockObject()) {
            try {
                DistributorHandler.Companion.getInstance().updateData();
                // wait releases the lock until notified, and any failure, including interruption,
                // is logged and leaves the URL unchanged.
                DistributorHandler.Companion.getLockObject().wait();
                baseServerUrl = DistributorHandler.Companion.getActualUrl();
            } catch (Throwable e) {
                Logger.debug(TAG, "updateBaseServerUrl() -> " + Log.getStackTraceString(e));
            }
        }
    }
}
