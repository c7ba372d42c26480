/*
 * Carries a view mode and a subscription status as strings, and its getters lazily fill in FULL
 * and FREE when nothing has been set. The StringDef annotations limit setter arguments to the
 * listed constants only for lint checks, because they are retained in source only.
 */
package net.belbetec.analytics.data;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class MediaViewData {

    public static final String FULL = "full";
    public static final String PREVIEW = "preview";
    public static final String FREE = "free";
    public static final String FREEMIUM = "freemium";
    public static final String PAID = "paid";

    private String viewMode;

    private String subscriptionStatus;

    public String getViewMode() {
        // Null, including an explicit setViewMode(null), is replaced with FULL and stored, so
        // later calls return the same value.
        if (viewMode == null) {
            viewMode = FULL;
        }
        return viewMode;
    }

    public void setViewMode(@ViewModeType String viewMode) {
        this.viewMode = viewMode;
    }

    public String getSubscriptionStatus() {
        if (subscriptionStatus == null) {
            subscriptionStatus = FREE;
        }
        return subscriptionStatus;
    }

    public void setSubscriptionStatus(@SubscriptionStatusType String subscriptionStatus) {
        this.subscriptionStatus = subscriptionStatus;
    }

    @StringDef({FULL, PREVIEW})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewModeType {
    }

    @StringDef({FREE, FREEMIUM, PAID})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SubscriptionStatusType {
    }
}
