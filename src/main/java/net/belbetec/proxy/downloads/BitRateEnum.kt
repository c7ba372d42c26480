/*
 * Three ordered categories; fromIndex maps an ordinal back, so 1 gives MEDIUM and 3 throws.
 */
package net.belbetec.proxy.downloads

enum class BitRateEnum {
    LOW, MEDIUM, HIGH;

    companion object {
        fun fromIndex(index: Int): BitRateEnum {
            values().forEach {
                if (it.ordinal == index) return it
            }
            throw IllegalStateException("BitRae with index[$index] doesn't exist.")
        }
    }
}
