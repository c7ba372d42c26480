/*
 * Supplies the player's current position and language to the media managers.
 */
package net.belbetec.analytics.core.managers.media;

public interface MediaDataProvider {

    long getPlayerCurrentPosition();

    String getPlayerLanguage();

}
