/*
 * Integer analytics modes: 0 for NO_ANALYTICS and 2 for BELBETEC_ANALYTICS; lint rejects any other
 * int, including 1.
 */
package net.belbetec.analytics.constant;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef({AnalyticsType.NO_ANALYTICS, AnalyticsType.BELBETEC_ANALYTICS})
public @interface AnalyticsType {
    int NO_ANALYTICS = 0;
    int BELBETEC_ANALYTICS = 2;
}
