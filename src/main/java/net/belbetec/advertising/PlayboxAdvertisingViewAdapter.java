/*
 * Supplies the set-top-box variants of advertising data to the shared adapter base. The ad URL is
 * the current zone's creative id, the level settings come from the STB getter that matches the
 * Level, and the backdrop image is loaded with Glide.
 */
package net.belbetec.advertising;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import net.belbetec.advertising.core.Level;
import net.belbetec.api.response.advertising.AdvertisingConfig;
import net.belbetec.api.response.advertising.AdvertisingLevel;
import net.belbetec.api.response.advertising.AdvertisingZone;

public class PlayboxAdvertisingViewAdapter extends BaseAdvertisingViewAdapter {

    public PlayboxAdvertisingViewAdapter(Context context, AdvertisingConfig advertisingConfig, Level level, AdvertisingZoneEnum zoneEnum) {
        super(context, advertisingConfig, level, zoneEnum);
    }

    @Override
    public String url() {
        // The result is null, not an empty string, when either the inherited config or the zone is
        // missing, so callers must check for null before using it.
        if (advertisingConfig == null) {
            return null;
        }

        if (zone == null) {
            return null;
        }

        return zone.getCreativeIdStb();
    }

    @Override
    public void loadBackdrop(ImageView backDrop) {
        // The backdrop shows the zone's poster while the ad loads; without a URL the view is left
        // as it is.
        if (backdropUrl != null && !backdropUrl.isEmpty()) {
            Glide.with(backDrop).load(backdropUrl).into(backDrop);
        }
    }

    @Override
    public AdvertisingLevel getAdvertisingLevel(AdvertisingZone zone, Level level) {
        // Each of L1, L2 and L3 maps to its own STB getter, and any other Level gives null. A null
        // level makes the switch throw NullPointerException.
        switch (level) {
            case L1:
                return zone.getL1Stb();
            case L2:
                return zone.getL2Stb();
            case L3:
                return zone.getL3Stb();
            default:
                return null;
        }
    }

}
