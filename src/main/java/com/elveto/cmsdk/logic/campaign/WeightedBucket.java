package com.elveto.cmsdk.logic.campaign;

import java.io.Serializable;
import java.util.Random;

/**
 * The placements active for one zone and priority; getPlacement picks one at random, each with
 * a chance in proportion to its weight.
 */
public class WeightedBucket implements Serializable {

    private static final long serialVersionUID = 1L;
    private static final Random random = new Random();

    private final Advertisement[] placements;
    private final int totalWeight;

    public WeightedBucket(Advertisement[] placements) {
        this.placements = placements;
        int total = 0;
        // Negative weights count as 0, so such a placement is never picked.
        for (Advertisement placement : placements) total += Math.max(0, placement.getWeight());
        this.totalWeight = total;
    }

    /** A placement by weight; null when the bucket is empty or all weights are 0. */
    public Advertisement getPlacement() {
        if (placements.length == 0 || totalWeight <= 0) return null;
        int pick = random.nextInt(totalWeight);
        for (Advertisement placement : placements) {
            pick -= Math.max(0, placement.getWeight());
            // Example: weights 1 and 3 give a total of 4. Pick 0 selects the first and picks 1 to
            // 3 select the second, so the chances are 1 in 4 and 3 in 4.
            if (pick < 0) return placement;
        }
        return null;
    }
}
