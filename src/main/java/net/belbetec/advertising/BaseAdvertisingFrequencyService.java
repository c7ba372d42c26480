package net.belbetec.advertising;

import java.util.HashMap;
import java.util.Map;

import net.belbetec.advertising.core.Level;
import net.belbetec.api.response.advertising.AdvertisingConfig;
import net.belbetec.api.response.advertising.AdvertisingLevel;
import net.belbetec.api.response.advertising.AdvertisingZone;
import net.belbetec.logger.Logger;

/**
 * Counts shows per zone, separately for pre-roll (position 0) and any other position, to decide
 * whether an ad is due.
 */
public abstract class BaseAdvertisingFrequencyService {

    public static final String TAG = "BaseAdvertisingFrequencyService";

    protected Map<String, Integer> preCounterMap = new HashMap<>();
    protected Map<String, Integer> postCounterMap = new HashMap<>();

    public abstract AdvertisingLevel getAdvertisingLevel(AdvertisingZone advertisingZone,
                                                         Level advertisingLevel);

    public boolean shouldShow(String zone, AdvertisingConfig advertisingConfig, Level level,
                              int position) {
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

        // Each call counts one show for this zone, even when the result is false.
        Integer counter = getCounterMap(position).get(zone);

        if(counter == null) {
            counter = 1;
            getCounterMap(position).put(zone, counter);
        } else {
            counter += 1;
            getCounterMap(position).put(zone, counter);
        }

        // For first 3 and frequency 2, counters 3, 5, 7 return true, while 1, 2, 4 and 6 return
        // false.
        if(counter < getFirst(position, advertisingLevel)) {
            return false;
        }

        return counter == getFirst(position, advertisingLevel)
                || shouldShowAccordingToPreFrequency(counter, advertisingLevel, position);
    }

    private boolean shouldShowAccordingToPreFrequency(int counter, AdvertisingLevel advertisingLevel, int position) {
        // A frequency of 0 means only the show at the first count, never repeats; this also avoids
        // dividing by zero.
        if(getFrequency(position, advertisingLevel) == 0) {
            Logger.advertisingDebug(TAG, "shouldShow: false1");
            return false;
        }

        int modulo = (counter - getFirst(position, advertisingLevel)) % getFrequency(position, advertisingLevel);
        if(modulo != 0 && modulo < getFrequency(position, advertisingLevel)) {
            Logger.advertisingDebug(TAG, "shouldShow: false2");
            return false;
        }

        Logger.advertisingDebug(TAG, "shouldShow: true");
        return true;
    }

    /**
     * Setting the counter to preFirst makes the next pre-roll call return false, unless the
     * frequency is 1, when it shows again.
     */
    public void setCounterToPreFrequency(String zone, AdvertisingConfig advertisingConfig, Level level) {
        // Fails with a null pointer if the config, zone or level is missing, unlike shouldShow.
        AdvertisingLevel advertisingLevel = this.getAdvertisingLevel(
                advertisingConfig.getZones().get(zone),
                level
        );
        preCounterMap.put(zone, advertisingLevel.getPreFirst());
    }

    public void clearFrequencyServiceState() {
        preCounterMap.clear();
        postCounterMap.clear();
    }

    /**
     * Position 0 is pre-roll; every other value shares the post counters.
     */
    private Map<String, Integer> getCounterMap(int position) {
        if (position == 0) {
            return preCounterMap;
        } else {
            return postCounterMap;
        }
    }

    private int getFirst(int position, AdvertisingLevel advertisingLevel) {
        if (position == 0) {
            return advertisingLevel.getPreFirst();
        } else {
            return advertisingLevel.getPostFirst();
        }
    }

    private int getFrequency(int position, AdvertisingLevel advertisingLevel) {
        if (position == 0) {
            return advertisingLevel.getPreFrequency();
        } else {
            return advertisingLevel.getPostFrequency();
        }
    }
}
