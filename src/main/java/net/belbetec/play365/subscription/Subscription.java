/*
 * The two follow states a provider can have, used by handlers and bus events.
 */
package net.belbetec.play365.subscription;

public enum Subscription {

    SUBSCRIBED,
    NOT_SUBSCRIBED
}
