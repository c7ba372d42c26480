package net.belbetec.proxy.downloads

/**
 * BitRate implementation that is describing the bitrate that will be downloaded
 * by its value, that is equivalent to value in bitrates list
 */
class ValueBitRate(override val value: Int) : BitRate() {

    /**
     * The list is ignored and the given value is returned even when the list does not contain it.
     */
    override fun provideBitRate(bitRates: List<Int>): Int {
        return value
    }

    override fun type() = "value"
}
