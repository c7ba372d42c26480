/*
 * Holds the time an ad started showing, as a nullable Long that stays null until it is set.
 */
package net.belbetec.analytics.core.datastorages.advertising;

public class DynamicAdvertisingDataStorage {

    private Long adStartShowTime;


    public Long getAdStartShowTime() {
        return adStartShowTime;
    }

    public void setAdStartShowTime(final Long adStartShowTime) {
        this.adStartShowTime = adStartShowTime;
    }
}
