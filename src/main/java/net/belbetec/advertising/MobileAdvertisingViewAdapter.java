/*
 * Mobile view adapter that keeps a context. It uses the creative id of the resolved zone as the ad
 * URL, picks the level by tier from the zone, and only logs the backdrop URL instead of loading it
 * into the image view.
 */
package net.belbetec.advertising;

import android.content.Context;
import android.widget.ImageView;

import net.belbetec.advertising.core.Level;
import net.belbetec.api.response.advertising.AdvertisingConfig;
import net.belbetec.api.response.advertising.AdvertisingLevel;
import net.belbetec.api.response.advertising.AdvertisingZone;
import net.belbetec.logger.Logger;

public class MobileAdvertisingViewAdapter extends BaseAdvertisingViewAdapter {

    private static final String TAG = "MobileAdvertisingViewAdapter";

    public MobileAdvertisingViewAdapter(Context context,
                                        AdvertisingConfig advertisingConfig, Level advertisingLevel,
                                        String advertisingZone) {
        super(context, advertisingConfig, advertisingLevel, advertisingZone);
    }

    public MobileAdvertisingViewAdapter(Context context, AdvertisingConfig advertisingConfig,
                                        Level advertisingLevel, String advertisingZone,
                                        String backdropUrl) {
        super(context, advertisingConfig, advertisingLevel, advertisingZone, backdropUrl);
    }

    @Override
    public String url() {
        // Gives null when either the config or the resolved zone is missing.
        return this.advertisingConfig == null
                ? null : this.zone == null
                ? null : this.zone.getCreativeId();
    }

    @Override
    public void loadBackdrop(ImageView backDrop) {
        // Logs whatever the constructor or setBackdropUrl stored, possibly null; the image view is
        // left unchanged.
        Logger.debug(TAG, "loadBackdrop " + this.backdropUrl);
    }

    @Override
    public AdvertisingLevel getAdvertisingLevel(AdvertisingZone zone, Level level) {
        // A null level yields a null result instead of a switch failure, so all getters fall back
        // to their defaults. zone is non-null when this is called from the base constructor.
        if(level == null) {
            return null;
        }
        switch(level) {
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
