/*
 * Defines public string constants naming analytics events, grouped by blank lines into general
 * events, media playback events and app or interface events. The constant values are the exact
 * text used, so they are case-sensitive and must match as written. The nested EventType annotation
 * is kept only in source and declares no members, so it has no effect at run time.
 */
package net.belbetec.analytics.belbetec;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BelbetecEvents {
    public static final String SCREEN_REQUEST = "screen_request";
    public static final String SCREEN_RESPONSE = "screen_response";
    /**
     * Unlike the other values, these two start with a capital letter, so "Start" and "start" would
     * be different event names.
     */
    public static final String START = "Start";
    public static final String STOP = "Stop";
    public static final String SID_CREATE = "sid_create";
    public static final String SCREEN_READY = "screen_ready";
    public static final String CHU = "chu";
    public static final String PLAY_REQUEST = "play_request";
    public static final String PLAY_RESPONSE = "play_response";
    public static final String META_REQUEST = "meta_request";
    public static final String META_RESPONSE = "meta_response";
    public static final String SYNC_SENT = "sync_sent";
    public static final String SYNC_OK = "sync_ok";
    public static final String SYNC_ERROR = "sync_error";
    public static final String AMS_REQUEST = "ams_request";
    public static final String AMS_RESPONSE = "ams_response";
    public static final String AUTH_SENT = "auth_sent";
    public static final String AUTH_OK = "auth_ok";
    public static final String AUTH_ERROR = "auth_error";
    public static final String AD_SHOW = "ad_show";
    public static final String AD_CLICKED = "ad_clicked";
    public static final String AD_SKIP = "ad_skip";
    public static final String AD_IGNORED = "ad_ignored";
    public static final String FAVORITE_ITEM = "favorite_item";
    public static final String UNFAVORITE_ITEM = "unfavorite_item";
    public static final String PURCHASE = "purchase";
    public static final String SEARCH = "search";
    public static final String RECOMMENDATION = "recommendation";
    public static final String SHARE_ITEM = "share_item";
    public static final String APP_OPEN = "app_open";
    public static final String USER_ENGAGEMENT = "user_engagement";
    public static final String ITEM_RELATED = "item_related";
    public static final String PRODUCT_OFFER_PLAYED_ON = "product_offer_played_on";
    public static final String EXTERNAL_APPLICATION_OPENED = "external_application_opened";
    public static final String TRY_PLAY_PREMIUM = "try_play_premium";

    public static final String MEDIA_START = "media_start";
    public static final String MEDIA_STOP = "media_stop";
    public static final String MEDIA_PAUSE = "media_pause";
    public static final String MEDIA_RESUME = "media_resume";
    public static final String MEDIA_SEEK = "media_seek";
    public static final String MEDIA_BUFFERING_START = "media_buffering_start";
    public static final String MEDIA_BUFFERING_COMPLETE = "media_buffering_complete";
    public static final String MEDIA_BITRATE_SWITCH = "media_bitrate_switch";
    public static final String MEDIA_AUDIO_SWITCH = "media_audio_switch";
    public static final String MEDIA_SUBTITLE_SWITCH = "media_subtitle_switch";
    public static final String MEDIA_SCREEN_SWITCH = "media_screen_switch";
    public static final String MEDIA_ERROR = "media_error";
    public static final String MEDIA_IS_PLAYING = "media_is_playing";
    /**
     * Grouped with the media events, yet its value has no "media_" prefix, so filtering on that
     * prefix would not match it.
     */
    public static final String PLAY_ERROR = "play_error";

    public static final String APP_SHOWN = "app_shown";
    public static final String APP_HIDDEN = "app_hidden";
    public static final String POPUP_SHOWN = "popup_shown";
    public static final String POPUP_CLICKED = "popup_clicked";
    public static final String PAGE_ELEM_SHOWN = "page_elem_shown";
    public static final String PAGE_ELEM_HIDDEN = "page_elem_hidden";
    /**
     * Adds an error name to the META_REQUEST and META_RESPONSE pair declared above; the three
     * values differ only by their suffix.
     */
    public static final String META_ERROR = "meta_error";
    public static final String BANNER_CLICK = "banner_click";
    public static final String APP_READY = "app_ready";
    public static final String APP_PAUSED = "app_paused";
    /**
     * Its value matches the "app_error" literal that DBHelper.getList writes into "evn" for the
     * single event it returns when loading fails.
     */
    public static final String APP_ERROR = "app_error";
    public static final String USER_INTERACTION = "user_interaction";
    /**
     * Distinct from MEDIA_SEEK: "seek" and "media_seek" are different names, and nothing here
     * links them.
     */
    public static final String SEEK = "seek";
    public static final String SET_BKG_PLAYBACK = "set_bkg_playback";
    /**
     * Attempt, failure and success names for login and logout, three for each action.
     */
    public static final String FUNGUS_LOGIN_ATTEMPT = "fungus_login_attempt";
    public static final String FUNGUS_LOGIN_FAILURE = "fungus_login_failure";
    public static final String FUNGUS_LOGIN_SUCCESS = "fungus_login_success";
    public static final String FUNGUS_LOGOUT_ATTEMPT = "fungus_logout_attempt";
    public static final String FUNGUS_LOGOUT_FAILURE = "fungus_logout_failure";
    public static final String FUNGUS_LOGOUT_SUCCESS = "fungus_logout_success";
    public static final String PN_RECEIVED = "pn_received";
    public static final String PN_CLICKED = "pn_clicked";
    public static final String PN_CANCELLED = "pn_cancelled";
    public static final String SET_PN_PERMISSION = "set_pn_permission";

    /**
     * SOURCE retention drops the annotation at compile time, so reflection cannot read it; it
     * declares no elements, so uses of it take no arguments.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventType {
    }
}
