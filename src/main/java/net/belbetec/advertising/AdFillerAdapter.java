/*
 * Base for view adapters built without an Android context. The public constructor passes a null
 * context and a null backdrop URL up the chain, and backdrop loading only logs a message without
 * touching the image view.
 */
package net.belbetec.advertising;

import android.util.Log;
import android.widget.ImageView;

import net.belbetec.advertising.core.Level;
import net.belbetec.api.response.advertising.AdvertisingConfig;

public abstract class AdFillerAdapter extends BaseAdvertisingViewAdapter {

    private static final String TAG = "AdFillerAdapter";

    public AdFillerAdapter(AdvertisingConfig advertisingConfig, Level advertisingLevel, String advertisingZone) {
        this(advertisingConfig, advertisingLevel, advertisingZone, null);
    }

    private AdFillerAdapter(AdvertisingConfig advertisingConfig, Level advertisingLevel,
                            String advertisingZone, String backdropUrl) {
        // The context stays null here, so subclasses cannot use it.
        super(null, advertisingConfig, advertisingLevel, advertisingZone, backdropUrl);
    }

    @Override
    public void loadBackdrop(ImageView backDrop) {
        Log.i(TAG, "loadBackDrop is skipped for this class");
    }
}
