/*
 * Sixteen screen type strings under one StringDef; AnalyticsConverter compares get_section with
 * link path segments and otherwise copies the segment as the screen type.
 */
package net.belbetec.analytics.constant;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@StringDef({ScreenType.SCREEN, ScreenType.SCREEN_SECTION, ScreenType.SCREEN_LIVE, ScreenType.SCREEN_EPG,
        ScreenType.SCREEN_MULTIVIEW, ScreenType.SCREEN_VOD, ScreenType.SCREEN_EXCLUSIVE_LIVE, ScreenType.SCREEN_SEARCH,
        ScreenType.SCREEN_INBOX, ScreenType.SCREEN_SETTINGS, ScreenType.SCREEN_FAVORITES, ScreenType.SCREEN_ITEM_PAGE,
        ScreenType.SCREEN_BROWSER, ScreenType.USER_APPS, ScreenType.SCREEN_RECENT, ScreenType.SCREEN_CATEGORY_SERIES})
public @interface ScreenType {
    //screen_types

    String SCREEN = "screen";
    // AnalyticsConverter checks the second link segment against this value; on a match it reports
    // the item's type instead of get_section.
    String SCREEN_SECTION = "get_section";
    String SCREEN_LIVE = "get_channels";
    String SCREEN_EPG = "epg";
    String SCREEN_MULTIVIEW = "item_multiview";
    String SCREEN_VOD = "get_item";
    String SCREEN_EXCLUSIVE_LIVE = "exclusive_tv";
    String SCREEN_SEARCH = "search";
    String SCREEN_INBOX = "inbox";
    String SCREEN_SETTINGS = "settings";
    String SCREEN_FAVORITES = "favorites";
    // Same value as SCREEN_VOD, so a recorded get_item cannot tell these two apart.
    String SCREEN_ITEM_PAGE = "get_item";
    String SCREEN_BROWSER = "WebView";
    String USER_APPS = "user_apps";
    String SCREEN_RECENT = "recent";
    String SCREEN_CATEGORY_SERIES = "category_series";
}
