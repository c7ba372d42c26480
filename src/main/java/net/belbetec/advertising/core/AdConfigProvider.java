/*
 * Resolves an ad's skip settings from two sources: the level config and VAST values. When the
 * config's priority equals "vast" and a VAST config with a skip value exists, the VAST value wins;
 * otherwise the config's own value is used. A skip value of -1 means the ad cannot be skipped.
 */
package net.belbetec.advertising.core;

import net.belbetec.api.response.advertising.AdvertisingLevel;

public class AdConfigProvider {

    public static int getSkipAt(AdvertisingLevel config, VastAdConfig vastAdConfig) {
        Integer skipAt = null;

        final String skipAtPriority = config.getSkipAtPriority();
        // Example: with priority "vast", a VAST skip value of 5 and a config value of 10, the
        // result is 5. With priority "adex", the result is 10.
        if (skipAtPriority != null && skipAtPriority.equals(AdsRulesPriority.VAST) && vastAdConfig != null) {
            skipAt = vastAdConfig.getVastSkipAt();
        }

        if (skipAt == null) {
            skipAt = config.getSkipAt();
        }

        return skipAt;
    }

    public static boolean canBeSkipped(AdvertisingLevel config, VastAdConfig vastAdConfig) {
        Boolean canBeSkipped = null;

        final String skipAtPriority = config.getSkipAtPriority();
        if (skipAtPriority != null && skipAtPriority.equals(AdsRulesPriority.VAST) && vastAdConfig != null) {
            if (vastAdConfig.getVastSkipAt() != null) {
                // A VAST value of -1 makes the ad unskippable even when the config's value would
                // allow skipping.
                canBeSkipped = vastAdConfig.getVastSkipAt() != -1;
            }
        }

        if (canBeSkipped == null) {
            canBeSkipped = !(config.getSkipAt() == -1);
        }

        return canBeSkipped;
    }
}
