/*
 * Declares the single playNext callback used to advance sequence playback.
 */
package net.belbetec.play365.my.content.playback.sequence

interface SequenceView {

    fun playNext()
}
