/*
 * Declares only public static final String constants whose texts serve as analytics key names; it
 * has no methods and no state. Each is a compile-time constant, so the compiler copies its text
 * into every class that reads it, and a changed value takes effect only after those classes are
 * recompiled. At runtime only the text counts, not the constant name. Several names differ from
 * their texts and a few texts are shared, so searches and comparisons should go by the string.
 */
package net.belbetec.analytics;

/**
 * Final and with no constructor of its own, so the compiler supplies a public no-argument one; an
 * instance carries no state, and every member is reached statically.
 */
public final class EventKeys {

    /**
     * IID and SID use the same short text as their names, while SESSION_ID and MEDIA_SESSION_ID
     * below hold separate, longer texts, so a map can carry sid and session_id side by side.
     */
    public static final String IID = "iid";
    public static final String SID = "sid";
    public static final String TEMP_USER_ID = "temp_user_id";
    public static final String FIRST_BYTE = "first_byte";

    /**
     * The constant name and its text differ: a reader of the data sees version, not buh_version,
     * so search for the text when tracing where this value lands.
     */
    public static final String BUH_VERSION = "version";
    /**
     * The text is the abbreviation ttfb and is distinct from FIRST_BYTE's first_byte above, so the
     * two go to different entries.
     */
    public static final String TIME_TO_FIRST_BYTE = "ttfb";
    public static final String BYTES = "bytes";
    /**
     * Name and text differ: the text is resp, which does not collide with FIRST_FRAME's
     * first_frame, so both can appear in one set of parameters.
     */
    public static final String TIME_TO_FIRST_FRAME = "resp";
    public static final String CDN = "cdn";
    public static final String ERROR_CODE = "error_code";
    /**
     * One of several bitrate keys with distinct texts: bitrate, actual_max_bitrate, cur_bitrate,
     * tar_bitrate, max_bitrate, min_bitrate and last_bitrate. Picking the wrong constant moves the
     * value to another field without any error.
     */
    public static final String BITRATE = "bitrate";
    /**
     * buffer_time and buffer_ratio differ from BUFFERING_TIME's buffering_time and from
     * BUFFERING_NUMBER further down, so the two families are separate fields.
     */
    public static final String BUFFER_TIME = "buffer_time";
    public static final String BUFFER_RATIO = "buffer_ratio";
    public static final String N_STREAMS = "n_streams";
    public static final String ACTUAL_MAX_BITRATE = "actual_max_bitrate";

    public static final String STREAM_TIME = "stream_time";
    public static final String DELAY = "delay";
    public static final String RESULT_CODE = "result_code";
    public static final String FIRST_FRAME = "first_frame";
    public static final String DURATION = "duration";

    public static final String PLAYER_VERSION = "player_version";

    public static final String DEVICE_TYPE = "device_type";

    public static final String LOGIN_TYPE = "login_type";
    public static final String CONTENT_ID = "content_id";
    public static final String ITYPE = "itype";
    public static final String SUBSCRIPTION_STATUS = "subscription_status";
    /**
     * The name has a doubled W but the text is viewing_device, so a text search for viewwing finds
     * nothing; search by the constant name or the other spelling.
     */
    public static final String VIEWWING_DEVICE = "viewing_device";

    public static final String SESSION_ID = "session_id";
    public static final String MEDIA_SESSION_ID = "media_session_id";
    public static final String CUSTOMER = "customer";

    public static final String AUDIO_LANGUAGE = "audio_language";
    public static final String VIEW_MODE = "view_mode";
    /**
     * auto_play here and AUTOPLAY's autoplay further down are different texts, so they never
     * overwrite each other in a string-keyed map.
     */
    public static final String AUTO_PLAY = "auto_play";
    public static final String POSITION = "position";
    /**
     * Current Bitrate.
     * CUR_BITRATE="cur_bitrate"
     */
    public static final String CUR_BITRATE = "cur_bitrate";
    public static final String POPUP_ID = "popup_id";
    public static final String BANNER_ID = "banner_id";
    public static final String OFFER_ID = "offer_id";
    public static final String AD_ID = "ad_id";
    public static final String VAST_GET_TIME = "vast_get_time";
    public static final String VIDEO_GET_TIME = "video_get_time";
    public static final String VIDEO_URL = "video_url";
    public static final String CLICK_TO_MEDIA = "click_to_media";
    public static final String REQUEST_TO_MEDIA = "request_to_media";
    public static final String SCREEN_READY_TIME = "screen_ready_time";
    public static final String CACHED = "cached";
    public static final String AD_TYPE = "ad_type";
    public static final String AD_ZONE = "ad_zone";
    public static final String RELATED_ITEM_ID = "related_item_id";
    public static final String PREVIEW_OPEN = "preview_open";
    public static final String ACTION_ID = "action_id";
    public static final String SEARCH_KEYWORD = "search_keyword";
    public static final String MEDIA_ID = "media_id";
    public static final String DEVICE_ID = "device_id";
    public static final String USER_ID = "user_id";
    public static final String NETWORK = "network";
    public static final String SCREEN_ID = "screen_id";
    public static final String LANGUAGE = "language";
    public static final String SCREEN_MODE = "screen_mode";
    public static final String PROVIDER = "provider";
    public static final String PRODUCT_ID = "product_id";
    public static final String PRODUCT_NAME = "product_name";
    public static final String OLD_VERSION = "old_version";

    /**
     * Start Position
     * START_POSITION="startPosition"
     */
    public static final String START_POSITION = "startPosition";

    public static final String USER_ACTION = "user_action";
    public static final String USER_ACTION_TARGET = "user_action_target";
    public static final String APP_VERSION = "app_version";
    public static final String APP_NAME = "app_name";
    public static final String STOP_CAUSE = "stop_cause";
    public static final String JUMP = "jump";
    public static final String TO_TIME = "to_time";
    public static final String FROM_TIME = "from_time";
    public static final String ERROR_NAME = "error_name";
    public static final String ERROR_MESSAGE = "error_message";
    public static final String ERROR_DESCRIPTION = "error_description";
    public static final String FUNGUS_USERNAME = "fungus_username";
    public static final String AMS_URL = "ams_url";
    public static final String DEVICE_OS = "device_os";
    public static final String DEVICE_INFO = "device_info";
    public static final String RELATED_POSITION = "related_position";
    public static final String RESULT_OF_CLICK = "result_of_click";
    public static final String RELATED_METHOD = "related_method";
    public static final String AD_LEVEL = "ad_level";
    public static final String BANNER_TARGET = "banner_target";
    public static final String CONTROL_ID = "control_id";
    public static final String CONTROL_TARGET = "control_target";
    public static final String POSITION_FROM = "position_from";
    public static final String POSITION_TO = "position_to";
    public static final String STORE_SERVER = "store_server";
    public static final String ERROR_SOURCE = "error_source";
    public static final String DEVELOPER_MESSAGE = "developer_message";
    public static final String RESULT = "result";
    public static final String STREAMING_SERVER_ID = "streaming_server_id";
    public static final String BUFFERING_NUMBER = "buffering_number";
    public static final String BUFFERING_TIME = "buffering_time";
    public static final String CONTEXT = "context";
    public static final String MORE_INFO = "more_info";
    /**
     * This key, RAM_APP, CPU_TOTAL, DISK_TOTAL and RAM_TOTAL all carry the sys_ prefix in their
     * text, while their constant names drop it.
     */
    public static final String PLAYER_BUFFER = "sys_player_buffer";
    public static final String RAM_APP = "sys_ram_app";
    public static final String CPU_TOTAL = "sys_cpu_total";
    public static final String VALUE_OLD = "value_old";
    public static final String VALUE_NEW = "value_new";
    public static final String VALUE_MAX = "value_max";
    public static final String VALUE = "value";
    public static final String PACKAGE = "package";
    public static final String EXT_APP_NAME = "ext_app_name";
    /**
     * The name says DISK but the text spells disc, as sys_disc_total, so matching must use the
     * text exactly.
     */
    public static final String DISK_TOTAL = "sys_disc_total";
    public static final String RAM_TOTAL = "sys_ram_total";

    /**
     * Several cur_ and tar_ keys pair up by topic, such as subtitle language, audio language and
     * bitrate. Each pair has distinct texts, so one event can hold both a current and a target
     * value.
     */
    public static final String CUR_SUBTITLE_LANG = "cur_subtitle_lang";
    public static final String CUR_AUDIO_LANG = "cur_audio_lang";
    public static final String CUR_STREAM = "cur_stream";
    public static final String TAR_BITRATE = "tar_bitrate";
    public static final String TAR_SUBTITLE_LANG = "tar_subtitle_lang";
    public static final String TAR_AUDIO_LANG = "tar_audio_lang";
    public static final String TAR_SCREEN_MODE = "tar_screen_mode";
    public static final String RECOMMENDATION_ITEM_ID = "recommendation_item_id";
    public static final String RECOMMENDATION_POSITION = "recommendation_position";
    public static final String ELEMENT_ID = "element_id";
    public static final String SCREEN_TYPE = "screen_type";
    public static final String MKT_AUDIENCE = "mkt_audience";
    public static final String MKT_CAMPAIGN_ID = "mkt_campaign_id";
    public static final String MKT_DISTRIBUTION = "mkt_distribution";
    public static final String MKT_MESSAGE_ID = "mkt_message_id";

    public static final String ITEM_ID = "item_id";
    public static final String AD_DURATION = "ad_duration";

    public static final String IS_FREE = "is_free";

    public static final String PRODUCT_OFFER = "product_offer";
    public static final String PRODUCT_OFFER_RESULT = "product_offer_result";
    /**
     * The removed and added keys use plural texts, unlike PRODUCT_OFFER's singular product_offer,
     * so the singular and plural fields stay apart.
     */
    public static final String REMOVED_PRODUCTS_OFFERS = "removed_products_offers";
    public static final String ADDED_PRODUCTS_OFFERS = "added_products_offers";

    public static final String ACTION_NAME = "action_name";
    public static final String ACTION_RESULT = "action_result";
    public static final String ACTION_TYPE = "action_type";
    public static final String APP_INFO = "app_info";
    public static final String CLASSIFICATION = "classification";
    public static final String CONNECTION_TYPE = "connection_type";
    public static final String CONTROL_ACTION = "control_action";
    public static final String DOC_LANG = "doc_lang";
    public static final String DOC_STATUS = "doc_status";
    /**
     * The text here is content_title, exactly the same as CONTENT_TITLE below. Both constants
     * therefore address one entry in any string-keyed map, and a later put through either replaces
     * the earlier value.
     */
    public static final String DOC_TYPE = "content_title";
    public static final String DOC_VERSION = "doc_version";
    public static final String IS_FREEMIUM = "is_freemium";
    public static final String IS_PREMIUM = "is_premium";
    public static final String ITEM_LANGUAGE = "item_language";
    public static final String MAX_BITRATE = "max_bitrate";
    public static final String MIN_BITRATE = "min_bitrate";
    public static final String PLAYBACK_URL = "playback_url";
    public static final String PRECACHED = "precached";
    /**
     * PURCHASE and RESULT_PURCHASE both hold purchase, and PURCHASE_CANCEL and RESULT_CANCEL both
     * hold cancel. Since only the text survives at runtime, a receiver cannot tell which constant
     * a value came from.
     */
    public static final String PURCHASE = "purchase";
    public static final String PURCHASE_CANCEL = "cancel";
    public static final String RESULT_CANCEL = "cancel";
    public static final String RESULT_OK = "ok";
    public static final String RESULT_PURCHASE = "purchase";
    public static final String RESULT_SECOND_SCREEN = "second_screen";
    public static final String TEMPLATE_ID = "template_id";
    public static final String TOTAL_TRAFFIC = "total_traffic";

    /** Value of Autoplay */
    public static final String AUTOPLAY = "autoplay";

    /** Content title */
    public static final String CONTENT_TITLE = "content_title";

    /** Player */
    public static final String PLAYER = "player";

    /** Shows value of achieved bitrate */
    public static final String LAST_BITRATE = "last_bitrate";

    /** Shows quality of service */
    public static final String QOS = "qos";

    /** Id of Push Notification
     *  NOTIFICATION_ID = "notification_id"
     * */
    public static final String NOTIFICATION_ID = "notification_id";

    /**
     * Distinct from STORE_SERVER's store_server and STREAMING_SERVER_ID's streaming_server_id, so
     * each is its own field.
     */
    public static final String SERVER = "server";

    public static final String PURCHASE_ID = "purchase_id";

    /**
     * The plural text bitrate_switches keeps it separate from the single-bitrate keys above.
     */
    public static final String BITRATE_SWITCHES = "bitrate_switches";
}
