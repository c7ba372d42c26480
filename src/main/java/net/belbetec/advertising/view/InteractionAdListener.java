/*
 * Declares a single no-argument callback, onWithoutInteraction, returning nothing.
 */
package net.belbetec.advertising.view;

public interface InteractionAdListener {
    void onWithoutInteraction();
}
