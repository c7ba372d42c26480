/*
 * Holds four descriptive ad attributes (id, zone, level and type), each a nullable String that is
 * set and read back with no validation.
 */
package net.belbetec.analytics.core.datastorages.advertising;

/**
 * AdvertisingManager receives an instance through its constructor and keeps it in a field.
 */
public class StaticAdvertisingDataStorage {

    private String adId;
    private String adZone;
    private String adLevel;
    private String adType;


    public String getAdId() {
        return adId;
    }

    public void setAdId(final String adId) {
        this.adId = adId;
    }

    public String getAdZone() {
        return adZone;
    }

    public void setAdZone(final String adZone) {
        this.adZone = adZone;
    }

    public String getAdLevel() {
        return adLevel;
    }

    public void setAdLevel(final String adLevel) {
        this.adLevel = adLevel;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(final String adType) {
        this.adType = adType;
    }
}
