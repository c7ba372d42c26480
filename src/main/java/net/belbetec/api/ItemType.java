/*
 * Collects the string tags that tell apart screens, sections, views, areas and items, plus a few
 * path-style link prefixes. It also offers predicates that group related tags. The predicates
 * compare with TextUtils.equals, which is case-sensitive and treats two nulls as equal. Every
 * constant is non-null, so a null argument never matches. isItemMovVodEpisodeLive is built from
 * the two narrower checks, so adding a tag to isItemMovVodEpisode or isItemLive also widens it.
 */
package net.belbetec.api;

import android.text.TextUtils;

public class ItemType {
    /**
     * Values are compared exactly as written, so case matters: VIEW is "View" and
     * SCREEN_LOGIN_BUTTON is upper case, while most others are lower case. The VIEW_LINK_ values
     * are paths wrapped in slashes rather than type tags, for example "/view/home/".
     */
    public static final String
            SCREEN = "screen",
            SCREEN_TV = "screen_tv",
            EXCLUSIVE_SCREEN_TV = "screen_tv_ex",
            SCREEN_INBOX = "screen_inbox",
            SCREEN_SETTINGS = "screen_settings",
            SCREEN_CATEGORIES = "screen_categories",
            MULTIVIEW = "multiview",
            SECTION = "section",
            SECTION_FILTER = "section_filter",
            SECTION_LIVE = "section_live",
            SECTION_VOD = "section_vod",
            SECTION_AOD = "section_aod",
            SECTION_TVSHOW = "section_tvshow",
            SECTION_SEASON = "section_season",
            SECTION_UGC = "section_ugc",
            SECTION_EPG = "section_epg",
            SECTION_GRID = "section_grid",
            SECTION_CHANNELS = "section_channels",
            SECTION_L2 = "section_2L",
            SECTION_LINK = "section_link",
            VIEW_LINK_HOME = "/view/home/",
            VIEW_LINK_KOLIL = "/view/kolil/",
            VIEW_LINK_VOD = "/view/vod/",
            ITEM = "item",
            ITEM_365 = "item_365",
            ITEM_STREAM = "item_stream",
            ITEM_MULTIVIEW = "item_multiview",
            ITEM_PREVIEW = "item_preview",
            ITEM_EPG = "item_epg",
            ITEM_LIVE_AUDIO = "item_live_audio",
            ITEM_BOOK = "item_book",
            ITEM_BOOK_TEXT = "item_book_text",
            ITEM_BOOK_AUDIO = "item_book_audio",
            ITEM_CATEGORY = "item_category",
            ITEM_LIVE = "item_live",
            ITEM_MOV = "item_mov",
            ITEM_CLIP = "item_clip",
            ITEM_MOV_VOD = "item_mov_vod",
            ITEM_LIVE_VIRTUAL = "item_live_virtual",
            ITEM_LIVE_VIRTUAL_APP = "item_live_virtual_app",
            ITEM_APP = "item_app",
            ITEM_SCREEN = "item_screen",
            ITEM_SECTION = "item_section",
            ITEM_ADZONE = "item_adzone",
            VIEW = "View",
            VIEW_AREA = "view_area",
            VIEW_DYNAMIC = "view_dynamic",
            VIEW_AREA_GRID = "view_area_grid",
            VIEW_DESIGNED = "view_designed",
            AREA_GRID = "area_grid",
            AREA_GRID_EPG = "area_grid_epg",
            AREA_GRID_BANNERS = "area_grid_banners",
            SECTION_DYNAMIC_VIEW_AREA = "view_area_dynamic",
            SPECIAL_SECTION_FAVOR = "section_special_favorites",
            SPECIAL_SECTION_FAVOR_LIVE = "section_special_favorites_live",
            SPECIAL_SECTION_FAVOR_VOD = "section_special_favorites_vod",
            SPECIAL_SECTION_RECENT = "section_special_recent",
            SPECIAL_SECTION_RECENT_LIVE = "section_special_recent_live",
            SPECIAL_SECTION_RECENT_VOD = "section_special_recent_vod",
            SCREEN_LOGIN_BUTTON = "SCREEN_LOGIN_BUTTON",
            MEDIA = "media",
            CHANNEL = "channel",
            ITEM_MOV_SERIES = "item_mov_series",
            ITEM_MOV_EPISODE = "item_mov_episode",
            ITEM_MOV_AOD = "item_mov_aod",
            ITEM_MOV_SEASON = "item_mov_season",
            ITEM_MOV_TV_SHOW = "item_mov_tvshow",
            ITEM_EXCLUSIVE_LIVE = "item_exclusive_live",
            BANNER_GROUP = "banner_group",
            DATA_IS_NOT_AVAILABLE = "data_is_not_available",
            EMPTY_CATEGORY = "empty_category",
            SUB_CATEGORIES = "sub_categories",
            CREATOR = "creator",
            MOVIES = "movies",
            SERIES = "series",
            CATEGORY = "category",
            CATEGORY_SERIES = "category_series",
            CATEGORY_GRID = "category_grid",
            VIDEO_ITEM_365= "ugc_item"
    ;

    /**
     * True for the plain recent-section tag and its VOD and live variants; for example
     * "section_special_recent_vod" matches while "section_special_favorites" does not.
     */
    public static boolean isSectionSpecialRecent(String type) {
        return TextUtils.equals(type, ItemType.SPECIAL_SECTION_RECENT)
                || TextUtils.equals(type, ItemType.SPECIAL_SECTION_RECENT_VOD)
                || TextUtils.equals(type, ItemType.SPECIAL_SECTION_RECENT_LIVE);
    }

    /**
     * Same three-way check as the recent variant, applied to the favorites tags;
     * "section_special_recent" returns false here.
     */
    public static boolean isSectionSpecialFavorite(String type) {
        return TextUtils.equals(type, ItemType.SPECIAL_SECTION_FAVOR)
                || TextUtils.equals(type, ItemType.SPECIAL_SECTION_FAVOR_VOD)
                || TextUtils.equals(type, ItemType.SPECIAL_SECTION_FAVOR_LIVE);
    }

    /**
     * Matches exactly "item_mov_vod" and "item_mov_episode"; other movie tags such as
     * "item_mov_series" or "item_mov_season" return false.
     */
    public static boolean isItemMovVodEpisode(String itemType) {
        return TextUtils.equals(itemType, ItemType.ITEM_MOV_VOD)
                || TextUtils.equals(itemType, ItemType.ITEM_MOV_EPISODE);
    }

    /**
     * Counts the exclusive live tag as live, but not "item_live_virtual" or "item_live_audio".
     */
    public static boolean isItemLive(String itemType) {
        return TextUtils.equals(itemType, ItemType.ITEM_LIVE)
                || TextUtils.equals(itemType, ItemType.ITEM_EXCLUSIVE_LIVE);
    }

    /**
     * Union of the two checks above, so exactly four tags return true and null returns false.
     */
    public static boolean isItemMovVodEpisodeLive(String itemType) {
        return ItemType.isItemMovVodEpisode(itemType) || ItemType.isItemLive(itemType);
    }

}
