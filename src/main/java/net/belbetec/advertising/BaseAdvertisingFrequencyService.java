/*
 * Decides on each call whether an ad is due. shouldShow first resolves the zone's level through
 * the subclass's getAdvertisingLevel. It then bumps the counter for that zone and roll type, and
 * compares the counter with the level's first and frequency values. Counters persist across calls
 * in the two maps until clearFrequencyServiceState empties both. setCounterToPreFrequency can move
 * a pre-roll counter straight to its first value.
 */
package net.belbetec.advertising;

import java.util.HashMap;
import java.util.Map;

import net.belbetec.advertising.core.Level;
import net.belbetec.advertising.view.AdvertisingRollType;
import net.belbetec.api.response.advertising.AdvertisingConfig;
import net.belbetec.api.response.advertising.AdvertisingLevel;
import net.belbetec.api.response.advertising.AdvertisingZone;
import net.belbetec.logger.Logger;

/**
 * Counts shows per zone, separately for pre-roll (roll type 0) and any other roll type, to decide
 * whether an ad is due.
 */
public abstract class BaseAdvertisingFrequencyService {

    public static final String TAG = "BaseAdvertisingFrequencyService";

    /**
     * Keyed by zone name; each value is the number of calls counted so far for that zone.
     */
    protected Map<String, Integer> preCounterMap = new HashMap<>();
    protected Map<String, Integer> postCounterMap = new HashMap<>();

    public abstract AdvertisingLevel getAdvertisingLevel(AdvertisingZone advertisingZone,
                                                         Level advertisingLevel);

    public boolean shouldShow(String zone, AdvertisingConfig advertisingConfig, Level level,
                              int rollType) {
        // A missing config or an unresolved level returns false before counting, so such calls
        // leave the counters unchanged.
        if(advertisingConfig == null) {
            return false;
        }
        AdvertisingLevel advertisingLevel = this.getAdvertisingLevel(
                advertisingConfig.getZones().get(zone),
                level
        );
        if(advertisingLevel == null) {
            return false;
        }

        // Counting happens before any check, so every call with a resolved level advances the
        // counter whether or not an ad is shown.
        Integer counter = getCounterMap(rollType).get(zone);

        if(counter == null) {
            counter = 1;
            getCounterMap(rollType).put(zone, counter);
        } else {
            counter += 1;
            getCounterMap(rollType).put(zone, counter);
        }

        if(counter < getFirst(rollType, advertisingLevel)) {
            return false;
        }

        // With first 2 and frequency 3, calls 1 to 8 give false, true, false, false, true, false,
        // false, true: a show at the first point and at every third call after it.
        return counter == getFirst(rollType, advertisingLevel)
                || shouldShowAccordingToPreFrequency(counter, advertisingLevel, rollType);
    }

    private boolean shouldShowAccordingToPreFrequency(int counter, AdvertisingLevel advertisingLevel, int rollType) {
        // Frequency zero means only the single show at the first point ever happens. It also keeps
        // the modulo below from dividing by zero.
        if(getFrequency(rollType, advertisingLevel) == 0) {
            Logger.advertisingDebug(TAG, "shouldShow: false1");
            return false;
        }

        int modulo = (counter - getFirst(rollType, advertisingLevel)) % getFrequency(rollType, advertisingLevel);
        // A non-zero remainder means the counter lies between two due shows.
        if(modulo != 0 && modulo < getFrequency(rollType, advertisingLevel)) {
            Logger.advertisingDebug(TAG, "shouldShow: false2");
            return false;
        }

        Logger.advertisingDebug(TAG, "shouldShow: true");
        return true;
    }

    public void setCounterToPreFrequency(String zone, AdvertisingConfig advertisingConfig, Level level) {
        AdvertisingLevel advertisingLevel = this.getAdvertisingLevel(
                advertisingConfig.getZones().get(zone),
                level
        );
        // The next pre-roll call then counts preFirst + 1. With frequency 3, shows resume at
        // preFirst + 3.
        preCounterMap.put(zone, advertisingLevel.getPreFirst());
    }

    public void clearFrequencyServiceState() {
        preCounterMap.clear();
        postCounterMap.clear();
    }

    /**
     * Roll type 0 is pre-roll; every other value shares the post counters.
     */
    private Map<String, Integer> getCounterMap(int rollType) {
        if (rollType == AdvertisingRollType.PREROLL) {
            return preCounterMap;
        } else {
            return postCounterMap;
        }
    }

    private int getFirst(int rollType, AdvertisingLevel advertisingLevel) {
        if (rollType == AdvertisingRollType.PREROLL) {
            return advertisingLevel.getPreFirst();
        } else {
            return advertisingLevel.getPostFirst();
        }
    }

    private int getFrequency(int rollType, AdvertisingLevel advertisingLevel) {
        if (rollType == AdvertisingRollType.PREROLL) {
            return advertisingLevel.getPreFrequency();
        } else {
            return advertisingLevel.getPostFrequency();
        }
    }
}
