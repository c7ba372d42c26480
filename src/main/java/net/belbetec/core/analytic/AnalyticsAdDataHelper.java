package net.belbetec.core.analytic;

/**
 * The ad context that the ad analytics events carry: the screen and item on show, the user's ad
 * level, and the type and zone of the ad. Screens and the ad callbacks set it; AnalyticsHelper reads
 * it when it sends an ad event. One instance for the whole app.
 */
public class AnalyticsAdDataHelper {

    private static AnalyticsAdDataHelper instance;

    /**
     * Every value is null until set. Each stays until it is set again, since nothing here clears
     * it.
     */
    private String screenId;
    private String screenType;
    private String itemId;
    private String type;
    private String adLevel;
    private String adType;
    private String zone;

    private AnalyticsAdDataHelper() {
    }

    /**
     * Synchronized so first calls from two threads still share one instance. The setters are not
     * synchronized.
     */
    public static synchronized AnalyticsAdDataHelper getInstance() {
        if (instance == null) {
            instance = new AnalyticsAdDataHelper();
        }
        return instance;
    }

    public String getScreenId() {
        return screenId;
    }

    public void setScreenId(String screenId) {
        this.screenId = screenId;
    }

    public String getScreenType() {
        return screenType;
    }

    public void setScreenType(String screenType) {
        this.screenType = screenType;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    /**
     * Type of the item on show.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAdLevel() {
        return adLevel;
    }

    public void setAdLevel(String adLevel) {
        this.adLevel = adLevel;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }
}
