/*
 * Builds AnalyticsData from an Item, Screen or GridCategory, or from a bare screen type string,
 * copying id, type and title into the builder. The overloads with a search keyword store the raw
 * link as the screen type. The others take the link's second slash-separated segment, falling back
 * to the type.
 */
package net.belbetec.analytics.converter;

import net.belbetec.analytics.constant.ScreenType;
import net.belbetec.analytics.data.AnalyticsData;
import net.belbetec.api.response.common.Item;
import net.belbetec.api.response.screen.Screen;
import net.belbetec.api.response.screen.grid.GridCategory;

public class AnalyticsConverter {

    /**
     * The link is stored unparsed, so "/get_channels/5" stays whole, and the search text is
     * attached; a null item throws NullPointerException.
     */
    public static AnalyticsData convertToAnalyticsData(Item item, String userSearch) {
        return new AnalyticsData.Builder()
                .setScreenId(item.getId())
                .setType(item.getType())
                .setScreenType(item.getLink())
                .setScreenTitle(item.getTitle())
                .setSearchKeyword(userSearch)
                .build();
    }

    public static AnalyticsData convertToAnalyticsData(Screen screen, String searchKeyword) {
        return new AnalyticsData.Builder()
                .setScreenId(screen.getId())
                .setType(screen.getType())
                .setScreenType(screen.getLink())
                .setScreenTitle(screen.getTitle())
                .setSearchKeyword(searchKeyword)
                .build();
    }

    /**
     * Example: "/get_channels/5" splits to ["", "get_channels", "5"], so index 1 gives
     * get_channels; "/get_section/12" matches SCREEN_SECTION, so the item type is used.
     */
    public static AnalyticsData convertToAnalyticsData(Item item) {
        String screenType;
        if((item.getLink() == null) || (item.getLink().isEmpty())) {
            screenType = item.getType();
        } else if(item.getLink().split("/")[1].equals(ScreenType.SCREEN_SECTION)) {
            screenType = item.getType();
        } else {
            screenType = item.getLink().split("/")[1];
        }
        return new AnalyticsData.Builder()
                .setScreenId(item.getId())
                .setType(item.getType())
                .setScreenType(screenType)
                .setScreenTitle(item.getTitle())
                .build();
    }

    public static AnalyticsData convertToAnalyticsData(Screen screen) {
        String screenType;
        if((screen.getLink() == null) || (screen.getLink().isEmpty())) {
            screenType = screen.getType();
        } else if(screen.getLink().split("/")[1].equals(ScreenType.SCREEN_SECTION)) {
            screenType = screen.getType();
        } else {
            screenType = screen.getLink().split("/")[1];
        }
        return new AnalyticsData.Builder()
                .setScreenId(screen.getId())
                .setType(screen.getType())
                .setScreenType(screenType)
                .setScreenTitle(screen.getTitle())
                .build();
    }

    /**
     * Used when only a screen type name is known: it fills both screen id and screen type and sets
     * no type, title or keyword.
     */
    public static AnalyticsData convertToAnalyticsData(String screenType) {
        return new AnalyticsData.Builder()
                .setScreenId(screenType)
                .setScreenType(screenType)
                .build();
    }

    public static AnalyticsData convertToAnalyticsData(GridCategory item) {
        String screenType;
        // As in the Item and Screen versions, an empty link falls back to the item type, since
        // "".split gives one element and has no index 1.
        if(item.getLink() == null) {
            // Unlike the Item and Screen overloads, a null link is reported as this literal text
            // rather than replaced by the type.
            screenType = "link is null";
        } else if(item.getLink().isEmpty()) {
            screenType = item.getType();
        } else if(item.getLink().split("/")[1].equals(ScreenType.SCREEN_SECTION)) {
            screenType = item.getType();
        } else {
            screenType = item.getLink().split("/")[1];
        }
        return new AnalyticsData.Builder()
                .setScreenId(item.getId())
                .setType(item.getType())
                .setScreenType(screenType)
                .setScreenTitle(item.getTitle())
                .build();
    }
}
