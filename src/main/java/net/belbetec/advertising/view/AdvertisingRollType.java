/*
 * Source-retained IntDef listing the ad roll positions, with NONE as -1. Int values are checked
 * against it at build time only, because nothing of it is kept at runtime.
 */
package net.belbetec.advertising.view;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({AdvertisingRollType.NONE, AdvertisingRollType.PREROLL, AdvertisingRollType.MIDROLL,
AdvertisingRollType.POSTROLL})
@Retention(RetentionPolicy.SOURCE)
public @interface AdvertisingRollType {
    int NONE = -1;
    int PREROLL = 0;
    int MIDROLL = 1;
    int POSTROLL = 2;
}
