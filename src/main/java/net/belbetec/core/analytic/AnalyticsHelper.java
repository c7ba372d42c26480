/*
 * Turns app, screen, playback, account, notification and ad activity into named analytics events.
 * Most event methods start from getBuilder, which stamps the current user classification on a
 * Parameters.Builder. They then fill in fields from their arguments, usually with the session id
 * from AmsSessionPreferences, and hand the result to AppAnalytic as a plain, media or advertising
 * event. A few methods send through the application's service locator instead, and the tracking
 * methods forward to UserData. Playback events also read the instance's MediaViewData and media
 * session id, which initializePlayerState and setMediaSessionId set and mediaStop resets.
 * Buffering start and complete are paired through static state. QOS and buffer ratio are computed
 * by two private helpers.
 */
package net.belbetec.core.analytic;

import android.content.Context;
import android.net.Uri;
import android.net.UrlQuerySanitizer;

import com.elveto.cmsdkCore.CMSDKTypes.ContentType;

import java.util.List;
import java.util.Map;

import net.belbetec.analytics.AppAnalytic;
import net.belbetec.analytics.data.AnalyticsData;
import net.belbetec.analytics.data.ErrorItem;
import net.belbetec.analytics.data.MediaViewData;
import net.belbetec.analytics.data.Parameters;
import net.belbetec.analytics.data.PlaybackInfo;
import net.belbetec.api.distibution.DistributorHandler;
import net.belbetec.api.models.Product;
import net.belbetec.api.provider.BaseServerProvider;
import net.belbetec.api.response.common.Item;
import net.belbetec.api.response.screen.Screen;
import net.belbetec.core.PlayApplication;
import net.belbetec.core.data.AmsSessionPreferences;
import net.belbetec.logger.Logger;
import net.belbetec.userdata.UserData;
import net.belbetec.utils.DisplayUtil;

/**
 * One instance holds the collaborators it sends through, plus per-playback state: the view data
 * and the media session id. The buffering guard is static, so it is shared by every instance in
 * the process.
 */
public class AnalyticsHelper {
    protected static final String TAG = "AnalyticsHelper";

    /**
     * These two strings are what callers pass as the loginType argument of authSent, authOk and
     * authError.
     */
    public static String LOGIN_TYPE_AMS = "default";
    public static String LOGIN_TYPE_FUNGUS = "fungus";

    /**
     * Marker string sent in place of a missing value. The three-argument appError also uses it as
     * a sentinel that means "no name given".
     */
    private static final String NULL = "not_string_null";
    /**
     * Fixed store server value attached to the products_updated and purchase events.
     */
    private static final String STORE_SERVER = "AIS";
    /**
     * Minimum gap in milliseconds, compared with System.currentTimeMillis differences, between a
     * buffering completion and the next buffering start event.
     */
    private static final int BUFFERING_EVENT_MIN_DELAY = 5000;

    /**
     * All setup happens in initAnalyticsHelper, which also reads the session preference from the
     * running PlayApplication. The application must therefore already exist when an instance is
     * built.
     */
    public AnalyticsHelper(UserData userData, AppAnalytic analytic){
        initAnalyticsHelper(userData, analytic);
    }
    protected UserData userData;
    protected AppAnalytic analytic;
    /**
     * These are static, so a buffering start reported by one instance can only be completed, or
     * blocked, through the same shared flags. bufferingTimeStamp is 0 whenever no completion gap
     * is pending.
     */
    private static boolean isBufferingStarted = false;
    private static long bufferingTimeStamp = 0L;
    /**
     * Starts as a fresh instance so media events sent before initializePlayerState can still read
     * subscription status and view mode. initializePlayerState swaps in the caller's object, and
     * each mediaStop installs a new empty one.
     */
    protected MediaViewData mediaViewData = new MediaViewData();
    protected AmsSessionPreferences sessionPreference;
    /**
     * Null until setMediaSessionId is called. Every media event attaches whatever value is current
     * at send time.
     */
    private String mediaSessionId;

    /**
     * Public, so it can be called again to rebind the user data and analytic sink. It also rereads
     * the session preference, which replaces any cached one.
     */
    public void initAnalyticsHelper(UserData userData, AppAnalytic analytic) {
        this.userData = userData;
        this.analytic = analytic;
        this.sessionPreference = PlayApplication.getApplication().getSessionPreference();
    }

    /**
     * A new builder is made for every event, so the user classification is evaluated again at each
     * send and reflects guest or login changes made in between.
     */
    protected Parameters.Builder getBuilder(){
        return new Parameters.Builder(getUserClassification());
    }

    /**
     * Retries the lookup once if the preference was unavailable earlier. If the application still
     * has none, the event goes out with a null sid rather than failing.
     */
    protected String getSessionId() {
        if (sessionPreference == null) {
            initSessionPreference();
        }
        if (sessionPreference != null) {
            return sessionPreference.getSessionId();
        } else {
            return null;
        }
    }
    /**
     * Plain reread with no caching logic. fungusLoginSuccess calls it before sending so the sid
     * comes from the preference current after login.
     */
    private void initSessionPreference() {
        this.sessionPreference = PlayApplication.getApplication().getSessionPreference();
    }



    /**
     * A null arguments object sends nothing. The url is reported as the AMS url, and the search
     * keyword is passed through, null or not.
     */
    public void screenRequest(AnalyticsData arguments,String url) {
        if (arguments == null) {
            return;
        }
        Logger.analyticsDebug(TAG,"screenRequest -> screen: " + arguments.getScreenId() );
        analytic.sendEvent(
                "screen_request",
                getBuilder()
                    .setScreenId(arguments.getScreenId())
                    .setIType(arguments.getType())
                    .setScreenType(arguments.getScreenType())
                    .setAmsUrl(url)
                    .setSearchKeyword(arguments.getSearchKeyword())
                    .setSid(getSessionId())
                    .build()
        );
    }

    /**
     * Unlike the Item and AnalyticsData overloads, this one has no null guard, so the screen must
     * be non-null. The link is reported as the screen type.
     */
    public void screenRequest(Screen screen) {
        Logger.analyticsDebug(TAG,"screenRequest -> screen: " + screen.getId() );
        analytic.sendEvent(
                "screen_request",
                    getBuilder()
                        .setScreenId(screen.getId())
                        .setIType(screen.getType())
                        .setScreenType(screen.getLink())
                        .setSid(getSessionId())
                        .build()
        );
    }

    /**
     * Sends only the buffer size in megabytes, with no session id attached.
     */
    public void systemStatus(float bufferSizeMb) {
        Logger.analyticsDebug(TAG,"systemStatus: " + bufferSizeMb);
        analytic.sendEvent(
                "sys_status",
                getBuilder()
                    .setBufferSize(bufferSizeMb).build()
        );
    }
    /**
     * Takes the item's own id, type and link as screen id, item type and screen type. A null item
     * sends nothing.
     */
    public void screenRequest(Item item) {
        if (item == null) {
            return;
        }
        Logger.analyticsDebug(TAG,"screenRequest -> screen: " + item.getId());
        analytic.sendEvent(
                "screen_request",
                getBuilder()
                    .setScreenId(item.getId())
                    .setIType(item.getType())
                    .setScreenType(item.getLink())
                    .setSid(getSessionId())
                    .build()
        );
    }

    /**
     * fromCache tells the receiver whether the screen came from cache. serverName goes into the
     * AMS url field.
     */
    public void screenResponse(AnalyticsData arguments,String serverName,boolean fromCache) {
        if (arguments == null) {
            return;
        }
        Logger.analyticsDebug(TAG,"screenResponse: " + serverName + ", " + fromCache + ", " + arguments);
        analytic.sendEvent(
                "screen_response",
                getBuilder()
                            .setScreenId(arguments.getScreenId())
                            .setIType(arguments.getScreenType())
                            .setScreenType(arguments.getScreenType())
                            .setAmsUrl(serverName)
                            .setCached(fromCache)
                            .setSid(getSessionId())
                            .build()
        );
    }
    /**
     * Item flavour of the response event, carrying the same id, type and link fields as
     * screenRequest(Item).
     */
    public void screenResponse(Item item) {
        if (item == null) {
            return;
        }
        Logger.analyticsDebug(TAG,"screenResponse -> Item: " + item.getId());
        analytic.sendEvent(
                "screen_response",
                getBuilder()
                    .setScreenId(item.getId())
                    .setIType(item.getType())
                    .setScreenType(item.getLink())
                    .setSid(getSessionId())
                    .build()
        );
    }

    /**
     * Requires a non-null screen, because the id is read for logging before anything else.
     */
    public void screenReady(Screen screen) {
        Logger.analyticsDebug(TAG,"screenReady -> screen: " + screen.getId());
        analytic.sendEvent(
                "screen_ready",
                getBuilder()
                    .setScreenId(screen.getId())
                    .setIType(screen.getType())
                    .setScreenType(screen.getLink())
                    .setSid(getSessionId())
                    .build()
        );
    }
    /**
     * pausedTimeStamp must be a System.currentTimeMillis value. The ready time is the elapsed
     * seconds as a fraction: paused at 1000 and sent at 3500 gives (3500 - 1000) / 1000. = 2.5.
     */
    public void screenReady(Item item, long pausedTimeStamp) {
        if (item == null) {
            return;
        }
        Logger.analyticsDebug(TAG,"screenReady -> Item: " + item.getId());
        analytic.sendEvent(
                "screen_ready",
                getBuilder()
                    .setItemId(item.getId())
                    .setScreenId(item.getId())
                    .setIType(item.getType())
                    .setScreenType(item.getLink())
                    .setSid(getSessionId())
                    .setScreenReadyTime((System.currentTimeMillis() - pausedTimeStamp) / 1000.)
                    .build()
        );
    }
    /**
     * The item type comes from the caller rather than from arguments, and the screen id is reused
     * as the item id. The ready time is derived from pausedTimeStamp as in the Item overload.
     */
    public void screenReady(AnalyticsData arguments,String iType, boolean fromCache, long pausedTimeStamp) {
        if (arguments == null) {
            return;
        }
        Logger.analyticsDebug(TAG, "screenReady -> AnalyticsData: " + iType + ", " + arguments + ", " + fromCache);
        analytic.sendEvent(
                "screen_ready",
                getBuilder()
                    .setScreenId(arguments.getScreenId())
                    .setItemId(arguments.getScreenId())
                    .setIType(iType)
                    .setScreenType(arguments.getScreenType())
                    .setSearchKeyword(arguments.getSearchKeyword())
                    .setScreenReadyTime((System.currentTimeMillis() - pausedTimeStamp) / 1000.)
                    .setCached(fromCache)
                    .setSid(getSessionId())
                    .build()
        );
    }

    /**
     * analyticsData must be non-null because its screen id and type are read directly. The package
     * name is sent as the external app name.
     */
    public void openExtApp(String pakageName, AnalyticsData analyticsData) {

        Logger.analyticsDebug(TAG, "openExtApp -> app name: " + pakageName);
        analytic.sendEvent(
                "external_application_opened",
                getBuilder()
                    .setExtAppName(pakageName)
                    .setSid(getSessionId())
                    .setScreenId(analyticsData.getScreenId())
                    .setScreenType(analyticsData.getScreenType())
                    .build()
        );
    }

    /**
     * Neither argument is checked, so both must be non-null. The content type is fixed to video,
     * and the media id keys the event.
     */
    public void mediaCast(Item video, AnalyticsData arguments) {
        analytic.sendMediaEvent(
                "media_cast",
                video.getMediaId(),
                ContentType.video,
                getBuilder()
                        .setItemId(video.getId())
                        .setMediaId(video.getMediaId())
                        .setSid(getSessionId())
                        .setScreenId(arguments.getScreenId())
                        .setScreenType(arguments.getScreenType())
                        .build()
        );
    }

    /**
     * arguments must be non-null. The item id and type come straight from the caller, not from an
     * Item.
     */
    public void shareItem(String id, String iType, AnalyticsData arguments) {
        Logger.analyticsDebug(TAG,"shareItem -> item id: " + id +
                ", item type: " + iType);
        analytic.sendEvent(
                "share_item",
                getBuilder()
                        .setItemId(id)
                        .setSid(getSessionId())
                        .setIType(iType)
                        .setScreenType(arguments.getScreenType())
                        .setScreenId(arguments.getScreenId())
                        .build()
        );
    }

    /**
     * Sends the banner id and uses the item's link as the banner target. Both item and arguments
     * must be non-null.
     */
    public void bannerClick(Item item, AnalyticsData arguments) {
        Logger.analyticsDebug(TAG,"bannerClick -> item id: " + item.getId() +
                ", item type: " + item.getType());
        analytic.sendEvent(
                "banner_click",
                getBuilder()
                        .setSid(getSessionId())
                        .setBannerId(item.getBannerId())
                        .setScreenId(arguments.getScreenId())
                        .setScreenType(arguments.getScreenType())
                        .setBannerTarget(item.getLink())
                        .build()
        );
    }

    /**
     * Attaches the base server url reported by BaseServerProvider at the moment the app is shown.
     */
    public void appShown() {
        Logger.analyticsDebug(TAG,"appShown");
        analytic.sendEvent(
                "app_shown",
                getBuilder()
                .setSid(getSessionId())
                .setServer(BaseServerProvider.getInstance().getBaseServerUrl(false))
                .build()
        );
    }

    /**
     * Carries only the session id.
     */
    public void appHidden() {
        Logger.analyticsDebug(TAG,"appHidden");
        analytic.sendEvent(
                "app_hidden",
                getBuilder()
                    .setSid(getSessionId())
                    .build()
        );
    }

    /**
     * Null description and source become empty strings, and the name is always prefixed with
     * "string_", so a null name is sent as "string_null". error must be non-null.
     */
    public void appError(ErrorItem error, String itemId) {
        Logger.analyticsDebug(TAG,"appError -> error: " + error.getErrorDescription());
        analytic.sendEvent(
                "app_error",
                getBuilder()
                        .setErrorDescription(error.getErrorDescription() ==  null ? "" : error.getErrorDescription())
                        .setSid(getSessionId())
                        .setItemId(itemId)
                        .setErrorName("string_" + error.getErrorName())
                        .setErrorCode(error.getErrorCode())
                        .setErrorSource(error.getErrorSource() ==  null ? "" : error.getErrorSource())
                        .setErrorDescription(error.getErrorDescription() ==  null ? "" : error.getErrorDescription())
                        .setSid(getSessionId())
                        .build()

        );
    }

    /**
     * Passes the NULL marker as the name, which the three-argument overload replaces with the
     * description. appError("timeout", "42") therefore reports the name "string_timeout".
     */
    public void appError(String description, String itemId) {
        appError(NULL, description, itemId);
    }

    /**
     * Error code is always 0 and source is empty here. The name falls back to the description when
     * it is null or the marker.
     */
    public void appError(String name, String description, String itemId) {
        Logger.analyticsDebug(TAG,"appError -> error: " + description);
        // After this fallback the name is the marker only if the description was the marker
        // itself. A null description leaves name null, which the ternary below turns into
        // "string_null".
        if (name == null || NULL.equals(name)) {
            name = description;
        }
        analytic.sendEvent(
                "app_error",
                getBuilder()
                        .setErrorDescription(description ==  null ? "" : description)
                        .setErrorSource("")
                        .setItemId(itemId)
                        .setErrorName(NULL.equals(name) ? NULL : "string_" + name)
                        .setErrorCode(0)
                        .setSid(getSessionId())
                        .build()

        );
    }
    /**
     * The error source is passed through unchanged, even when null. A null errorName is prefixed
     * like any other value, giving "string_null".
     */
    public void appError(Integer code, String description, String errorName, String errorSource) {
        analytic.sendEvent(
                "app_error",
                getBuilder()
                        .setErrorDescription(description == null ? "" : description)
                        .setErrorSource(errorSource)
                        .setErrorName(NULL.equals(errorName) ? NULL : "string_" + errorName)
                        .setErrorCode(code)
                        .setSid(getSessionId())
                        .build()

        );
    }

    /**
     * A null item sends nothing, but analyticsData must be non-null. The item's server is
     * included, which the unfavorite event does not send.
     */
    public void setFavorite(Item item, ContentType type, AnalyticsData analyticsData) {
        if (item == null) {
            return;
        }
        Logger.analyticsDebug(TAG,"setFavorite -> item id: " + item.getId() +
                ", item type: " + item.getType());
        analytic.sendEvent(
                "favorite_item",
                getBuilder()
                            .setSid(getSessionId())
                            .setIType(item.getType())
                            .setServer(item.getServer())
                            .setScreenType(analyticsData.getScreenType())
                            .setScreenId(analyticsData.getScreenId())
                            .setItemId(item.getId())
                            .build()
        );
    }

    /**
     * Mirror of setFavorite under the "unfavorite_item" name, without the server field.
     */
    public void setUnFavorite(Item item, ContentType type, AnalyticsData analyticsData) {
        if (item == null) {
            return;
        }
        Logger.analyticsDebug(TAG,"setUnFavorite -> item id: " + item.getId() +
                ", item type: " + item.getType());
        analytic.sendEvent(
                "unfavorite_item",
                getBuilder()
                    .setSid(getSessionId())
                    .setIType(item.getType())
                    .setScreenType(analyticsData.getScreenType())
                    .setScreenId(analyticsData.getScreenId())
                    .setItemId(item.getId())
                    .build()
        );
    }

    /**
     * The session id is written both as sid and as the session id field, and the server comes from
     * the caller.
     */
    public void appReady(String server) {
        Logger.analyticsDebug(TAG,"appReady");
        analytic.sendEvent(
                "app_ready",
                getBuilder()
                .setSid(getSessionId())
                .setServer(server)
                .setSessionId(getSessionId())
                .build()
        );
    }
    /**
     * The media id falls back to the item id when the item has none. mediaIsFromCache is a
     * Boolean, so it may be null and is passed through as is.
     */
    public void playResponse(Item item, AnalyticsData analyticsData, String url, Boolean mediaIsFromCache) {
        if (item == null) {
            return;
        }
        Logger.analyticsDebug(TAG,"playResponse -> item id: " + item.getId() +
                ", item type: " + item.getType());
        analytic.sendEvent(
                "play_response",
                getBuilder()
                        .setSid(getSessionId())
                        .setAmsUrl(url)
                        .setCached(mediaIsFromCache)
                        .setMediaId(item.getMediaId() == null ? item.getId() : item.getMediaId())
                        .setIType(item.getType())
                        .setItemId(item.getId())
                        .setScreenType(analyticsData.getScreenType())
                        .setScreenId(analyticsData.getScreenId())
                        .build()
        );
    }
    /**
     * Same media id fallback as playResponse. The url is reported in the AMS url field.
     */
    public void playRequest(Item item, AnalyticsData analyticsData, String url) {
        if (item == null) {
            return;
        }
        Logger.analyticsDebug(TAG,"playRequest -> item id: " + item.getId() +
                ", item type: " + item.getType());
        analytic.sendEvent(
                "play_request", getBuilder()
                        .setSid(getSessionId())
                        .setMediaId(item.getMediaId() == null ? item.getId() : item.getMediaId())
                        .setIType(item.getType())
                        .setAmsUrl(url)
                        .setScreenId(analyticsData.getScreenId())
                        .setScreenType(analyticsData.getScreenType())
                        .setItemId(item.getId())
                        .build()
        );
    }

    /**
     * Keyed by the item's integer id as a string. The position arrives in milliseconds and is
     * truncated to whole seconds: 65432 becomes "65". Subscription status and view mode come from
     * the current MediaViewData.
     */
    public void mediaPlay(Item item, long position, ContentType type) {
        if (item == null) {
            return;
        }
        Logger.analyticsDebug(TAG,"mediaPlay -> item id: " + item.getId() +
                ", item type: " + item.getType() +
                ", position: " + position);
        analytic.sendMediaEvent(
                "media_play",
                String.valueOf(item.getIntId()),
                type,
                    getBuilder()
                        .setSid(getSessionId())
                        .setPosition(String.valueOf(position / 1000))
                        .setIType(item.getType())
                        .setSubscriptionStatus(mediaViewData.getSubscriptionStatus())
                        .setViewMode(mediaViewData.getViewMode())
                        .setServer(item.getServer())
                        .setCdn(getCdn(item))
                        .setMediaSessionId(mediaSessionId)
                        .build()
        );
    }
    /**
     * The buffering ratio and QOS are computed from bufferTime and from streamTime as the playing
     * time. For example, 2 and 8 give a ratio of 0.2.
     */
    public void mediaPaused(Item item, long position, ContentType type, String playBackUrl, long totalBytes, long lastBitrate, double bufferTime, Long maxBitrate, boolean isCastPlaying, String errorReason, Double streamTime,int bitrateSwitches,long maxValue) {
        if (item == null) {
            return;
        }
        // An empty or null url is replaced with the item's own video link, so the event always
        // names a stream when the item has one.
        if (playBackUrl == null || playBackUrl.equals("")) {
            playBackUrl = item.getVideoLink();
        }
        Logger.analyticsDebug(TAG,"mediaPaused -> item id: " + item.getId() +
                ", item type: " + item.getType() +
                ", position: " + position
        );
        // streamTime is unboxed for the duration and QOS, so it must be non-null here, even though
        // getBufferRatio itself tolerates null. The maxBitrate argument fills the QOS bitrate
        // term, while maxValue is both the actual max bitrate field and the QOS ceiling.
        analytic.sendMediaEvent(
                "media_paused",
                String.valueOf(item.getIntId()),
                type,
                getBuilder()
                            .setSid(getSessionId())
                            .setPosition(String.valueOf(position / 1000))
                            .setItemId(item.getId())
                            .setIType(item.getType())
                            .setSubscriptionStatus(mediaViewData.getSubscriptionStatus())
                            .setViewMode(mediaViewData.getViewMode())
                            .setCdn(getCdn(item))
                            .setStreamTime(streamTime)
                            .setMediaSessionId(mediaSessionId)
                            .setMediaId(item.getMediaId())
                            .setPlayBackUrl(playBackUrl)
                            .setBytes(totalBytes)
                            .setBufferRatio(getBufferRatio(streamTime, bufferTime))
                            .setCurStream(String.valueOf(lastBitrate))
                            .setBufferTime(bufferTime)
                            .setStopCause(errorReason)
                            .setJump(bitrateSwitches)
                            .setActualMaxBitrate(maxValue)
                            .setDuration(streamTime + bufferTime)
                            .setViewingDevice(isCastPlaying ? "chromecast" :  "self")
                            .setQos(getQOS(bufferTime, streamTime, maxBitrate, maxValue, bitrateSwitches))
                            .build()
        );
    }
    /**
     * The resume event sends fixed values: stream time 0, buffer ratio 1 and QOS 0. Several fields
     * carry arguments of other names, such as audioLang as the current stream.
     */
    public void mediaResume(Item item, long position, ContentType type, Long totalBytes, int bitrateSwitches, double bufferTime, Double lastBitrate, String audioLang, Long maxBitrate, String playbackUrl, String streamServer) {
        if (item == null) {
            return;
        }
        Logger.analyticsDebug(TAG,"mediaResume -> item id: " + item.getId() +
                ", item type: " + item.getType() +
                ", position: " + position);
        // Unlike the pause and stop events, nothing is derived here. The position is still
        // converted from milliseconds to seconds, and totalBytes and lastBitrate are boxed values
        // passed through as they are.
        analytic.sendMediaEvent(
                "media_resumed",
                String.valueOf(item.getIntId()),
                type,
                getBuilder()
                        .setSid(getSessionId())
                        .setItemId(item.getId())
                        .setPosition(String.valueOf(position / 1000))
                        .setIType(item.getType())
                        .setServer(item.getServer())
                        .setSubscriptionStatus(mediaViewData.getSubscriptionStatus())
                        .setViewMode(mediaViewData.getViewMode())
                        .setCdn(getCdn(item))
                        .setBytes(totalBytes)
                        .setJump(bitrateSwitches)
                        .setCurStream(audioLang)
                        .setActualMaxBitrate(maxBitrate)
                        .setMinBitrate(playbackUrl)
                        .setStreamTime(0.0)
                        .setBufferRatio(1.0)
                        .setQos(0)
                        .setBitrate(lastBitrate)
                        .setStreamingServerId(streamServer)
                        .setBufferTime(bufferTime)
                        .setMediaSessionId(mediaSessionId)
                        .setMediaId(item.getMediaId())
                        .build()
        );
    }
    /**
     * The error is sent as the error name and the description, and the source is fixed to
     * "player".
     */
    public void playError(Item item, String error, AnalyticsData analyticsData, Integer errorCode) {
        if (item == null) {
            return;
        }
        Logger.analyticsDebug(TAG,"playError -> item id: " + item.getId() +
                ", item type: " + item.getType() + ", error: " + error);
        // The item id fills both the media id and item id fields, and the same error text fills
        // the name and the description. analyticsData must be non-null.
        analytic.sendEvent(
                "play_error",
                getBuilder()
                .setSid(getSessionId())
                .setMediaId(item.getId())
                .setIType(item.getType())
                .setErrorName(error)
                .setScreenId(analyticsData.getScreenId())
                .setScreenType(analyticsData.getScreenType())
                .setItemId(item.getId())
                .setErrorCode(errorCode)
                .setErrorDescription(error)
                .setErrorSource("player")
                .build()
        );
    }
    /**
     * A null item does not stop the event: an empty Item stands in, so a media_start is always
     * sent with whatever defaults it carries. maxValue is reported as the bitrate.
     */
    public void mediaStart(Item item, long position, ContentType type, double maxValue, long totalBytes) {
        if (item == null) {
            // With an empty Item, the event key is its default integer id as a string, and the
            // context falls back to "deep_link".
            item = new Item();
        }
        Logger.analyticsDebug(TAG,"mediaStart -> item id: " + item.getId() +
                ", item type: " + item.getType() +
                ", position: " + position
        );
        analytic.sendMediaEvent(
                "media_start",
                String.valueOf(item.getIntId()),
                type,
                getBuilder()
                            .setSid(getSessionId())
                            .setPosition(String.valueOf(position / 1000))
                            .setItemId(item.getId())
                            .setIType(item.getType())
                            .setServer("".equals(item.getServer()) ? null : item.getServer())
                            .setSubscriptionStatus(mediaViewData.getSubscriptionStatus())
                            .setViewMode(mediaViewData.getViewMode())
                            .setCdn(getCdn(item))
                            .setBitrate(maxValue)
                            .setBytes(totalBytes)
                            .setContext(item.getContext() == null ? "deep_link" : item.getContext())
                            .setMediaId(item.getMediaId() == null ? item.getId() : item.getMediaId())
                            .setMediaSessionId(mediaSessionId)
                            .build()
        );
    }

    /**
     * Same as the other overload, plus the iId.
     */
    public void mediaStart(Item item, long position, ContentType type, double maxValue, long totalBytes, Long iId) {
        // Identical field mapping to the overload above, with iId added through setiId.
        if (item == null) {
            item = new Item();
        }
        Logger.analyticsDebug(TAG,"mediaStart -> item id: " + item.getId() +
                ", item type: " + item.getType() +
                ", position: " + position
        );
        analytic.sendMediaEvent(
                "media_start",
                String.valueOf(item.getIntId()),
                type,
                    getBuilder()
                        .setSid(getSessionId())
                        .setItemId(item.getId())
                        .setPosition(String.valueOf(position / 1000))
                        .setIType(item.getType())
                        .setServer("".equals(item.getServer()) ? null : item.getServer())
                        .setSubscriptionStatus(mediaViewData.getSubscriptionStatus())
                        .setViewMode(mediaViewData.getViewMode())
                        .setCdn(getCdn(item))
                        .setBitrate(maxValue)
                        .setBytes(totalBytes)
                        .setiId(iId)
                        .setContext(item.getContext() == null ? "deep_link" : item.getContext())
                        .setMediaId(item.getMediaId() == null ? item.getId() : item.getMediaId())
                        .setMediaSessionId(mediaSessionId)
                        .build()
        );
    }

    /**
     * Sends at most one start per buffering episode. It is skipped when a start is already open,
     * when the last completion was 5000 ms ago or less, when no item is given, or at position 0.
     */
    public void mediaBufferingStart(Item item, ContentType type, long position, String lastValue) {

        // Position 0 is excluded, so the initial load at the start of playback is never reported
        // as buffering.
        if (item == null || isBufferingStarted || !isAllowSendBuffering() || position == 0) {
            return;
        }
        Logger.analyticsDebug(TAG,"mediaBufferingStart -> item id: " + item.getId() +
                ", item type: " + item.getType() +
                ", position: " + position
        );
        analytic.sendMediaEvent(
                "media_buffering_start",
                String.valueOf(item.getIntId()),
                type,
                getBuilder()
                            .setSid(getSessionId())
                            .setItemId(item.getId())
                            .setPosition(String.valueOf(position / 1000))
                            .setIType(item.getType())
                            .setServer(item.getServer())
                            .setLastBitrate(lastValue)
                            .setSubscriptionStatus(mediaViewData.getSubscriptionStatus())
                            .setViewMode(mediaViewData.getViewMode())
                            .setCdn(getCdn(item))
                            .setMediaSessionId(mediaSessionId)
                            .setMediaId(item.getMediaId() == null ? item.getId() : item.getMediaId())
                            .build()
        );
        // Marks the episode open and clears the timestamp; completion will set it again. The clear
        // itself changes nothing, because the open flag already blocks further starts.
        isBufferingStarted = true;
        bufferingTimeStamp = 0L;
    }

    public void mediaBufferingComplete(Item item, long position, ContentType type, String bitrateValues) {
        // A completion without a matching reported start is dropped. Because of this, a start
        // suppressed by the delay rule also suppresses its completion.
        if (item == null || !isBufferingStarted || position == 0) {
            return;
        }
        Logger.analyticsDebug(TAG, "mediaBufferingComplete -> item id: " + item.getId() +
                ", item type: " + item.getType() +
                ", position: " + position
        );
        analytic.sendMediaEvent(
                "media_buffering_complete",
                String.valueOf(item.getIntId()),
                type,
                getBuilder()
                        .setSid(getSessionId())
                        .setItemId(item.getId())
                        .setPosition(String.valueOf(position / 1000))
                        .setIType(item.getType())
                        .setServer(item.getServer())
                        .setSubscriptionStatus(mediaViewData.getSubscriptionStatus())
                        .setViewMode(mediaViewData.getViewMode())
                        .setCdn(getCdn(item))
                        .setMediaSessionId(mediaSessionId)
                        .setMediaId(item.getMediaId() == null ? item.getId() : item.getMediaId())
                        .build()
        );
        // Closes the episode and records when, which starts the quiet period checked by
        // isAllowSendBuffering.
        isBufferingStarted = false;
        bufferingTimeStamp = System.currentTimeMillis();
    }

    /**
     * True when no completion is pending, or when more than the minimum delay has passed since the
     * last one. For a completion at 10000 ms, a start at 14000 sees a 4000 ms gap and is dropped,
     * while a start at 15001 is allowed.
     */
    private boolean isAllowSendBuffering() {
        return bufferingTimeStamp == 0L
                || System.currentTimeMillis() - bufferingTimeStamp > BUFFERING_EVENT_MIN_DELAY;
    }

    /**
     * error must be non-null. Its name, code, description and source are copied without prefixes
     * or null replacement. The description goes into the error message field.
     */
    public void mediaError(Item item, ErrorItem error, ContentType type, String position) {
        if (item == null) {
            return;
        }
        Logger.analyticsDebug(TAG,"mediaError -> item id: " + item.getId() +
            ", item type: " + item.getType() + ", error: " + error.getErrorDescription());

            analytic.sendMediaEvent(
                    "media_error",
                    String.valueOf(item.getIntId()),
                    type,
                    getBuilder()
                        .setItemId(item.getId())
                        .setSid(getSessionId())
                        .setCdn(getCdn(item))
                        .setIType(item.getType())
                        .setMediaId(item.getMediaId() == null ? item.getId() : item.getMediaId())
                        .setMediaSessionId(mediaSessionId)
                        .setPosition(position)
                        .setSubscriptionStatus(mediaViewData.getSubscriptionStatus())
                        .setErrorCode(error.getErrorCode())
                        .setErrorName(error.getErrorName())
                        .setErrorMessage(error.getErrorDescription())
                        .setErrorSource(error.getErrorSource())
                        .setIType(item.getType())
                        .setServer(item.getServer())
                        .setViewMode(mediaViewData.getViewMode())
                        .build()
            );
    }
    /**
     * Null message and source become the NULL marker. The message fills both message and
     * description, the source fills both source and name, and the code is fixed at 0.
     */
    public void mediaError(Item item, String message, String source, ContentType type, String position, String streamingServerId) {
        if (item == null) {
            return;
        }
        analytic.sendMediaEvent(
                "media_error",
                String.valueOf(item.getIntId()),
                type,
                getBuilder()
                        .setItemId(item.getId())
                        .setCdn(getCdn(item))
                        .setIType(item.getType())
                        .setMediaId(item.getMediaId() == null ? item.getId() : item.getMediaId())
                        .setMediaSessionId(mediaSessionId)
                        .setPosition(position)
                        .setStreamingServerId(streamingServerId)
                        .setSubscriptionStatus(mediaViewData.getSubscriptionStatus())
                        .setSessionId(getSessionId())
                        .setErrorMessage(message == null ? NULL : message)
                        .setErrorDescription(message == null ? NULL : message)
                        .setErrorSource(source == null ? NULL : source)
                        .setErrorName(source == null ? NULL : source)
                        .setErrorCode(0)
                        .build()
        );
    }
    /**
     * Maps a throwable plus a numeric code into an ErrorItem for the other error events. The code
     * is unboxed by the switch, so it must be non-null whenever throwable is.
     */
    public ErrorItem getErrorItem(Throwable throwable, Integer errorCode) {
        ErrorItem error = new ErrorItem();
        // A null throwable returns an ErrorItem with nothing set and skips the log line.
        if(throwable == null){
            return error;
        }
        // The throwable's simple class name becomes the error name, for example "IOException".
        error.setErrorName(throwable.getClass().getSimpleName());
        // Unknown codes leave code and source unset
        switch (errorCode){
            case 998:
                    error.setErrorCode(998);
                    error.setErrorSource("CDN");
            break;
            case 1:{
                error.setErrorCode(1);
                error.setErrorSource("Player");
            }
            break;
            case 2:{
                error.setErrorCode(2);
                error.setErrorSource("Player");
            }
            break;
            case 999:{
                error.setErrorCode(999);
                error.setErrorSource("Restreaming");
            }
            break;

            // Last case, so it needs no break. Codes 0, 1 and 2 all get the source "Player", while
            // 998 and 999 each get their own source.
            case 0:
                error.setErrorCode(0);
                error.setErrorSource("Player");
        }
        // The cause's message is preferred over the throwable's own. When neither has a message,
        // the description stays unset.
        if(throwable.getCause() != null && throwable.getCause().getMessage() != null) {
            error.setErrorDescription(throwable.getCause().getMessage());
        } else {
            if(throwable.getMessage() != null){
                error.setErrorDescription(throwable.getMessage());
            }
        }
        Logger.analyticsDebug(TAG,"getErrorItem -> errorCode: " + errorCode + ", error: " + error.getErrorDescription());
        return error;
    }
    /**
     * Sends the stop event with a fixed film content type, then clears the view data. The
     * duration is streamTime plus bufferTime.
     */
    public void mediaStop(Item item, long position, long maxValue, double bufferTime, String playBackUrl, boolean isCastPlaying, long totalBytes, String lastBitrate, Double streamTime, int bitrateSwitches, long bitrate, String streamServer, String stopCause) {
        // As in mediaStart, a null item is replaced by an empty Item so the stop is still sent.
        // streamTime must be non-null, because the duration and QOS unbox it.
        if (item == null) {
            item = new Item();
        }
        Logger.analyticsDebug(TAG,"mediaStop -> item id: " + item.getId() +
                ", item type: " + item.getType() +
                ", position: " + position
        );
        analytic.sendMediaEvent(
                "media_stop",
                String.valueOf(item.getIntId()),
                ContentType.film,
                getBuilder()
                    .setItemId(item.getId())
                    .setSid(getSessionId())
                    .setIType(item.getType())
                    .setPosition(String.valueOf(position / 1000))
                    .setPlayBackUrl(playBackUrl)
                    .setBytes(totalBytes)
                    .setBufferRatio(getBufferRatio(streamTime, bufferTime))
                    .setStreamTime(streamTime)
                    .setSubscriptionStatus(mediaViewData.getSubscriptionStatus())
                    .setViewMode(mediaViewData.getViewMode())
                    .setCdn(getCdn(item))
                    .setMediaSessionId(mediaSessionId)
                    .setBufferTime(bufferTime)
                    .setMediaId(item.getMediaId())
                    .setDuration(streamTime + bufferTime)
                    .setJump(bitrateSwitches)
                    .setActualMaxBitrate(maxValue)
                    .setCurStream(lastBitrate)
                    .setViewingDevice(isCastPlaying ? "chromecast" :  "self")
                    .setStreamingServerId(streamServer)
                    .setBitrate(bitrate/1.)
                    .setStopCause(stopCause)
                    .setQos(getQOS(bufferTime, streamTime, bitrate, maxValue, bitrateSwitches))
                    .build()
        );
        // Installed only after the send, so the stop event still carries this playback's
        // subscription status and view mode. Later events start from a fresh object.
        mediaViewData = new MediaViewData();
    }
    /**
     * Second stop variant, carrying traffic, time-to-first-byte and time-to-first-frame figures
     * instead of computed QOS and buffer ratio.
     */
    public void mediaStop(Item item, long position, long totalTraffic, int bitrateSwitches, long valueMax, Long duration, String playBackUrl, boolean isCastPlaying, double timeToFirstByte, double timeToFirstFrame, String curStream,long minBitrate, Long iId) {
        if (item == null) {
            item = new Item();
        }
        Logger.analyticsDebug(TAG,"mediaStop -> item id: " + item.getId() +
                ", item type: " + item.getType() +
                ", position: " + position
        );
        // duration must be non-null. It is sent as seconds in the buffer time field and unchanged
        // as a double in the duration field, so 2500 gives 2.5 and 2500.0.
        analytic.sendMediaEvent(
                "media_stop",
                String.valueOf(item.getIntId()),
                ContentType.film,
                getBuilder()
                    .setItemId(item.getId())
                    .setSid(getSessionId())
                    .setPosition(String.valueOf(position / 1000))
                    .setBitrateSwitches(bitrateSwitches)
                    .setTotalTraffic(totalTraffic)
                    .setValueMax(valueMax)
                    .setIType(item.getType())
                    .setServer(item.getServer())
                    .setPlayBackUrl(playBackUrl)
                    .setSubscriptionStatus(mediaViewData.getSubscriptionStatus())
                    .setViewMode(mediaViewData.getViewMode())
                    .setCdn(getCdn(item))
                    .setMediaSessionId(mediaSessionId)
                    .setBufferTime(duration / 1000D)
                    .setMediaId(item.getMediaId())
                    .setDuration(duration / 1D)
                    .setTimeToFirstByte(timeToFirstByte)
                    .setTimeToFirstFrame(timeToFirstFrame)
                    .setJump(bitrateSwitches)
                    .setiId(iId)
                    .setCurStream(curStream)
                    .build()
        );
        mediaViewData = new MediaViewData();
    }
    /**
     * The event key uses the media id, or the item id when the item has none. The content type is
     * fixed to video, and analyticsData must be non-null.
     */
    public void metaRequest(Item item, AnalyticsData analyticsData) {
        if (item == null) {
            return;
        }
        Logger.analyticsDebug(TAG,"metaRequest -> item id: " + item.getId() +
                ", item type: " + item.getType());
        analytic.sendMediaEvent(
                "meta_request",
                item.getMediaId() == null ? item.getId() : item.getMediaId()
                , ContentType.video, getBuilder()
                            .setItemId(item.getId())
                            .setSid(getSessionId())
                            .setSubscriptionStatus(mediaViewData.getSubscriptionStatus())
                            .setMediaId(item.getMediaId())
                            .setIType(item.getType())
                            .setMediaSessionId(mediaSessionId)
                            .setScreenId(analyticsData.getScreenId())
                            .setScreenType(analyticsData.getScreenType())
                            .build()
        );
    }
    /**
     * Same keying and fields as metaRequest, under "meta_response".
     */
    public void metaResponse(Item item, AnalyticsData analyticsData) {
        if (item == null) {
            return;
        }
        Logger.analyticsDebug(TAG,"metaResponse -> item id: " + item.getId() +
                ", item type: " + item.getType());
        analytic.sendMediaEvent(
                "meta_response",
                item.getMediaId() == null ? item.getId() : item.getMediaId(),
                ContentType.video,
                getBuilder()
                .setItemId(item.getId())
                .setSubscriptionStatus(mediaViewData.getSubscriptionStatus())
                .setSid(getSessionId())
                .setMediaId(item.getMediaId())
                .setIType(item.getType())
                .setMediaSessionId(mediaSessionId)
                .setScreenType(analyticsData.getScreenType())
                .setScreenId(analyticsData.getScreenId())
                .build()
        );
    }
    /**
     * A null error becomes the NULL marker in all four error text fields.
     */
    public void metaError(Item item, String error, int errorCode, AnalyticsData analyticsData){
        if (item == null) {
            return;
        }
        Logger.analyticsDebug(TAG,"metaError -> item id: " + item.getId() +
                ", item type: " + item.getType() + ", error: " + error);
        // The media id field carries the item id here, while the event key still prefers the media
        // id.
        analytic.sendMediaEvent(
                "meta_error",
                item.getMediaId() == null ? item.getId() : item.getMediaId(),
                ContentType.video,
                getBuilder()
                    .setItemId(item.getId())
                    .setSid(getSessionId())
                    .setMediaId(item.getId())
                    .setIType(item.getType())
                    .setMediaSessionId(mediaSessionId)
                    .setScreenId(analyticsData.getScreenId())
                    .setScreenType(analyticsData.getScreenType())
                    .setErrorName(error == null ? NULL : error)
                    .setErrorCode(errorCode)
                    .setErrorDescription(error == null ? NULL : error)
                    .setErrorSource(error == null ? NULL : error)
                    .setErrorMessage(error == null ? NULL : error)
                    .build()
        );
    }
    /**
     * item and analyticsData must be non-null. The flag decides how the attempt is classified
     * after the parameters are built.
     */
    public void tryPlayPremium(AnalyticsData analyticsData, Item item, String IndicatorText, String amsPageResult, String server) {
        Logger.analyticsDebug(TAG,
                "tryPlayPremium" +
                " -> item id: " + item.getId() +
                ", analyticsData: " + analyticsData +
                ", item type: " + item.getType() +
                ", resultProductOffer: " + IndicatorText +
                ", server: " + server
        );
        Parameters parameters =
                getBuilder()
                        .setItemId(item.getId())
                        .setSid(getSessionId())
                        .setMediaId(item.getId())
                        .setIType(item.getType())
                        .setResult(amsPageResult)
                        .setProductOfferResult(IndicatorText)
                        .setScreenType(analyticsData.getScreenType())
                        .setScreenId(analyticsData.getScreenId())
                        .setServer(server)
                        .build();
        // Anything not free is premium. Free content counts as freemium only when the item type is
        // "non-ais" and the user classification is also "non-ais", and is plain free otherwise.
        // For free items the type must be non-null, because equals is called on it.
        if(!item.isFree()){
            parameters.setPremium(true);
        }else if(item.getType().equals("non-ais") && getUserClassification().equals("non-ais")){
            parameters.setFreemium(true);
        } else {
            parameters.setFree(true);
        }
        analytic.sendEvent("try_play_premium",parameters);
    }

    /**
     * A null list sends nothing and an empty one sends nothing either. video must be non-null once
     * the list has entries.
     */
    public void productOfferPlayedOn(Item video, List<String> productOfferIds, ContentType type, boolean isOffer) {
        if (productOfferIds == null) {
            return;
        }
        // One event per id. isOffer decides whether the id lands in the offer field or the product
        // field, and the other stays null. The id is always copied into the product offer field.
        for (String id : productOfferIds) {
            Logger.analyticsDebug(TAG,"productOfferPlayedOn" +
                    " -> item id: " + video.getId() +
                    ", played with offer/product: " + id
            );
            analytic.sendMediaEvent(
                    "product_offer_played_on",
                    String.valueOf(video.getIntId()),
                    type,
                    getBuilder()
                        .setItemId(video.getId())
                        .setProductId(isOffer ? null : id)
                        .setOfferId(isOffer ? id : null)
                        .setSid(getSessionId())
                        .setServer(DistributorHandler.Companion.getActualUrl())
                        .setMediaId(video.getId())
                        .setProductOffer(id)
                        .setSubscriptionStatus(mediaViewData.getSubscriptionStatus())
                        .setIType(video.getType())
                        .setMediaSessionId(mediaSessionId)
                        .build()
            );
        }
    }


    /**
     * Delegates straight to UserData, so userData must be set.
     */
    public void startTrackingEvent(long position){
        Logger.analyticsDebug(TAG,"startTrackingEvent=" + position);
        userData.startTrackingPlayer(position);
    }

    /**
     * Copies the playback counters from playbackInfo into parameters and hands them to UserData
     * along with the stop details. playbackInfo must be non-null.
     */
    public void stopTrackingEvent(long duration, long position, boolean complete, PlaybackInfo playbackInfo, String productOfferIds, String type, String amsPageResult, boolean isGuestUser){
        Logger.analyticsDebug(TAG,"AH stopTrackingEvent:" + "duration=" + duration + ", position=" + position + ", " + userData  );
        // Checked after logging, so a missing UserData still leaves a log line but sends nothing.
        if(userData == null){
            return;
        }
        Parameters params = getBuilder()
                                .setAudioLanguage(playbackInfo.getAudioLanguage())
                                .setVideoUrl(playbackInfo.getVideoUrl())
                                .setTotalTraffic(playbackInfo.getTotalTraffic())
                                .setAutoplay(playbackInfo.getAutoplay())
                                .setPrecached(playbackInfo.getPrecached())
                                .setBufferingNumber(String.valueOf(playbackInfo.getBufferingNumber()))
                                .setBufferingTime(String.valueOf(playbackInfo.getBufferingTime()))
                                .setMaxBitrate(String.valueOf(playbackInfo.getMaxBitrate()))
                                .setLastBitrate(String.valueOf(playbackInfo.getLastBitrate()))
                                .setBitrateSwitches(playbackInfo.getBitrateSwitches())
                                .setValueMax(playbackInfo.getMaxBitrate())
                                .setFirstByteTime(String.valueOf(playbackInfo.getFirstByteTime()))
                                .setFirstFrameTime(String.valueOf(playbackInfo.getFirstFrameTime()))
                                .build();
        // The parameters are passed to UserData rather than sent as an analytics event here.
        userData.stopTrackingPlayer(duration, position, complete, params,productOfferIds,type,amsPageResult,isGuestUser);
    }

    /**
     * Forwards the running position and stream details to UserData. There is no null check, so
     * userData must be set.
     */
    public void updateTrackingEvent(long duration, long position, String audioLanguage, String videoUrl, String totalTraffic){
        Logger.analyticsDebug(TAG,"updateTrackingEvent:" + "duration=" + duration  + ", position=" + position );
        userData.updateTrackingPlayer(duration, position, audioLanguage, videoUrl, totalTraffic);
    }

    /**
     * mediaViewData, playbackInfo and the video type must be non-null. A null video returns before
     * anything is changed.
     */
    public void initializePlayerState(Item video, long position, long bitrateSwitches, long totalTraffic, MediaViewData mediaViewData, PlaybackInfo playbackInfo) {
        if (video == null) {
            return;
        }
        Logger.analyticsDebug(TAG, "initializePlayerState -> item id: " + video.getId() +
                ", item type: " + video.getType() +
                ", position: " + position);
        // This object becomes the shared view data read by every later media event until the next
        // mediaStop replaces it.
        this.mediaViewData = mediaViewData;
        Parameters params = getBuilder()
                .setSid(getSessionId())
                .setPosition(String.valueOf(position / 1000))
                .setTotalTraffic(totalTraffic)
                .setIType(video.getType())
                .setServer(video.getServer())
                .setCdn(getCdn(video))
                .setViewMode(mediaViewData.getViewMode())
                .setAudioLanguage(playbackInfo.getAudioLanguage())
                .setVideoUrl(playbackInfo.getVideoUrl())
                .setTotalTraffic(playbackInfo.getTotalTraffic())
                .setAutoplay(playbackInfo.getAutoplay())
                .setPrecached(playbackInfo.getPrecached())
                .setValueMax(playbackInfo.getMaxBitrate())
                .setBufferingNumber(String.valueOf(playbackInfo.getBufferingNumber()))
                .setBufferingTime(String.valueOf(playbackInfo.getBufferingTime()))
                .setMaxBitrate(String.valueOf(playbackInfo.getMaxBitrate()))
                .setLastBitrate(String.valueOf(playbackInfo.getLastBitrate()))
                .setBitrateSwitches(playbackInfo.getBitrateSwitches())
                .setFirstByteTime(String.valueOf(playbackInfo.getFirstByteTime()))
                .setFirstFrameTime(String.valueOf(playbackInfo.getFirstFrameTime()))
                .setSubscriptionStatus(mediaViewData.getSubscriptionStatus())
                .build();

        // The last argument is 0 for the "item_live" and "item_live_virtual" types and 60 for
        // every other type.
        userData.initAdditionalPlayerState(String.valueOf(video.getIntId()), params,
                                            (video.getType().equals("item_live") || video.getType().equals("item_live_virtual") ? 0 : 60));
    }

    /**
     * Uses the session id passed in rather than the stored preference, since the auth request
     * carries its own.
     */
    public void authSent(String sessionId, String loginType) {
        Logger.analyticsDebug(TAG, "authSent");
        analytic.sendEvent(
                "auth_sent",
                getBuilder()
                        .setSid(sessionId)
                        .setLoginType(loginType)
                        .build()
        );
    }

    /**
     * Unlike authSent, the sid is read from the current preference.
     */
    public void authOk(String loginType) {
        Logger.analyticsDebug(TAG, "authOk");
        analytic.sendEvent(
                "auth_ok",
                getBuilder()
                    .setSid(getSessionId())
                    .setLoginType(loginType)
                    .build()
        );
    }

    /**
     * Null arguments are replaced by the NULL marker. The description is prefixed with "string_",
     * so a null description is sent as "string_not_string_null".
     */
    public void authError(String string, String name, String description, String source, String loginType) {
        // After these replacements, missing values reach the builder as the NULL marker. The name
        // also fills the error message field, and the code is fixed at 0.
        if (name == null) {
            name = NULL;
        }
        if (description == null) {
            description = NULL;
        }
        if (source == null) {
            source = NULL;
        }
        Logger.analyticsDebug(TAG, "authOk -> error:" + name);
        analytic.sendEvent(
                "auth_error",
                getBuilder()
                        .setErrorName(name == null ? "" : name)
                        .setErrorDescription("string_" + description)
                        .setErrorSource(source == null ? "" : source)
                        .setErrorMessage(name == null ? "" : name)
                        .setErrorCode(0)
                        .setServer(BaseServerProvider.getInstance().getBaseServerUrl(false))
                        .setLoginType(loginType)
                        .build()
        );
    }


    /**
     * Carries only the session id.
     */
    public void syncSent() {
        Logger.analyticsDebug(TAG, "syncSent -> syncSent");
        analytic.sendEvent(
                "sync_sent",
                getBuilder()
                    .setSid(getSessionId())
                    .build()
        );
    }

    /**
     * All error fields are passed through unchanged, and the session id is written both as sid and
     * as the session id field.
     */
    public void syncFailed(Integer errorCode, String errorDescription, String errorName, String errorSource, String server) {
        Logger.analyticsDebug(TAG, "syncFailed:" + errorCode + ", " + errorName
                + ", " + errorSource + ", " + errorDescription + ", " + server);
        analytic.sendEvent("sync_error",
                getBuilder()
                        .setSid(getSessionId())
                        .setErrorCode(errorCode)
                        .setErrorDescription(errorDescription)
                        .setErrorName(errorName)
                        .setErrorSource(errorSource)
                        .setServer(server)
                        .setSessionId(getSessionId())
                        .build());
    }

    /**
     * Carries only the session id.
     */
    public void syncOk() {
        Logger.analyticsDebug(TAG, "syncOk");
        analytic.sendEvent(
                "sync_ok",
                getBuilder()
                    .setSid(getSessionId())
                    .build()
        );
    }

    /**
     * The popup id is always the literal "popup", and the title is logged but not sent. A null
     * analyticsData reports both screen fields as the NULL marker.
     */
    public void popupShown(String title, AnalyticsData analyticsData, String serverUrl) {
        Logger.analyticsDebug(TAG, "popupShown -> title: " + title);
        Parameters.Builder builder = getBuilder()
                .setPopupId("popup")
                .setServer(serverUrl)
                .setSid(getSessionId());
                // The screen fields are applied on the builder after the chained setters, so they
                // may depend on analyticsData being present.
                if(analyticsData != null) {
                    builder.setScreenId(analyticsData.getScreenId());
                    builder.setScreenType(analyticsData.getScreenType());
                } else {
                    builder.setScreenId(NULL);
                    builder.setScreenType(NULL);
                }
        analytic.sendEvent(
                "popup_shown",
                builder
                        .build()
        );
    }

    /**
     * Like popupShown, but it sends the title as content title together with the click result.
     */
    public void popupClicked(String title, String resultOfClick, AnalyticsData analyticsData, String serverUrl) {
        Logger.analyticsDebug(TAG, "popupClicked -> title: " + title
                + ", resultOfClick: " + resultOfClick
                + ", analyticsData: " + analyticsData
                + ", server: " + serverUrl
        );
        Parameters.Builder builder = getBuilder()
                .setSid(getSessionId())
                .setContentTitle(title)
                .setPopupId("popup")
                .setResultOfClick(resultOfClick)
                .setServer(serverUrl);
                if(analyticsData != null){
                    builder.setScreenId(analyticsData.getScreenId());
                    builder.setScreenType(analyticsData.getScreenType());
                } else {
                    builder.setScreenId(NULL);
                    builder.setScreenType(NULL);
                }

        analytic.sendEvent(
                "popup_clicked",
                builder
                        .build()
        );
    }

    /**
     * The boolean is sent as "enable" or "disable" in the click result field.
     */
    public void pushNotificationPermission(boolean enabled) {
        Logger.analyticsDebug(TAG, "pushNotificationPermission -> permitted: " + enabled);
        analytic.sendEvent(
                "set_pn_permission",
                getBuilder()
                        .setSid(getSessionId())
                        .setResultOfClick(enabled ? "enable" : "disable")
                        .build()
        );
    }

    /**
     * Reads the "cdn" query parameter through Uri. It returns "" when the item has no video link,
     * and null when the link lacks that parameter.
     */
    public String getServerName(Item video) {
        String server = "";
        if(video.getVideoLink() != null){
            Uri url = Uri.parse(video.getVideoLink());
            server = url.getQueryParameter("cdn");
        }
        Logger.analyticsDebug(TAG,"getServerName -> name: " + server);
        return server;
    }

    /**
     * Same parameter as getServerName, but read with UrlQuerySanitizer and returning null, not "",
     * when there is no link. Every media event uses this one.
     */
    private String getCdn(Item video){
        final String videoLink = video.getVideoLink();
        if(videoLink == null){
            return null;
        }
        UrlQuerySanitizer sanitizer = new UrlQuerySanitizer(videoLink);
        return sanitizer.getValue("cdn");
    }

    /**
     * The old and new bitrates are each sent twice, as old/new value and as current/target
     * bitrate, as strings. video must be non-null.
     */
    public void bitrateChanged(Item video, long position, long oldValue, long newValue, long maxValue) {
        Logger.analyticsDebug(TAG, "bitrateChanged -> item id: " + video.getId() +
                ", item type: " + video.getType() +
                ", position: " + position  + "old bitrate: " + oldValue);
        analytic.sendMediaEvent(
                "media_switch_video",
                String.valueOf(video.getIntId()),
                ContentType.film,
                getBuilder()
                        .setSid(getSessionId())
                        .setItemId(video.getId())
                        .setValueOld(String.valueOf(oldValue))
                        .setValueNew(String.valueOf(newValue))
                        .setValueMax(maxValue)
                        .setPosition(String.valueOf(position / 1000))
                        .setIType(video.getType())
                        .setServer(video.getServer())
                        .setSubscriptionStatus(mediaViewData.getSubscriptionStatus())
                        .setViewMode(mediaViewData.getViewMode())
                        .setCurBitrate(String.valueOf(oldValue))
                        .setTarBitrate(String.valueOf(newValue))
                        .setMediaSessionId(mediaSessionId)
                        .setMediaId(video.getMediaId() == null ? video.getId() : video.getMediaId())
                        .build()
        );
    }

    public void audioChanged(Item video, String oldLang, String newLang, long position) {
        // Both languages must be non-null and at least two characters long, or substring throws.
        // "English" becomes "en".
        String oldLanguage = oldLang.substring(0, 2).toLowerCase();
        String newLanguage = newLang.substring(0, 2).toLowerCase();
        // The logged and the sent old/new values are the shortened codes, while the current and
        // target audio language fields keep the full strings.
        Logger.analyticsDebug(TAG, String.format("audioChanged -> item id: %s, item type: %s, position: %d, olad language language: %s, new language: %s",
                video.getId(), video.getType(), position, oldLanguage, newLanguage));
        analytic.sendMediaEvent(
                "media_switch_audio",
                String.valueOf(video.getIntId()),
                ContentType.film,
                getBuilder()
                .setSid(getSessionId())
                .setValueOld(oldLanguage)
                .setItemId(video.getId())
                .setValueNew(newLanguage)
                .setCurAudioLang(oldLang)
                .setTarAudioLang(newLang)
                .setMediaId(video.getMediaId() == null ? video.getId() : video.getMediaId())
                .setPosition(String.valueOf(position / 1000))
                .setIType(video.getType())
                .setServer(video.getServer())
                .setCurAudioLang(oldLang)
                .setTarAudioLang(newLang)
                .setSubscriptionStatus(mediaViewData.getSubscriptionStatus())
                .setMediaSessionId(mediaSessionId)
                .build()
        );
    }

    /**
     * Periodic playback report. The position is sent in seconds, and bitrateSwitches as jump. The
     * QOS score is derived from bufferTime, streamTime, bitrate and actualMaxBitrate.
     */
    public void chu(Item video, long bitrate, long bytes, double bufferTime, ContentType type, long currentTime, double streamTime, int bitrateSwitches, long actualMaxBitrate, Long position, String streamingServerId, Integer lastValue) {
        if(video == null) {
            // A null video only logs and sends nothing.
            Logger.analyticsDebug(TAG, "evn =chu");
            return;
        }
        // For a server id given as an https url, only the host is kept. Splitting on "/" yields
        // the scheme, an empty string, then the host at index 2.
        if (streamingServerId != null && streamingServerId.startsWith("https://")) {
            streamingServerId = streamingServerId.split("/")[2];
        }
        // position is unboxed for the seconds conversion, so it must be non-null. The second
        // setBufferTime call passes 0 for a negative bufferTime, while duration, buffer ratio and
        // QOS still use the raw value. A null lastValue becomes the text "null".
        analytic.sendMediaEvent(
                "chu",
                video.getMediaId(),
                type,
                getBuilder()
                        .setItemId(video.getId())
                        .setIType(video.getType())
                        .setBitrate(bitrate / 1.0)
                        .setBytes(bytes)
                        .setStreamTime(streamTime)
                        .setBufferTime(bufferTime / 1.0)
                        .setMediaSessionId(mediaSessionId)
                        .setMediaId(video.getMediaId() == null ? video.getId() : video.getMediaId())
                        .setSessionId(getSessionId())
                        .setBufferTime(bufferTime < 0L ? 0D : bufferTime)
                        .setDuration(streamTime + bufferTime)
                        .setCdn(getCdn(video))
                        .setJump(bitrateSwitches)
                        .setPosition(String.valueOf(position / 1000))
                        .setActualMaxBitrate(actualMaxBitrate)
                        .setBufferRatio(getBufferRatio(streamTime, bufferTime))
                        .setSubscriptionStatus(mediaViewData.getSubscriptionStatus())
                        .setStreamingServerId(streamingServerId)
                        .setQos(getQOS(bufferTime, streamTime, bitrate, actualMaxBitrate, bitrateSwitches))
                        .setCurStream(String.valueOf(lastValue))
                        .build()
        );
    }

    /**
     * Carries the session id and the base server url.
     */
    public void appOpen() {
        analytic.sendEvent(
                "app_open",
                getBuilder()
                        .setSessionId(getSessionId())
                        .setServer(BaseServerProvider.getInstance().getBaseServerUrl(false))
                        .build()
        );
    }

    /**
     * A null video is replaced by an empty Item. The event type argument is null, and currentTime
     * goes into the delay field.
     */
    public void mediaIsPlaying(Item video, String currentTime){
        if(video == null) {
            video = new Item();
        }
        analytic.sendMediaEvent(
                "media_is_playing",
                video.getMediaId(),
                null,
                getBuilder()
                    .setMediaSessionId(mediaSessionId)
                    .setItemId(video.getId())
                    .setMediaId(video.getMediaId() == null ? video.getId() : video.getMediaId())
                    .setSessionId(getSessionId())
                    .setSubscriptionStatus(mediaViewData.getSubscriptionStatus())
                    .setDelay(currentTime)
                    .build()
        );
    }
    /**
     * currentTime is also parsed with Double.valueOf for the duration, so it must be numeric text,
     * or the call throws. contentId fills the click-to-playing field.
     */
    public void mediaIsPlaying(Item video, String currentTime, String contentId, long position){
        if(video == null) {
            video = new Item();
        }
        analytic.sendMediaEvent(
                "media_is_playing",
                video.getMediaId(),
                null,
                getBuilder()
                    .setMediaSessionId(mediaSessionId)
                    .setItemId(video.getId())
                    .setIType(video.getType())
                    .setSubscriptionStatus(mediaViewData == null ? null : mediaViewData.getSubscriptionStatus())
                    .setMediaId(video.getMediaId() == null ? video.getId() : video.getMediaId())
                    .setSessionId(getSessionId())
                    .setDelay(currentTime)
                    .setDuration(Double.valueOf(currentTime))
                    .setPosition(String.valueOf(position/1000))
                    .setClickToPlaying(contentId)
                    .setCdn(getCdn(video))
                    .build()
        );
    }
    /**
     * A lighter variant: only ids, the delay and iId.
     */
    public void mediaIsPlaying(Item video, String currentTime, Long iId){
        if(video == null) {
            video = new Item();
        }
        analytic.sendMediaEvent(
                "media_is_playing",
                video.getMediaId(),
                null,
                getBuilder()
                        .setMediaSessionId(mediaSessionId)
                        .setMediaId(video.getMediaId() == null ? video.getId() : video.getMediaId())
                        .setSessionId(getSessionId())
                        .setDelay(currentTime)
                        .setiId(iId)
                        .build()
        );
    }

    /**
     * A null method name is reported as "default". analyticsData must be non-null.
     */
    public void itemRelated(AnalyticsData analyticsData, String positionNumber, String id, String methodName) {
        analytic.sendEvent(
                "item_related",
                getBuilder()
                            .setSessionId(getSessionId())
                            .setScreenId(analyticsData.getScreenId())
                            .setScreenType(analyticsData.getScreenType())
                            .setRelatedItemId(id)
                            .setRelatedPosition(positionNumber)
                            .setRelatedMethod(methodName == null ? "default" : methodName)
                            .build()
        );
    }

    /**
     * Sends no session id, unlike itemRelated.
     */
    public void recommendation(AnalyticsData analyticsData, String positionNumber, String id) {
        analytic.sendEvent(
                "recommendation",
                getBuilder()
                        .setScreenId(analyticsData.getScreenId())
                        .setScreenType(analyticsData.getScreenType())
                        .setRecomendationItemId(id)
                        .setRecomendationPosition(positionNumber)
                        .build()
        );
    }

    /**
     * The orientation is read twice: once for the event, and once to update the "screen_mode"
     * configuration value on the analytic.
     */
    public void mediaScreenSwitch(Context context, Item video, ContentType type) {
        analytic.sendMediaEvent(
            "media_screen_switch",
            video.getMediaId(),
            type,
            getBuilder().setTarScreenMode(DisplayUtil.getScreenOrientation(context))
                        .setMediaSessionId(mediaSessionId)
                        .build()
        );
        analytic.updateConfiguration(
                "screen_mode",
                DisplayUtil.getScreenOrientation(context)
        );
    }

    /**
     * video must be non-null. Old and new subtitle languages are passed through as given.
     */
    public void mediaSubtitleSwitched(String oldLang, String newLang, Item video, ContentType type) {
        analytic.sendMediaEvent(
                "media_switch_subtitles",
                video.getMediaId(),
                type,
                getBuilder()
                        .setItemId(video.getId())
                        .setIType(video.getType())
                        .setMediaId(video.getMediaId())
                        .setSessionId(getSessionId())
                        .setSubscriptionStatus(mediaViewData.getSubscriptionStatus())
                        .setCurSubtitleLang(oldLang)
                        .setTarSubtitleLang(newLang)
                        .setMediaSessionId(mediaSessionId)
                        .build()
        );
    }

    /**
     * A null analyticsData leaves the screen fields unset, where the popup events would use the
     * NULL marker instead.
     */
    public void userInteraction(final AnalyticsData analyticsData, String name, String value, String mode) {
        Parameters.Builder builder = getBuilder()
                .setControlId(name)
                .setControlAction(value)
                .setControlTarget(mode)
                .setSessionId(getSessionId());
        if(analyticsData != null) {
            builder.setScreenId(analyticsData.getScreenId());
            builder.setScreenType(analyticsData.getScreenType());
        }
        analytic.sendEvent(
                "user_interaction",
                builder.build()
        );
    }

    /**
     * Sends nothing when either map is null. The order of ids follows the iteration order of the
     * given maps.
     */
    public void productsUpdated(String message, String sid, String status, Map<String, Product> oldItems, Map<String, Product> newItems ) {
        if(oldItems != null && newItems != null) {
            // Builds a JSON-style list of quoted ids that are in newItems but not in oldItems.
            // With old {a, b} and new {b, c}, the new list is ["c"] and the deleted list is ["a"].
            StringBuilder newProductsIds = new StringBuilder("[");
            for (String productId : newItems.keySet()) {
                if (!oldItems.containsKey(productId)) {
                    newProductsIds.append("\"");
                    newProductsIds.append(productId);
                    newProductsIds.append("\",");
                }
            }
            // A trailing comma exists only when at least one id was appended, so an empty list
            // stays "[" before closing.
            if(newProductsIds.charAt(newProductsIds.length() - 1) == ',') {
                newProductsIds.deleteCharAt(newProductsIds.length() - 1);
            }
            newProductsIds.append("]");

            StringBuilder deleteProductsIds = new StringBuilder("[");
            for (String productId : oldItems.keySet()) {
                if (!newItems.containsKey(productId)) {
                    deleteProductsIds.append("\"");
                    deleteProductsIds.append(productId);
                    deleteProductsIds.append("\",");
                }
            }
            if (deleteProductsIds.charAt(deleteProductsIds.length() - 1) == ',') {
                deleteProductsIds.deleteCharAt(deleteProductsIds.length() - 1);
            }
            deleteProductsIds.append("]");

            Logger.analyticsDebug(TAG, "products_updated: new products: " + newProductsIds.toString() + "removed products: " + deleteProductsIds.toString());

            // An empty list is "[]", two characters long, while any entry makes it at least four,
            // so this skips the event only when nothing was added or removed.
            if (newProductsIds.length() < 3 && deleteProductsIds.length() < 3) {
                return;
            }
            // Both lists are sent with the "not_string_" prefix. The message goes into the product
            // offer result field.
            Parameters params = getBuilder()
                    .setProductOfferResult(message)
                    .setStoreServer(STORE_SERVER)
                    .setSessionId(getSessionId())
                    .setNewProducts("not_string_" + newProductsIds.toString())
                    .setDeletedProducts("not_string_" + deleteProductsIds.toString())
                    .build();
            analytic.sendEvent("products_updated", params);
        }
    }

    /**
     * Screen, item, level, type and zone come from the AnalyticsAdDataHelper singleton, so they
     * reflect whatever ad context was stored there last. The timing values are nullable and passed
     * through.
     */
    public void adShow(String adId, long adDuration, Long vastGetTime, Long videoGetTime, Long requestToMedia, String docType, String packageName, String provider) {
        AnalyticsAdDataHelper adHelper = AnalyticsAdDataHelper.getInstance();

        analytic.sendAdvertisingEvent(
                "ad_show",
                getBuilder()
                        .setScreenId(adHelper.getScreenId())
                        .setScreenType(adHelper.getScreenType())
                        .setItemId(adHelper.getItemId())
                        .setIType(adHelper.getType())
                        .setAdDuration(adDuration / 1.0)
                        .setAdId(adId)
                        .setSid(getSessionId())
                        .setPdpaDocType(docType)
                        .setAdLevel(adHelper.getAdLevel())
                        .setAdType(adHelper.getAdType())
                        .setAdZone(adHelper.getZone())
                        .setVastGetTime(vastGetTime)
                        .setVideoGetTime(videoGetTime)
                        .setRequestToMedia(requestToMedia)
                        .build()
        );

    }

    /**
     * Same ad context as adShow, but without the item type, document type or timing fields.
     */
    public void adSkip(String adId, long adDuration) {
        AnalyticsAdDataHelper adHelper = AnalyticsAdDataHelper.getInstance();

        analytic.sendAdvertisingEvent(
                "ad_skip",
                getBuilder()
                        .setScreenId(adHelper.getScreenId())
                        .setScreenType(adHelper.getScreenType())
                        .setItemId(adHelper.getItemId())
                        .setAdDuration(adDuration / 1.0)
                        .setSid(getSessionId())
                        .setAdId(adId)
                        .setAdLevel(adHelper.getAdLevel())
                        .setAdType(adHelper.getAdType())
                        .setAdZone(adHelper.getZone())
                        .build()
        );
    }

    /**
     * Same fields as adSkip, under "ad_ignored".
     */
    public void adIgnored(String adId, long adDuration) {
        AnalyticsAdDataHelper adHelper = AnalyticsAdDataHelper.getInstance();

        analytic.sendAdvertisingEvent(
                "ad_ignored",
                getBuilder()
                        .setScreenId(adHelper.getScreenId())
                        .setScreenType(adHelper.getScreenType())
                        .setItemId(adHelper.getItemId())
                        .setAdDuration(adDuration / 1.0)
                        .setAdId(adId)
                        .setSid(getSessionId())
                        .setAdLevel(adHelper.getAdLevel())
                        .setAdType(adHelper.getAdType())
                        .setAdZone(adHelper.getZone())
                        .build()
        );
    }

    /**
     * The duration is already a double here, so it is sent without conversion.
     */
    public void adClicked(String adId, double adDuration, String clickUrl) {
        AnalyticsAdDataHelper adHelper = AnalyticsAdDataHelper.getInstance();

        analytic.sendAdvertisingEvent(
                "ad_clicked",
                getBuilder()
                        .setScreenId(adHelper.getScreenId())
                        .setScreenType(adHelper.getScreenType())
                        .setItemId(adHelper.getItemId())
                        .setAdDuration(adDuration)
                        .setAdId(adId)
                        .setSid(getSessionId())
                        .setAdLevel(adHelper.getAdLevel())
                        .setAdType(adHelper.getAdType())
                        .setAdZone(adHelper.getZone())
                        .build()
        );
    }

    /**
     * Like adShow without the timing fields, and with the document type included.
     */
    public void adRequest(String adId, long adDuration, String docType, String packageName, String provider) {
        AnalyticsAdDataHelper adHelper = AnalyticsAdDataHelper.getInstance();
        analytic.sendAdvertisingEvent(
                "ad_request",
                getBuilder()
                            .setScreenId(adHelper.getScreenId())
                            .setScreenType(adHelper.getScreenType())
                            .setItemId(adHelper.getItemId())
                            .setIType(adHelper.getType())
                            .setAdDuration(adDuration / 1.0)
                            .setAdId(adId)
                            .setSid(getSessionId())
                            .setPdpaDocType(docType)
                            .setAdLevel(adHelper.getAdLevel())
                            .setAdType(adHelper.getAdType())
                            .setAdZone(adHelper.getZone())
                        .build()
        );
    }

    /**
     * The position is the whole part of fromTime, so 12.9 becomes 12, without the millisecond
     * division used by other media events. video must be non-null.
     */
    public void seek(Item video, ContentType type, double fromTime, double toTime) {
        analytic.sendMediaEvent(
                "seek",
                video.getMediaId(),
                type,
                getBuilder()
                        .setFromTime(String.valueOf(fromTime))
                        .setItemId(video.getId())
                        .setIType(video.getType())
                        .setToTime(String.valueOf(toTime))
                        .setMediaSessionId(mediaSessionId)
                        .setMediaId(video.getMediaId())
                        .setSessionId(getSessionId())
                        .setPosition(String.valueOf((int)(fromTime / 1.0)))
                        .setSubscriptionStatus(mediaViewData.getSubscriptionStatus())
                        .build()
        );
    }

    /**
     * Sends through the application's service locator rather than the analytic field, and sends
     * nothing when the locator has no analytic. The sid comes from the caller.
     */
    public void sidCreated(String sid, String userId) {
        if(PlayApplication.getApplication().getServiceLocator().getAnalytic() != null) {
            PlayApplication.getApplication().getServiceLocator().getAnalytic().sendEvent(
                    "sid_create",
                    getBuilder()
                            .setSid(sid)
                            .setUserId(userId)
                            .build()
            );
        }
    }

    /**
     * Default screen context: both screen fields are the NULL marker.
     */
    public void amsRequest(String amsUrl) {
        amsRequest(amsUrl, new AnalyticsData.Builder().setScreenId(NULL).setScreenType(NULL).build());
    }
    /**
     * analyticsData must be non-null. It sends through the service locator like sidCreated.
     */
    public void amsRequest(String amsUrl, AnalyticsData analyticsData) {
        if(PlayApplication.getApplication().getServiceLocator().getAnalytic() != null) {
            PlayApplication.getApplication().getServiceLocator().getAnalytic().sendEvent
                    (
                            "ams_request",
                            getBuilder()
                                    .setAmsUrl(amsUrl)
                                    .setSessionId(getSessionId())
                                    .setScreenType(analyticsData.getScreenType())
                                    .setScreenId(analyticsData.getScreenId())
                                    .build()
                    );
        }
    }

    /**
     * Same default screen context as amsRequest(String).
     */
    public void amsResponse(long duration, String amsUrl, Boolean networkFailedPreviously) {
        amsResponse(duration, amsUrl, networkFailedPreviously, new AnalyticsData.Builder().setScreenId(NULL).setScreenType(NULL).build());
    }

    /**
     * The duration is converted to a double unchanged. networkFailedPreviously is sent in the
     * cached field.
     */
    public void amsResponse(long duration, String amsUrl, Boolean networkFailedPreviously,AnalyticsData analyticsData) {
        Logger.analyticsDebug(TAG, "amsResponse: " + duration + ", " + amsUrl + ", " + networkFailedPreviously+ ", " + analyticsData);
        if(PlayApplication.getApplication().getServiceLocator().getAnalytic() != null) {
            PlayApplication.getApplication().getServiceLocator().getAnalytic().sendEvent(
                    "ams_response",
                    getBuilder()
                            .setAmsUrl(amsUrl)
                            .setCached(networkFailedPreviously)
                            .setDuration(duration / 1.0)
                            .setSessionId(getSessionId())
                            .setScreenId(analyticsData.getScreenId())
                            .setScreenType(analyticsData.getScreenType())
                            .build()
            );
        }
    }

    /**
     * video and analyticsData must be non-null. The store server is the fixed constant.
     */
    public void purchase(Item video, AnalyticsData analyticsData, String purchaseId, String productName, String productId) {
        if(PlayApplication.getApplication().getServiceLocator().getAnalytic() != null) {
            PlayApplication.getApplication()
                    .getServiceLocator()
                    .getAnalytic()
                    .sendEvent(
                            "purchase",
                            getBuilder()
                                    .setScreenId(analyticsData.getScreenId())
                                    .setScreenType(analyticsData.getScreenType())
                                    .setItemId(video.getId())
                                    .setIType(video.getType())
                                    .setPurchaseId(purchaseId)
                                    .setProductName(productName)
                                    .setProductId(productId)
                                    .setStoreServer(STORE_SERVER)
                                    .build()
                    );
        }
    }

    /**
     * The click result is always "direct_search", and the keyword comes from analyticsData.
     */
    public void search(final AnalyticsData analyticsData) {
        if(PlayApplication.getApplication().getServiceLocator().getAnalytic() != null) {
            PlayApplication.getApplication().getServiceLocator().getAnalytic()
                    .sendEvent(
                            "search",
                            getBuilder()
                                    .setSessionId(getSessionId())
                                    .setResultOfClick("direct_search")
                                    .setScreenId(analyticsData.getScreenId())
                                    .setScreenType(analyticsData.getScreenType())
                                    .setSearchKeyword(analyticsData.getSearchKeyword())
                                    .build()
                    );
        }
    }

    /**
     * Carries only the session id.
     */
    public void fungusLogoutAttempt() {
        Logger.analyticsDebug(TAG, "fungusLogoutAttempt");
        analytic.sendEvent(
                "fungus_logout_attempt",
                getBuilder()
                    .setSid(getSessionId())
                    .build()
        );
    }

    public void fungusLoginSuccess(String privateId) {
        Logger.analyticsDebug(TAG, "fungusLoginSuccess -> privateId: $privateId");
        // Reread first so the sid reflects the session preference current right after login.
        initSessionPreference();
        analytic.sendEvent(
                "fungus_login_success",
                getBuilder()
                .setSid(getSessionId())
                .build()
        );
    }

    public void fungusLoginAttempt() {
        Logger.analyticsDebug(TAG, "fungusLoginAttempt");
        analytic.sendEvent(
                "fungus_login_attempt",
                getBuilder()
                    .setSid(getSessionId())
                    .build()
        );
    }

    /**
     * moreInfo is not sent; the result code gets the "string_" prefix.
     */
    public void fungusLoginFailed(String resultCode, String moreInfo, String developerMessage) {
        Logger.analyticsDebug(TAG, "fungusLoginFailed -> error: " + developerMessage);
        analytic.sendEvent(
                "fungus_login_failure",
                getBuilder()
                        .setSid(getSessionId())
                        .setResultCode("string_" + resultCode)
                        .setDeveloperMessage(developerMessage)
                        .setServer(BaseServerProvider.getInstance().getBaseServerUrl(false))
                        .build()
        );
    }

    /**
     * The result code is sent without the "string_" prefix that the login-failure and
     * logout-success methods add, and moreInfo is included.
     */
    public void fungusLogoutFailed(String resultCode, String moreInfo, String developerMessage) {
        Logger.analyticsDebug(TAG, "fungusLogoutFailed -> error: " + developerMessage);
        analytic.sendEvent(
                "fungus_login_failure",
                getBuilder()
                    .setSid(getSessionId())
                    .setResultCode(resultCode)
                    .setMoreInfo(moreInfo)
                    .setDeveloperMessage(developerMessage)
                    .build()
        );
    }

    /**
     * The result code is prefixed with "string_", and the more-info text is passed through.
     */
    public void fungusLogoutSuccess(String resultCode, String developerMessage, String moreInfo) {
        Logger.analyticsDebug(TAG, "fungusLogoutSuccess -> error: " + developerMessage);
        analytic.sendEvent(
                "fungus_logout_success",
                getBuilder()
                    .setResultCode("string_" + resultCode)
                    .setDeveloperMessage(developerMessage)
                    .setMoreInfo(moreInfo)
                    .setSid(getSessionId())
                    .build()
        );
    }

    /**
     * Each marketing field goes through stringValueOrNullString, so a null becomes the NULL marker
     * and any other value gets the "string_" prefix.
     */
    public void notificationReceived(String notificationAudience, String mKTCampaignId, String mKTMessageId, String mKTDistribution, String server) {
        Logger.analyticsDebug(TAG, "notificationReceived: " + notificationAudience + ", "
                + mKTCampaignId + ", " + mKTMessageId+ ", " + mKTDistribution + ", " + server);
        analytic.sendEvent(
                "notification_received",
                getBuilder()
                        .setMKTAudience(stringValueOrNullString(notificationAudience))
                        .setMKTCampaignId(stringValueOrNullString(mKTCampaignId))
                        .setMKTDistribution(stringValueOrNullString(mKTDistribution))
                        .setMKTMessageId(stringValueOrNullString(mKTMessageId))
                        .setServer(server)
                        .setSid(getSessionId())
                        .build()
        );
    }

    /**
     * Same marketing field encoding as notificationReceived, plus the user action and its target.
     */
    public void notificationAction(String MKTAudience, String MKTCampaignId, String MKTMessageId, String MKTDistribution, String action, String targer, String serverUrl) {
        Logger.analyticsDebug(TAG, "notificationAction: " + MKTAudience + ", "
                + MKTCampaignId + ", "
                + MKTMessageId + ", "
                + MKTDistribution + ", "
                + action + ", "
                + targer + ", "
                + serverUrl
        );
        analytic.sendEvent(
                "notification_action",
                getBuilder()
                        .setMKTAudience(stringValueOrNullString(MKTAudience))
                        .setMKTCampaignId(stringValueOrNullString(MKTCampaignId))
                        .setMKTDistribution(stringValueOrNullString(MKTDistribution))
                        .setMKTMessageId(stringValueOrNullString(MKTMessageId))
                        .setUserAction(action)
                        .setUserActionTarget(targer)
                        .setSessionId(getSessionId())
                        .setServer(serverUrl)
                        .build()
        );
    }

    /**
     * The previous version is prefixed with "string_"; a null becomes "string_null".
     */
    public void upgrade(String previousVersion) {
        analytic.sendEvent(
                "upgrade",
                getBuilder()
                        .setOldVersion("string_" + previousVersion)
                        .setSessionId(getSessionId())
                        .build()
        );
    }

    /**
     * Carries only the session id.
     */
    public void firstRun() {
        analytic.sendEvent(
                "first_run",
                getBuilder()
                        .setSessionId(getSessionId())
                        .build()
        );
    }

    /**
     * The launch number is sent as text in the timestamp field; a null becomes "null".
     */
    public void appClosed(Long launchNumber) {
        analytic.sendEvent(
                "app_closed",
                getBuilder()
                        .setTimeStamp(String.valueOf(launchNumber))
                        .setSessionId(getSessionId())
                        .build()
        );
    }

    /**
     * The user action is always "open", and no session id is attached.
     */
    public void inboxOpen(String server) {
        Logger.analyticsDebug(TAG, "inboxOpen: " + server);
        analytic.sendEvent(
                "in_box_open",
                getBuilder()
                        .setUserAction("open")
                        .setServer(server)
                        .build()
        );
    }

    /**
     * The version is prefixed with "string_". The session id is sent both as session id and as
     * sid.
     */
    public void legalTermsAccepted(String version, String type, String lang, Boolean consent) {
        analytic.sendEvent(
                "legal_terms_accepted",
                getBuilder()
                        .setPdpaDocVersion("string_" + version)
                        .setPdpaDocType(type)
                        .setPdpaDocStatus(consent)
                        .setPdpaDocLanguage(lang)
                        .setSessionId(getSessionId())
                        .setSid(getSessionId())
                        .build()
        );
    }

    /**
     * Returns this so it can be chained. The id sticks to all later media events until it is set
     * again.
     */
    public AnalyticsHelper setMediaSessionId(String mediaSessionId) {
        this.mediaSessionId = mediaSessionId;
        return this;
    }


    // Quality score 0..100 weighted from buffering ratio, bitrate quality and bitrate switches
    private static Integer getQOS(Double bufferTime, Double streamTime, Long bitrate, Long maxBitrate, Integer jumps) {

        // Arguments arrive boxed, so a null bufferTime, streamTime, bitrate, maxBitrate or jumps
        // throws on unboxing.
        Logger.analyticsDebug("test" ,"getQOS " +
                "\n bufferTime = " + String.valueOf(bufferTime) +
                " \n streamTime = " + String.valueOf(streamTime) +
                " \n bitrate = " + String.valueOf(bitrate) +
                " \n maxBbitrate = " + String.valueOf(maxBitrate) + " \n jump = " + jumps
        );
        // With no time at all, the streaming share becomes 1, which counts as no buffering.
        if(bufferTime + streamTime == 0) {
            bufferTime = 0.0;
            streamTime = 1.0;
        }

        // A zero ceiling makes the bitrate quality 1 instead of dividing by zero.
        if(maxBitrate == 0L) {
            bitrate = 1L;
            maxBitrate = 1L;
        }
        // Share of time spent streaming, the complement of getBufferRatio: bufferTime 2 and
        // streamTime 8 give 0.8.
        double bf = streamTime/(streamTime+bufferTime);
        bf = bf > 1 ? 1 : bf;
        bf = bf < 0 ? 0 : bf;
        // Bitrate quality as a fraction of the ceiling, capped at 1: a bitrate of 2000 against a
        // maximum of 4000 gives 0.5.
        double strmq = Math.min((bitrate.doubleValue()/maxBitrate),1d);
        strmq = strmq > 1 ? 1 : strmq;
        strmq = strmq < 0 ? 0 : strmq;
        // Each switch costs a tenth, up to ten: 3 switches give 0.7, and 12 give 0.
        double rgmp = 1-Math.min(10,jumps)/10.0;
        rgmp = rgmp > 1 ? 1 : rgmp;
        rgmp = rgmp < 0 ? 0 : rgmp;
        // The weights 30, 50 and 20 add to 100. The values above give round(15 + 40 + 14) = 69.
        int qos = (int)Math.round(30*strmq+50*bf+20*rgmp);
        Logger.analyticsDebug("test" ,"qos = " + qos + " \n bf = " + bf + " \n  strmq = " + strmq + " \n rgmp = " + rgmp);
        qos = qos > 100 ? 100 : qos;
        qos = qos < 0 ? 0 : qos;
        return qos;

    }

    /**
     * Returns the fraction of time spent buffering, or 1 when either time is null or both are
     * zero. bufferTime 3 and streamTime 9 give 0.25.
     */
    private Double getBufferRatio(Double streamTime, Double bufferTime) {
        if (bufferTime == null || streamTime == null) {
            return 1d;
        }
        if (bufferTime + streamTime == 0) {
            return 1d;
        }
        return bufferTime / (bufferTime + streamTime);
    }
    /**
     * Encodes an optional value: null becomes the marker, and anything else gets the "string_"
     * prefix, so "spring" becomes "string_spring".
     */
    private String stringValueOrNullString(String value) {
        return value == null ?
                NULL : "string_" + value;
    }

    /**
     * Reads from the current view data, which changes after initializePlayerState and mediaStop.
     */
    public String getSubscriptionStatus() {
        return mediaViewData.getSubscriptionStatus();
    }


    /**
     * Guest users are "ais-gst". Otherwise, with a session preference, user type "awn" gives "ais"
     * and any other type, null included, gives "non-ais". With neither preference the result is
     * "default".
     */
    public static String getUserClassification() {
        String cls = "default";
        // The guest check comes first, so a guest is never reported as "ais" or "non-ais",
        // whatever the session's user type.
        if(PlayApplication.getApplication().getUserPreference() != null
                && PlayApplication.getApplication().getUserPreference().getIsGuestUser()){
            cls = "ais-gst";
        } else if(PlayApplication.getApplication().getSessionPreference()!= null) {
            String userType = PlayApplication.getApplication().getSessionPreference().getUserType();
            if(userType != null && userType.equals("awn")) {
                cls = "ais";
            } else {
                cls = "non-ais";
            }
        }
        return cls;
    }

}
