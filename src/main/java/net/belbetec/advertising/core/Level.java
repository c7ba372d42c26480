/*
 * Ad levels ordered by weight, with NONE lowest at -1; fromString matches names
 * case-insensitively, so "l2" gives L2.
 */
package net.belbetec.advertising.core;

public enum Level {
    NONE(-1),
    L0(0),
    L1(1),
    L2(2),
    L3(3);

    Level(int weight) {
        this.weight = weight;
    }

    /**
     * Null or unmatched text gives L0, not NONE.
     */
    public static Level fromString(String str) {
        if (str != null) {
            for (Level level : Level.values()) {
                if (level.name().equalsIgnoreCase(str)) {
                    return level;
                }
            }
        }
        return L0;
    }


    private int weight;

    public int getWeight() {
        return weight;
    }
}
