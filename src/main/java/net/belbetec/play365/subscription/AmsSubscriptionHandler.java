/*
 * Keeps an in-memory list of followed provider ids and sends follow or unfollow requests through
 * the data source. Both request methods run on the computation scheduler, deliver on the ui
 * scheduler and record a follow timestamp in the refresh component. updateSubscriptionStatus also
 * brings the local list into line with the followed items the server returns and publishes a
 * SubscriptionDataBusEvent. The list, the disposable container and the flag come from the caller
 * and are stored as given.
 */
package net.belbetec.play365.subscription;

import android.util.Log;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import net.belbetec.api.play365.subscription.item.FollowedItem;
import net.belbetec.core.Play365Application;
import net.belbetec.core.data.Play365DataSource;
import net.belbetec.core.schedulers.BaseSchedulerProvider;
import net.belbetec.core.subscription.model.SubscriptionDataBusEvent;

public class AmsSubscriptionHandler implements SubscriptionHandler {

    private Play365DataSource dataSource;
    private BaseSchedulerProvider schedulerProvider;
    private List<String> subscriptions;
    private CompositeDisposable disposable;
    /**
     * When false, getSubscription reports NOT_SUBSCRIBED for every id, whatever the list holds;
     * nothing shown here changes it after construction.
     */
    private boolean hasSubscriptions;

    public AmsSubscriptionHandler(Play365DataSource dataSource, BaseSchedulerProvider schedulerProvider,
                                  CompositeDisposable disposable, List<String> subscriptions, boolean hasSubscriptions) {
        this.dataSource = dataSource;
        this.schedulerProvider = schedulerProvider;
        this.subscriptions = subscriptions;
        this.disposable = disposable;
        this.hasSubscriptions = hasSubscriptions;
    }

    @Override
    public Subscription getSubscription(String providerId) {
        return subscriptions.contains(providerId) && hasSubscriptions
                ? Subscription.SUBSCRIBED
                : Subscription.NOT_SUBSCRIBED;
    }

    @Override
    public List<String> getAllSubscription() {
        // Returns the same list instance that updateStatus changes, so callers see later updates.
        return subscriptions;
    }

    @Override
    public void updateSubscriptionStatus(String providerId, Subscription subscription) {
        disposable.add(dataSource.
                followCreator(providerId, subscription == Subscription.SUBSCRIBED)
                .subscribeOn(schedulerProvider.computation())
                .observeOn(schedulerProvider.ui())
                .subscribe(response -> {
                    updateFollowAction();
                    // The stored status comes from the server's returned list, not from the
                    // requested value; if the id is missing from response items it is recorded as
                    // not subscribed.
                    updateStatus(providerId, containsCreator(providerId, response.getItems()));
                    Log.d("SubscriptionHandler", "update subscription status was successful");
                }, throwable -> {
                    throwable.printStackTrace();
                    Log.d("SubscriptionHandler", "update subscription status was NOT successful. "
                            + throwable.getMessage());
                })
        );
    }

    /**
     * Sends the same request but leaves the local list and the data bus alone; only the follow
     * timestamp is updated.
     */
    public void requestSubscriptionStatusWithoutCallback(String providerId, Subscription subscription) {
        disposable.add(dataSource.
                followCreator(providerId, subscription == Subscription.SUBSCRIBED)
                .subscribeOn(schedulerProvider.computation())
                .observeOn(schedulerProvider.ui())
                .subscribe(response -> {
                    updateFollowAction();
                    Log.d("SubscriptionHandler", "update subscription status was successful");
                }, throwable -> {
                    throwable.printStackTrace();
                    Log.d("SubscriptionHandler", "update subscription status was NOT successful. "
                            + throwable.getMessage());
                })
        );
    }

    public void updateStatus(String providerId, boolean isSubScribed) {
        if (!isSubScribed){
            subscriptions.remove(providerId);
        } else {
            // add does not check for an existing entry, and remove drops only the first
            // occurrence, so repeated calls change how many copies the list holds.
            subscriptions.add(providerId);
        }
        // Publishes after the list has changed, so a listener that reads getAllSubscription sees
        // the new state.
        Play365Application.getApplication().getDataBus().publish(1, new SubscriptionDataBusEvent(providerId, isSubScribed
                ? Subscription.SUBSCRIBED
                : Subscription.NOT_SUBSCRIBED));
    }


    /**
     * Linear scan that skips items with a null provider id; items itself must not be null.
     */
    private boolean containsCreator(String providerId, List<FollowedItem> items) {
        for (FollowedItem item : items) {
            if (item.getProviderId() != null && item.getProviderId().equals(providerId)) {
                return true;
            }
        }
        return false;
    }


    private void updateFollowAction() {
        // Records the current wall-clock time in milliseconds.
        Play365Application.getApplication().getRefreshComponent().updateFollowTimeStamp(System.currentTimeMillis());
    }
}
