/*
 * Picks one rate by category: LOW takes the first entry, HIGH the last, MEDIUM index size/2.
 */
package net.belbetec.proxy.downloads

class EnumBitRate(private val bitRate: BitRateEnum, override val value: Int = bitRate.ordinal) : BitRate() {

    override fun provideBitRate(bitRates: List<Int>): Int {
        // With four rates, MEDIUM takes index 2, the upper middle; an empty list throws for every
        // category.
        val middleBitRate = bitRates.size / 2

        return when (bitRate) {
            BitRateEnum.LOW -> bitRates[0]
            BitRateEnum.MEDIUM -> bitRates[middleBitRate]
            BitRateEnum.HIGH -> bitRates[bitRates.lastIndex]
        }
    }

    override fun type(): String {
        return "category"
    }
}
