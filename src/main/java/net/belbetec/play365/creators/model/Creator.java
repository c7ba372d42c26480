/*
 * Holds the data for one creator as a plain mutable bean: each field is stored by its setter
 * exactly as passed and any getter returns it unchanged, with no validation, defaults beyond the
 * field initialisers, or derived values. The fields cover the creator's identity, texts and
 * images, its counts, live state and chat, and a group prefixed with channel for its channel. No
 * setter checks for null, and the class defines no equality or copying of its own, so two objects
 * with the same values are still different under equals.
 */
package net.belbetec.play365.creators.model;

import net.belbetec.play365.subscription.Subscription;

/**
 * A creator (content provider) as the play365 screens show it, mapped from CreatorResponse.Head;
 * the channel fields come from its channel, when it has one.
 */
public class Creator {

    /**
     * Returned unchanged by getId; nothing here rejects a null or repeated value.
     */
    private String id;
    private String firstName;
    private String lastName;
    private String name;
    private String link;
    private String providerId;
    private String description;
    private String picture;
    private String backdrop;
    /**
     * Counts are long and read as 0 until a setter runs; nothing keeps them non-negative.
     */
    private long views;
    private long followers;
    /**
     * Starts as NOT_SUBSCRIBED so getSubscription gives a value before any setter call;
     * setSubscription(null) replaces it, and getSubscription then returns null.
     */
    private Subscription subscription = Subscription.NOT_SUBSCRIBED;
    /**
     * False until setLive(true) is called.
     */
    private boolean live;
    private String chatId;
    private String chatUrl;
    private String media;
    private String liveMid;
    /**
     * Boxed Long, so it is null until set; callers that unbox getIId() into a long throw
     * NullPointerException in that case.
     */
    private Long iId;
    private String leadItem;
    /**
     * Stored as given; it does not change what any getter returns.
     */
    private boolean fromCache;
    /**
     * Fields from here to channelIType describe the channel; they stay null, or 0 for the counts,
     * when no channel value is set.
     */
    private String channelTitle;
    private String channelId;
    private long likes;
    private long dislikes;
    private String channelDescription;
    private String channelTrailer;
    private long channelViews;
    private String channelBackdrop;
    private String channelPoster;
    private String channelThumbnail;
    private String channelIType;
    /**
     * Kept apart from media; each has its own setter and neither is derived from the other.
     */
    private String mediaId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getProviderId() {
        return providerId;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getBackdrop() {
        return backdrop;
    }

    public void setBackdrop(String backdrop) {
        this.backdrop = backdrop;
    }

    public void setViews(long views) {
        this.views = views;
    }

    public long getFollowers() {
        return followers;
    }

    public void setFollowers(long followers) {
        this.followers = followers;
    }

    public Subscription getSubscription() {
        return subscription;
    }

    public void setSubscription(Subscription subscription) {
        this.subscription = subscription;
    }

    public boolean isLive() {
        return live;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getChatUrl() {
        return chatUrl;
    }

    public void setChatUrl(String chatUrl) {
        this.chatUrl = chatUrl;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public String getLiveMid() {
        return liveMid;
    }

    public void setLiveMid(String liveMid) {
        this.liveMid = liveMid;
    }

    public Long getIId() {
        return iId;
    }

    /**
     * Passing null puts iId back into its unset state, with the unboxing risk noted on the field.
     */
    public void setiId(Long iId) {
        this.iId = iId;
    }

    public void setLeadItem(String leadItem) {
        this.leadItem = leadItem;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    public void setChannelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setLikes(long likes) {
        this.likes = likes;
    }

    public void setDislikes(long dislikes) {
        this.dislikes = dislikes;
    }

    public String getChannelDescription() {
        return channelDescription;
    }

    public void setChannelDescription(String channelDescription) {
        this.channelDescription = channelDescription;
    }

    public void setChannelTrailer(String channelTrailer) {
        this.channelTrailer = channelTrailer;
    }

    public void setChannelViews(long channelViews) {
        this.channelViews = channelViews;
    }

    public void setChannelBackdrop(String channelBackdrop) {
        this.channelBackdrop = channelBackdrop;
    }

    public String getChannelPoster() {
        return channelPoster;
    }

    public void setChannelPoster(String channelPoster) {
        this.channelPoster = channelPoster;
    }

    public void setChannelThumbnail(String channelThumbnail) {
        this.channelThumbnail = channelThumbnail;
    }

    public void setChannelIType(String channelIType) {
        this.channelIType = channelIType;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }
}
