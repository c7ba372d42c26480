/*
 * Contract for content exposing id, title, screen type, type and exclusivity.
 */
package net.belbetec.api.response;

public interface Shareable {

    String getId();

    String getTitle();

    String getScreenType();

    String getType();

    boolean isExclusive();
}
