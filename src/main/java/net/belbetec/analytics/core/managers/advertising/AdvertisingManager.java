/*
 * Keeps the static advertising data and analytics storage it is built with, and offers one hook
 * per ad step, each taking an item id and item type.
 */
package net.belbetec.analytics.core.managers.advertising;

import net.belbetec.analytics.core.datastorages.AnalyticsDataStorage;
import net.belbetec.analytics.core.datastorages.advertising.DynamicAdvertisingDataStorage;
import net.belbetec.analytics.core.datastorages.advertising.StaticAdvertisingDataStorage;
import net.belbetec.analytics.core.managers.BaseManager;

public class AdvertisingManager extends BaseManager {

    private AnalyticsDataStorage analyticsDataStorage;
    private StaticAdvertisingDataStorage   staticAdvertisingDataStorage;
    private DynamicAdvertisingDataStorage  dynamicAdvertisingDataStorage;


    /**
     * Package-private, so only this package can build it. The analytic sender arrives later
     * through the inherited setAnalytic.
     */
    AdvertisingManager(StaticAdvertisingDataStorage staticAdvertisingDataStorage,
                       AnalyticsDataStorage analyticsDataStorage) {
        this.analyticsDataStorage = analyticsDataStorage;
        this.staticAdvertisingDataStorage = staticAdvertisingDataStorage;

    }

    public void adRequest(String itemId, String iType) {
    }

    public void adShow(String itemId, String iType) {
    }

    public void adSkip(String itemId, String iType) {
    }

    public void adSwitch(String itemId, String iType) {
    }

    public void adClicked(String itemId, String iType) {
    }

    public void adIgnored(String itemId, String iType) {
    }

}
