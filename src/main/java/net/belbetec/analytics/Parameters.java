/*
 * Holds the attributes of one analytics event as a flat set of strings plus a few numeric and
 * boolean values. Instances come from the nested Builder, because the constructor is private.
 * Callers chain Builder setters, and build() then copies every builder field into a new instance
 * through the public setters below. The Builder sets three defaults of its own: an unknown error
 * code, and -1 for both total traffic and bitrate switches. It also maps the screen type through
 * AnalyticUtils as the value is set. A built instance stays mutable, since every field keeps a
 * public setter.
 */
package net.belbetec.analytics;

import net.belbetec.analytics.utils.AnalyticUtils;

public class Parameters {

    /**
     * String fields stay null when the Builder never set them. Only errorCode, totalTraffic,
     * bitrateSwitches and valueMax are numeric, and isAutoplay and isPrecached are the only
     * booleans.
     */
    private String screenId;
    private String screenType;
    private String elementId;
    private String popupId;
    private String value;
    private String bannerId;
    private String mediaId;
    /**
     * build() sets this to ErrorCode.ERROR_UNKNOWN unless the Builder was given another code;
     * toString prints it inside quotes like the string fields.
     */
    private int errorCode;
    private String errorName;
    private String errorDescription;
    private String errorSource;
    private String contentTitle;
    private String developerMessage;
    private String resultCode;
    private String result;
    private String subscriptionStatus;
    private String viewMode;
    private String productOffer;
    private String moreInfo;
    private String controlId;
    private String actionType;
    private String itype;
    private String contentId;
    private String itemId;
    private String searchKeyword;
    private String sid;
    private String elveToId;
    private String position;
    private String valueOld;
    private String valueNew;
    private String positionFrom;
    private String positionTo;
    /**
     * Reads -1 when the instance was built without Builder.setTotalTraffic, because of the Builder
     * default; bitrateSwitches below follows the same rule.
     */
    private long totalTraffic;
    private long bitrateSwitches;
    private String networkType;
    private String appName;
    private String server;
    /**
     * Kept as text; the Builder accepts either a string or a long, and turns the long into its
     * decimal form.
     */
    private String lastBitrate;
    /**
     * Unlike totalTraffic, this has no Builder default, so an unset value reads 0.
     */
    private long valueMax;
    private String startPosition;
    private String cdn;
    private String fungusUsername;
    private String audioLanguage;
    private String videoUrl;
    /**
     * The boolean fields carry an is prefix, and their accessors are isAutoplay()/setAutoplay()
     * and isPrecached()/setPrecached(); both are false unless set.
     */
    private boolean isAutoplay;
    private boolean isPrecached;
    /**
     * The buffering and timing measurements below are strings here, so callers convert numbers
     * before handing them to the Builder; only lastBitrate has a long overload that does the
     * conversion.
     */
    private String bufferingNumber;
    private String bufferingTime;
    private String firstByteTime;
    private String firstFrameTime;
    private String viewingDevice;

    /**
     * Private, so only code inside this class can create an instance, and here that is
     * Builder.build(). Fields start at Java defaults (null, 0, false) until build() overwrites
     * each one.
     */
    private Parameters() {}

    public String getScreenId() {
        return screenId;
    }

    /**
     * Public setters let callers change an instance after it is built. build() relies on them to
     * copy builder state, so a new field needs a setter here and a copy line in build().
     */
    public void setScreenId(String screenId) {
        this.screenId = screenId;
    }

    public String getScreenType() {
        return screenType;
    }

    /**
     * Stores the argument as given. Unlike Builder.setScreenType, it does not run
     * AnalyticUtils.getScreenType, so a value set here bypasses that mapping.
     */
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

    /**
     * Returns ErrorCode.ERROR_UNKNOWN for an instance built without Builder.setErrorCode.
     */
    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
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

    /**
     * Note the lower-case t: the Builder spells its field and setter iType and setIType, and
     * build() bridges the two names.
     */
    public String getItype() {
        return itype;
    }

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

    /**
     * Positions are strings, not numbers, so any comparison or arithmetic between positionFrom and
     * positionTo needs parsing by the caller.
     */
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

    public long getTotalTraffic() {
        return totalTraffic;
    }

    public void setTotalTraffic(long totalTraffic) {
        this.totalTraffic = totalTraffic;
    }

    /**
     * Returns a long, while PlaybackInfo counts switches as an int; -1 here means the Builder
     * never received a value.
     */
    public long getBitrateSwitches() {
        return bitrateSwitches;
    }

    public void setBitrateSwitches(long bitrateSwitches) {
        this.bitrateSwitches = bitrateSwitches;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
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

    /**
     * Returns decimal text; for example, Builder.setLastBitrate(2500000L) yields "2500000".
     */
    public String getLastBitrate() {
        return lastBitrate;
    }

    public void setLastBitrate(String lastBitrate) {
        this.lastBitrate = lastBitrate;
    }

    /**
     * Returns 0 when never set, because the Builder has no default for this field.
     */
    public long getValueMax() {
        return valueMax;
    }

    public void setValueMax(long valueMax) {
        this.valueMax = valueMax;
    }

    public String getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(String startPosition) {
        this.startPosition = startPosition;
    }

    public void setCdn(String cdn) {
        this.cdn = cdn;
    }

    public String getCdn() {
        return cdn;
    }

    public void setFungusUsername(String fungusUsername) {
        this.fungusUsername = fungusUsername;
    }

    public String getFungusUsername() {
        return fungusUsername;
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
        return isAutoplay;
    }

    public void setAutoplay(boolean autoplay) {
        isAutoplay = autoplay;
    }

    public boolean isPrecached() {
        return isPrecached;
    }

    public void setPrecached(boolean precached) {
        isPrecached = precached;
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

    /**
     * toString leaves out this field and the other playback measurements, so callers can read them
     * only through their getters.
     */
    public String getViewingDevice() {
        return viewingDevice;
    }

    public void setViewingDevice(String viewingDevice) {
        this.viewingDevice = viewingDevice;
    }

    /**
     * Builds a multi-line debug string, with most entries on a line of their own; totalTraffic,
     * bitrateSwitches and controlId share one line. lastBitrate, valueMax, audioLanguage,
     * videoUrl, the two flags, and the buffering, timing and device fields are not printed, so
     * changes to those won't show in this output.
     */
    @Override
    public String toString() {
        // String concatenation renders an unset field as the text null, so output for a fresh
        // event reads, for example, screenId='null'.
        return "Parameters{" +
                "screenId='" + screenId + '\'' +
                "\n, screenType='" + screenType + '\'' +
                "\n, elementId='" + elementId + '\'' +
                "\n, popupId='" + popupId + '\'' +
                "\n, value='" + value + '\'' +
                "\n, bannerId='" + bannerId + '\'' +
                "\n, mediaId='" + mediaId + '\'' +
                "\n, errorCode='" + errorCode + '\'' +
                "\n, errorName='" + errorName + '\'' +
                "\n, errorDescription='" + errorDescription + '\'' +
                "\n, errorSource = '" + errorSource + '\'' +
                "\n, contentTitle='" + contentTitle + '\'' +
                "\n, resultCode='" + resultCode + '\'' +
                "\n, result='" + result + '\'' +
                "\n, subscriptionStatus='" + subscriptionStatus + '\'' +
                "\n, viewMode='" + viewMode + '\'' +
                "\n, productOffer='" + productOffer + '\'' +
                "\n, developerMessage='" + developerMessage + "\n" +
                ", moreInfo='" + moreInfo + '\'' +
                "\n, contentId='" + contentId + '\'' +
                "\n, itemId='" + itemId + '\'' +
                "\n, itype='" + itype + '\'' +
                "\n, searchKeyword='" + searchKeyword + '\'' +
                "\n, sid='" + sid + '\'' +
                "\n, elveToId='" + elveToId + '\'' +
                "\n, position='" + position + '\'' +
                "\n, positionFrom='" + positionFrom + '\'' +
                "\n, positionTo='" + positionTo + '\'' +
                "\n, valueOld='" + valueOld + '\'' +
                "\n, valueNew='" + valueNew + '\'' +
                "\n, networkType='" + networkType + '\'' +
                "\n, appName='" + appName + '\'' +
                "\n, totalTraffic=" + totalTraffic +
                ", bitrateSwitches=" + bitrateSwitches +
                ", controlId='" + controlId + '\'' +
                "\n, actionType='" + actionType + '\'' +
                "\n, server='" + server + '\'' +
                "\n, startPosition='" + startPosition + '\'' +
                "\n, cdn='" + cdn + '\'' +
                "\n, fungusUsername='" + fungusUsername + '\'' +
                "\n}";
    }

    /**
     * Collects values through chained setters and then turns them into a Parameters in build().
     * build() reads the current fields without resetting them, so one Builder can produce several
     * instances, and values carry over from one to the next. Every field is a String or a
     * primitive, so changing the Builder later leaves an instance that is already built unchanged.
     */
    public static class Builder {

        private String screenId;
        private String screenType;
        private String elementId;
        private String popupId;
        private String value;
        private String bannerId;
        private String mediaId;
        private String errorName;
        private String errorDescription;
        private String errorSource;
        /**
         * Starts at ErrorCode.ERROR_UNKNOWN, so an event built without setErrorCode carries that
         * constant instead of the int default.
         */
        private int errorCode = ErrorCode.ERROR_UNKNOWN;
        private String contentTitle;
        private String developerMessage;
        private String resultCode;
        private String result;
        private String subscriptionStatus;
        private String viewMode;
        private String productOffer;
        private String moreInfo;
        private String controlId;
        private String actionType;
        private String contentId;
        private String itemId;
        private String iType;
        /**
         * Spelled iType here but itype in Parameters; build() passes it to setItype.
         */
        private String searchKeyword;
        private String sid;
        private String elveToId;
        private String position;
        private String valueOld;
        private String valueNew;
        private String positionFrom;
        private String positionTo;
        /**
         * -1 is the value for a caller who never set these, which keeps it apart from a measured 0
         * as long as callers don't pass -1 themselves.
         */
        private long totalTraffic = -1;
        private long bitrateSwitches = -1;
        private String networkType;
        private String appName;
        private String server;
        /**
         * Both setLastBitrate overloads write this field, so the later call wins.
         */
        private String lastBitrate;
        /**
         * Has no default, so build() copies 0 when setValueMax was never called.
         */
        private long valueMax;
        private String startPosition;
        private String cdn;
        private String fungusUsername;
        private String audioLanguage;
        private String videoUrl;
        /**
         * Both flags default to false.
         */
        private boolean autoplay;
        private boolean precached;
        private String bufferingNumber;
        private String bufferingTime;
        private String firstByteTime;
        private String firstFrameTime;
        private String viewingDevice;

        /**
         * Each setter in this Builder stores its argument unchanged, except setScreenType and the
         * long overload of setLastBitrate. Each returns this, so calls can be chained.
         */
        public Builder setScreenId(String screenId) {
            this.screenId = screenId;
            return this;
        }

        // The raw screen type is mapped to its analytics value before storing.
        public Builder setScreenType(String screenType) {
            this.screenType = AnalyticUtils.getScreenType(screenType);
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
         * Replaces the ERROR_UNKNOWN default; any int is accepted, with no range check.
         */
        public Builder setErrorCode(int errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public Builder setErrorName(String errorName) {
            this.errorName = errorName;
            return this;
        }

        public Builder setErrorDescription(String errorDescription) {
            this.errorDescription = errorDescription ;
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

        public Builder setActionType(String actionType) {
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

        public Builder setIType(String iType) {
            this.iType = iType;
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
         * Replaces the -1 default; passing -1 gives a result that cannot be told apart from never
         * calling this.
         */
        public Builder setTotalTraffic(long totalTraffic) {
            this.totalTraffic = totalTraffic;
            return this;
        }

        /**
         * Follows the same -1 default rule as setTotalTraffic.
         */
        public Builder setBitrateSwitches(long bitrateSwitches) {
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

        public Builder setValueMax(long valueMax) {
            this.valueMax = valueMax;
            return this;
        }

        /**
         * String overload. The long overload further down writes the same field, so whichever runs
         * last decides the built value.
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

        public Builder setAudioLanguage(String audioLanguage) {
            this.audioLanguage = audioLanguage;
            return this;
        }

        public Builder setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
            return this;
        }

        public Builder setAutoplay(boolean autoplay) {
            this.autoplay = autoplay;
            return this;
        }

        public Builder setPrecached(boolean precached) {
            this.precached = precached;
            return this;
        }

        /**
         * Takes text, so a numeric count must be converted first; for example, PlaybackInfo's int
         * bufferingNumber needs String.valueOf.
         */
        public Builder setBufferingNumber(String bufferingNumber) {
            this.bufferingNumber = bufferingNumber;
            return this;
        }

        public Builder setBufferingTime(String bufferingTime) {
            this.bufferingTime = bufferingTime;
            return this;
        }

        /**
         * Converts with String.valueOf, so 1500 becomes "1500" and -1 becomes "-1". No unit or
         * range is applied.
         */
        public Builder setLastBitrate(long bitrate) {
            this.lastBitrate = String.valueOf(bitrate);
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

        public Builder setViewingDevice(String viewingDevice) {
            this.viewingDevice = viewingDevice;
            return this;
        }

        /**
         * Creates a new Parameters on each call and copies every builder field into it through the
         * public setters. The copy order has no effect, because each setter touches only one
         * field. Builder state is not cleared afterwards.
         */
        public Parameters build() {
            // The private constructor can be called here because Builder is nested inside
            // Parameters.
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
            // screenType was already mapped in Builder.setScreenType, so it is copied without
            // being mapped again.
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
            // Bridges the iType/itype spelling difference between Builder and Parameters.
            parameters.setItype(iType);
            parameters.setSearchKeyword(searchKeyword);
            parameters.setPosition(position);
            parameters.setPositionFrom(positionFrom);
            parameters.setPositionTo(positionTo);
            parameters.setValueNew(valueNew);
            parameters.setValueOld(valueOld);
            parameters.setActionType(actionType);
            // Both values carry the Builder's -1 default through when the caller never set them.
            parameters.setBitrateSwitches(bitrateSwitches);
            parameters.setTotalTraffic(totalTraffic);
            parameters.setNetworkType(networkType);
            parameters.setAppName(appName);
            parameters.setServer(server);
            // Copies the text from whichever setLastBitrate overload ran last, or null if neither
            // ran.
            parameters.setLastBitrate(lastBitrate);
            parameters.setValueMax(valueMax);
            parameters.setStartPosition(startPosition);
            parameters.setCdn(cdn);
            parameters.setFungusUsername(fungusUsername);
            parameters.setAudioLanguage(audioLanguage);
            parameters.setVideoUrl(videoUrl);
            // The builder's autoplay and precached flags land in the isAutoplay and isPrecached
            // fields through setAutoplay and setPrecached.
            parameters.setAutoplay(autoplay);
            parameters.setPrecached(precached);
            parameters.setBufferingNumber(bufferingNumber);
            parameters.setBufferingTime(bufferingTime);
            parameters.setFirstByteTime(firstByteTime);
            parameters.setFirstFrameTime(firstFrameTime);
            parameters.setViewingDevice(viewingDevice);
            return parameters;
        }
    }

}
