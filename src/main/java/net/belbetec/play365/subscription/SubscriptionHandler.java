/*
 * Contract for reading and changing follow state by provider id, and for listing followed ids.
 */
package net.belbetec.play365.subscription;

import java.util.List;

public interface SubscriptionHandler {

    Subscription getSubscription(String providerId);

    void updateSubscriptionStatus(String providerId, Subscription subscription);

    List<String> getAllSubscription();
}
