/*
 * Playback commands a controller issues: seek, mute, unmute, fullscreen, pause, start.
 */
package net.belbetec.player

interface PlayerControlListener {
    fun seekTo(newPosition: Long)
    fun unmute()
    fun mute()
    fun fullScreen()
    fun pause()
    fun start()
}
