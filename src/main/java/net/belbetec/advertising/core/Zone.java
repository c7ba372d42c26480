/*
 * Zone name constants held as string fields of an annotation with source retention, so the
 * annotation itself is discarded at compile time.
 */
package net.belbetec.advertising.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Contains names of available zones
 */
@Retention(RetentionPolicy.SOURCE)
@SuppressWarnings("all")
public @interface  Zone {


    String LIVE = "live";
    String VOD = "vod";

    String HOME = "home";

    String UGC_SECTION = "ugcsection";

    String ITEM = "aditem";

    String NONE = "none";
}
