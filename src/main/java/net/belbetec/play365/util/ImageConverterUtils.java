/*
 * Maps each IconId to a drawable resource.
 */
package net.belbetec.play365.util;

import com.net.lib_play365.R;

import net.belbetec.api.play365.IconId;

public class ImageConverterUtils {

    public static int iconIdToResId(IconId iconId) {
        switch (iconId) {
            case MY365:
                return R.drawable.ic_365_my;
            case CREATOR:
                return R.drawable.ic_365_creators;
            case SEARCH:
                return R.drawable.ic_365_search;
            case ICON:
                return R.drawable.ic_365_icons;
            case DOWNLOAD:
                return R.drawable.ic_365_downloads;
            // Any id with no case here falls back to the MY365 icon; a null iconId throws, as
            // switching on a null enum does.
            default:
                return R.drawable.ic_365_my;

        }
    }
}
