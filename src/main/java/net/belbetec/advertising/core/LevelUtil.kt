package net.belbetec.advertising.core

fun getCurrentLevel(vararg levels: Level): Level {
    return when {
        levels.isEmpty() -> Level.L0
        levels.size == 1 -> levels[0]
        else -> levels.asList().sortedWith (Comparator { l1, l2 ->
            when {
                l1.weight > l2.weight && l2.weight > 0 -> 1
                l1.weight < l2.weight && l1.weight > 0 -> -1
                else -> -2
            }
        })[0]
    }
}
