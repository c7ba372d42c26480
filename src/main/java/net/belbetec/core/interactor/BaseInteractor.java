package net.belbetec.core.interactor;

import net.belbetec.api.response.common.BaseResponse;
import net.belbetec.core.Play365Application;
import net.belbetec.core.data.Play365DataSource;
import net.belbetec.exception.ServerRequestException;
import net.belbetec.play365.favourites.FavouritesHandler;
import net.belbetec.play365.subscription.Subscription;
import net.belbetec.play365.subscription.SubscriptionHandler;

/**
 * Base of the play365 interactors: the app's data source, the check of each reply, and the
 * subscription and like states the app keeps.
 */
public abstract class BaseInteractor {

    /**
     * Read once in the constructor. A data source swapped later in the application is not seen.
     */
    protected final Play365DataSource play365DataSource;

    public BaseInteractor() {
        // Requires the application instance to exist when the interactor is built.
        play365DataSource = Play365Application.getApplication().getPlay365DataSource();
    }

    /**
     * Passes a valid reply on; an invalid one ends the stream with a ServerRequestException that
     * keeps the reply for the error text.
     */
    protected <T extends BaseResponse> T validateResponse(T response) throws ServerRequestException {
        // response must not be null; a null reply throws NullPointerException here, not
        // ServerRequestException.
        if (!response.isValid()) {
            throw new ServerRequestException(response);
        }
        return response;
    }

    /**
     * Read from the application on each call, so a replaced handler is picked up.
     */
    public SubscriptionHandler getSubscriptionHandler() {
        return Play365Application.getApplication().getSubscriptionHandler();
    }

    public FavouritesHandler getFavouritesHandler() {
        return Play365Application.getApplication().getFavouritesHandler();
    }

    public Subscription getSubscription(String providerId) {
        return getSubscriptionHandler().getSubscription(providerId);
    }
}
