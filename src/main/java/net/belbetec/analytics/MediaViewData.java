/*
 * Holds a media item's view mode and subscription status as strings, normally taken from the
 * constants here. The two annotations have source retention only and exist purely as markers.
 */
package net.belbetec.analytics;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class MediaViewData {

    public static final String FULL = "full";
    public static final String PREVIEW = "preview";
    public static final String FREEMIUM = "freemium";
    public static final String FREE = "free";
    public static final String PAID = "paid";

    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewModeType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SubscriptionStatusType {
    }


    private String viewMode;
    private String subscriptionStatus;

    /**
     * A null view mode becomes FULL on the first read and is stored. As a result, calling
     * setViewMode(null) and then this getter returns "full".
     */
    public String getViewMode() {
        if (viewMode == null) {
            viewMode = FULL;
        }
        return viewMode;
    }

    public void setViewMode(String viewMode) {
        this.viewMode = viewMode;
    }

    /**
     * Same lazy default as getViewMode: a null status is replaced by FREE and stored on first
     * read.
     */
    public String getSubscriptionStatus() {
        if (subscriptionStatus == null) {
            subscriptionStatus = FREE;
        }
        return subscriptionStatus;
    }

    public void setSubscriptionStatus(String subscriptionStatus) {
        this.subscriptionStatus = subscriptionStatus;
    }
}
