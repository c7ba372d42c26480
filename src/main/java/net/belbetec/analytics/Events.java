/*
 * Declares analytics event-type names as public static final String constants, plus one marker
 * annotation kept only in source. Nothing here holds state or runs logic. As compile-time
 * constants, the texts are copied into each class that reads them, so editing one requires
 * rebuilding those classes. Several pairs look alike but differ in text, so the constant a caller
 * chooses decides which exact event name it gets.
 */
package net.belbetec.analytics;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Not final and with no declared constructor, so it can be instantiated and subclassed, though an
 * instance holds nothing.
 */
public class Events {

    public static final String SYNC_ERROR = "sync_error";

    public static final String SYNC_OK = "sync_ok";

    /**
     * Any application-level error
     */
    public static final String APP_ERROR = "app_error";

    /**
     * Auth status
     */
    public static final String AUTH_OK = "auth_ok";

    public static final String AUTH_ERROR = "auth_error";

    /**
     * Capture system status in regular periods
     */
    public static final String SYS_STATUS = "sys_status";

    /**
     * app_open, app_ready and app_closed are distinct from app_hidden, app_shown and app_paused
     * further down; each is its own event name.
     */
    public static final String APP_OPEN = "app_open";

    public static final String APP_READY = "app_ready";

    public static final String APP_CLOSED = "app_closed";

    /**
     * START, UPDATE, UPGRADE and STOP are bare single words, unlike the prefixed names elsewhere
     * in the class.
     */
    public static final String START = "start";

    public static final String UPDATE = "update";

    public static final String UPGRADE = "upgrade";

    public static final String STOP = "stop";

    /**
     * Captured on app startup - device setup status
     */
    public static final String AUTH_SENT = "auth_sent";

    /**
     * Captured on app startup - device setup status
     */
    public static final String SYNC_SENT = "sync_sent";

    public static final String MEDIA_START = "media_start";

    public static final String MEDIA_STOP = "media_stop";

    /**
     * media_pause and media_resume differ from MEDIA_PAUSED and MEDIA_RESUMED further down. The
     * two spellings are separate event names, not aliases.
     */
    public static final String MEDIA_PAUSE = "media_pause";

    public static final String MEDIA_RESUME = "media_resume";

    /**
     * media_seek and the bare SEEK below are two different event names.
     */
    public static final String MEDIA_SEEK = "media_seek";

    public static final String SEEK = "seek";

    /**
     * media_switch_audio and media_switch_subtitles differ from media_audio_switch and
     * media_subtitle_switch further down, which put the noun first.
     */
    public static final String MEDIA_SWITCH_VIDEO = "media_switch_video";

    public static final String MEDIA_SWITCH_AUDIO = "media_switch_audio";

    public static final String MEDIA_SWITCH_SUBTITLES = "media_switch_subtitles";

    public static final String ITEM_RELATED = "item_related";

    public static final String SEARCH = "search";

    public static final String AD_REQUEST = "ad_request";

    public static final String AD_IGNORED = "ad_ignored";

    public static final String AD_CLICKED = "ad_clicked";

    public static final String AD_SHOW = "ad_show";

    public static final String AD_SKIP = "ad_skip";

    public static final String CHU = "chu";

    public static final String TRY_PLAY_PREMIUM = "try_play_premium";

    /**
     * The name reads INBOX but the text is in_box_open, so a text search for inbox misses it.
     */
    public static final String INBOX_OPEN = "in_box_open";

    public static final String POPUP_SHOWN = "popup_shown";

    public static final String POPUP_CLICKED = "popup_clicked";

    public static final String BANNER_CLICK = "banner_click";

    public static final String FAVORITE_ITEM = "favorite_item";

    public static final String UNFAVORITE_ITEM = "unfavorite_item";

    public static final String RECOMMENDATION = "recommendation";

    /**
     * MKT Notification clicked
     */
    public static final String PN_CLICKED = "pn_clicked";

    /**
     * Captured upon notification created locally or from any MKT campaign
     **/
    public static final String PN_RECEIVED = "pn_received";

    /**
     * Captured upon notification cancelled by user
     */
    public static final String PN_CANCELLED = "pn_cancelled";

    public static final String MEDIA_ERROR = "media_error";

    /**
     * Switching push-notifications in settings
     */
    public static final String SET_PN_PERMISSION = "set_pn_permission";

    /**
     * Switching background playback in settings
     */
    public static final String SET_BKG_PLAYBACK = "set_bkg_playback";

    /**
     * mini-app - MKT interaction
     */
    public static final String USER_INTERACTION = "user_interaction";

    /**
     * first run of the app
     */
    public static final String FIRST_RUN = "first_run";

    public static final String USER_ENGAGEMENT = "user_engagement";

    /**
     * notification_received and notification_action are separate from the pn_received and
     * pn_clicked names above.
     */
    public static final String NOTIFICATION_RECEIVED = "notification_received";

    public static final String NOTIFICATION_ACTION = "notification_action";

    public static final String PRODUCT_OFFER_PLAYED_ON = "product_offer_played_on";

    public static final String SCREEN_READY = "screen_ready";

    /**
     * play_request
     */
    public static final String PLAY_REQUEST = "play_request";

    /**
     * play_response
     */
    public static final String PLAY_RESPONSE = "play_response";


    /**
     * play_error
     */
    public static final String PLAY_ERROR = "play_error";

    /**
     * meta_request
     */
    public static final String META_REQUEST = "meta_request";

    /**
     * meta_response
     */
    public static final String META_RESPONSE = "meta_response";

    /**
     * meta_error
     */
    public static final String META_ERROR = "meta_error";

    /**
     * screen_request
     */
    public static final String SCREEN_REQUEST = "screen_request";

    /**
     * screen_response
     */
    public static final String SCREEN_RESPONSE = "screen_response";

    /**
     * ams_request
     */
    public static final String AMS_REQUEST = "ams_request";

    /**
     * ams_response
     */
    public static final String AMS_RESPONSE = "ams_response";

    /**
     * The FUNGUS_ login and logout names each come in attempt, success and failure forms with
     * distinct texts.
     */
    public static final String MEDIA_CAST = "media_cast";

    public static final String FUNGUS_LOGIN_FAILURE = "fungus_login_failure";

    public static final String FUNGUS_LOGIN_SUCCESS = "fungus_login_success";

    public static final String FUNGUS_LOGIN_ATTEMPT = "fungus_login_attempt";

    public static final String FUNGUS_LOGOUT_FAILURE = "fungus_logout_failure";

    public static final String FUNGUS_LOGOUT_SUCCESS = "fungus_logout_success";

    public static final String FUNGUS_LOGOUT_ATTEMPT = "fungus_logout_attempt";

    /**
     * Its text, purchase, equals EventKeys.PURCHASE and EventKeys.RESULT_PURCHASE. If PURCHASE is
     * statically imported from both classes, an unqualified PURCHASE is ambiguous and the compiler
     * rejects it.
     */
    public static final String PURCHASE = "purchase";

    public static final String LEGAL_TERMS_ACCEPTED = "legal_terms_accepted";

    public static final String LEGAL_TERMS_DECLINED = "legal_terms_declined";

    /**
     * media_is_playing and media_play are separate texts, as are media_paused and media_resumed
     * from the earlier media_pause and media_resume.
     */
    public static final String MEDIA_IS_PLAYING = "media_is_playing";

    public static final String MEDIA_PLAY = "media_play";

    public static final String MEDIA_PAUSED = "media_paused";

    public static final String MEDIA_RESUMED = "media_resumed";

    public static final String MEDIA_AUDIO_SWITCH = "media_audio_switch";

    public static final String MEDIA_SUBTITLE_SWITCH = "media_subtitle_switch";

    public static final String MEDIA_SCREEN_SWITCH = "media_screen_switch";

    public static final String MEDIA_BITRATE_SWITCH = "media_bitrate_switch";

    /**
     * PAGE_ELEM_SHOWN and PAGE_ELEM_HIDDEN use the short form elem in both name and text.
     */
    public static final String PAGE_ELEM_SHOWN = "page_elem_shown";

    public static final String PAGE_ELEM_HIDDEN = "page_elem_hidden";

    public static final String EXTERNAL_APPLICATION_OPENED = "external_application_opened";

    public static final String APP_HIDDEN = "app_hidden";

    public static final String APP_SHOWN = "app_shown";

    /**
     * media_buffering_complete and media_buffering_completed differ only by the final d and are
     * separate event names; a receiver matching one will not see the other.
     */
    public static final String MEDIA_BUFFERING_COMPLETE = "media_buffering_complete";

    public static final String MEDIA_BUFFERING_COMPLETED = "media_buffering_completed";

    public static final String MEDIA_BUFFERING_START = "media_buffering_start";

    public static final String PRODUCTS_UPDATED = "products_updated";

    /**
     * SOURCE retention makes the compiler discard this annotation, so it leaves nothing in class
     * files or at runtime. It also declares no elements.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventType {

    }

    public static final String APP_PAUSED = "app_paused";

    public static final String SHARE_ITEM = "share_item";

    public static final String SID_CREATE = "sid_create";
}
