/*
 * Analytics parameters that carry one extra string, tag, on top of Parameters. Builder365 reuses
 * the inherited builder fields. Its build creates a Parameters365, copies each builder field in
 * through the matching setter and then sets the tag, so every object it builds is a Parameters365
 * tagged ugc.
 */
package net.belbetec.core.analytic;

import net.belbetec.analytics.data.Parameters;

public class Parameters365 extends Parameters {

    /**
     * Null until setTag is called; Builder365.build always sets it.
     */
    private String tag;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Keeps all of Parameters.Builder's fields and setters and changes only what build produces.
     */
    public static class Builder365 extends Parameters.Builder {

        /**
         * The classification goes straight to the base builder; this class adds no state of its
         * own.
         */
        public Builder365(String classification) {
            super(classification);
        }

        /**
         * Declared to return Parameters, but the object is always a Parameters365, so a caller
         * that needs getTag has to cast. The base build is not called, so a field added to
         * Parameters.Builder reaches the result only if a matching line is added here; otherwise
         * it stays at the Parameters365 default.
         */
        @Override
        public Parameters build() {
            Parameters365 parameters365 = new Parameters365();
            // Each builder field is passed straight to its setter with no null check, so unset
            // builder values are passed through as well.
            parameters365.setBannerId(bannerId);
            parameters365.setElveToId(elveToId);
            parameters365.setContentId(contentId);
            parameters365.setContentTitle(contentTitle);
            parameters365.setDeveloperMessage(developerMessage);
            parameters365.setElementId(elementId);
            parameters365.setItemId(itemId);
            parameters365.setErrorCode(errorCode);
            parameters365.setErrorName(errorName);
            parameters365.setErrorDescription(errorDescription);
            parameters365.setErrorSource(errorSource);
            parameters365.setValue(value);
            parameters365.setSid(sid);
            parameters365.setScreenId(screenId);
            parameters365.setScreenType(screenType);
            parameters365.setPopupId(popupId);
            parameters365.setMediaId(mediaId);
            parameters365.setResultCode(resultCode);
            parameters365.setResult(result);
            parameters365.setSubscriptionStatus(subscriptionStatus);
            parameters365.setViewMode(viewMode);
            parameters365.setProductOffer(productOffer);
            parameters365.setMoreInfo(moreInfo);
            parameters365.setControlId(controlId);
            // Here and in a few later lines (setiId, ActionId, the MKT fields) the builder field
            // and the setter differ in case. Each pairing is fixed by these exact lines, not by
            // any naming rule.
            parameters365.setItype(iType);
            parameters365.setSearchKeyword(searchKeyword);
            parameters365.setPosition(position);
            parameters365.setPositionFrom(positionFrom);
            parameters365.setPositionTo(positionTo);
            parameters365.setValueNew(valueNew);
            parameters365.setValueOld(valueOld);
            parameters365.setActionType(actionType);
            parameters365.setBitrateSwitches(bitrateSwitches);
            parameters365.setTotalTraffic(totalTraffic);
            parameters365.setNetworkType(networkType);
            parameters365.setAppName(appName);
            parameters365.setServer(server);
            parameters365.setLastBitrate(lastBitrate);
            parameters365.setValueMax(valueMax);
            parameters365.setStartPosition(startPosition);
            parameters365.setCdn(cdn);
            parameters365.setFungusUsername(fungusUsername);
            parameters365.setAudioLanguage(audioLanguage);
            parameters365.setVideoUrl(videoUrl);
            parameters365.setAutoplay(autoplay);
            parameters365.setPrecached(precached);
            parameters365.setBufferingNumber(bufferingNumber);
            parameters365.setBufferingTime(bufferingTime);
            parameters365.setMaxBitrate(maxBitrate);
            parameters365.setMinBitrate(minBitrate);
            parameters365.setFirstByteTime(firstByteTime);
            parameters365.setFirstFrameTime(firstFrameTime);
            parameters365.setViewingDevice(viewingDevice);
            parameters365.setUserId(userId);
            parameters365.setDeviceId(deviceId);
            parameters365.setDeviceType(deviceType);
            parameters365.setDeviceInfo(deviceInfo);
            parameters365.setSessionId(sessionId);
            parameters365.setNetwork(network);
            parameters365.setVersion(version);
            parameters365.setScreenMode(screenMode);
            parameters365.setLanguage(language);
            parameters365.setMediaSessionId(mediaSessionId);
            parameters365.setBitrate(bitrate);
            parameters365.setCurStream(curStream);
            parameters365.setDuration(duration);
            parameters365.setBufferTime(bufferTime);
            parameters365.setBytes(bytes);
            parameters365.setDelay(delay);
            parameters365.setControlAction(controlAction);
            parameters365.setControlTarget(controlTarget);
            parameters365.setExtAppName(extAppName);
            parameters365.setRelatedPosition(relatedPosition);
            parameters365.setProductOfferResult(productOfferResult);
            parameters365.setRelatedItemId(itemId);
            parameters365.setAdDuration(adDuration);
            parameters365.setAdId(adId);
            parameters365.setAdLevel(adLevel);
            parameters365.setAdType(adType);
            parameters365.setAdZone(adZone);
            parameters365.setErrorMessage(errorMessage);
            parameters365.setFromTime(fromTime);
            parameters365.setToTime(toTime);
            // The builder flags isPremium, isFreemium and isFree feed setters without the is
            // prefix.
            parameters365.setPremium(isPremium);
            parameters365.setFreemium(isFreemium);
            parameters365.setFree(isFree);
            parameters365.setActionResult(actionResult);
            parameters365.setPurchaseId(purchaseId);
            parameters365.setProductName(productName);
            parameters365.setProductId(productId);
            parameters365.setCurBitrate(curBitrate);
            parameters365.setTarBitrate(tarBitrate);
            parameters365.setCurAudioLang(curAudioLang);
            parameters365.setTarAudioLang(tarAudioLang);
            parameters365.setCurSubtitleLang(curSubtitleLang);
            parameters365.setTarSubtitleLang(tarSubtitleLang);
            parameters365.setTarScreenMode(tarScreenMode);
            parameters365.setBannerTarget(bannerTarget);
            parameters365.setRelatedItemId(relatedItemId);
            parameters365.setRecomendationItemId(recomendationItemId);
            parameters365.setRecomendationPosition(recomendationPosition);
            parameters365.setPlayBackUrl(playBackUrl);
            parameters365.setTimeToFirstByte(timeToFirstByte);
            parameters365.setTimeToFirstFrame(timeToFirstFrame);
            parameters365.setStopCause(stopCause);
            parameters365.setJump(jump);
            parameters365.setLoginType(loginType);
            parameters365.setScreenReadyTime(screenReadyTime);
            parameters365.setResultOfClick(resultOfClick);
            parameters365.setRelatedMethod(relatedMethod);
            parameters365.setStoreServer(storeServer);
            parameters365.setContext(context);
            parameters365.setNewProducts(newProducts);
            parameters365.setDeletedProducts(deletedProducts);
            parameters365.setiId(iId);
            parameters365.setNotificationId(notificationId);
            parameters365.setActionId(ActionId);
            parameters365.setActionName(actionName);
            parameters365.setTemplateId(templateId);
            parameters365.setOldVersion(oldVersion);
            parameters365.setClickToPlaying(clickToPlaying);
            parameters365.setMKTAudience(MKTAudience);
            parameters365.setMKTDistribution(MKTDistribution);
            parameters365.setMKTCampaignId(MKTCampaignId);
            parameters365.setMKTMessageId(MKTMessageId);
            parameters365.setUserAction(userAction);
            parameters365.setUserActionTarget(userActionTarget);
            parameters365.setStreamTime(streamTime);
            parameters365.setBufferRatio(bufferRatio);
            parameters365.setQos(qos);
            parameters365.setActualMaxBitrate(actualMaxBitrate);
            parameters365.setStreamingServerId(streamingServerId);
            parameters365.setAmsUrl(amsUrl);
            parameters365.setCached(cached);
            parameters365.setTimeStamp(timeStamp);
            parameters365.setOfferId(offerId);
            // The tag is a constant, not a builder field, so no builder call can change it; a
            // different tag can only be set by calling setTag on the built object after a cast.
            parameters365.setTag("ugc");
            return parameters365;
        }
    }
}
