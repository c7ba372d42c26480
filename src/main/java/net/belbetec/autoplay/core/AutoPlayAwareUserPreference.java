/*
 * User setting that turns autoplay on or off.
 */
package net.belbetec.autoplay.core;

public interface AutoPlayAwareUserPreference {
    void setAutoPlayEnabled(boolean value);

    boolean isAutoPlayEnabled();
}
