/*
 * Playback state a controller reads: position, duration, playing flag and volume.
 */
package net.belbetec.player

interface PlayerDataProvider {

    fun getCurrentPosition(): Long

    fun getDuration(): Long

    fun isPlaying(): Boolean

    fun getVolume(): Int

}
