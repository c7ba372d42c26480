/*
 * Picks the lower-weight of two levels.
 */
package net.belbetec.advertising.core;

public class LevelManager {
    /**
     * A tie, or a null in either argument, returns level2: L1 and L1 give the second, and null and
     * L2 give L2.
     */
    public static Level compareLevels(Level level1, Level level2) {
        if (level1 == null || level2 == null) {
            return level2;
        }
        if (level1.getWeight() >= level2.getWeight()) {
            return level2;
        }
        return level1;
    }

    /**
     * A tie returns userLvl; both arguments must be non-null.
     */
    public static Level compareItemAndUserLevels(Level itemLvl, Level userLvl) {
        Level resultLvl;
        if (itemLvl.getWeight() < userLvl.getWeight()) {
            resultLvl = itemLvl;
        } else {
            resultLvl = userLvl;
        }
        return resultLvl;
    }
}
