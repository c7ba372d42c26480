/*
 * Picks the current level: L0 when none is given, otherwise the positive-weight level with the
 * lowest weight, or the lowest weight if none is positive. For example, weights 0, 5 and 2 give 2.
 */
package net.belbetec.advertising.core

fun getCurrentLevel(vararg levels: Level): Level {
    return when {
        levels.isEmpty() -> Level.L0
        levels.size == 1 -> levels[0]
        else -> levels.asList().sortedWith (Comparator { l1, l2 ->
            when {
                (l1.weight > 0) != (l2.weight > 0) -> if (l1.weight > 0) -1 else 1
                else -> l1.weight.compareTo(l2.weight)
            }
        })[0]
    }
}
