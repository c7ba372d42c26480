/*
 * Turns API items, screens and grid categories into AnalyticsData records through the library
 * builder, copying id, type, link and title from each source. Overloads with a search keyword also
 * set it on the record. Overloads without one log the source id at debug level first.
 */
package net.belbetec.app.util.analytics;

import android.support.annotation.NonNull;

import net.belbetec.analytics.AnalyticsData;
import net.belbetec.api.response.common.Item;
import net.belbetec.api.response.screen.Screen;
import net.belbetec.api.response.screen.grid.GridCategory;
import net.belbetec.logger.Logger;

public final class AnalyticsConverter {

    // Methods
    public static AnalyticsData convertToAnalyticsData(@NonNull Item item, String searchKeyword) {
        return new AnalyticsData.Builder()
                .setScreenId(item.getId())
                .setType(item.getType())
                .setScreenType(item.getLink())
                .setScreenTitle(item.getTitle())
                .setSearchKeyword(searchKeyword)
                .build();
    }

    /**
     * Screen counterpart of the item overload above, with the same field mapping.
     */
    public static AnalyticsData convertToAnalyticsData(@NonNull Screen screen, String searchKeyword) {
        return new AnalyticsData.Builder()
                .setScreenId(screen.getId())
                .setType(screen.getType())
                .setScreenType(screen.getLink())
                .setScreenTitle(screen.getTitle())
                .setSearchKeyword(searchKeyword)
                .build();
    }

    /**
     * Same mapping as the keyword overload, but the search keyword is left unset on the builder.
     */
    public static AnalyticsData convertToAnalyticsData(@NonNull Item item) {
        Logger.debug("AnalyticsConverter", "convertToAnalyticsData -> Item: " + item.getId());
        return new AnalyticsData.Builder()
                .setScreenId(item.getId())
                .setType(item.getType())
                .setScreenType(item.getLink())
                .setScreenTitle(item.getTitle())
                .build();
    }

    public static AnalyticsData convertToAnalyticsData(@NonNull Screen screen) {
        Logger.debug("AnalyticsConverter", "convertToAnalyticsData -> Screen: " + screen.getId());
        return new AnalyticsData.Builder()
                .setScreenId(screen.getId())
                .setType(screen.getType())
                .setScreenType(screen.getLink())
                .setScreenTitle(screen.getTitle())
                .build();

    }

    /**
     * Grid categories are mapped field for field like items and screens, with no keyword.
     */
    public static AnalyticsData convertToAnalyticsData(@NonNull GridCategory gridCategory) {
        Logger.debug("AnalyticsConverter", "convertToAnalyticsData -> GridCategory: " + gridCategory.getId());
        return new AnalyticsData.Builder()
                .setScreenId(gridCategory.getId())
                .setType(gridCategory.getType())
                .setScreenType(gridCategory.getLink())
                .setScreenTitle(gridCategory.getTitle())
                .build();

    }
}
