/*
 * Forwards each playNext request unchanged to the wrapped SequenceView.
 */
package net.belbetec.play365.my.content.playback.sequence

open class PlaybackSequenceManager(private val sequenceView: SequenceView) : SequenceView {

    override fun playNext() {
        sequenceView.playNext()
    }
}
