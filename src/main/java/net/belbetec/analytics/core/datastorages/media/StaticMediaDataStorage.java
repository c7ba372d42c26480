/*
 * Holds media data fixed when playback starts: the click-to-play time, context, item id and type,
 * subscription status, a tag, a media session id and an auto-play flag. Values are filled through
 * the constructor or the setters and read back unchanged.
 */
package net.belbetec.analytics.core.datastorages.media;

public class StaticMediaDataStorage {
    /**
     * A boxed Boolean that starts false, but setAutoPlayed accepts null, so getAutoPlayed may
     * return null.
     */
    private Boolean  isAutoPlayed        = false;
    private long                   clickPlayButtonTime;
    private String                 context;
    private String                 itemId;
    private String                 subscriptionStatus;
    private String                 itype;
    private String                 tag;
    private String                 mediaSessionId;


    /**
     * The no-argument form leaves clickPlayButtonTime at 0 and every String null.
     */
    public StaticMediaDataStorage() {}

    /**
     * Fills six fields. itype and isAutoPlayed stay at their defaults, null and false, until their
     * setters are called.
     */
    public StaticMediaDataStorage(final long clickToPlayTime, final String context, final String itemId,
                                  final String subscriptionStatus, final String tag, final String mediaSessionId) {
        this.clickPlayButtonTime = clickToPlayTime;
        this.context = context;
        this.itemId = itemId;
        this.subscriptionStatus = subscriptionStatus;
        this.tag = tag;
        this.mediaSessionId = mediaSessionId;
    }

    public long getClickPlayButtonTime() {
        return clickPlayButtonTime;
    }

    public void setClickPlayButtonTime(final long clickPlayButtonTime) {
        this.clickPlayButtonTime = clickPlayButtonTime;
    }

    public String getContext() {
        return context;
    }

    public void setContext(final String context) {
        this.context = context;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(final String itemId) {
        this.itemId = itemId;
    }

    public String getSubscriptionStatus() {
        return subscriptionStatus;
    }

    public void setSubscriptionStatus(final String subscriptionStatus) {
        this.subscriptionStatus = subscriptionStatus;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(final String tag) {
        this.tag = tag;
    }

    public String getMediaSessionId() {
        return mediaSessionId;
    }

    public void setMediaSessionId(final String mediaSessionId) {
        this.mediaSessionId = mediaSessionId;
    }

    public Boolean getAutoPlayed() {
        return isAutoPlayed;
    }

    public void setAutoPlayed(final Boolean autoPlayed) {
        isAutoPlayed = autoPlayed;
    }

    public String getItype() {
        return itype;
    }

    public void setItype(final String itype) {
        this.itype = itype;
    }
}
