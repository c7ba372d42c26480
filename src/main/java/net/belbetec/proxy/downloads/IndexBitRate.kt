package net.belbetec.proxy.downloads

/**
 * BitRate implementation that is describing the bitrate that will be downloaded
 * by its index in bitrates list
 */
class IndexBitRate(
    private val index: Int,
    override val value: Int = index
) : BitRate() {

    /**
     * The stored index is used as-is, so an index outside the list throws
     * IndexOutOfBoundsException; value defaults to the index itself, not to the bitrate at that
     * position.
     */
    override fun provideBitRate(bitRates: List<Int>): Int {
        return bitRates[index]
    }

    override fun type() = "index"
}
