/*
 * Twelve control identifiers as public String constants, tied to the nested Controls annotation so
 * lint checks annotated arguments against exactly that set.
 */
package net.belbetec.analytics.constant;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ControlId {

    /**
     * Referenced as ControlId.Controls; a new constant must also be added to this StringDef list,
     * or lint rejects it where Controls is required.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({LIST, GRID, BUTTON, MENU, GENRES, CHANNELS, EPG, BANNERS, RELATED, HEADERS, CONTROLS, PAGE})
    public @interface Controls {
    }

    public static final String LIST = "list";
    public static final String GRID = "grid";
    public static final String BUTTON = "button";
    public static final String MENU = "menu";
    public static final String GENRES = "genres";
    public static final String CHANNELS = "channels";
    public static final String EPG = "epg";
    public static final String BANNERS = "banners";
    public static final String RELATED = "related";
    public static final String HEADERS = "headers";
    public static final String CONTROLS = "controls";
    public static final String PAGE = "page";
}
