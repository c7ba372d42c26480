/*
 * Base for requests whose server URL comes from one static provider shared by every subclass, so
 * setDataProvider must run before any request resolves its URL.
 */
package net.belbetec.api.play365;

import net.belbetec.api.BackendDataProvider;
import net.belbetec.api.request.Common.BaseServerDA;

public abstract class Play365BaseServerDA extends BaseServerDA{
    private static BackendDataProvider play365backendDataProvider;

    protected Play365BaseServerDA(String requestMethod) {
        super(requestMethod);
    }

    /**
     * The isBase flag is ignored, so every call returns the provider's URL.
     */
    @Override
    protected String getBaseSeverUrl(Boolean isBase) {
        return play365backendDataProvider.getServerUrl();
    }

    public static void setDataProvider(BackendDataProvider backendDataProvider) {
        play365backendDataProvider = backendDataProvider;
    }
}
