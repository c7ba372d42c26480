/*
 * Supplies the level lookup for the frequency counters. A null zone or level returns null, which
 * makes shouldShow return false before counting. L1 to L3 pick the zone's matching level, and any
 * other value returns null.
 */
package net.belbetec.advertising;

import net.belbetec.advertising.core.Level;
import net.belbetec.api.response.advertising.AdvertisingLevel;
import net.belbetec.api.response.advertising.AdvertisingZone;

public class MobileAdvertisingFrequencyService extends BaseAdvertisingFrequencyService {

    @Override
    public AdvertisingLevel getAdvertisingLevel(AdvertisingZone advertisingZone,
                                                Level advertisingLevel) {
        if (advertisingZone == null || advertisingLevel == null) {
            return null;
        }
        switch (advertisingLevel) {
            case L1:
                return advertisingZone.getL1();
            case L2:
                return advertisingZone.getL2();
            case L3:
                return advertisingZone.getL3();
            default:
                return null;
        }
    }
}
