/*
 * Two callbacks, each passing one boolean about next or previous episode availability.
 */
package net.belbetec.app.player;

public interface NextEpisodeListener {
    void onHasNext( boolean isShown );

    void onHasPrevious( boolean isShown );
}
