/*
 * Receives a picked track; in T also accepts listeners of supertypes.
 */
package net.belbetec.lib.player.dialogs

interface TrackSettingsListener<in T> {
    fun onTrackChanged(track: T)
}
