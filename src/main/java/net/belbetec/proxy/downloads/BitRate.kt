/*
 * Abstract bit-rate choice that resolves a list of available rates to one rate. The companion
 * factories build the index, category or value variant, and fromTypeValue rebuilds one from a
 * stored type name and integer.
 */
package net.belbetec.proxy.downloads

abstract class BitRate {
    abstract fun type(): String
    abstract val value: Int

    internal abstract fun provideBitRate(bitRates: List<Int>): Int

    companion object {
        fun createFromIndex(index: Int): BitRate {
            return IndexBitRate(index)
        }

        fun createFromEnum(bitRate: BitRateEnum): BitRate {
            return EnumBitRate(bitRate)
        }

        fun createFromValue(value: Int): BitRate {
            return ValueBitRate(value)
        }

        /**
         * EnumBitRate.type() returns "category", so its pair round-trips: ("category", 2) gives
         * HIGH. Any unknown type throws IllegalStateException.
         */
        fun fromTypeValue(type: String, value: Int): BitRate {
            return when (type) {
                "category" -> createFromEnum(BitRateEnum.fromIndex(value))
                "index" -> createFromIndex(value)
                "value" -> createFromValue(value)
                else -> throw IllegalStateException("No bit rate of type [$type]")
            }
        }
    }

    override fun toString(): String {
        return "BitRate(value=$value, type=${type()})"
    }
}
