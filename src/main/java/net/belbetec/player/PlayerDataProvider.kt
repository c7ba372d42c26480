package net.belbetec.player

interface PlayerDataProvider {

    /**
     * Position and duration share the same Long unit, so they can be compared directly.
     */
    val currentPosition: Long

    val duration: Long

    fun isPlaying(): Boolean

    val volume: Int

}
