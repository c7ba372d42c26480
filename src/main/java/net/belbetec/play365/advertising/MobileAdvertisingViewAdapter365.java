/*
 * Android advertising adapter that takes its URL from the inherited zone's creative id, draws a
 * backdrop image with Glide, and picks the per-level settings of an ad zone. The constructors only
 * pass through to the base adapter, which holds the config, zone and backdrop URL that these
 * methods read.
 */
package net.belbetec.play365.advertising;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import net.belbetec.advertising.BaseAdvertisingViewAdapter;
import net.belbetec.advertising.core.Level;
import net.belbetec.api.response.advertising.AdvertisingConfig;
import net.belbetec.api.response.advertising.AdvertisingLevel;
import net.belbetec.api.response.advertising.AdvertisingZone;

public class MobileAdvertisingViewAdapter365 extends BaseAdvertisingViewAdapter {

    public MobileAdvertisingViewAdapter365(Context context, AdvertisingConfig advertisingConfig, Level level, String zone) {
        super(context, advertisingConfig, level, zone);
    }

    public MobileAdvertisingViewAdapter365(Context context, AdvertisingConfig advertisingConfig, Level level, String zone, String backdropUrl) {
        super(context, advertisingConfig, level, zone, backdropUrl);
    }

    @Override
    public String url() {
        // Without a config or a zone there is no creative to show, so null is returned.
        if (advertisingConfig == null) {
            return null;
        }

        if (zone == null) {
            return null;
        }

        return zone.getCreativeId();
    }

    @Override
    public void loadBackdrop(ImageView backdrop) {
        // A null URL returns early and leaves the view's current image untouched.
        if (backdropUrl == null) {
            return;
        }

        Glide.with(backdrop).load(backdropUrl).into(backdrop);
    }

    @Override
    public AdvertisingLevel getAdvertisingLevel(AdvertisingZone zone, Level level) {
        if (level == null) {
            return null;
        }

        // L1, L2 and L3 map to the zone's matching getter; a null level or any other constant
        // yields null.
        switch (level) {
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
