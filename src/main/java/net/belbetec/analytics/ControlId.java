/*
 * String constants for kinds of UI control, such as list, grid or menu, usable as an analytics
 * control id. The empty Controls annotation has source retention only, so it is gone after
 * compilation.
 */
package net.belbetec.analytics;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public  class ControlId {

    public static final String LIST = "list";
    public static final String GRID = "grid";
    public static final String MENU = "menu";
    public static final String HEADERS = "headers";
    public static final String BUTTON = "button";
    public static final String PAGE = "page";
    public static final String CONTROLS = "controls";
    public static final String RELATED = "related";
    public static final String EPG = "epg";
    public static final String CHANNELS = "channels";
    public static final String GENRES = "genres";
    public static final String BANNERS = "banners";

    @Retention(RetentionPolicy.SOURCE)
    public @interface Controls {
    }

}
