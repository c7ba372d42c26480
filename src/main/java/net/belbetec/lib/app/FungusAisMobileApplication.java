/*
 * Specialises the application setup: tablet-dependent factory clubs, its own session preferences,
 * header provider, data synchronizer and service locator. Request data providers take the access
 * token and id type from the session preferences when those exist. For users flagged by isFbbUser,
 * the device-type interceptor from the superclass is wrapped in a second-screen interceptor, and
 * logout removes that interceptor class from the request pipeline.
 */
package net.belbetec.lib.app;

import net.belbetec.api.request.Common.BaseServerDA;
import net.belbetec.api.security.EmptyCryptographer;
import net.belbetec.core.FungusMobileFactoryClub;
import net.belbetec.core.FungusMobileLandscapeFactoryClub;
import net.belbetec.core.data.FungusAisMobileServiceLocator;
import net.belbetec.core.data.FungusSessionPreferences;
import net.belbetec.core.data.ServiceLocator;
import net.belbetec.core.sync.BaseDataSynchronizer;
import net.belbetec.core.sync.FungusDataSynchronizer;
import net.belbetec.fungus.utils.FungusUtilKt;
import net.belbetec.lib.api.SecondScreenGetParamsInterceptor;
import net.belbetec.lib.api.interceptor.DeviceTypeInterceptor;
import net.belbetec.lib.provider.FungusMobileRequestDataProvider;
import net.belbetec.lib.provider.FungusMobileRequestHeadersProvider;
import net.belbetec.lib.provider.MobileRequestDataProvider;
import net.belbetec.lib.util.DisplayUtil;
import net.belbetec.logger.Logger;

public class FungusAisMobileApplication extends AisMobileApplication {

    private static final String TAG = "FungusAisMobileApplication";

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * The cast throws ClassCastException if the shared application instance is of another type.
     */
    public static FungusAisMobileApplication getApplication() {
        return (FungusAisMobileApplication) application;
    }

    @Override
    protected FungusMobileFactoryClub makeFactoryClub() {
        // Same tablet check as the parent class, but returning the Fungus factory club variants.
        if (DisplayUtil.isTablet()) {
            return new FungusMobileLandscapeFactoryClub();
        }
        return new FungusMobileFactoryClub();
    }

    @Override
    public FungusSessionPreferences initSessionPreference() {
        return new FungusSessionPreferences(this);
    }

    @Override
    public FungusMobileRequestHeadersProvider getRequestHeadersProvider(){
        // A new provider is built on each call, with the EMPTY request data and an
        // EmptyCryptographer.
        return new FungusMobileRequestHeadersProvider(FungusMobileRequestDataProvider.EMPTY, new EmptyCryptographer());
    }

    @Override
    protected MobileRequestDataProvider getRequestDataProvider(String privateId, String sessionId, String dat) {
        // The cast relies on the session preferences coming from initSessionPreference; before
        // they exist, the token and id type are passed as null.
        if (sessionPreferences != null) {
            FungusSessionPreferences fungusSessionPreferences = (FungusSessionPreferences)sessionPreferences;
            return new FungusMobileRequestDataProvider(privateId, sessionId,
                    fungusSessionPreferences.getAccessToken(),
                    fungusSessionPreferences.getIdType(),
                    dat);
        }
        return new FungusMobileRequestDataProvider(privateId, sessionId, null, null, dat);
    }

    @Override
    public void logout() {
        super.logout();
        // Runs after the superclass logout, removing any second-screen interceptor by its class.
        BaseServerDA.removeInterceptor(SecondScreenGetParamsInterceptor.class);
    }



    @Override
    public DeviceTypeInterceptor loadInterceptor() {
        // The superclass result is returned unchanged unless isFbbUser is true, in which case it
        // is wrapped rather than replaced.
        DeviceTypeInterceptor deviceTypeInterceptor = super.loadInterceptor();
        if (FungusUtilKt.isFbbUser()) {
            Logger.debug(TAG, "loadInterceptor -> second screen interceptor");
            return new SecondScreenGetParamsInterceptor(deviceTypeInterceptor);
        } else {
            return deviceTypeInterceptor;
        }
    }

    @Override
    protected BaseDataSynchronizer initDataSynchronizer() {
        return new FungusDataSynchronizer();
    }

    @Override
    protected ServiceLocator initializeServiceLocator() {
        return new FungusAisMobileServiceLocator(this);
    }
}
