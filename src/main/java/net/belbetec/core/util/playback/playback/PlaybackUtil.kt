/*
 * Compares two positive longs by ratio: they count as equal when the larger exceeds the smaller by
 * at most the given percent.
 */
package net.belbetec.core.util.playback.playback

private fun isWithinPercent(percent: Int, dividend: Long, divisor: Long): Boolean {
    // For example, with percent 10, 105/100 = 1.05 ≤ 1.10 gives true, but 120/100 gives false.
    return dividend.toDouble() / divisor <= (percent.toDouble()/100) + 1
}

fun Long.isRoughlyEquals(otherNumber: Long, withingPercent: Int): Boolean {
    return when {
        this == otherNumber -> true
        // Unless the values are identical, zero or negative values are never equal, which also
        // keeps the divisor non-zero.
        this > 0L && otherNumber > 0L -> when {
            this > otherNumber -> isWithinPercent(withingPercent, this, otherNumber)
            else -> isWithinPercent(withingPercent, otherNumber, this)
        }
        else -> false
    }
}
