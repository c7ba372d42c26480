/*
 * Chooses aspect ratios and column counts for grid categories. An explicit value on the category
 * wins; otherwise a default is chosen by category type. Ratios are parsed by DisplayUtil, and
 * column counts are doubled on tablets.
 */
package net.belbetec.lib.util;

import net.belbetec.api.response.screen.grid.GridCategory;
import net.belbetec.logger.Logger;

public final class ItemTypeHelper {

    private static final String TAG = "ItemTypeHelper";

    public static double getAspectRatio(final GridCategory category) {
        return getAspectRatio(category.getType(), category.getAspectRatio());
    }

    public static double getAspectRatio(final String type, final String aspectRatio) {
        // When aspectRatio is null, type must be non-null, because a switch on a String
        // dereferences it.
        if (aspectRatio != null) {
            return DisplayUtil.parseAspectRatio(aspectRatio);
        }
        String aRatio;
        switch (type) {
            case "section_epg":
            case "area_grid_epg":
                // Gives 0.75 after parsing, compared with about 1.481 for the 27x40 default.
                aRatio = "4x3";
                break;
            case "area_grid":
                aRatio = "27x40";
                break;
            default:
                aRatio = "27x40";
        }
        Logger.debug(TAG, "getAspectRatio -> aspect ratio: " + aRatio);
        return DisplayUtil.parseAspectRatio(aRatio);
    }

    public static int getColumns(final GridCategory category) {
        return getColumns(category.getType(), category.getColumnsNumber());
    }

    public static int getFavoritesColumns() {
        // 3 columns on phones and 6 on tablets.
        return ((DisplayUtil.isTablet()) ? 2 : 1) * 3;
    }

    public static int getRecentColumns() {
        return ((DisplayUtil.isTablet()) ? 2 : 1) * 3;
    }

    public static int getColumns(final String type, final String columnsSize) {
        final int tablet = (DisplayUtil.isTablet()) ? 2 : 1;
        if (columnsSize != null) {
        	if(DisplayUtil.isTablet()) {
        		// Tablets get double the given count plus one, so "3" gives 7 there and 3 on a
        		// phone; text that is not a number makes Integer.valueOf throw.
        		return (Integer.valueOf(columnsSize) * tablet) + 1;
        	}else {
        		return (Integer.valueOf(columnsSize) * tablet);
        	}
        }
        switch (type) {
            case "section_epg":
            case "area_grid_epg":
                // EPG grids default to 1 column on phones and 2 on tablets; all other types
                // default to 3 and 6.
                return tablet;
            default:
                return tablet * 3;
        }
    }
}
