/*
 * Turns app, screen, playback, login and sync happenings into named analytics events, each built
 * with Parameters.Builder and usually stamped with the current session id from NSGlobals before
 * going to the shared AppAnalytic. Plain events go through sendEvent, while playback events go
 * through sendMediaEvent with the item's numeric id and a content type, and most of them also copy
 * subscription status and view mode from a static MediaViewData. initializePlayerState installs
 * that MediaViewData and registers player state with UserData. mediaStop replaces it with a fresh
 * one, and the start, update and stop tracking calls forward to UserData in between. Buffering
 * events share two static fields that pair each reported start with one completion and keep a new
 * start out for more than five seconds after the last completion.
 */
package net.belbetec.app.util.analytics;

import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.support.annotation.Nullable;

import com.elveto.cmsdkCore.CMSDKTypes;

import java.util.List;

import net.belbetec.analytics.AnalyticsData;
import net.belbetec.analytics.AppAnalytic;
import net.belbetec.analytics.ErrorItem;
import net.belbetec.analytics.MediaViewData;
import net.belbetec.analytics.Parameters;
import net.belbetec.analytics.PlaybackInfo;
import net.belbetec.analytics.userdata.UserData;
import net.belbetec.api.response.common.Item;
import net.belbetec.api.response.screen.Screen;
import net.belbetec.app.app.NSApplication;
import net.belbetec.app.app.NSGlobals;
import net.belbetec.logger.Logger;

import th.co.zaltefen.mimo.sdk.api.authen.client.LogoutResponse;
import th.co.zaltefen.mimo.sdk.api.authen.client.ResponseStatus;

/**
 * All members are static, so every caller shares the same analytic, user data, media view data and
 * buffering state. Null items make most methods return silently, but the Screen overloads and
 * several others dereference their argument at once.
 */
public final class AnalyticsHelper {

    private static final String TAG = "AnalyticsHelper";

    /**
     * Minimum gap in milliseconds between a reported buffering completion and the next start that
     * may be reported; isAllowSendBuffering compares it with System.currentTimeMillis differences.
     */
    private static final int BUFFERING_EVENT_MIN_DELAY = 5000;
    /**
     * Read once when the class is initialized, as is analytic below, so methods using these fields
     * never see a different instance that NSApplication may return later.
     */
    private static UserData userData = NSApplication.getUserData();
    private static AppAnalytic analytic = NSApplication.getAnalytic();
    /**
     * Its subscription status and view mode are copied into most media events.
     * initializePlayerState swaps in the caller's object and mediaStop replaces it with a new one,
     * so events sent before the first install or after a stop carry whatever a fresh MediaViewData
     * returns.
     */
    private static MediaViewData mediaViewData = new MediaViewData();

    /**
     * True between a reported buffering start and its reported completion; it blocks a second
     * start and lets exactly one completion through.
     */
    private static boolean isBufferingStarted;
    /**
     * Time of the last reported completion, or 0 while a start is open or before any completion,
     * which isAllowSendBuffering treats as no wait.
     */
    private static long bufferingTimeStamp;

    /**
     * Looked up on each call, so every event carries the session id current at send time rather
     * than one captured earlier.
     */
    private static String getSessionId() {
        return NSGlobals.getInstance().getSessionID();
    }

    /**
     * One of three screen_request overloads; this and the AnalyticsData screenReady are the only
     * screen events that add the search keyword. A null data is dropped before logging.
     */
    public static void screenRequest(AnalyticsData data) {

        if (data == null) {
            return;
        }

        Logger.debug(TAG, "screenRequest -> screen: " + data.getScreenId());

        analytic.sendEvent("screen_request",
                new Parameters.Builder()
                        .setScreenId(data.getScreenId())
                        .setIType(data.getType())
                        .setScreenType(data.getScreenType())
                        .setSearchKeyword(data.getSearchKeyword())
                        .setSid(getSessionId())
                        .build()
        );
    }

    /**
     * Unlike the AnalyticsData and Item overloads there is no null check, so a null screen throws
     * on the log line. The screen's link is sent in the screen type field, the same mapping the
     * Item overloads use.
     */
    public static void screenRequest(Screen screen) {

        Logger.debug(TAG, "screenRequest -> screen: " + screen.getId());

        analytic.sendEvent("screen_request",
                new Parameters.Builder()
                        .setScreenId(screen.getId())
                        .setIType(screen.getType())
                        .setScreenType(screen.getLink())
                        .setSid(getSessionId())
                        .build());
    }

    /**
     * Same fields as screenRequest(Screen) under another event name, so both events for a screen
     * carry identical id, type and link.
     */
    public static void screenResponse(Screen screen) {

        Logger.debug(TAG, "screenResponse -> screen: " + screen.getId());

        analytic.sendEvent("screen_response",
                new Parameters.Builder()
                        .setScreenId(screen.getId())
                        .setIType(screen.getType())
                        .setScreenType(screen.getLink())
                        .setSid(getSessionId())
                        .build()
        );
    }

    /**
     * Omits the search keyword, which the request and ready events built from the same
     * AnalyticsData include.
     */
    public static void screenResponse(AnalyticsData data) {

        if (data == null) {
            return;
        }

        Logger.debug(TAG, "screenResponse -> screen: " + data.getScreenId());

        analytic.sendEvent("screen_response",
                new Parameters.Builder()
                        .setScreenId(data.getScreenId())
                        .setIType(data.getType())
                        .setScreenType(data.getScreenType())
                        .setSid(getSessionId())
                        .build()
        );
    }

    /**
     * Last of the three Screen phases; like the other Screen overloads it needs a non-null screen.
     */
    public static void screenReady(Screen screen) {

        Logger.debug(TAG, "screenReady -> screen: " + screen.getId());

        analytic.sendEvent("screen_ready",
                new Parameters.Builder()
                        .setScreenId(screen.getId())
                        .setIType(screen.getType())
                        .setScreenType(screen.getLink())
                        .setSid(getSessionId())
                        .build()
        );
    }

    /**
     * Item overloads treat an item as a screen: the item id becomes the screen id and its link
     * becomes the screen type. A null item sends nothing.
     */
    public static void screenRequest(Item item) {

        if (item == null) {
            return;
        }

        Logger.debug(TAG, "screenRequest -> screen: " + item.getId());

        analytic.sendEvent("screen_request",
                new Parameters.Builder()
                        .setScreenId(item.getId())
                        .setIType(item.getType())
                        .setScreenType(item.getLink())
                        .setSid(getSessionId())
                        .build());
    }

    /**
     * Mirrors screenRequest(Item) under screen_response; null items are dropped before logging.
     */
    public static void screenResponse(Item item) {

        if (item == null) {
            return;
        }

        Logger.debug(TAG, "screenResponse -> Item: " + item.getId());

        analytic.sendEvent("screen_response",
                new Parameters.Builder()
                        .setScreenId(item.getId())
                        .setIType(item.getType())
                        .setScreenType(item.getLink())
                        .setSid(getSessionId())
                        .build()
        );
    }

    /**
     * Mirrors the other Item overloads under screen_ready, with the same null guard.
     */
    public static void screenReady(Item item) {

        if (item == null) {
            return;
        }

        Logger.debug(TAG, "screenReady -> Item: " + item.getId());

        analytic.sendEvent("screen_ready",
                new Parameters.Builder()
                .setScreenId(item.getId())
                .setIType(item.getType())
                .setScreenType(item.getLink())
                .setSid(getSessionId())
                .build()
        );
    }

    /**
     * Sends the same fields as screenRequest(AnalyticsData), search keyword included, under
     * screen_ready.
     */
    public static void screenReady(AnalyticsData data) {

        if (data == null) {
            return;
        }

        Logger.debug(TAG, "screenReady -> AnalyticsData: " + data.getScreenId());

        analytic.sendEvent("screen_ready",
                new Parameters.Builder()
                        .setScreenId(data.getScreenId())
                        .setIType(data.getType())
                        .setScreenType(data.getScreenType())
                        .setSearchKeyword(data.getSearchKeyword())
                        .setSid(getSessionId())
                        .build()
        );
    }

    /**
     * No null check on appName; it goes into the event as given, next to the session id.
     */
    public static void openApp(String appName) {

        Logger.debug(TAG, "openApp -> app name: " + appName);

        analytic.sendEvent("external_application_opened",
                new Parameters.Builder()
                .setAppName(appName)
                .setSid(getSessionId())
                .build()
        );
    }

    /**
     * The item type is only logged; the event carries just the item id and session id. item must
     * be non-null.
     */
    public static void shareItem(Item item) {

        Logger.debug(TAG, "shareItem -> item id: " + item.getId() + ", item type: " + item.getType());

        analytic.sendEvent("share_item",
                new Parameters.Builder()
                .setItemId(item.getId())
                .setSid(getSessionId())
                .build()
        );
    }

    /**
     * The item id is sent in the banner id field, not the item id field; item must be non-null.
     */
    public static void bannerClick(Item item) {

        Logger.debug(TAG, "bannerClick -> item id: " + item.getId() + ", item type: " + item.getType());

        analytic.sendEvent("banner_click",
                new Parameters.Builder()
                .setSid(getSessionId())
                .setBannerId(item.getId())
                .build()
        );
    }

    /**
     * Carries only the session id, as do app_hidden, app_ready and the auth and sync events below,
     * so these events differ only by name.
     */
    public static void appShown() {

        Logger.debug(TAG, "appShown");

        analytic.sendEvent("app_shown",
                new Parameters.Builder()
                .setSid(getSessionId())
                .build()
        );
    }

    /**
     * Counterpart of appShown with the same single field.
     */
    public static void appHidden() {

        Logger.debug(TAG, "appHidden");

        analytic.sendEvent("app_hidden",
                new Parameters.Builder()
                .setSid(getSessionId())
                .build()
        );
    }

    /**
     * Only the ErrorItem's description is sent; the code, name and source that getErrorItem fills
     * are dropped here, unlike in mediaError.
     */
    public static void appError(ErrorItem item) {

        Logger.debug(TAG, "appError -> error: " + item.getErrorDescription());

        analytic.sendEvent("app_error",
                new Parameters.Builder()
                .setErrorDescription(item.getErrorDescription())
                .setSid(getSessionId())
                .build()
        );
    }

    /**
     * String form of appError: the text goes into the same error description field.
     */
    public static void appError(String error) {

        Logger.debug(TAG, "appError -> error: " + error);

        analytic.sendEvent("app_error",
                new Parameters.Builder()
                .setErrorDescription(error)
                .setSid(getSessionId())
                .build()
        );
    }

    /**
     * Sent as a media event keyed by the item's numeric id as a string, so getIntId 42 becomes
     * "42", together with the caller's content type. A null item is ignored.
     */
    public static void setFavorite(@Nullable Item item, CMSDKTypes.ContentType contentType) {

        if (item == null) {
            return;
        }

        Logger.debug(TAG, "setFavorite -> item id: " + item.getId() + ", item type: " + item.getType());

        analytic.sendMediaEvent("favorite_item", String.valueOf(item.getIntId()), contentType,
                new Parameters.Builder()
                        .setSid(getSessionId())
                        .setIType(item.getType())
                        .build()
        );
    }

    /**
     * Counterpart of setFavorite with the same key and fields, so both events for an item share
     * its id and type.
     */
    public static void setUnFavorite(@Nullable Item item, CMSDKTypes.ContentType contentType) {

        if (item == null) {
            return;
        }

        Logger.debug(TAG, "setUnFavorite -> item id: " + item.getId() + ", item type: " + item.getType());

        analytic.sendMediaEvent("unfavorite_item", String.valueOf(item.getIntId()), contentType,
                new Parameters.Builder()
                .setSid(getSessionId())
                .setIType((item.getType()))
                .build()
        );
    }

    /**
     * Carries only the session id; nothing here stops repeated calls from sending repeated events.
     */
    public static void appReady() {

        Logger.debug(TAG, "appReady");

        analytic.sendEvent("app_ready",
                new Parameters.Builder()
                .setSid(getSessionId())
                .build()
        );
    }

    /**
     * A plain event that puts getId in the media id field, whereas the media_* events key on
     * getIntId; a null item sends nothing.
     */
    public static void playResponse(@Nullable Item item) {

        if (item == null) {
            return;
        }

        Logger.debug(TAG, "playResponse -> item id: " + item.getId() + ", item type: " + item.getType());

        analytic.sendEvent("play_response",
                new Parameters.Builder()
                .setSid(getSessionId())
                .setMediaId(item.getId())
                .setIType(item.getType())
                .build()
        );
    }

    /**
     * Same fields as playResponse under play_request; a null item returns before logging.
     */
    public static void playRequest(@Nullable Item item) {

        if (item == null) {
            return;
        }

        Logger.debug(TAG, "playRequest -> item id: " + item.getId() + ", item type: " + item.getType());

        analytic.sendEvent("play_request",
                new Parameters.Builder()
                .setSid(getSessionId())
                .setMediaId(item.getId())
                .setIType(item.getType())
                .build()
        );
    }

    /**
     * Position is divided by 1000 with integer truncation, so 65432 is sent as "65" and 999 as
     * "0". Subscription status and view mode come from the shared mediaViewData, so they reflect
     * the last initializePlayerState call. cdn comes from getCdn and is null when the video link
     * is null or has no cdn parameter.
     */
    public static void mediaPlay(@Nullable Item item, long position, CMSDKTypes.ContentType contentType) {

        if (item == null) {
            return;
        }

        Logger.debug(TAG, "mediaPlay -> item id: " + item.getId() + ", item type: " + item.getType() + ", position: " + position);

        analytic.sendMediaEvent("media_play", String.valueOf(item.getIntId()), contentType,
                new Parameters.Builder()
                        .setSid(getSessionId())
                        .setPosition(String.valueOf(position / 1000))
                        .setIType(item.getType())
                        .setSubscriptionStatus(mediaViewData.getSubscriptionStatus())
                        .setViewMode(mediaViewData.getViewMode())
                        .setServer(item.getServer())
                        .setCdn(getCdn(item))
                        .build()
        );
    }

    public static void mediaPaused(Item item, long position, CMSDKTypes.ContentType contentType) {

        if (item == null) {
            return;
        }

        Logger.debug(TAG, "mediaPaused -> item id: " + item.getId() + ", item type: " + item.getType() + ", position: " + position);

        analytic.sendMediaEvent("media_paused", String.valueOf(item.getIntId()), contentType,
                new Parameters.Builder()
                        .setSid(getSessionId())
                        .setPosition(String.valueOf(position / 1000))
                        .setIType(item.getType())
                        .setServer(item.getServer())
                        .setSubscriptionStatus(mediaViewData.getSubscriptionStatus())
                        .setViewMode(mediaViewData.getViewMode())
                        .setCdn(getCdn(item))
                        .build()
        );
    }

    /**
     * Sends media_resumed with the same fields and position truncation as mediaPlay.
     */
    public static void mediaResume(@Nullable Item item, long position, CMSDKTypes.ContentType contentType) {

        if (item == null) {
            return;
        }

        Logger.debug(TAG, "mediaResume -> item id: " + item.getId() + ", item type: " + item.getType() + ", position: " + position);

        analytic.sendMediaEvent("media_resumed", String.valueOf(item.getIntId()), contentType,
                new Parameters.Builder()
                        .setSid(getSessionId())
                        .setPosition(String.valueOf(position / 1000))
                        .setIType(item.getType())
                        .setServer(item.getServer())
                        .setSubscriptionStatus(mediaViewData.getSubscriptionStatus())
                        .setViewMode(mediaViewData.getViewMode())
                        .setCdn(getCdn(item))
                        .build()
        );
    }

    /**
     * A plain event, not a media event: the error text goes in the error name field and no content
     * type, server or cdn is attached.
     */
    public static void playError(@Nullable Item item, String error) {

        if (item == null) {
            return;
        }

        Logger.debug(TAG, "playError -> item id: " + item.getId() + ", item type: " + item.getType() + ", error: " + error);

        analytic.sendEvent("play_error",
                new Parameters.Builder()
                        .setSid(getSessionId())
                        .setMediaId(item.getId())
                        .setIType(item.getType())
                        .setErrorName(error)
                        .build()
        );
    }

    /**
     * Same fields as mediaPlay; a start at position 0 is still reported, while the buffering
     * events skip position 0.
     */
    public static void mediaStart(@Nullable Item item, long position, CMSDKTypes.ContentType contentType) {

        if (item == null) {
            return;
        }

        Logger.debug(TAG, "mediaStart -> item id: " + item.getId() + ", item type: " + item.getType() + ", position: " + position);

        analytic.sendMediaEvent("media_start", String.valueOf(item.getIntId()), contentType,
                new Parameters.Builder()
                        .setSid(getSessionId())
                        .setPosition(String.valueOf(position / 1000))
                        .setIType(item.getType())
                        .setServer(item.getServer())
                        .setSubscriptionStatus(mediaViewData.getSubscriptionStatus())
                        .setViewMode(mediaViewData.getViewMode())
                        .setCdn(getCdn(item))
                        .build()
        );
    }

    /**
     * Reports only when all four guards pass: a non-null item, no start already open, more than
     * BUFFERING_EVENT_MIN_DELAY ms since the last completion, and a non-zero position. For a
     * completion stamped at 10000, a start at 13000 fails because 3000 is not above 5000; at 15001
     * it passes, and at exactly 15000 it fails.
     */
    public static void mediaBufferingStart(@Nullable Item item, CMSDKTypes.ContentType contentType, long position) {

        if (item == null || isBufferingStarted || !isAllowSendBuffering() || position == 0) {
            return;
        }

        Logger.debug(TAG, "mediaBufferingStart -> item id: " + item.getId() + ", item type: " + item.getType() + ", position: " + position);

        analytic.sendMediaEvent("media_buffering_start", String.valueOf(item.getIntId()), contentType,
                new Parameters.Builder()
                        .setSid(getSessionId())
                        .setPosition(String.valueOf(position / 1000))
                        .setIType(item.getType())
                        .setServer(item.getServer())
                        .setSubscriptionStatus(mediaViewData.getSubscriptionStatus())
                        .setViewMode(mediaViewData.getViewMode())
                        .setCdn(getCdn(item))
                        .build()
        );
        // Opens the start so further buffering callbacks send nothing until mediaBufferingComplete
        // closes it.
        isBufferingStarted = true;
        // Zeroed while the start is open; only the next completion stamps a new time.
        bufferingTimeStamp = 0;
    }

    /**
     * Only a completion that closes a reported start is sent, so a start dropped by the delay, the
     * position check or a null item also drops its completion. A completion at position 0 leaves
     * the start open, so a later one at a non-zero position can still close it.
     */
    public static void mediaBufferingComplete(@Nullable Item item, long position, CMSDKTypes.ContentType contentType) {

        if (item == null || !isBufferingStarted || position == 0) {
            return;
        }

        Logger.debug(TAG, "mediaBufferingComplete -> item id: " + item.getId() + ", item type: " + item.getType() + ", position: " + position);

        analytic.sendMediaEvent("media_buffering_complete", String.valueOf(item.getIntId()), contentType,
                new Parameters.Builder()
                        .setSid(getSessionId())
                        .setPosition(String.valueOf(position / 1000))
                        .setIType(item.getType())
                        .setServer(item.getServer())
                        .setSubscriptionStatus(mediaViewData.getSubscriptionStatus())
                        .setViewMode(mediaViewData.getViewMode())
                        .setCdn(getCdn(item))
                        .build()
        );
        // Closing the start and stamping the time together begin the five-second window in
        // isAllowSendBuffering; without the stamp the timestamp would stay 0 and a new start could
        // be reported right away.
        isBufferingStarted = false;
        bufferingTimeStamp = System.currentTimeMillis();
    }

    private static boolean isAllowSendBuffering() {
        // True when no completion is stamped (0) or more than 5000 ms have passed since it; the
        // test is strict, so exactly 5000 ms still blocks.
        return bufferingTimeStamp == 0 || System.currentTimeMillis() - bufferingTimeStamp > BUFFERING_EVENT_MIN_DELAY;
    }

    /**
     * Unlike appError, this sends the whole ErrorItem: code, name, description and source as
     * getErrorItem fills them. error must be non-null once item is, because its description is
     * read for the log.
     */
    public static void mediaError(@Nullable Item item, ErrorItem error, CMSDKTypes.ContentType contentType) {

        if (item == null) {
            return;
        }

        Logger.debug(TAG, "mediaError -> item id: " + item.getId() + ", item type: " + item.getType() + ", error: " + error.getErrorDescription());

        analytic.sendMediaEvent("media_error", String.valueOf(item.getIntId()), contentType,
                new Parameters.Builder()
                        .setSid(getSessionId())
                        .setErrorCode(error.getErrorCode())
                        .setErrorName(error.getErrorName())
                        .setErrorDescription(error.getErrorDescription())
                        .setErrorSource(error.getErrorSource())
                        .setIType(item.getType())
                        .setServer(item.getServer())
                        .setSubscriptionStatus(mediaViewData.getSubscriptionStatus())
                        .setViewMode(mediaViewData.getViewMode())
                        .setCdn(getCdn(item))
                        .build()
        );
    }

    /**
     * The error name is the throwable's simple class name, so a java.io.IOException gives
     * "IOException". type picks both code and source: 0, 1 and 2 get source "Player", 998 gets
     * "CDN" and 999 gets "Restreaming", each with a code equal to type.
     */
    public static ErrorItem getErrorItem(Throwable throwable, int type) {
        ErrorItem errorItem = new ErrorItem();

        errorItem.setErrorName(throwable.getClass().getSimpleName());

        // Any other type matches no case, so code and source are not set here, while name and
        // description still are.
        switch (type) {
            case 0:
                errorItem.setErrorCode(0);
                errorItem.setErrorSource("Player");
                break;
            case 1:
                errorItem.setErrorCode(1);
                errorItem.setErrorSource("Player");
                break;
            case 2:
                errorItem.setErrorCode(2);
                errorItem.setErrorSource("Player");
                break;
            case 998:
                errorItem.setErrorCode(998);
                errorItem.setErrorSource("CDN");
                break;
            case 999:
                errorItem.setErrorCode(999);
                errorItem.setErrorSource("Restreaming");
                break;
        }

        // The cause's message wins over the throwable's own: a wrapper saying "load failed" around
        // a cause saying "timeout" gives "timeout". When both messages are null, the description
        // is never set.
        if (throwable.getCause() != null && throwable.getCause().getMessage() != null) {
            errorItem.setErrorDescription(throwable.getCause().getMessage());
        } else if (throwable.getMessage() != null) {
            errorItem.setErrorDescription(throwable.getMessage());
        }

        // Logs type, which equals the code just set for the five handled values.
        Logger.debug(TAG, "getErrorItem -> errorCode: " + type + ", error: " + errorItem.getErrorDescription());
        return errorItem;
    }

    /**
     * Always sent with content type film, whatever is playing. Traffic, bitrate switches and
     * valueMax come from the caller, and position is divided by 1000 and truncated like the other
     * media events.
     */
    public static void mediaStop(Item item, long position, long totalTraffic, long bitrateSwitches, long valueMax) {

        if (item == null) {
            return;
        }

        Logger.debug(TAG, "mediaStop -> item id: " + item.getId() + ", item type: " + item.getType() + ", position: " + position);

        analytic.sendMediaEvent("media_stop", String.valueOf(item.getIntId()), CMSDKTypes.ContentType.film,
                new Parameters.Builder()
                        .setSid(getSessionId())
                        .setPosition(String.valueOf(position / 1000))
                        .setBitrateSwitches(bitrateSwitches)
                        .setTotalTraffic(totalTraffic)
                        .setValueMax(valueMax)
                        .setIType(item.getType())
                        .setServer(item.getServer())
                        .setSubscriptionStatus(mediaViewData.getSubscriptionStatus())
                        .setViewMode(mediaViewData.getViewMode())
                        .setCdn(getCdn(item))
                        .build()
        );
        // Reset after sending, so the stop event still carries the old subscription status and
        // view mode, while later events see a fresh MediaViewData until initializePlayerState
        // installs another.
        mediaViewData = new MediaViewData();
    }

    /**
     * meta_request, meta_response and meta_error are plain events carrying getId as media id; a
     * null item sends nothing.
     */
    public static void metaRequest(@Nullable Item item) {

        if (item == null) {
            return;
        }

        Logger.debug(TAG, "metaRequest -> item id: " + item.getId() + ", item type: " + item.getType());

        analytic.sendEvent("meta_request",
                new Parameters.Builder()
                .setSid(getSessionId())
                .setMediaId(item.getId())
                .setIType(item.getType())
                .build()
        );
    }

    /**
     * Same fields as metaRequest under meta_response.
     */
    public static void metaResponse(@Nullable Item item) {

        if (item == null) {
            return;
        }

        Logger.debug(TAG, "metaResponse -> item id: " + item.getId() + ", item type: " + item.getType());

        analytic.sendEvent("meta_response",
                new Parameters.Builder()
                .setSid(getSessionId())
                .setMediaId(item.getId())
                .setIType(item.getType())
                .build()
        );
    }

    /**
     * The error text goes in the error name field, as in playError.
     */
    public static void metaError(@Nullable Item item, String error) {

        if (item == null) {
            return;
        }

        Logger.debug(TAG, "metaError -> item id: " + item.getId() + ", item type: " + item.getType() + ", error: " + error);

        analytic.sendEvent("meta_error",
                new Parameters.Builder()
                .setSid(getSessionId())
                .setMediaId(item.getId())
                .setErrorName(error)
                .setIType(item.getType())
                .build()
        );
    }

    /**
     * No null check, so item must be non-null; result is passed through as given.
     */
    public static void tryPlayPremium(Item item, String result) {

        Logger.debug(TAG, "tryPlayPremium -> item id: " + item.getId() + ", item type: " + item.getType() + ", result: " + result);

        analytic.sendEvent("try_play_premium",
                new Parameters.Builder()
                .setSid(getSessionId())
                .setMediaId(item.getId())
                .setResult(result)
                .setIType(item.getType())
                .build()
        );
    }

    /**
     * Sends one media event per entry, so duplicates in the list give duplicate events and an
     * empty list sends none. Only a null list is guarded; item is read inside the loop and must be
     * non-null whenever the list has entries.
     */
    public static void productOfferPlayedOn(Item item, List<String> productOffer, CMSDKTypes.ContentType contentType) {

        if (productOffer == null) {
            return;
        }

        String po;

        for (String offer: productOffer) {

            po = offer;
            Logger.debug(TAG, "productOfferPlayedOn -> item id: " + item.getId() + ", played with offer/product: " + po);
            analytic.sendMediaEvent("product_offer_played_on", String.valueOf(item.getIntId()), contentType,
                    new Parameters.Builder()
                            .setSid(getSessionId())
                            .setMediaId(item.getId())
                            .setProductOffer(po)
                            .setIType(item.getType())
                            .build()
            );
        }
    }

    /**
     * Delegates straight to UserData; no item, content type or session id is attached at this
     * layer.
     */
    public static void startTrackingEvent(long position) {
        Logger.debug(TAG, "startTrackingEvent=" + position);
        userData.startTrackingPlayer(position);
    }

    /**
     * Copies playbackInfo's metrics into Parameters, turning buffering number and time, last
     * bitrate and first byte and frame times into strings with String.valueOf, so 1200 becomes
     * "1200". playbackInfo must be non-null, and the built parameters carry no session id.
     */
    public static void stopTrackingEvent(long duration, long position, boolean isBackImmediately, PlaybackInfo playbackInfo) {
        Logger.debug(TAG, "stopTrackingEvent:duration=" + duration + ", position=" + position);

        userData.stopTrackingPlayer(duration, position, isBackImmediately, new Parameters.Builder()
                .setAudioLanguage(playbackInfo.getAudioLanguage())
                .setViewingDevice(playbackInfo.getViewingDevice())
                .setVideoUrl(playbackInfo.getVideoUrl())
                .setTotalTraffic(playbackInfo.getTotalTraffic())
                .setAutoplay(playbackInfo.getAutoplay())
                .setPrecached(playbackInfo.getPrecached())
                .setBufferingNumber(String.valueOf(playbackInfo.getBufferingNumber()))
                .setBufferingTime(String.valueOf(playbackInfo.getBufferingTime()))
                .setValueMax(playbackInfo.getMaxBitrate())
                .setLastBitrate(String.valueOf(playbackInfo.getLastBitrate()))
                .setBitrateSwitches(playbackInfo.getBitrateSwitches())
                .setFirstByteTime(String.valueOf(playbackInfo.getFirstByteTime()))
                .setFirstFrameTime(String.valueOf(playbackInfo.getFirstFrameTime()))
                .build());
    }

    /**
     * Takes position then duration and hands them to UserData in that order.
     */
    public static void updateTrackingEvent(long position, long duration) {
        Logger.debug(TAG, "updateTrackingEvent:duration=" + position + ", position=" + duration);
        userData.updateTrackingPlayer(position, duration);
    }

    /**
     * Call before a playback's media events: it installs data as the shared mediaViewData that
     * later events read, then registers the item's numeric id, a full parameter set and a tracking
     * interval with UserData. data and playbackInfo must be non-null, since their getters are read
     * while the parameters are built.
     */
    public static void initializePlayerState(Item item, long position, long bitrateChanges, long trafficIn, MediaViewData data, PlaybackInfo playbackInfo) {

        if (item == null) {
            return;
        }

        Logger.debug(TAG, "initializePlayerState -> item id: " + item.getId() + ", item type: " + item.getType() + ", position: " + position);

        mediaViewData = data;

        // live items are tracked without an interval
        int interval = 0;
        // Any type other than the two live strings gets 60. The check calls equals on getType, so
        // an item with a null type throws before anything is registered.
        if (!item.getType().equals("item_live") && !item.getType().equals("item_live_virtual")) {
            interval = 60;
        }

        // Position is divided by 1000 as in the media events, and playback metrics are turned into
        // strings the same way as in stopTrackingEvent.
        userData.initAdditionalPlayerState(String.valueOf(item.getIntId()), new Parameters.Builder()
                .setSid(getSessionId())
                .setPosition(String.valueOf(position / 1000))
                .setBitrateSwitches(bitrateChanges)
                .setTotalTraffic(trafficIn)
                .setIType(item.getType())
                .setServer(item.getServer())
                .setCdn(getCdn(item))
                .setViewMode(mediaViewData.getViewMode())
                .setAudioLanguage(playbackInfo.getAudioLanguage())
                .setVideoUrl(playbackInfo.getVideoUrl())
                .setTotalTraffic(playbackInfo.getTotalTraffic())
                .setAutoplay(playbackInfo.getAutoplay())
                .setPrecached(playbackInfo.getPrecached())
                .setViewingDevice(playbackInfo.getViewingDevice())
                .setBufferingNumber(String.valueOf(playbackInfo.getBufferingNumber()))
                .setBufferingTime(String.valueOf(playbackInfo.getBufferingTime()))
                .setValueMax(playbackInfo.getMaxBitrate())
                .setLastBitrate(String.valueOf(playbackInfo.getLastBitrate()))
                .setBitrateSwitches(playbackInfo.getBitrateSwitches())
                .setFirstByteTime(String.valueOf(playbackInfo.getFirstByteTime()))
                .setFirstFrameTime(String.valueOf(playbackInfo.getFirstFrameTime()))
                .setSubscriptionStatus(mediaViewData.getSubscriptionStatus())
                .build(), interval);
    }

    /**
     * Copies result code, more info and developer message from the status; response must be
     * non-null because its message is read for the log.
     */
    public static void fungusLoginFailed(ResponseStatus response) {

        Logger.debug(TAG, "fungusLoginFailed -> error: " + response.getDeveloperMessage());

        analytic.sendEvent("fungus_login_failure",
                new Parameters.Builder()
                .setSid(getSessionId())
                .setResultCode(response.getResultCode())
                .setMoreInfo(response.getMoreInfo())
                .setDeveloperMessage(response.getDeveloperMessage())
                .build()
        );
    }

    /**
     * Same three fields as fungusLoginFailed under a logout failure name.
     */
    public static void fungusLogoutFailed(ResponseStatus status) {

        Logger.debug(TAG, "fungusLogoutFailed -> error: " + status.getDeveloperMessage());

        analytic.sendEvent("fungus_logout_failure",
                new Parameters.Builder()
                .setSid(getSessionId())
                .setResultCode(status.getResultCode())
                .setMoreInfo(status.getMoreInfo())
                .setDeveloperMessage(status.getDeveloperMessage())
                .build()
        );
    }

    /**
     * Takes a LogoutResponse rather than a ResponseStatus but sends the same three fields plus the
     * session id.
     */
    public static void fungusLogoutSuccess(LogoutResponse response) {

        Logger.debug(TAG, "fungusLogoutSuccess -> error: " + response.getDeveloperMessage());

        analytic.sendEvent("fungus_logout_success",
                new Parameters.Builder()
                .setResultCode(response.getResultCode())
                .setDeveloperMessage(response.getDeveloperMessage())
                .setMoreInfo(response.getMoreInfo())
                .setSid(getSessionId())
                .build()
        );
    }

    /**
     * Each auth and sync event carries the session id, and only their error variants add an error
     * name.
     */
    public static void authSent() {

        Logger.debug(TAG, "authSent");

        analytic.sendEvent("auth_sent",
                new Parameters.Builder()
                .setSid(getSessionId())
                .build()
        );
    }

    public static void authOk() {

        Logger.debug(TAG, "authOk");

        analytic.sendEvent("auth_ok",
                new Parameters.Builder()
                .setSid(getSessionId())
                .build()
        );
    }

    /**
     * The error text goes in the error name field; nothing else beyond the session id is sent.
     */
    public static void authError(String error) {

        Logger.debug(TAG, "authOk -> error:" + error);

        analytic.sendEvent("auth_error",
                new Parameters.Builder()
                .setSid(getSessionId())
                .setErrorName(error)
                .build()
        );
    }

    /**
     * Carries only the session id, like syncOk below.
     */
    public static void syncSent() {

        Logger.debug(TAG, "syncSent -> syncSent");

        analytic.sendEvent("sync_sent",
                new Parameters.Builder()
                .setSid(getSessionId())
                .build()
        );
    }

    public static void syncFailed(String error) {

        Logger.debug(TAG, "syncFailed -> error:" + error);

        analytic.sendEvent("sync_error",
                new Parameters.Builder()
                .setSid(getSessionId())
                .setErrorName(error)
                .build()
        );
    }

    /**
     * Uses the sid passed in instead of getSessionId, so the event carries exactly the id it
     * reports, whatever NSGlobals holds at that moment.
     */
    public static void sidCreated(String sid) {

        Logger.debug(TAG, "sidCreated -> sid:" + sid);

        analytic.sendEvent("sid_create",
                new Parameters.Builder()
                .setSid(sid)
                .build()
        );
    }

    public static void syncOk() {

        Logger.debug(TAG, "syncOk");

        analytic.sendEvent("sync_ok",
                new Parameters.Builder()
                .setSid(getSessionId())
                .build()
        );
    }

    public static void fungusLogoutAttempt() {

        Logger.debug(TAG, "fungusLogoutAttempt");

        analytic.sendEvent("fungus_logout_attempt",
                new Parameters.Builder()
                .setSid(getSessionId())
                .build()
        );
    }

    /**
     * privateId is both logged and sent in the fungus username field.
     */
    public static void fungusLoginSuccess(String privateId) {

        Logger.debug(TAG, "fungusLoginSuccess -> privateId: " + privateId);

        analytic.sendEvent("fungus_login_success",
                new Parameters.Builder()
                .setSid(getSessionId())
                .setFungusUsername(privateId)
                .build()
        );
    }

    public static void fungusLoginAttempt() {

        Logger.debug(TAG, "fungusLoginAttempt");

        analytic.sendEvent("fungus_login_attempt",
                new Parameters.Builder()
                .setSid(getSessionId())
                .build()
        );
    }

    /**
     * title reaches only the debug log; the event itself carries just the session id, and
     * popupClicked below does the same.
     */
    public static void popupShown(String title) {

        Logger.debug(TAG, "popupShown -> title: " + title);

        analytic.sendEvent("popup_shown",
                new Parameters.Builder()
                .setSid(getSessionId())
                .build()
        );
    }

    public static void popupClicked(String title) {

        Logger.debug(TAG, "popupClicked -> title: " + title);

        analytic.sendEvent("popup_clicked",
                new Parameters.Builder()
                .setSid(getSessionId())
                .build()
        );
    }

    /**
     * Fetches the analytic and session id fresh instead of using the static field, so it uses
     * whatever NSApplication returns at call time. The flag is sent as the string "true" or
     * "false".
     */
    public static void pushNotificationPermission(boolean permitted) {

        Logger.debug(TAG, "pushNotificationPermission -> permitted: " + permitted);

        NSApplication.getAnalytic().sendEvent("set_pn_permission",
                new Parameters.Builder()
                .setSid(NSGlobals.getInstance().getSessionID())
                .setValue(String.valueOf(permitted))
                .build()
        );
    }

    /**
     * Returns the video link's cdn query parameter as read by Uri. A null link gives the empty
     * string, and a link without that parameter gives null, because getQueryParameter returns null
     * then.
     */
    public static String getServerName(Item item) {
        String name = "";
        if (item.getVideoLink() != null) {
            name = Uri.parse(item.getVideoLink()).getQueryParameter("cdn");
        }

        Logger.debug(TAG, "getServerName -> name: " + name);
        return name;
    }

    /**
     * Reads the same cdn parameter through UrlQuerySanitizer, but returns null rather than an
     * empty string when there is no link. This is the source of the cdn field in the playback
     * events.
     */
    public static String getCdn(Item item) {

        String link = item.getVideoLink();

        if (link != null) {
            UrlQuerySanitizer querySanitizer = new UrlQuerySanitizer(link);
            return querySanitizer.getValue(("cdn"));
        }

        return null;
    }

    /**
     * Always reported with content type film. Old and new bitrates are sent as strings and the
     * maximum as a long, and no cdn is attached, unlike the playback events.
     */
    public static void bitrateChanged(Item item, long position, long oldBr, long newBr, long maxBr) {

        Logger.debug(TAG, "bitrateChanged -> item id: " + item.getId() + ", item type: " + item.getType() + ", position: " + position + "old bitrate: " + oldBr);

        analytic.sendMediaEvent("media_switch_video", String.valueOf(item.getIntId()), CMSDKTypes.ContentType.film,
                new Parameters.Builder()
                .setSid(NSGlobals.getInstance().getSessionID())
                .setValueOld(String.valueOf(oldBr))
                .setValueNew(String.valueOf(newBr))
                .setValueMax(maxBr)
                .setPosition(String.valueOf(position / 1000))
                .setIType(item.getType())
                .setServer(item.getServer())
                .setSubscriptionStatus(mediaViewData.getSubscriptionStatus())
                .setViewMode(mediaViewData.getViewMode())
                .build()
        );
    }

    public static void audioChanged(Item item, String oldLanguage, String newLanguage, long position) {

        // Keeps the first two characters lowercased, so "English" becomes "en" and "FRA" becomes
        // "fr". Both strings must be non-null and at least two characters long, or the call throws
        // before anything is sent.
        String language = oldLanguage.substring(0, 2).toLowerCase();
        String lang = newLanguage.substring(0, 2).toLowerCase();

        Logger.debug(TAG, String.format("audioChanged -> item id: %s, item type: %s, position: %d, olad language language: %s, new language: %s",
                item.getId(), item.getType(), position, language, lang));

        // Unlike bitrate and subtitle changes, this event carries no subscription status or view
        // mode.
        analytic.sendMediaEvent("media_switch_audio", String.valueOf(item.getIntId()), CMSDKTypes.ContentType.film,
                new Parameters.Builder()
                .setSid(NSGlobals.getInstance().getSessionID())
                .setValueOld(language)
                .setValueNew(lang)
                .setPosition(String.valueOf(position / 1000))
                .setIType(item.getType())
                .setServer(item.getServer())
                .build()
        );
    }

    /**
     * old and news are sent unchanged, without the two-letter trimming of audioChanged, and film
     * is again the fixed content type.
     */
    public static void subtitleChanged(Item item, long position, String old, String news) {

        Logger.debug(TAG, "subtitleChanged -> item id: " + item.getId() + ", item type: " + item.getType() + ", position: " + position);

        analytic.sendMediaEvent("media_switch_subtitles", String.valueOf(item.getIntId()), CMSDKTypes.ContentType.film,
                new Parameters.Builder()
                .setSid(NSGlobals.getInstance().getSessionID())
                .setValueOld(old)
                .setValueNew(news)
                .setPosition(String.valueOf(position / 1000))
                .setIType(item.getType())
                .setServer(item.getServer())
                .setSubscriptionStatus(mediaViewData.getSubscriptionStatus())
                .setViewMode(mediaViewData.getViewMode())
                .build()
        );
    }
}
