/*
 * Collects the event names sent to analytics as String constants, grouped by area: app lifecycle,
 * session, screen flow, favorites, player, popups, visible elements and push notifications. The
 * nested EventType annotation lists the names lint accepts where an event type is required. Apart
 * from the mixed-case Start, Update and Stop, each value is a lower-case snake-case string.
 */
package net.belbetec.analytics.elveto;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CMEvents {

    /**
     * Referenced as CMEvents.EventType; its StringDef names 51 constants, every field except the
     * four FUNGUS_ names at the end, so lint flags those where an EventType String is expected.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({START, UPDATE, STOP,
            APP_READY, APP_PAUSED, APP_SHOWN, APP_HIDDEN, APP_ERROR,
            SET_BKG_PLAYBACK, SET_PN_PERMISSION,
            AUTH_SENT, AUTH_OK, AUTH_ERROR,
            SYNC_SENT, SYNC_OK, SYNC_ERROR,
            SCREEN_REQUEST, SCREEN_RESPONSE, SCREEN_READY,
            FAVORITE_ITEM, UNFAVORITE_ITEM, SHARE_ITEM, USER_ENGAGEMENT,
            PLAY_REQUEST, PLAY_RESPONSE, MEDIA_START, MEDIA_STOP, MEDIA_PLAY,
            MEDIA_PAUSED, MEDIA_SEEK, MEDIA_RESUMED, MEDIA_ERROR, MEDIA_SWITCH_AUDIO,
            MEDIA_SWITCH_VIDEO, MEDIA_SWITCH_SUBTITLES, MEDIA_BUFFERING_START,
            MEDIA_BUFFERING_COMPLETE, TRY_PLAY_PREMIUM, PRODUCT_OFFER_PLAYED_ON, EXTERNAL_APPLICATION_OPENED,
            POPUP_SHOWN, POPUP_CLICKED, BANNER_CLICK, PAGE_ELEM_SHOWN, PAGE_ELEM_HIDDEN,
            META_REQUEST, META_RESPONSE, META_ERROR, PN_RECEIVED, PN_CANCELLED, PN_CLICKED})
    public @interface EventType {
    }


    // for all events
    public static final String START = "Start";
    /**
     * Start, Update and Stop are capitalised, unlike the lower-case names below; values are
     * matched exactly, so the case must be kept.
     */
    public static final String UPDATE = "Update";
    public static final String STOP = "Stop";

    // application log
    public static final String APP_READY = "app_ready";
    public static final String APP_PAUSED = "app_paused";
    public static final String APP_SHOWN = "app_shown";
    public static final String APP_HIDDEN = "app_hidden";
    public static final String APP_ERROR = "app_error";

    /**
     * Kept outside the app_ lifecycle group but still listed in EventType, so lint accepts both
     * where an event type is required.
     */
    public static final String SET_BKG_PLAYBACK = "set_bkg_playback";
    public static final String SET_PN_PERMISSION = "set_pn_permission";

    // session events
    public static final String AUTH_SENT = "auth_sent";
    public static final String AUTH_OK = "auth_ok";
    public static final String AUTH_ERROR = "auth_error";

    public static final String SYNC_SENT = "sync_sent";
    public static final String SYNC_OK = "sync_ok";
    public static final String SYNC_ERROR = "sync_error";

    // screen flow events
    public static final String SCREEN_REQUEST = "screen_request";
    public static final String SCREEN_RESPONSE = "screen_response";
    public static final String SCREEN_READY = "screen_ready";

    // favorites
    public static final String FAVORITE_ITEM = "favorite_item";
    public static final String UNFAVORITE_ITEM = "unfavorite_item";

    // share
    public static final String SHARE_ITEM = "share_item";
    public static final String USER_ENGAGEMENT = "user_engagement";

    // player flow events
    public static final String PLAY_REQUEST = "play_request";
    public static final String PLAY_RESPONSE = "play_response";
    /**
     * The media_ names that follow are separate strings from play_request and play_response; each
     * must appear in EventType on its own to pass lint.
     */
    public static final String MEDIA_START = "media_start";
    public static final String MEDIA_STOP = "media_stop";
    public static final String MEDIA_PLAY = "media_play";
    public static final String MEDIA_PAUSED = "media_paused";
    public static final String MEDIA_SEEK = "media_seek";
    public static final String MEDIA_RESUMED = "media_resumed";
    // player error
    public static final String MEDIA_ERROR = "media_error";

    public static final String MEDIA_SWITCH_AUDIO = "media_switch_audio";
    public static final String MEDIA_SWITCH_VIDEO = "media_switch_video";
    public static final String MEDIA_SWITCH_SUBTITLES = "media_switch_subtitles";

    /**
     * Buffering start and complete are distinct constants; nothing here ties one to the other.
     */
    public static final String MEDIA_BUFFERING_START = "media_buffering_start";
    public static final String MEDIA_BUFFERING_COMPLETE = "media_buffering_complete";

    public static final String TRY_PLAY_PREMIUM = "try_play_premium";
    public static final String PRODUCT_OFFER_PLAYED_ON = "product_offer_played_on";
    public static final String EXTERNAL_APPLICATION_OPENED = "external_application_opened";

    // popups
    public static final String POPUP_SHOWN = "popup_shown";
    public static final String POPUP_CLICKED = "popup_clicked";

    // banner
    public static final String BANNER_CLICK = "banner_click";

    // visible elements
    public static final String PAGE_ELEM_SHOWN = "page_elem_shown";
    public static final String PAGE_ELEM_HIDDEN = "page_elem_hidden";

    // push notifications
    public static final String META_REQUEST = "meta_request";
    public static final String META_RESPONSE = "meta_response";
    public static final String META_ERROR = "meta_error";
    public static final String PN_RECEIVED = "pn_received";
    public static final String PN_CANCELLED = "pn_cancelled";
    public static final String PN_CLICKED = "pn_clicked";

    /**
     * These four share the fungus prefix with LoginType.LOGIN_TYPE_FUNGUS and are plain constants;
     * to pass lint as an EventType they must be added to the StringDef above.
     */
    public static final String FUNGUS_LOGIN_SUCCESS = "fungus_login_success";
    public static final String FUNGUS_LOGIN_FAILURE = "fungus_login_failure";
    public static final String FUNGUS_LOGOUT_SUCCESS = "fungus_logout_success";
    public static final String FUNGUS_LOGOUT_ATTEMPT = "fungus_logout_attempt";
}
