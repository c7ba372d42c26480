/*
 * Mobile ad-filler adapter that uses the zone's creative id as its URL and picks the level by
 * tier. Its context stays null through the parent class.
 */
package net.belbetec.advertising;

import net.belbetec.advertising.core.Level;
import net.belbetec.api.response.advertising.AdvertisingConfig;
import net.belbetec.api.response.advertising.AdvertisingLevel;
import net.belbetec.api.response.advertising.AdvertisingZone;

public class MobileAdFillerAdapter extends AdFillerAdapter {

    public MobileAdFillerAdapter(AdvertisingConfig advertisingConfig, Level advertisingLevel,
                                 String advertisingZone) {
        super(advertisingConfig, advertisingLevel, advertisingZone);
    }

    @Override
    public String url() {
        // Gives null when either the config or the resolved zone is missing.
        return this.zone == null || this.advertisingConfig == null ? null : this.zone.getCreativeId();
    }

    @Override
    public AdvertisingLevel getAdvertisingLevel(AdvertisingZone zone,
                                                Level advertisingLevel) {
        // Needs a non-null level, because switching on a null enum throws. L1, L2 and L3 select
        // the zone's matching level, and any other value yields null.
        switch (advertisingLevel) {
            case L1:
                return zone.getL1();
            case L2:
                return zone.getL2();
            case L3:
                return zone.getL3();
            default:
                return null;
        }
    }
}
