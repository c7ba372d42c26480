/*
 * Serializable carrier for an incoming intent: a type tag, an action, a data string and an
 * attached BundleHolder. Both constructors leave the series and episode flags false and the series
 * and season ids null. Those four values are filled in through setters once the intent has been
 * examined.
 */
package net.belbetec.lib.external;

import java.io.Serializable;

public class IntentHolder implements Serializable {

    /**
     * Values for the type field that mark a deep link or a push notification.
     */
    public static final String DEEP_LINK = "DL";
    public static final String PUSH_NOTIFICATION = "PN";

    private String type;
    private String action;
    private String data;
    private BundleHolder bundle;
    private boolean isGW2WSeries;
    /**
     * The series flag and this episode flag have separate setters, so both can be set at once.
     */
    private boolean isGW2WEpisode;
    private String seriesId;
    private String seasonId;

    public IntentHolder(String type, String action, String data, BundleHolder bundle) {
        this(type, action, data, bundle, false);
    }
    public IntentHolder(String type, String action, String data, BundleHolder bundle, boolean isGW2WType) {
        this.type = type;
        this.action = action;
        this.data = data;
        this.bundle = bundle;
    }

    public String getType() {
        return type;
    }

    public String getAction() {
        return action;
    }

    public String getData() {
        return data;
    }

    public BundleHolder getBundle() {
        return bundle;
    }

    public boolean isGW2WSeries() {
        return isGW2WSeries;
    }

    public boolean isGW2WEpisode() {
        return isGW2WEpisode;
    }

    public void setIsGW2WEpisode(boolean isGW2WType) {
        isGW2WEpisode = isGW2WType;
    }
    public void setGW2WSeries(boolean isGW2WType) {
        isGW2WSeries = isGW2WType;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public String getSeasonId() {
        return seasonId;
    }

    public void setSeasonId(String seasonId) {
        this.seasonId = seasonId;
    }
}
