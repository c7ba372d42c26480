/*
 * Holds one record of many optional values, mostly text and boxed numbers, as a mutable bean with
 * public accessors, and renders them as one debug string. Instances are normally made by the
 * nested Builder. A caller creates it with a classification, chains its setters, then calls build.
 * build makes a fresh Parameters through the protected constructor and hands each stored builder
 * value to the matching Parameters setter. Nothing is checked or converted on the way except in
 * the Builder's Long overload of setLastBitrate, so a value never set arrives as null, or as
 * false, 0 or 0.0 for primitive fields. After build the object stays writable through its setters,
 * and the Builder can be reused for further independent objects.
 */
package net.belbetec.analytics.data;

/**
 * Fields are private except packagename and provider, so most values are reached only through the
 * accessors. Boxed types (Integer, Long, Double, Boolean) let a field stay null when no value was
 * given. The primitive fields cannot be absent and read as false or zero until set: isPremium,
 * isFreemium, isFree, autoplay, precached, the four sys ints and bufferSize.
 */
public class Parameters {
    /**
     * Text fields like this one start as null. toString still prints them inside quotes, so an
     * unset screenId appears as screenId='null', which cannot be told apart from the literal text
     * null in the output.
     */
    private String screenId;
    private String screenType;
    private String elementId;
    private String popupId;
    private String value;
    private String bannerId;
    private String mediaId;
    /**
     * errorCode is a boxed Integer, so getErrorCode can return null. Assigning that result
     * straight to an int unboxes it and throws NullPointerException when nothing was set. The same
     * holds for the other Integer fields, bitrateSwitches, jump and qos.
     */
    private Integer errorCode;
    private String errorName;
    private String errorDescription;
    private String errorSource;
    private String contentTitle;
    private String resultCode;
    private String result;
    private String subscriptionStatus;
    private String viewMode;
    private String productOffer;
    private String developerMessage;
    private String moreInfo;
    private String contentId;
    private String itemId;
    /**
     * The field is named itype, but the Builder fills it from its own iType field through setIType
     * and then setItype. Searches for one spelling will not find the others.
     */
    private String itype;
    private String searchKeyword;
    private String sid;
    private String elveToId;
    private String position;
    private String valueOld;
    private String valueNew;
    private String positionFrom;
    private String positionTo;
    private String actionType;
    /**
     * totalTraffic, valueMax, bytes and the other Long fields accept only Long values at the
     * Builder. A plain int argument such as 5 does not compile, because Java will not widen and
     * box in one step; 5L is needed.
     */
    private Long totalTraffic;
    private Integer bitrateSwitches;
    private String networkType;
    private String appName;
    private String server;
    /**
     * lastBitrate is held as text even though the Builder also has a Long overload for it. That
     * overload converts with String.valueOf, so after build this field can hold digit text such as
     * 2500000 or the four letters null instead of a null reference.
     */
    private String lastBitrate;
    private Long valueMax;
    private String startPosition;
    private String cdn;
    private String fungusUsername;
    private String controlAction;
    private String controlTarget;
    private String extAppName;
    private String productOfferResult;
    private String relatedPosition;
    private String relatedItemId;
    private String recomendationPosition;
    private String recomendationItemId;
    private String adId;
    private String adZone;
    private String adLevel;
    private String adType;
    private Double adDuration;
    private String userId;
    private String controlId;
    private String deviceId;
    private String deviceType;
    private String deviceInfo;
    private String sessionId;
    private String network;
    private String version;
    private String screenMode;
    private String language;
    private String mediaSessionId;
    /**
     * bitrate is a Double, while curBitrate, tarBitrate, maxBitrate and minBitrate are Strings and
     * actualMaxBitrate is a Long. Comparing any two of them first needs parsing or conversion.
     */
    private Double bitrate;
    private String curStream;
    private Double duration;
    private Double bufferTime;
    private Long bytes;
    private String delay;
    private String errorMessage;
    private String fromTime;
    private String toTime;
    /**
     * isPremium, isFreemium and isFree are independent primitive booleans, and nothing in the
     * class stops more than one from being true at once. Their accessors follow the boolean
     * pattern, isPremium and setPremium, and the setters assign without this. because the
     * parameter names differ from the fields.
     */
    private boolean isPremium;
    private boolean isFreemium;
    private boolean isFree;
    private String actionResult;
    private String purchaseId;
    private String productName;
    private String productId;
    private String curBitrate;
    private String tarBitrate;
    private String curAudioLang;
    private String tarAudioLang;
    private String curSubtitleLang;
    private String tarSubtitleLang;
    private String tarScreenMode;
    private String bannerTarget;
    private String audioLanguage;
    private String videoUrl;
    /**
     * autoplay and precached are primitives, so a built object reports false for them when the
     * Builder was never told otherwise. toString prints them unquoted, as autoplay=false.
     */
    private boolean autoplay;
    private boolean precached;
    private String bufferingNumber;
    private String bufferingTime;
    private String maxBitrate;
    private String minBitrate;
    private String firstByteTime;
    private String firstFrameTime;
    private String viewingDevice;
    private Double timeToFirstByte;
    private Double timeToFirstFrame;
    private String playBackUrl;
    /**
     * jump is an Integer and so may be null, unlike the primitive sys counters. toString prints it
     * as jump=null when unset.
     */
    private Integer jump;
    private String stopCause;
    private String loginType;
    private Double screenReadyTime;
    private String resultOfClick;
    private String relatedMethod;
    private String storeServer;
    private String context;
    private String deletedProducts;
    private String newProducts;
    /**
     * The accessors for iId are spelled getiId and setiId, with a lower-case i right after get and
     * set. The Builder uses the same setiId spelling.
     */
    private Long iId;
    private String templateId;
    private String notificationId;
    /**
     * This field name starts with a capital letter, unlike its neighbours. The accessors are still
     * getActionId and setActionId, and toString labels the value ActionId=.
     */
    private String ActionId;
    private String actionName;
    private String oldVersion;
    private String clickToPLaying;
    private Double streamTime;
    private Double bufferRatio;
    private Integer qos;
    /**
     * The four MKT fields and packagename and provider are the only values the Builder can also
     * read back through getters before build is called.
     */
    private String MKTCampaignId;
    private String MKTAudience;
    private String MKTMessageId;
    private String MKTDistribution;
    private String userAction;
    private String userActionTarget;
    private Long actualMaxBitrate;
    private String streamingServerId;
    private String amsUrl;
    /**
     * cached is a boxed Boolean with three states, true, false and null, unlike the primitive
     * precached. getCached returns null when it was never set, and unboxing that into a boolean
     * throws NullPointerException.
     */
    private Boolean cached;
    private String timeStamp;
    private String offerId;
    /**
     * bufferSize is a float and the four sys fields are ints. A built object that never had them
     * set reports 0.0 and 0, which toString prints as bufferSize=0.0 and sysRamApp=0,
     * indistinguishable from a real zero.
     */
    private float bufferSize;
    private int sysRamApp;
    private int sysRamTotal;
    private int sysCpuUsage;
    private int sysDiskUsage;
    /**
     * These three Long values stay null unless set. toString prints them unquoted, for example
     * vastGetTime=120 or vastGetTime=null.
     */
    private Long requestToMedia;
    private Long vastGetTime;
    private Long videoGetTime;
    private String pdpaDocLanguage;
    private String pdpaDocVersion;
    private String pdpaDocType;
    /**
     * pdpaDocStatus is a boxed Boolean, so callers reading it must allow for null as well as true
     * and false.
     */
    private Boolean pdpaDocStatus;
    /**
     * packagename and provider are the only protected fields. Code in this package or in a
     * subclass can read or replace them directly, without the accessors.
     */
    protected String packagename;
    protected String provider;
    /**
     * Receives the value passed to the Builder constructor during build. After that it changes
     * only if a caller uses setClassification on the built object.
     */
    private String classification;

    /**
     * The constructor is protected, so code outside this package can create instances only from a
     * subclass. Other callers go through Builder.build. A bare instance has every reference field
     * null and every primitive false or zero.
     */
    protected Parameters() {

    }

    public String getPackagename() {
        return packagename;
    }

    /**
     * Returns void, unlike the fluent setters further down, so it cannot sit in a call chain.
     */
    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    /**
     * Returns a primitive int, so a caller gets 0 rather than null when the value was never set,
     * and cannot detect that case.
     */
    public int getSysRamApp() {
        return sysRamApp;
    }

    public void setSysRamApp(int sysRamApp) {
        this.sysRamApp = sysRamApp;
    }

    public int getSysRamTotal() {
        return sysRamTotal;
    }

    public void setSysRamTotal(int sysRamTotal) {
        this.sysRamTotal = sysRamTotal;
    }

    public int getSysCpuUsage() {
        return sysCpuUsage;
    }

    public void setSysCpuUsage(int sysCpuUsage) {
        this.sysCpuUsage = sysCpuUsage;
    }

    public int getSysDiskUsage() {
        return sysDiskUsage;
    }

    public void setSysDiskUsage(int sysDiskUsage) {
        this.sysDiskUsage = sysDiskUsage;
    }

    public float getBufferSize() {
        return bufferSize;
    }

    /**
     * Takes a float, so a double literal such as 1.5 does not compile here; 1.5f or a cast is
     * needed.
     */
    public void setBufferSize(float bufferSize) {
        this.bufferSize = bufferSize;
    }

    /**
     * The parameter and setter use Playing, but the field they write is clickToPLaying with a
     * capital L. build calls this setter to copy the Builder's clickToPlaying.
     */
    public void setClickToPlaying(String clickToPLaying) {
        this.clickToPLaying = clickToPLaying;
    }

    /**
     * The getter keeps the field's capital L spelling, getClickToPLaying, so it does not pair by
     * name with setClickToPlaying above.
     */
    public String getClickToPLaying() {
        return clickToPLaying;
    }

    public void setScreenReadyTime(Double screenReadyTime) {
        this.screenReadyTime = screenReadyTime;
    }

    /**
     * Returns a boxed Double that is null unless set, so arithmetic on the result must check for
     * null first.
     */
    public Double getScreenReadyTime() {
        return screenReadyTime;
    }

    public String getPlayBackUrl() {
        return playBackUrl;
    }

    public void setPlayBackUrl(String playBackUrl) {
        this.playBackUrl = playBackUrl;
    }

    public String getScreenId() {
        return screenId;
    }

    public void setScreenId(String screenId) {
        this.screenId = screenId;
    }

    public String getScreenType() {
        return screenType;
    }

    public void setScreenType(String screenType) {
        this.screenType = screenType;
    }

    public String getElementId() {
        return elementId;
    }

    public void setElementId(String elementId) {
        this.elementId = elementId;
    }

    public String getPopupId() {
        return popupId;
    }

    public void setPopupId(String popupId) {
        this.popupId = popupId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getBannerId() {
        return bannerId;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    /**
     * Takes a boxed Integer, so passing an int literal such as 404 autoboxes, and passing null
     * clears the value.
     */
    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorName() {
        return errorName;
    }

    public void setErrorName(String errorName) {
        this.errorName = errorName;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }

    public String getErrorSource() {
        return errorSource;
    }

    public void setErrorSource(String errorSource) {
        this.errorSource = errorSource;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getSubscriptionStatus() {
        return subscriptionStatus;
    }

    public void setSubscriptionStatus(String subscriptionStatus) {
        this.subscriptionStatus = subscriptionStatus;
    }

    public String getViewMode() {
        return viewMode;
    }

    public void setViewMode(String viewMode) {
        this.viewMode = viewMode;
    }

    public String getProductOffer() {
        return productOffer;
    }

    public void setProductOffer(String productOffer) {
        this.productOffer = productOffer;
    }

    public String getDeveloperMessage() {
        return developerMessage;
    }

    public void setDeveloperMessage(String developerMessage) {
        this.developerMessage = developerMessage;
    }

    public String getMoreInfo() {
        return moreInfo;
    }

    public void setMoreInfo(String moreInfo) {
        this.moreInfo = moreInfo;
    }

    public String getControlId() {
        return controlId;
    }

    public void setControlId(String controlId) {
        this.controlId = controlId;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItype() {
        return itype;
    }

    /**
     * This is the setter build uses for the Builder's iType, as setItype(iType).
     */
    public void setItype(String itype) {
        this.itype = itype;
    }

    public String getSearchKeyword() {
        return searchKeyword;
    }

    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getElveToId() {
        return elveToId;
    }

    public void setElveToId(String elveToId) {
        this.elveToId = elveToId;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getValueOld() {
        return valueOld;
    }

    public void setValueOld(String valueOld) {
        this.valueOld = valueOld;
    }

    public String getValueNew() {
        return valueNew;
    }

    public void setValueNew(String valueNew) {
        this.valueNew = valueNew;
    }

    public String getPositionFrom() {
        return positionFrom;
    }

    public void setPositionFrom(String positionFrom) {
        this.positionFrom = positionFrom;
    }

    public String getPositionTo() {
        return positionTo;
    }

    public void setPositionTo(String positionTo) {
        this.positionTo = positionTo;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public Long getTotalTraffic() {
        return totalTraffic;
    }

    public void setTotalTraffic(Long totalTraffic) {
        this.totalTraffic = totalTraffic;
    }

    public Integer getBitrateSwitches() {
        return bitrateSwitches;
    }

    public void setBitrateSwitches(Integer bitrateSwitches) {
        this.bitrateSwitches = bitrateSwitches;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getLastBitrate() {
        return lastBitrate;
    }

    /**
     * Stores the text unchanged, including null. The Builder's Long overload, by contrast, can
     * pass in the text null, which this setter keeps as is.
     */
    public void setLastBitrate(String lastBitrate) {
        this.lastBitrate = lastBitrate;
    }

    /**
     * valueMax is a Long while the related value fields valueOld and valueNew are Strings, so they
     * do not share a type.
     */
    public Long getValueMax() {
        return valueMax;
    }

    public void setValueMax(Long valueMax) {
        this.valueMax = valueMax;
    }

    public String getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(String startPosition) {
        this.startPosition = startPosition;
    }

    public String getCdn() {
        return cdn;
    }

    public void setCdn(String cdn) {
        this.cdn = cdn;
    }

    public String getFungusUsername() {
        return fungusUsername;
    }

    public void setFungusUsername(String fungusUsername) {
        this.fungusUsername = fungusUsername;
    }

    public String getControlAction() {
        return controlAction;
    }

    public void setControlAction(String controlAction) {
        this.controlAction = controlAction;
    }

    public String getControlTarget() {
        return controlTarget;
    }

    public void setControlTarget(String controlTarget) {
        this.controlTarget = controlTarget;
    }

    public String getExtAppName() {
        return extAppName;
    }

    public void setExtAppName(String extAppName) {
        this.extAppName = extAppName;
    }

    public String getProductOfferResult() {
        return productOfferResult;
    }

    public void setProductOfferResult(String productOfferResult) {
        this.productOfferResult = productOfferResult;
    }

    public String getRelatedPosition() {
        return relatedPosition;
    }

    public void setRelatedPosition(String relatedPosition) {
        this.relatedPosition = relatedPosition;
    }

    public String getRelatedItemId() {
        return relatedItemId;
    }

    public void setRelatedItemId(String relatedItemId) {
        this.relatedItemId = relatedItemId;
    }

    public String getRecomendationPosition() {
        return recomendationPosition;
    }

    public void setRecomendationPosition(String recomendationPosition) {
        this.recomendationPosition = recomendationPosition;
    }

    public String getRecomendationItemId() {
        return recomendationItemId;
    }

    public void setRecomendationItemId(String recomendationItemId) {
        this.recomendationItemId = recomendationItemId;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getAdZone() {
        return adZone;
    }

    public void setAdZone(String adZone) {
        this.adZone = adZone;
    }

    public String getAdLevel() {
        return adLevel;
    }

    public void setAdLevel(String adLevel) {
        this.adLevel = adLevel;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public Double getAdDuration() {
        return adDuration;
    }

    public void setAdDuration(Double adDuration) {
        this.adDuration = adDuration;
    }

    public Long getRequestToMedia() {
        return requestToMedia;
    }

    public void setRequestToMedia(Long requestToMedia) {
        this.requestToMedia = requestToMedia;
    }

    public Long getVastGetTime() {
        return vastGetTime;
    }

    public void setVastGetTime(Long vastGetTime) {
        this.vastGetTime = vastGetTime;
    }

    public Long getVideoGetTime() {
        return videoGetTime;
    }

    public void setVideoGetTime(Long videoGetTime) {
        this.videoGetTime = videoGetTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getScreenMode() {
        return screenMode;
    }

    public void setScreenMode(String screenMode) {
        this.screenMode = screenMode;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getMediaSessionId() {
        return mediaSessionId;
    }

    public void setMediaSessionId(String mediaSessionId) {
        this.mediaSessionId = mediaSessionId;
    }

    public Double getBitrate() {
        return bitrate;
    }

    public void setBitrate(Double bitrate) {
        this.bitrate = bitrate;
    }

    public String getCurStream() {
        return curStream;
    }

    public void setCurStream(String curStream) {
        this.curStream = curStream;
    }

    public Double getDuration() {
        return duration;
    }

    public void setDuration(Double duration) {
        this.duration = duration;
    }

    public Double getBufferTime() {
        return bufferTime;
    }

    public void setBufferTime(Double bufferTime) {
        this.bufferTime = bufferTime;
    }

    public Long getBytes() {
        return bytes;
    }

    public void setBytes(Long bytes) {
        this.bytes = bytes;
    }

    public String getDelay() {
        return delay;
    }

    public void setDelay(String delay) {
        this.delay = delay;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getFromTime() {
        return fromTime;
    }

    public void setFromTime(String fromTime) {
        this.fromTime = fromTime;
    }

    public String getToTime() {
        return toTime;
    }

    public void setToTime(String toTime) {
        this.toTime = toTime;
    }

    /**
     * Boolean accessors here use the is prefix rather than get, so code looking for getPremium
     * will not find it.
     */
    public boolean isPremium() {
        return isPremium;
    }

    public void setPremium(boolean premium) {
        isPremium = premium;
    }

    public boolean isFreemium() {
        return isFreemium;
    }

    public void setFreemium(boolean freemium) {
        isFreemium = freemium;
    }

    public boolean isFree() {
        return isFree;
    }

    public void setFree(boolean free) {
        isFree = free;
    }

    public String getActionResult() {
        return actionResult;
    }

    public void setActionResult(String actionResult) {
        this.actionResult = actionResult;
    }

    public String getPurchaseId() {
        return purchaseId;
    }

    public void setPurchaseId(String purchaseId) {
        this.purchaseId = purchaseId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getCurBitrate() {
        return curBitrate;
    }

    public void setCurBitrate(String curBitrate) {
        this.curBitrate = curBitrate;
    }

    public String getTarBitrate() {
        return tarBitrate;
    }

    public void setTarBitrate(String tarBitrate) {
        this.tarBitrate = tarBitrate;
    }

    public String getCurAudioLang() {
        return curAudioLang;
    }

    public void setCurAudioLang(String curAudioLang) {
        this.curAudioLang = curAudioLang;
    }

    public String getTarAudioLang() {
        return tarAudioLang;
    }

    public void setTarAudioLang(String tarAudioLang) {
        this.tarAudioLang = tarAudioLang;
    }

    public String getCurSubtitleLang() {
        return curSubtitleLang;
    }

    public void setCurSubtitleLang(String curSubtitleLang) {
        this.curSubtitleLang = curSubtitleLang;
    }

    public String getTarSubtitleLang() {
        return tarSubtitleLang;
    }

    public void setTarSubtitleLang(String tarSubtitleLang) {
        this.tarSubtitleLang = tarSubtitleLang;
    }

    public String getTarScreenMode() {
        return tarScreenMode;
    }

    public void setTarScreenMode(String tarScreenMode) {
        this.tarScreenMode = tarScreenMode;
    }

    public String getBannerTarget() {
        return bannerTarget;
    }

    public void setBannerTarget(String bannerTarget) {
        this.bannerTarget = bannerTarget;
    }

    public String getAudioLanguage() {
        return audioLanguage;
    }

    public void setAudioLanguage(String audioLanguage) {
        this.audioLanguage = audioLanguage;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public boolean isAutoplay() {
        return autoplay;
    }

    public void setAutoplay(boolean autoplay) {
        this.autoplay = autoplay;
    }

    public boolean isPrecached() {
        return precached;
    }

    public void setPrecached(boolean precached) {
        this.precached = precached;
    }

    public String getBufferingNumber() {
        return bufferingNumber;
    }

    public void setBufferingNumber(String bufferingNumber) {
        this.bufferingNumber = bufferingNumber;
    }

    public String getBufferingTime() {
        return bufferingTime;
    }

    public void setBufferingTime(String bufferingTime) {
        this.bufferingTime = bufferingTime;
    }

    public String getMaxBitrate() {
        return maxBitrate;
    }

    public void setMaxBitrate(String maxBitrate) {
        this.maxBitrate = maxBitrate;
    }

    public String getMinBitrate() {
        return minBitrate;
    }

    public void setMinBitrate(String minBitrate) {
        this.minBitrate = minBitrate;
    }

    public String getFirstByteTime() {
        return firstByteTime;
    }

    public void setFirstByteTime(String firstByteTime) {
        this.firstByteTime = firstByteTime;
    }

    public String getFirstFrameTime() {
        return firstFrameTime;
    }

    public void setFirstFrameTime(String firstFrameTime) {
        this.firstFrameTime = firstFrameTime;
    }

    public String getViewingDevice() {
        return viewingDevice;
    }

    public void setViewingDevice(String viewingDevice) {
        this.viewingDevice = viewingDevice;
    }

    public Double getTimeToFirstByte() {
        return timeToFirstByte;
    }

    public void setTimeToFirstByte(Double timeToFirstByte) {
        this.timeToFirstByte = timeToFirstByte;
    }

    public Double getTimeToFirstFrame() {
        return timeToFirstFrame;
    }

    public void setTimeToFirstFrame(Double timeToFirstFrame) {
        this.timeToFirstFrame = timeToFirstFrame;
    }

    /**
     * Builds one long text in a fixed order that differs from the field declaration order; for
     * example offerId comes right after sid.
     */
    @Override
    public String toString() {
        // String values are wrapped in single quotes, while numbers, booleans and boxed values are
        // appended bare, each as name=value separated by a comma and a space. For example, an
        // object built with new Builder("x").setScreenId("home").setErrorCode(404).build() starts
        // Parameters{screenId='home', screenType='null' and ends with classification='x'}. Null
        // references print as the text null through string concatenation, so no
        // NullPointerException arises.
        return "Parameters{" +
                "screenId='" + screenId + '\'' +
                ", screenType='" + screenType + '\'' +
                ", elementId='" + elementId + '\'' +
                ", popupId='" + popupId + '\'' +
                ", value='" + value + '\'' +
                ", bannerId='" + bannerId + '\'' +
                ", mediaId='" + mediaId + '\'' +
                ", errorCode=" + errorCode +
                ", errorName='" + errorName + '\'' +
                ", errorDescription='" + errorDescription + '\'' +
                ", errorSource='" + errorSource + '\'' +
                ", contentTitle='" + contentTitle + '\'' +
                ", resultCode='" + resultCode + '\'' +
                ", result='" + result + '\'' +
                ", subscriptionStatus='" + subscriptionStatus + '\'' +
                ", viewMode='" + viewMode + '\'' +
                ", productOffer='" + productOffer + '\'' +
                ", developerMessage='" + developerMessage + '\'' +
                ", moreInfo='" + moreInfo + '\'' +
                ", contentId='" + contentId + '\'' +
                ", itemId='" + itemId + '\'' +
                ", itype='" + itype + '\'' +
                ", searchKeyword='" + searchKeyword + '\'' +
                ", sid='" + sid + '\'' +
                ", offerId='" + offerId + '\'' +
                ", elveToId='" + elveToId + '\'' +
                ", position='" + position + '\'' +
                ", positionFrom='" + positionFrom + '\'' +
                ", positionTo='" + positionTo + '\'' +
                ", valueOld='" + valueOld + '\'' +
                ", valueNew='" + valueNew + '\'' +
                ", networkType='" + networkType + '\'' +
                ", appName='" + appName + '\'' +
                ", server='" + server + '\'' +
                ", lastBitrate='" + lastBitrate + '\'' +
                ", valueMax=" + valueMax +
                ", startPosition='" + startPosition + '\'' +
                ", cdn='" + cdn + '\'' +
                ", totalTraffic=" + totalTraffic +
                ", bitrateSwitches=" + bitrateSwitches +
                ", controlId='" + controlId + '\'' +
                ", actionType='" + actionType + '\'' +
                ", fungusUsername='" + fungusUsername + '\'' +
                ", controlAction='" + controlAction + '\'' +
                ", controlTarget='" + controlTarget + '\'' +
                ", extAppName='" + extAppName + '\'' +
                ", productOfferResult='" + productOfferResult + '\'' +
                ", relatedPosition='" + relatedPosition + '\'' +
                ", relatedItemId='" + relatedItemId + '\'' +
                ", recomendationPosition='" + recomendationPosition + '\'' +
                ", recomendationItemId='" + recomendationItemId + '\'' +
                ", adId='" + adId + '\'' +
                ", adZone='" + adZone + '\'' +
                ", adLevel='" + adLevel + '\'' +
                ", adType='" + adType + '\'' +
                ", adDuration=" + adDuration +
                ", userId='" + userId + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", deviceInfo='" + deviceInfo + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", network='" + network + '\'' +
                ", version='" + version + '\'' +
                ", screenMode='" + screenMode + '\'' +
                ", language='" + language + '\'' +
                ", mediaSessionId='" + mediaSessionId + '\'' +
                ", bitrate=" + bitrate +
                ", curStream='" + curStream + '\'' +
                ", duration=" + duration +
                ", bufferTime=" + bufferTime +
                ", bytes=" + bytes +
                ", delay='" + delay + '\'' +
                ", errorMessage='" + errorMessage + '\'' +
                ", fromTime='" + fromTime + '\'' +
                ", toTime='" + toTime + '\'' +
                ", isPremium=" + isPremium +
                ", isFreemium=" + isFreemium +
                ", isFree=" + isFree +
                ", actionResult='" + actionResult + '\'' +
                ", purchaseId='" + purchaseId + '\'' +
                ", productName='" + productName + '\'' +
                ", productId='" + productId + '\'' +
                ", curBitrate='" + curBitrate + '\'' +
                ", tarBitrate='" + tarBitrate + '\'' +
                ", curAudioLang='" + curAudioLang + '\'' +
                ", tarAudioLang='" + tarAudioLang + '\'' +
                ", curSubtitleLang='" + curSubtitleLang + '\'' +
                ", tarSubtitleLang='" + tarSubtitleLang + '\'' +
                ", tarScreenMode='" + tarScreenMode + '\'' +
                ", bannerTarget='" + bannerTarget + '\'' +
                ", audioLanguage='" + audioLanguage + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", autoplay=" + autoplay +
                ", precached=" + precached +
                ", bufferingNumber='" + bufferingNumber + '\'' +
                ", bufferingTime='" + bufferingTime + '\'' +
                ", maxBitrate='" + maxBitrate + '\'' +
                ", minBitrate='" + minBitrate + '\'' +
                ", firstByteTime='" + firstByteTime + '\'' +
                ", firstFrameTime='" + firstFrameTime + '\'' +
                ", viewingDevice='" + viewingDevice + '\'' +
                ", timeToFirstByte=" + timeToFirstByte +
                ", timeToFirstFrame=" + timeToFirstFrame +
                ", playBackUrl='" + playBackUrl + '\'' +
                ", stopCause='" + stopCause + '\'' +
                ", jump=" + jump +
                ", loginType='" + loginType + '\'' +
                ", screenReadyTime=" + screenReadyTime +
                ", resultOfClick='" + resultOfClick + '\'' +
                ", relatedMethod='" + relatedMethod + '\'' +
                ", storeServer='" + storeServer + '\'' +
                ", context='" + context + '\'' +
                ", newProducts='" + newProducts + '\'' +
                ", deletedProducts='" + deletedProducts + '\'' +
                ", iId=" + iId +
                ", actionName='" + actionName + '\'' +
                ", ActionId='" + ActionId + '\'' +
                ", notificationId='" + notificationId + '\'' +
                ", templateId='" + templateId + '\'' +
                ", oldVersion='" + oldVersion + '\'' +
                ", clickToPLaying='" + clickToPLaying + '\'' +
                ", streamTime=" + streamTime +
                ", bufferRatio=" + bufferRatio +
                ", qos=" + qos +
                ", requestToMedia=" + requestToMedia +
                ", vastGetTime=" + vastGetTime +
                ", videoGetTime=" + videoGetTime +
                ", actualMaxBitrate=" + actualMaxBitrate +
                ", MKTCampaignId='" + MKTCampaignId + '\'' +
                ", MKTAudience='" + MKTAudience + '\'' +
                ", MKTMessageId='" + MKTMessageId + '\'' +
                ", MKTDistribution='" + MKTDistribution + '\'' +
                ", userAction='" + userAction + '\'' +
                ", userActionTarget='" + userActionTarget + '\'' +
                ", streamingServerId='" + streamingServerId + '\'' +
                ", amsUrl='" + amsUrl + '\'' +
                ", cached=" + cached +
                ", timeStamp='" + timeStamp + '\'' +
                ", pdpaDocType='" + pdpaDocType + '\'' +
                ", pdpaDocVersion='" + pdpaDocVersion + '\'' +
                ", pdpaDocStatus=" + pdpaDocStatus +
                ", sysRamApp=" + sysRamApp +
                ", sysRamTotal=" + sysRamTotal +
                ", sysCpuUsage=" + sysCpuUsage +
                ", sysDiskUsage=" + sysDiskUsage +
                ", bufferSize=" + bufferSize +
                ", classification='" + classification + '\'' +
                '}';
    }

    /**
     * stopCause is plain text with no check on its contents; the setter below stores whatever it
     * is given, null included.
     */
    public String getStopCause() {
        return stopCause;
    }

    public void setStopCause(String stopCause) {
        this.stopCause = stopCause;
    }

    /**
     * Returns the boxed Integer, so the result is null when no value was given.
     */
    public Integer getJump() {
        return jump;
    }

    public void setJump(Integer jump) {
        this.jump = jump;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getResultOfClick() {
        return resultOfClick;
    }

    public void setResultOfClick(String resultOfClick) {
        this.resultOfClick = resultOfClick;
    }

    public String getRelatedMethod() {
        return relatedMethod;
    }

    public void setRelatedMethod(String relatedMethod) {
        this.relatedMethod = relatedMethod;
    }

    public String getStoreServer() {
        return storeServer;
    }

    public void setStoreServer(String storeServer) {
        this.storeServer = storeServer;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getDeletedProducts() {
        return deletedProducts;
    }

    public void setDeletedProducts(String deletedProducts) {
        this.deletedProducts = deletedProducts;
    }

    public String getNewProducts() {
        return newProducts;
    }

    public void setNewProducts(String newProducts) {
        this.newProducts = newProducts;
    }

    /**
     * Returns the boxed Long as stored, so null when unset. The name keeps the lower-case i after
     * get.
     */
    public Long getiId() {
        return iId;
    }

    public void setiId(Long iId) {
        this.iId = iId;
    }

    public String getTemplateId() {
        return templateId;
    }

    /**
     * Unlike most setters above, this one returns this, so calls can be chained on a built object,
     * as in p.setTemplateId("t").setNotificationId("n"). build ignores the returned value.
     */
    public Parameters setTemplateId(String templateId) {
        this.templateId = templateId;
        return this;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public Parameters setNotificationId(String notificationId) {
        this.notificationId = notificationId;
        return this;
    }

    public String getActionId() {
        return ActionId;
    }

    /**
     * Writes the capitalised ActionId field and returns this for chaining.
     */
    public Parameters setActionId(String actionId) {
        this.ActionId = actionId;
        return this;
    }

    public String getActionName() {
        return actionName;
    }

    public Parameters setActionName(String actionName) {
        this.actionName = actionName;
        return this;
    }

    public String getOldVersion() {
        return oldVersion;
    }

    public Parameters setOldVersion(String oldVersion) {
        this.oldVersion = oldVersion;
        return this;
    }

    public Double getStreamTime() {
        return streamTime;
    }

    /**
     * Takes a boxed Double and returns this. An int literal such as 3 does not compile here, but
     * 3.0 does.
     */
    public Parameters setStreamTime(Double streamTime) {
        this.streamTime = streamTime;
        return this;
    }

    public Double getBufferRatio() {
        return bufferRatio;
    }

    /**
     * Same fluent form as setStreamTime. A chain such as p.setStreamTime(1.0).setBufferRatio(0.5)
     * sets both fields on p.
     */
    public Parameters setBufferRatio(Double bufferRatio) {
        this.bufferRatio = bufferRatio;
        return this;
    }

    public Integer getQos() {
        return qos;
    }

    /**
     * Returns void, unlike the fluent setters on either side. In a chain, setQos must come last,
     * and nothing can follow it.
     */
    public void setQos(Integer qos) {
        this.qos = qos;
    }

    /**
     * Fluent like its neighbours. Its getter, getActualMaxBitrate, is placed further down with the
     * other getters.
     */
    public Parameters setActualMaxBitrate(Long actualMaxBitrate) {
        this.actualMaxBitrate = actualMaxBitrate;
        return this;
    }

    public String getMKTCampaignId() {
        return MKTCampaignId;
    }

    /**
     * The four MKT setters each return this, so all four can be set in one chained expression on a
     * built object.
     */
    public Parameters setMKTCampaignId(String MKTCampaignId) {
        this.MKTCampaignId = MKTCampaignId;
        return this;
    }

    public String getMKTAudience() {
        return MKTAudience;
    }

    public Parameters setMKTAudience(String MKTAudience) {
        this.MKTAudience = MKTAudience;
        return this;
    }

    public String getMKTMessageId() {
        return MKTMessageId;
    }

    public Parameters setMKTMessageId(String MKTMessageId) {
        this.MKTMessageId = MKTMessageId;
        return this;
    }

    public String getMKTDistribution() {
        return MKTDistribution;
    }

    public Parameters setMKTDistribution(String MKTDistribution) {
        this.MKTDistribution = MKTDistribution;
        return this;
    }

    public String getUserAction() {
        return userAction;
    }

    /**
     * setUserAction and setUserActionTarget both return this, so a chain can set the pair
     * together.
     */
    public Parameters setUserAction(String userAction) {
        this.userAction = userAction;
        return this;
    }

    public String getUserActionTarget() {
        return userActionTarget;
    }

    public Parameters setUserActionTarget(String userActionTarget) {
        this.userActionTarget = userActionTarget;
        return this;
    }

    public String getStreamingServerId() {
        return streamingServerId;
    }

    /**
     * The last fluent setter of this run. The setters that follow, setAmsUrl through
     * setClassification, return void.
     */
    public Parameters setStreamingServerId(String streamingServerId) {
        this.streamingServerId = streamingServerId;
        return this;
    }

    public String getAmsUrl() {
        return amsUrl;
    }

    /**
     * Returns void, so it cannot continue a chain started with the fluent setters above.
     */
    public void setAmsUrl(String amsUrl) {
        this.amsUrl = amsUrl;
    }

    /**
     * Returns the boxed Boolean, which can be null as well as true or false. Callers that unbox it
     * need a null check.
     */
    public Boolean getCached() {
        return cached;
    }

    public void setCached(Boolean cached) {
        this.cached = cached;
    }

    public String getPdpaDocType() {
        return pdpaDocType;
    }

    public void setPdpaDocType(String pdpaDocType) {
        this.pdpaDocType = pdpaDocType;
    }

    public String getPdpaDocVersion() {
        return pdpaDocVersion;
    }

    public void setPdpaDocVersion(String pdpaDocVersion) {
        this.pdpaDocVersion = pdpaDocVersion;
    }

    public String getPdpaDocLanguage() {
        return pdpaDocLanguage;
    }

    public void setPdpaDocLanguage(String pdpaDocLanguage) {
        this.pdpaDocLanguage = pdpaDocLanguage;
    }

    /**
     * May return null, since the field is a boxed Boolean that is set only if the Builder was
     * given a value.
     */
    public Boolean getPdpaDocStatus() {
        return pdpaDocStatus;
    }

    public void setPdpaDocStatus(Boolean pdpaDocStatus) {
        this.pdpaDocStatus = pdpaDocStatus;
    }

    /**
     * Returns the Long stored by setActualMaxBitrate, or null when nothing was set.
     */
    public Long getActualMaxBitrate() {
        return actualMaxBitrate;
    }

    /**
     * The time stamp is held as text and returned unparsed, so its format is whatever the caller
     * supplied to the Builder.
     */
    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * offerId can be set only through the Builder or setOfferId below.
     */
    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    /**
     * Returns the classification that came from the Builder constructor, unless setClassification
     * replaced it later.
     */
    public String getClassification() {
        return classification;
    }

    public void setClassification(String classification) {
        this.classification = classification;
    }

    /**
     * Collects values in its own fields until build copies them into a new Parameters. The only
     * constructor requires a classification. Most setters return the Builder for chaining;
     * setPackagename and setProvider return void.
     */
    public static class Builder {
        /**
         * Most Builder fields are protected, so a subclass or code in this package can set them
         * directly without the fluent setters; build reads whatever they hold at that moment.
         */
        protected String screenId;
        protected String screenType;
        protected String elementId;
        protected String popupId;
        protected String value;
        protected String bannerId;
        protected String mediaId;
        protected Integer errorCode;
        protected String errorName;
        protected String errorDescription;
        protected String errorSource;
        protected String contentTitle;
        protected String resultCode;
        protected String result;
        protected String subscriptionStatus;
        protected String viewMode;
        protected String productOffer;
        protected String developerMessage;
        protected String moreInfo;
        protected String controlId;
        protected String contentId;
        protected String itemId;
        /**
         * Named iType here but itype in Parameters. build bridges the two through setItype.
         */
        protected String iType;
        protected String searchKeyword;
        protected String sid;
        protected String offerId;
        protected String elveToId;
        protected String position;
        protected String valueOld;
        protected String valueNew;
        protected String positionFrom;
        protected String positionTo;
        protected String actionType;
        protected Long totalTraffic;
        protected Integer bitrateSwitches;
        protected String networkType;
        protected String appName;
        protected String server;
        protected String lastBitrate;
        protected Long valueMax;
        protected String startPosition;
        protected String cdn;
        protected String fungusUsername;
        protected String controlAction;
        protected String controlTarget;
        protected String extAppName;
        protected String productOfferResult;
        protected String relatedPosition;
        protected String relatedMethod;
        protected String storeServer;
        protected String recomendationPosition;
        protected String recomendationItemId;
        protected String adId;
        protected String adZone;
        protected String adLevel;
        protected String adType;
        protected Double adDuration;
        protected String userId;
        protected String deviceId;
        protected String deviceType;
        protected String deviceInfo;
        protected String sessionId;
        protected String network;
        protected String version;
        protected String screenMode;
        protected String language;
        protected String mediaSessionId;
        protected Double bitrate;
        protected String curStream;
        protected Double duration;
        protected Double bufferTime;
        protected Long bytes;
        /**
         * Builder counterpart of the Long iId. It is set through setiId and stays null unless that
         * is called.
         */
        protected Long iId;
        protected String delay;
        protected String relatedItemId;
        protected String errorMessage;
        protected String fromTime;
        protected String toTime;
        /**
         * These three primitive flags start false. build copies them unconditionally, so a built
         * object reports false for any flag never set.
         */
        protected boolean isPremium;
        protected boolean isFreemium;
        protected boolean isFree;
        protected String actionResult;
        protected String purchaseId;
        protected String productName;
        protected String productId;
        protected String curBitrate;
        protected String tarBitrate;
        protected String curAudioLang;
        protected String tarAudioLang;
        protected String curSubtitleLang;
        protected String tarSubtitleLang;
        protected String tarScreenMode;
        protected String bannerTarget;
        protected String audioLanguage;
        protected String videoUrl;
        protected boolean autoplay;
        protected boolean precached;
        protected String bufferingNumber;
        protected String bufferingTime;
        protected String maxBitrate;
        protected String minBitrate;
        protected String firstByteTime;
        protected String firstFrameTime;
        protected String viewingDevice;
        protected Double timeToFirstByte;
        protected Double timeToFirstFrame;
        protected String playBackUrl;
        protected String stopCause;
        protected Integer jump;
        protected String loginType;
        protected Double screenReadyTime;
        protected String resultOfClick;
        protected String context;
        protected String newProducts;
        protected String deletedProducts;
        protected String templateId;
        protected String notificationId;
        protected String ActionId;
        protected String actionName;
        protected String oldVersion;
        /**
         * Spelled clickToPlaying here, with a lower-case l, while the Parameters field is
         * clickToPLaying. build copies it through setClickToPlaying.
         */
        protected String clickToPlaying;
        protected Double streamTime;
        protected Double bufferRatio;
        protected Integer qos;
        protected String MKTCampaignId;
        protected String MKTAudience;
        protected String MKTMessageId;
        protected String MKTDistribution;
        protected String userAction;
        protected String userActionTarget;
        protected Long actualMaxBitrate;
        protected String streamingServerId;
        protected String amsUrl;
        protected Boolean cached;
        protected String timeStamp;
        /**
         * Unlike most Builder fields, these are private, so they can be changed only through the
         * Builder's setters. The ints and the float default to 0 and 0.0; the Longs default to
         * null.
         */
        private int sysRamApp;
        private int sysRamTotal;
        private int sysCpuUsage;
        private int sysDiskUsage;
        private float bufferSize;
        private Long requestToMedia;
        private Long vastGetTime;
        private Long videoGetTime;
        protected String pdpaDocLanguage;
        protected String pdpaDocVersion;
        protected String pdpaDocType;
        protected Boolean pdpaDocStatus;
        /**
         * packagename and provider have the only Builder setters that return void. They must be
         * set in separate statements before build rather than inside the chain.
         */
        protected String packagename;
        protected String provider;
        /**
         * classification is private and has no Builder setter. The constructor alone assigns it.
         */
        private String classification;

        /**
         * One of the few Builder getters, so a caller can check the value before build.
         */
        public String getPackagename() {
            return packagename;
        }

        /**
         * Returns void, so new Builder("x").setPackagename("p") cannot be followed by .build();
         * the builder must be held in a variable first.
         */
        public void setPackagename(String packagename) {
            this.packagename = packagename;
        }

        public String getProvider() {
            return provider;
        }

        /**
         * Void like setPackagename, for the same reason; provider reaches the built object only
         * when build runs after this call.
         */
        public void setProvider(String provider) {
            this.provider = provider;
        }

        /**
         * Returns this, so calls can be chained, as in new
         * Builder("x").setTimeStamp("t").setCached(true).build().
         */
        public Builder setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
            return this;
        }

        /**
         * Takes a boxed Boolean, so true and false autobox and null leaves cached unset in the
         * built object.
         */
        public Builder setCached(Boolean cached) {
            this.cached = cached;
            return this;
        }

        public Builder setAmsUrl(String amsUrl) {
            this.amsUrl = amsUrl;
            return this;
        }

        /**
         * Takes a Long, so a plain int literal such as 5000 does not compile; 5000L is needed.
         */
        public Builder setActualMaxBitrate(Long actualMaxBitrate) {
            this.actualMaxBitrate = actualMaxBitrate;
            return this;
        }

        /**
         * Takes a primitive int. Because the field starts at 0, skipping this call and calling it
         * with 0 give the same built object.
         */
        public Builder setSysRamApp(int sysRamApp) {
            this.sysRamApp = sysRamApp;
            return this;
        }

        public Builder setSysRamTotal(int sysRamTotal) {
            this.sysRamTotal = sysRamTotal;
            return this;
        }

        public Builder setSysCpuUsage(int sysCpuUsage) {
            this.sysCpuUsage = sysCpuUsage;
            return this;
        }

        public Builder setSysDiskUsage(int sysDiskUsage) {
            this.sysDiskUsage = sysDiskUsage;
            return this;
        }

        /**
         * Takes a float. A double such as 2.5 is rejected at compile time and needs 2.5f, since
         * Java does not narrow double to float for method arguments.
         */
        public Builder setBufferSize(float bufferSize) {
            this.bufferSize = bufferSize;
            return this;
        }

        /**
         * Takes a boxed Double. An int argument such as 1 does not compile; 1.0 or 1d works.
         */
        public Builder setBufferRatio(Double bufferRatio) {
            this.bufferRatio = bufferRatio;
            return this;
        }

        /**
         * Takes a boxed Integer. An int literal autoboxes here, unlike the Long and Double
         * setters.
         */
        public Builder setQos(Integer qos) {
            this.qos = qos;
            return this;
        }

        public Builder setStreamTime(Double streamTime) {
            this.streamTime = streamTime;
            return this;
        }

        /**
         * Writes the Builder's clickToPlaying, which build passes to Parameters.setClickToPlaying.
         */
        public Builder setClickToPlaying(String clickToPlaying) {
            this.clickToPlaying = clickToPlaying;
            return this;
        }

        public Builder setOldVersion(String oldVersion) {
            this.oldVersion = oldVersion;
            return this;
        }

        public Builder setScreenReadyTime(Double screenReadyTime) {
            this.screenReadyTime = screenReadyTime;
            return this;
        }

        public Builder setLoginType(String loginType) {
            this.loginType = loginType;
            return this;
        }

        public Builder setScreenId(String screenId) {
            this.screenId = screenId;
            return this;
        }

        public Builder setScreenType(String screenType) {
            this.screenType = screenType;
            return this;
        }

        public Builder setElementId(String elementId) {
            this.elementId = elementId;
            return this;
        }

        public Builder setPopupId(String popupId) {
            this.popupId = popupId;
            return this;
        }

        public Builder setValue(String value) {
            this.value = value;
            return this;
        }

        public Builder setBannerId(String bannerId) {
            this.bannerId = bannerId;
            return this;
        }

        public Builder setMediaId(String mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        /**
         * Accepts an int literal such as 404 through autoboxing. Passing null keeps errorCode null
         * in the built object.
         */
        public Builder setErrorCode(Integer errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public Builder setErrorName(String errorName) {
            this.errorName = errorName;
            return this;
        }

        public Builder setErrorDescription(String errorDescription) {
            this.errorDescription = errorDescription;
            return this;
        }

        public Builder setErrorSource(String errorSource) {
            this.errorSource = errorSource;
            return this;
        }

        public Builder setContentTitle(String contentTitle) {
            this.contentTitle = contentTitle;
            return this;
        }

        public Builder setResultCode(String resultCode) {
            this.resultCode = resultCode;
            return this;
        }

        public Builder setResult(String result) {
            this.result = result;
            return this;
        }

        public Builder setResultOfClick(String resultOfClick) {
            this.resultOfClick = resultOfClick;
            return this;
        }

        public Builder setContext(String context) {
            this.context = context;
            return this;
        }

        public Builder setSubscriptionStatus(String subscriptionStatus) {
            this.subscriptionStatus = subscriptionStatus;
            return this;
        }

        public Builder setViewMode(String viewMode) {
            this.viewMode = viewMode;
            return this;
        }

        public Builder setProductOffer(String productOffer) {
            this.productOffer = productOffer;
            return this;
        }

        public Builder setDeveloperMessage(String developerMessage) {
            this.developerMessage = developerMessage;
            return this;
        }

        public Builder setMoreInfo(String moreInfo) {
            this.moreInfo = moreInfo;
            return this;
        }

        public Builder setControlId(String controlId) {
            this.controlId = controlId;
            return this;
        }

        /**
         * actionType is plain text. This setter stores whatever it is given, and build copies it
         * unchanged.
         */
        public Builder setActionType(String actionType){
            this.actionType = actionType;
            return this;
        }

        public Builder setContentId(String contentId) {
            this.contentId = contentId;
            return this;
        }

        public Builder setItemId(String itemId) {
            this.itemId = itemId;
            return this;
        }

        public Builder setSearchKeyword(String searchKeyword) {
            this.searchKeyword = searchKeyword;
            return this;
        }

        public Builder setSid(String sid) {
            this.sid = sid;
            return this;
        }

        public Builder setElveToId(String elveToId) {
            this.elveToId = elveToId;
            return this;
        }

        public Builder setPosition(String position) {
            this.position = position;
            return this;
        }

        public Builder setValueOld(String valueOld) {
            this.valueOld = valueOld;
            return this;
        }

        public Builder setValueNew(String valueNew) {
            this.valueNew = valueNew;
            return this;
        }

        public Builder setPositionFrom(String positionFrom) {
            this.positionFrom = positionFrom;
            return this;
        }

        public Builder setPositionTo(String positionTo) {
            this.positionTo = positionTo;
            return this;
        }

        /**
         * Takes a Long, so setTotalTraffic(5) does not compile because int cannot box to Long;
         * setTotalTraffic(5L) does.
         */
        public Builder setTotalTraffic(Long totalTraffic) {
            this.totalTraffic = totalTraffic;
            return this;
        }

        public Builder setBitrateSwitches(Integer bitrateSwitches) {
            this.bitrateSwitches = bitrateSwitches;
            return this;
        }

        public Builder setNetworkType(String networkType) {
            this.networkType = networkType;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setServer(String server) {
            this.server = server;
            return this;
        }

        /**
         * Same Long rule as setTotalTraffic: a literal needs the L suffix, as in
         * setValueMax(100L).
         */
        public Builder setValueMax(Long valueMax) {
            this.valueMax = valueMax;
            return this;
        }

        /**
         * This String overload sits beside setLastBitrate(Long). Calling setLastBitrate(null) with
         * a bare null literal is ambiguous and does not compile. A null typed as String picks this
         * overload and stores null; a null typed as Long picks the other and stores the text null.
         */
        public Builder setLastBitrate(String lastBitrate) {
            this.lastBitrate = lastBitrate;
            return this;
        }

        public Builder setStartPosition(String startPosition) {
            this.startPosition = startPosition;
            return this;
        }

        public Builder setCdn(String cdn) {
            this.cdn = cdn;
            return this;
        }

        public Builder setFungusUsername(String fungusUsername) {
            this.fungusUsername = fungusUsername;
            return this;
        }

        /**
         * Spelled setIType here, while the Parameters setter it feeds at build time is setItype.
         */
        public Builder setIType(String iType) {
            this.iType = iType;
            return this;
        }

        public Builder setControlAction(String controlAction) {
            this.controlAction = controlAction;
            return this;
        }

        public Builder setControlTarget(String controlTarget) {
            this.controlTarget = controlTarget;
            return this;
        }

        public Builder setExtAppName(String extAppName) {
            this.extAppName = extAppName;
            return this;
        }

        public Builder setProductOfferResult(String productOfferResult) {
            this.productOfferResult = productOfferResult;
            return this;
        }

        public Builder setRelatedPosition(String relatedPosition) {
            this.relatedPosition = relatedPosition;
            return this;
        }

        public Builder setRelatedMethod(String relatedMethod) {
            this.relatedMethod = relatedMethod;
            return this;
        }

        public Builder setStoreServer(String storeServer) {
            this.storeServer = storeServer;
            return this;
        }

        public Builder setRecomendationPosition(String recomendationPosition) {
            this.recomendationPosition = recomendationPosition;
            return this;
        }

        public Builder setRecomendationItemId(String recomendationItemId) {
            this.recomendationItemId = recomendationItemId;
            return this;
        }

        public Builder setAdId(String adId) {
            this.adId = adId;
            return this;
        }

        public Builder setAdZone(String adZone) {
            this.adZone = adZone;
            return this;
        }

        public Builder setAdLevel(String adLevel) {
            this.adLevel = adLevel;
            return this;
        }

        public Builder setAdType(String adType) {
            this.adType = adType;
            return this;
        }

        public Builder setAdDuration(Double adDuration) {
            this.adDuration = adDuration;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setDeviceType(String deviceType) {
            this.deviceType = deviceType;
            return this;
        }

        public Builder setDeviceInfo(String deviceInfo) {
            this.deviceInfo = deviceInfo;
            return this;
        }

        public Builder setSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public Builder setNetwork(String network) {
            this.network = network;
            return this;
        }

        public Builder setVersion(String version) {
            this.version = version;
            return this;
        }

        public Builder setScreenMode(String screenMode) {
            this.screenMode = screenMode;
            return this;
        }

        public Builder setLanguage(String language) {
            this.language = language;
            return this;
        }

        public Builder setMediaSessionId(String mediaSessionId) {
            this.mediaSessionId = mediaSessionId;
            return this;
        }

        /**
         * Takes a boxed Double. setBitrate(3) does not compile, because int cannot box to Double;
         * setBitrate(3.0) does.
         */
        public Builder setBitrate(Double bitrate) {
            this.bitrate = bitrate;
            return this;
        }

        public Builder setCurStream(String curStream) {
            this.curStream = curStream;
            return this;
        }

        public Builder setDuration(Double duration) {
            this.duration = duration;
            return this;
        }

        public Builder setBufferTime(Double bufferTime) {
            this.bufferTime = bufferTime;
            return this;
        }

        public Builder setBytes(Long bytes) {
            this.bytes = bytes;
            return this;
        }

        /**
         * Keeps the lower-case i spelling, setiId, matching the Parameters accessor that build
         * calls.
         */
        public Builder setiId(Long iId) {
            this.iId = iId;
            return this;
        }

        public Builder setDelay(String delay) {
            this.delay = delay;
            return this;
        }

        public Builder setRelatedItemId(String relatedItemId) {
            this.relatedItemId = relatedItemId;
            return this;
        }

        public Builder setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
            return this;
        }

        public Builder setFromTime(String fromTime) {
            this.fromTime = fromTime;
            return this;
        }

        public Builder setToTime(String toTime) {
            this.toTime = toTime;
            return this;
        }

        /**
         * Writes the isPremium field without this., because the parameter is named premium.
         * setFreemium and setFree follow the same pattern.
         */
        public Builder setPremium(boolean premium) {
            isPremium = premium;
            return this;
        }

        public Builder setFreemium(boolean freemium) {
            isFreemium = freemium;
            return this;
        }

        public Builder setFree(boolean free) {
            isFree = free;
            return this;
        }

        public Builder setActionResult(String actionResult) {
            this.actionResult = actionResult;
            return this;
        }

        public Builder setPurchaseId(String purchaseId) {
            this.purchaseId = purchaseId;
            return this;
        }

        public Builder setProductName(String productName) {
            this.productName = productName;
            return this;
        }

        public Builder setProductId(String productId) {
            this.productId = productId;
            return this;
        }

        public Builder setCurBitrate(String curBitrate) {
            this.curBitrate = curBitrate;
            return this;
        }

        public Builder setTarBitrate(String tarBitrate) {
            this.tarBitrate = tarBitrate;
            return this;
        }

        public Builder setCurAudioLang(String curAudioLang) {
            this.curAudioLang = curAudioLang;
            return this;
        }

        public Builder setTarAudioLang(String tarAudioLang) {
            this.tarAudioLang = tarAudioLang;
            return this;
        }

        public Builder setCurSubtitleLang(String curSubtitleLang) {
            this.curSubtitleLang = curSubtitleLang;
            return this;
        }

        public Builder setTarSubtitleLang(String tarSubtitleLang) {
            this.tarSubtitleLang = tarSubtitleLang;
            return this;
        }

        public Builder setTarScreenMode(String tarScreenMode) {
            this.tarScreenMode = tarScreenMode;
            return this;
        }

        public Builder setBannerTarget(String bannerTarget) {
            this.bannerTarget = bannerTarget;
            return this;
        }

        public Builder setAudioLanguage(String audioLanguage) {
            this.audioLanguage = audioLanguage;
            return this;
        }

        public Builder setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
            return this;
        }

        /**
         * autoplay and precached are primitive flags here and in Parameters, so build copies false
         * when these setters are never called.
         */
        public Builder setAutoplay(boolean autoplay) {
            this.autoplay = autoplay;
            return this;
        }

        public Builder setPrecached(boolean precached) {
            this.precached = precached;
            return this;
        }

        public Builder setBufferingNumber(String bufferingNumber) {
            this.bufferingNumber = bufferingNumber;
            return this;
        }

        public Builder setBufferingTime(String bufferingTime) {
            this.bufferingTime = bufferingTime;
            return this;
        }

        public Builder setMaxBitrate(String maxBitrate) {
            this.maxBitrate = maxBitrate;
            return this;
        }

        public Builder setMinBitrate(String minBitrate) {
            this.minBitrate = minBitrate;
            return this;
        }

        /**
         * Accepts a boxed Long. An int literal such as 2500000 does not match either overload and
         * fails to compile; 2500000L selects this one.
         */
        public Builder setLastBitrate(Long lastBitrate) {
            // String.valueOf on a boxed Long takes the Object overload, so a null argument is
            // stored as the four-character text "null", not as null. A value such as 2500000L is
            // stored as "2500000". The String overload stores its argument unchanged, null
            // included.
            this.lastBitrate = String.valueOf(lastBitrate);
            return this;
        }

        public Builder setFirstByteTime(String firstByteTime) {
            this.firstByteTime = firstByteTime;
            return this;
        }

        public Builder setFirstFrameTime(String firstFrameTime) {
            this.firstFrameTime = firstFrameTime;
            return this;
        }

        public Builder setPlayBackUrl(String playBackUrl) {
            this.playBackUrl = playBackUrl;
            return this;
        }

        public Builder setTimeToFirstByte(Double timeToFirstByte) {
            this.timeToFirstByte = timeToFirstByte;
            return this;
        }

        public Builder setTimeToFirstFrame(Double timeToFirstFrame) {
            this.timeToFirstFrame = timeToFirstFrame;
            return this;
        }

        public Builder setViewingDevice(String viewingDevice) {
            this.viewingDevice = viewingDevice;
            return this;
        }

        public Builder setStopCause(String stopCause) {
            this.stopCause = stopCause;
            return this;
        }

        public Builder setJump(Integer jump) {
            this.jump = jump;
            return this;
        }

        public Builder setNewProducts(String newProducts) {
            this.newProducts = newProducts;
            return this;
        }

        public Builder setDeletedProducts(String deletedProducts) {
            this.deletedProducts = deletedProducts;
            return this;
        }

        /**
         * The MKT values have both getters and setters in the Builder, so a caller can inspect
         * them mid-chain; most other Builder fields can only be written.
         */
        public String getMKTCampaignId() {
            return MKTCampaignId;
        }

        public Builder setMKTCampaignId(String MKTCampaignId) {
            this.MKTCampaignId = MKTCampaignId;
            return this;
        }

        public String getMKTAudience() {
            return MKTAudience;
        }

        public Builder setMKTAudience(String MKTAudience) {
            this.MKTAudience = MKTAudience;
            return this;
        }

        public String getMKTMessageId() {
            return MKTMessageId;
        }

        public Builder setMKTMessageId(String MKTMessageId) {
            this.MKTMessageId = MKTMessageId;
            return this;
        }

        public String getMKTDistribution() {
            return MKTDistribution;
        }

        public Builder setMKTDistribution(String MKTDistribution) {
            this.MKTDistribution = MKTDistribution;
            return this;
        }

        /**
         * Writes the capitalised ActionId field. build then copies it with Parameters.setActionId.
         */
        public Builder setActionId(String actionId) {
            this.ActionId = actionId;
            return this;
        }

        public Builder setActionName(String actionName) {
            this.actionName = actionName;
            return this;
        }

        public Builder setTemplateId(String templateId) {
            this.templateId = templateId;
            return this;
        }

        public Builder setNotificationId(String notificationId) {
            this.notificationId = notificationId;
            return this;
        }

        public Builder setUserAction(String userAction) {
            this.userAction = userAction;
            return this;
        }

        public Builder setUserActionTarget(String userActionTarget) {
            this.userActionTarget = userActionTarget;
            return this;
        }

        public Builder setOfferId(String offerId) {
            this.offerId = offerId;
            return this;
        }

        public Builder setStreamingServerId(String streamingServerId) {
            this.streamingServerId = streamingServerId;
            return this;
        }

        /**
         * requestToMedia, vastGetTime and videoGetTime take Long values, so literals need the L
         * suffix, for example setVastGetTime(120L).
         */
        public Builder setRequestToMedia(Long requestToMedia) {
            this.requestToMedia = requestToMedia;
            return this;
        }

        public Builder setVastGetTime(Long vastGetTime) {
            this.vastGetTime = vastGetTime;
            return this;
        }

        public Builder setVideoGetTime(Long videoGetTime) {
            this.videoGetTime = videoGetTime;
            return this;
        }

        public Builder setPdpaDocType(String pdpaDocType) {
            this.pdpaDocType = pdpaDocType;
            return this;
        }

        public Builder setPdpaDocVersion(String pdpaDocVersion) {
            this.pdpaDocVersion = pdpaDocVersion;
            return this;
        }

        public Builder setPdpaDocLanguage(String pdpaDocLanguage) {
            this.pdpaDocLanguage = pdpaDocLanguage;
            return this;
        }

        /**
         * Boxed Boolean, so null is accepted and leaves pdpaDocStatus null in the built object.
         */
        public Builder setPdpaDocStatus(Boolean pdpaDocStatus) {
            this.pdpaDocStatus = pdpaDocStatus;
            return this;
        }

        /**
         * The only constructor, so every Builder carries a classification from the start. A null
         * argument is stored as null and later printed by toString as classification='null'.
         */
        public Builder(String classification) {
            this.classification = classification;
        }

        /**
         * Each call creates a new Parameters and copies the builder's current values into it.
         * Every value held is a String, a boxed number or a primitive, and none of these can
         * change after assignment, so later builder calls do not alter objects already built. One
         * Builder can therefore produce several objects that differ only in what was set between
         * builds.
         */
        public Parameters build() {
            // Reaches the protected constructor, which is accessible here because Builder is
            // nested inside Parameters.
            Parameters parameters = new Parameters();
            parameters.setBannerId(bannerId);
            parameters.setElveToId(elveToId);
            parameters.setContentId(contentId);
            parameters.setContentTitle(contentTitle);
            parameters.setDeveloperMessage(developerMessage);
            parameters.setElementId(elementId);
            parameters.setItemId(itemId);
            parameters.setErrorCode(errorCode);
            parameters.setErrorName(errorName);
            parameters.setErrorDescription(errorDescription);
            parameters.setErrorSource(errorSource);
            parameters.setValue(value);
            parameters.setSid(sid);
            parameters.setScreenId(screenId);
            parameters.setScreenType(screenType);
            parameters.setPopupId(popupId);
            parameters.setMediaId(mediaId);
            parameters.setResultCode(resultCode);
            parameters.setResult(result);
            parameters.setSubscriptionStatus(subscriptionStatus);
            parameters.setViewMode(viewMode);
            parameters.setProductOffer(productOffer);
            parameters.setMoreInfo(moreInfo);
            parameters.setControlId(controlId);
            // The only place where the Builder's iType reaches the Parameters itype field.
            parameters.setItype(iType);
            parameters.setSearchKeyword(searchKeyword);
            parameters.setPosition(position);
            parameters.setPositionFrom(positionFrom);
            parameters.setPositionTo(positionTo);
            parameters.setValueNew(valueNew);
            parameters.setValueOld(valueOld);
            parameters.setActionType(actionType);
            parameters.setBitrateSwitches(bitrateSwitches);
            parameters.setTotalTraffic(totalTraffic);
            parameters.setNetworkType(networkType);
            parameters.setAppName(appName);
            parameters.setServer(server);
            // Copies the text as held, which after the Long overload may be digit text or the word
            // null rather than a null reference.
            parameters.setLastBitrate(lastBitrate);
            parameters.setValueMax(valueMax);
            parameters.setStartPosition(startPosition);
            parameters.setCdn(cdn);
            parameters.setFungusUsername(fungusUsername);
            parameters.setAudioLanguage(audioLanguage);
            parameters.setVideoUrl(videoUrl);
            // Primitive values copy as they are; an unset flag arrives as false.
            parameters.setAutoplay(autoplay);
            parameters.setPrecached(precached);
            parameters.setBufferingNumber(bufferingNumber);
            parameters.setBufferingTime(bufferingTime);
            parameters.setMaxBitrate(maxBitrate);
            parameters.setMinBitrate(minBitrate);
            parameters.setFirstByteTime(firstByteTime);
            parameters.setFirstFrameTime(firstFrameTime);
            parameters.setViewingDevice(viewingDevice);
            parameters.setUserId(userId);
            parameters.setDeviceId(deviceId);
            parameters.setDeviceType(deviceType);
            parameters.setDeviceInfo(deviceInfo);
            parameters.setSessionId(sessionId);
            parameters.setNetwork(network);
            parameters.setVersion(version);
            parameters.setScreenMode(screenMode);
            parameters.setLanguage(language);
            parameters.setMediaSessionId(mediaSessionId);
            parameters.setBitrate(bitrate);
            parameters.setCurStream(curStream);
            parameters.setDuration(duration);
            parameters.setBufferTime(bufferTime);
            parameters.setBytes(bytes);
            parameters.setDelay(delay);
            parameters.setControlAction(controlAction);
            parameters.setControlTarget(controlTarget);
            parameters.setExtAppName(extAppName);
            parameters.setRelatedPosition(relatedPosition);
            parameters.setProductOfferResult(productOfferResult);
            parameters.setRelatedItemId(itemId);
            parameters.setAdDuration(adDuration);
            parameters.setAdId(adId);
            parameters.setAdLevel(adLevel);
            parameters.setAdType(adType);
            parameters.setAdZone(adZone);
            parameters.setErrorMessage(errorMessage);
            parameters.setFromTime(fromTime);
            parameters.setToTime(toTime);
            // The Builder's flags are read through their field names, isPremium and so on, and
            // written through setPremium, setFreemium and setFree.
            parameters.setPremium(isPremium);
            parameters.setFreemium(isFreemium);
            parameters.setFree(isFree);
            parameters.setActionResult(actionResult);
            parameters.setPurchaseId(purchaseId);
            parameters.setProductName(productName);
            parameters.setProductId(productId);
            parameters.setCurBitrate(curBitrate);
            parameters.setTarBitrate(tarBitrate);
            parameters.setCurAudioLang(curAudioLang);
            parameters.setTarAudioLang(tarAudioLang);
            parameters.setCurSubtitleLang(curSubtitleLang);
            parameters.setTarSubtitleLang(tarSubtitleLang);
            parameters.setTarScreenMode(tarScreenMode);
            parameters.setBannerTarget(bannerTarget);
            parameters.setRelatedItemId(relatedItemId);
            parameters.setRecomendationItemId(recomendationItemId);
            parameters.setRecomendationPosition(recomendationPosition);
            parameters.setPlayBackUrl(playBackUrl);
            parameters.setTimeToFirstByte(timeToFirstByte);
            parameters.setTimeToFirstFrame(timeToFirstFrame);
            parameters.setStopCause(stopCause);
            parameters.setJump(jump);
            parameters.setLoginType(loginType);
            parameters.setScreenReadyTime(screenReadyTime);
            parameters.setResultOfClick(resultOfClick);
            parameters.setRelatedMethod(relatedMethod);
            parameters.setStoreServer(storeServer);
            parameters.setContext(context);
            parameters.setNewProducts(newProducts);
            parameters.setDeletedProducts(deletedProducts);
            parameters.setiId(iId);
            // Parameters.setNotificationId and the other fluent setters called here return the
            // same object, but build discards that return and keeps using its local reference.
            parameters.setNotificationId(notificationId);
            parameters.setActionId(ActionId);
            parameters.setActionName(actionName);
            parameters.setTemplateId(templateId);
            parameters.setOldVersion(oldVersion);
            // Crosses from the Builder's clickToPlaying to the Parameters field clickToPLaying
            // through setClickToPlaying.
            parameters.setClickToPlaying(clickToPlaying);
            parameters.setMKTAudience(MKTAudience);
            parameters.setMKTDistribution(MKTDistribution);
            parameters.setMKTCampaignId(MKTCampaignId);
            parameters.setMKTMessageId(MKTMessageId);
            parameters.setUserAction(userAction);
            parameters.setUserActionTarget(userActionTarget);
            parameters.setStreamTime(streamTime);
            parameters.setBufferRatio(bufferRatio);
            parameters.setQos(qos);
            // Copies the Long unchanged, including null. getActualMaxBitrate on the result returns
            // the same boxed value.
            parameters.setActualMaxBitrate(actualMaxBitrate);
            parameters.setStreamingServerId(streamingServerId);
            parameters.setAmsUrl(amsUrl);
            parameters.setCached(cached);
            parameters.setTimeStamp(timeStamp);
            parameters.setOfferId(offerId);
            parameters.setRequestToMedia(requestToMedia);
            parameters.setVastGetTime(vastGetTime);
            parameters.setVideoGetTime(videoGetTime);
            // Passes on the value given to the Builder constructor, since no Builder setter can
            // change it.
            parameters.setClassification(classification);
            parameters.setPdpaDocVersion(pdpaDocVersion);
            parameters.setPdpaDocType(pdpaDocType);
            parameters.setPdpaDocLanguage(pdpaDocLanguage);
            parameters.setPdpaDocStatus(pdpaDocStatus);
            // Copies the values from the Builder's void setters. If those were never called, both
            // stay null.
            parameters.setPackagename(packagename);
            parameters.setProvider(provider);
            // These ints and the float that follows are copied as is. An unset counter arrives as
            // 0, and bufferSize as 0.0.
            parameters.setSysRamApp(sysRamApp);
            parameters.setSysRamTotal(sysRamTotal);
            parameters.setSysCpuUsage(sysCpuUsage);
            parameters.setSysDiskUsage(sysDiskUsage);
            parameters.setBufferSize(bufferSize);
            // The returned object is fully populated but still mutable, so any holder of it can
            // change fields through the public setters afterwards.
            return parameters;
        }
    }
}
