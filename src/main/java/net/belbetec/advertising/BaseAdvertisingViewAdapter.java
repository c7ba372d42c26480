/*
 * Wraps one zone and level of an advertising config for the ad views. The constructor looks the
 * zone up by name and, only when it is found, asks the subclass to pick the level, caching both in
 * zone and level. Most getters first check zoneOrLevelIsNull and then return a fixed default
 * (zero, false, an empty string, or 5 for the skip point) instead of reading the level. Timeouts
 * fall back from level to zone to the generic timeout. Later changes to the zone name or backdrop
 * do not refresh the cached zone and level.
 */
package net.belbetec.advertising;

import android.content.Context;
import android.widget.ImageView;

import java.util.Map;

import net.belbetec.advertising.core.AdConfigProvider;
import net.belbetec.advertising.core.Advertising;
import net.belbetec.advertising.core.Level;
import net.belbetec.advertising.core.Zone;
import net.belbetec.api.response.advertising.AdvertisingConfig;
import net.belbetec.api.response.advertising.AdvertisingLevel;
import net.belbetec.api.response.advertising.AdvertisingZone;
import net.belbetec.logger.Logger;

public abstract class BaseAdvertisingViewAdapter {

    protected Context context;
    protected AdvertisingConfig advertisingConfig;
    protected Level       advertisingLevel;
    protected String advertisingZone;
    protected String backdropUrl;

    /**
     * Resolved once in the constructor. zone is null when the config, its zone map or the named
     * zone is missing, and level is null whenever zone is null or the subclass finds no level.
     */
    protected AdvertisingZone  zone;
    protected AdvertisingLevel level;

    public String getZoneName() {
        return this.advertisingZone;
    }

    /**
     * Only changes the name used by getZoneName and showMidroll; zone and level keep the values
     * resolved at construction.
     */
    public void setAdvertisingZone(String advertisingZone) {
        this.advertisingZone = advertisingZone;
    }

    public void setBackdropUrl(String backdropUrl) {
        this.backdropUrl = backdropUrl;
    }

    public abstract AdvertisingLevel getAdvertisingLevel(AdvertisingZone zone,
                                                         Level advertisingLevel);

    public abstract String url();

    public abstract void loadBackdrop(ImageView backDrop);

    public BaseAdvertisingViewAdapter(Context context,
                                      AdvertisingConfig advertisingConfig, Level advertisingLevel,
                                      String advertisingZone) {
        this.context = context;
        this.advertisingConfig = advertisingConfig;
        this.advertisingLevel = advertisingLevel;
        this.advertisingZone = advertisingZone;

        // Both lookups run inside the base constructor, before subclass field initialisers, so
        // overrides of getAdvertisingLevel can rely only on their arguments and on the fields
        // assigned above.
        this.zone = this.getAdvertisingZone();
        // Without a zone the level is never looked up, so getAdvertisingLevel always receives a
        // non-null zone from here.
        if (zone == null) {
            return;
        }

        this.level = this.getAdvertisingLevel(this.zone,
                this.advertisingLevel);
    }

    public BaseAdvertisingViewAdapter(Context context, AdvertisingConfig advertisingConfig,
                                      Level advertisingLevel, AdvertisingZoneEnum zoneEnum) {
        // A null enum becomes a null name, which leaves zone and level null.
        this(context, advertisingConfig, advertisingLevel, zoneEnum == null ? null : zoneEnum.getZoneName());
    }

    /**
     * The ad zones by their names in the advertising config (see {@link Zone}).
     */
    public enum AdvertisingZoneEnum {
        LIVE(Zone.LIVE),
        VOD(Zone.VOD),
        HOME(Zone.HOME),
        UGC_SECTION(Zone.UGC_SECTION),
        ITEM(Zone.ITEM),
        NONE(Zone.NONE);

        private final String zoneName;

        AdvertisingZoneEnum(String zoneName) {
            this.zoneName = zoneName;
        }

        public String getZoneName() {
            return zoneName;
        }
    }

    public BaseAdvertisingViewAdapter(Context context, AdvertisingConfig advertisingConfig,
                                      Level advertisingLevel, String advertisingZone, String backdropUrl) {
       // backdropUrl is assigned only after the whole chain has run, so it is still null while the
       // constructor resolves the level.
       this(context, advertisingConfig, advertisingLevel, advertisingZone);
       this.backdropUrl = backdropUrl;
    }

    public AdvertisingZone getAdvertisingZone() {
        if (this.advertisingConfig == null || this.advertisingZone == null) {
            return null;
        }
        Map<String, AdvertisingZone> zones = this.advertisingConfig.getZones();
        return zones == null ? null : zones.get(this.advertisingZone);
    }

    public float getVolumeLevel() {
        if (this.zoneOrLevelIsNull()) {
            return 0;
        }

        float volume;

        // Values outside 0 to 100 fall back to 60, and the percentage is then scaled to a
        // fraction. For example, 150 yields 0.6 and 40 yields 0.4.
        if (this.level.getVolumeLevel() < 0
                || this.level.getVolumeLevel()  > 100) {
            volume = 60;
        } else {
            volume = this.level.getVolumeLevel();
        }

        return volume / 100;
    }

    public String title() {
        if (this.zoneOrLevelIsNull() || this.level.getTitle() == null || this.level.getTitle().isEmpty()) {
            return "";
        }

        return this.level.getTitle();
    }

    public int getSkipAt(Advertising advertising) {
        if (this.zoneOrLevelIsNull()) {
            // Without a zone or level the skip point defaults to 5. Otherwise AdConfigProvider
            // combines the level with the ad's VAST config, which is passed as null when there is
            // no ad.
            return 5;
        }

        return AdConfigProvider.getSkipAt(this.level,
                advertising == null ? null : advertising.getVastAdConfig());
    }

    public boolean canBeSkipped(Advertising advertising) {
        if (this.zoneOrLevelIsNull()) {
            return false;
        }

        return AdConfigProvider.canBeSkipped(this.level,
                advertising == null ? null : advertising.getVastAdConfig());
    }

    public boolean isDisable() {
        return this.zoneOrLevelIsNull() || this.level.isDisable();
    }

    public double getMidGapTime() {
        if (this.zoneOrLevelIsNull()) {
            return 0;
        }

        return this.level.getMidGapTime();
    }

    public double getMidFirstAt() {
        if (this.zoneOrLevelIsNull()) {
            return 0;
        }

        return this.level.getMidFirstAt();
    }

    public double getPost() {
        if (this.zoneOrLevelIsNull()) {
            return 0;
        }

        return this.level.getPost();
    }

    public int getMidrollAmount() {
        if (this.zoneOrLevelIsNull()) {
            return 0;
        }

        return this.level.getMid();
    }

    public long getPreDuration() {
        if (this.zoneOrLevelIsNull()) {
            return 0;
        }

        return this.level.getPreDuration();
    }

    public long getMidDuration() {
        if (this.zoneOrLevelIsNull()) {
            return 0;
        }

        return this.level.getMidDuration();
    }

    public long getPostDuration() {
        if (this.zoneOrLevelIsNull()) {
            return 0;
        }

        return this.level.getPostDuration();
    }

    public boolean isWithoutInteraction() {
        if (this.zoneOrLevelIsNull()) {
            Logger.debug("check-check", "disable interaction is OFF");
            return false;
        }
        Logger.debug("check-check", "disable interaction is " + (this.level.getNoInteraction() ? "ON" : "OFF"));

        return this.level.getNoInteraction();
    }

    public long getTimeout() {
        return this.zoneOrLevelIsNull() ? 0 : this.level.getTimeout();
    }

    public float getMetadataTimeoutSeconds() {
        // Unlike most getters, level and zone are checked separately here, so a zone without a
        // level still supplies its value. Zero counts as unset: a non-zero level value wins, then
        // a non-zero zone value, then the generic timeout unchanged.
        if (this.level != null && this.level.getMetadataTimeout() != 0) {
            return this.level.getMetadataTimeout();
        } else if (this.zone != null && this.zone.getMetadataTimeout() !=0) {
            return this.zone.getMetadataTimeout();
        } else {
            return getTimeout();
        }
    }

    public float getMediaTimeout() {
        if (this.level != null && this.level.getMediaTimeout() != 0) {
            return this.level.getMediaTimeout();
        } else if (this.zone != null && this.zone.getMediaTimeout() != 0) {
            return this.zone.getMediaTimeout();
        } else {
            // Unlike the metadata fallback, the generic timeout is multiplied by 1000 here, so a
            // timeout of 5 yields 5000.
            return getTimeout() * 1000L;
        }
    }

    public String getTimeoutPoster() {
        // The poster is read from the zone, but a missing level still gives null.
        return this.zoneOrLevelIsNull() ? null : this.zone.getTimeoutPoster();
    }

    public int getPreVideoCount() {
        return this.zoneOrLevelIsNull() ? 0 : this.level.getPrerollAmount();
    }

    public boolean zoneOrLevelIsNull() {
        return this.zone == null || this.level == null;
    }

    public int getPostVideoCount() {
        return this.zoneOrLevelIsNull() ? 0 : this.level.getPost();
    }

    public AdvertisingLevel getAdvertisingLevel() {
        return this.level;
    }

    public boolean showMidroll() {
        // Compares the current name, including changes made through setAdvertisingZone, with
        // literal strings. The result does not depend on whether zone or level were resolved.
        return "live".equals(advertisingZone) || "vod".equals(advertisingZone);
    }
}
