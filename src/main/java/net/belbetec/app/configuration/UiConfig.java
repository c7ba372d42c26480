/*
 * Stores UI colour and layout settings through Prefs: each colour setter parses a colour string
 * into an Android ARGB int and saves it under its own key, and the matching getter reads it back.
 * fromScheme copies every colour from a Scheme in one call, while layout mode and UI mode are kept
 * as plain strings and tested by the boolean helpers.
 */
package net.belbetec.app.configuration;

import android.graphics.Color;

import net.belbetec.api.models.Scheme;

public class UiConfig {
    /**
     * Preference keys for the colour values; each setter and getter pair must use the same key, or
     * reads fall back to 0.
     */
    private static final String BG_MAIN = "bg_main";
    private static final String TXT_MAIN = "txt_main";
    private static final String BG_MENU = "bg_menu";
    private static final String TXT_MENU = "txt_menu";
    private static final String BG_TEXT_MENU = "bg_text_menu";
    private static final String BG_MENU_TITLE = "bg_menu_title";
    private static final String TXT_MENU_TITLE = "txt_menu_title";
    private static final String BG_CARD = "bg_card";
    private static final String TXT_TITLE = "txt_title";
    private static final String TXT_DESC = "txt_desc";
    private static final String TXT_BT_SELECTED = "txt_bt_selected";
    private static final String TXT_BT = "txt_bt";

    /**
     * Key and accepted values for the main layout; only LAYOUT_MODE_TABS is checked by
     * isLayoutModeTabs.
     */
    private static final String MAIN_LAYOUT_MODE = "main_layout_mode";
    public static final String LAYOUT_MODE_SIDE = "left_menu";
    public static final String LAYOUT_MODE_TABS = "bottom_tabs";
    private static final String UI_MODE = "ui_mode";


    /**
     * The setters run in this order and each saves at once, so if Color.parseColor rejects one
     * string with IllegalArgumentException, the colours before it are already stored and the rest
     * keep their old values.
     */
    public static void fromScheme(Scheme scheme) {

        setMainColor(scheme.getBgMain());
        setMainTextColor(scheme.getTxtMain());
        setTextButtonSelectedColor(scheme.getTxtBtSelect());
        setTextButtonColor(scheme.getTxtBt());
        setTextTitleColor(scheme.getTxtTitle());
        setTextDescriptionColor(scheme.getTxtDesc());
        setBackgroundCardColor(scheme.getBgCard());
        setBackgroundMenuColor(scheme.getBgMenu());
        setBackgroundMenuTitleColor(scheme.getBgMenuTitle());
        setTextMenuColor(scheme.getTxtMenu());
        setTextMenuTitleColor(scheme.getTxtMenuTitle());
        setBackgroundMenuTextColor(scheme.getBgTextMenu());

    }


    /**
     * For example "#FF0000" parses to 0xFFFF0000, stored as the int -65536; Color.parseColor
     * accepts #RRGGBB, #AARRGGBB and a set of colour names.
     */
    public static void setMainColor(String bgMain) {
        Prefs.putInt(BG_MAIN, Color.parseColor(bgMain));
    }

    /**
     * Returns 0 when never set, which as an ARGB int is fully transparent black; the other colour
     * getters share this default.
     */
    public static int getMainColor() {
        return Prefs.getInt(BG_MAIN, 0);
    }

    public static void setMainTextColor(String txtMain) {
        Prefs.putInt(TXT_MAIN, Color.parseColor(txtMain));
    }

    public static int getMainTextColor() {
        return Prefs.getInt(TXT_MAIN, 0);
    }

    public static void setTextButtonSelectedColor(String txtBtSelect) {
        Prefs.putInt(TXT_BT_SELECTED, Color.parseColor(txtBtSelect));
    }

    public static int getTextButtonSelectedColor() {
        return Prefs.getInt(TXT_BT_SELECTED, 0);
    }

    public static void setTextButtonColor(String txtBt) {
        Prefs.putInt(TXT_BT, Color.parseColor(txtBt));
    }

    public static int getTextButtonColor() {
        return Prefs.getInt(TXT_BT, 0);
    }

    public static void setTextTitleColor(String txtTitle) {
        Prefs.putInt(TXT_TITLE, Color.parseColor(txtTitle));
    }

    public static int getTextTitleColor() {
        return Prefs.getInt(TXT_TITLE, 0);
    }

    public static void setTextDescriptionColor(String txtDesc) {
        Prefs.putInt(TXT_DESC, Color.parseColor(txtDesc));
    }

    public static int getTextDescriptionColor() {
        return Prefs.getInt(TXT_DESC, 0);
    }

    public static void setBackgroundCardColor(String bgCard) {
        Prefs.putInt(BG_CARD, Color.parseColor(bgCard));
    }

    public static int getBackgroundCardColor() {
        return Prefs.getInt(BG_CARD, 0);
    }

    public static void setBackgroundMenuColor(String bgMenu) {
        Prefs.putInt(BG_MENU, Color.parseColor(bgMenu));
    }

    public static int getBackgroundMenuColor() {
        return Prefs.getInt(BG_MENU, 0);
    }

    public static void setTextMenuColor(String txtMenu) {
        Prefs.putInt(TXT_MENU, Color.parseColor(txtMenu));
    }

    public static int getTextMenuColor() {
        return Prefs.getInt(TXT_MENU, 0);
    }

    public static void setBackgroundMenuTitleColor(String bgMenuTitle) {
        Prefs.putInt(BG_MENU_TITLE, Color.parseColor(bgMenuTitle));
    }

    public static int getBackgroundMenuTitleColor() {
        return Prefs.getInt(BG_MENU_TITLE, 0);
    }

    public static void setTextMenuTitleColor(String txtMenuTitle) {
        Prefs.putInt(TXT_MENU_TITLE, Color.parseColor(txtMenuTitle));
    }

    public static int getTextMenuTitleColor() {
        return Prefs.getInt(TXT_MENU_TITLE, 0);
    }

    public static void setBackgroundMenuTextColor(String bgMenuText) {
        Prefs.putInt(BG_TEXT_MENU, Color.parseColor(bgMenuText));
    }

    public static int getBackgroundMenuTextColor() {
        return Prefs.getInt(BG_TEXT_MENU, 0);
    }


    /**
     * Stores the string unchecked; any value other than LAYOUT_MODE_TABS makes isLayoutModeTabs
     * return false.
     */
    public static void setMainLayoutMode(String layoutMode) {
        Prefs.putString(MAIN_LAYOUT_MODE, layoutMode);
    }

    /**
     * An unset mode defaults to tabs, so this is true until some value other than "bottom_tabs",
     * such as "left_menu", is stored.
     */
    public static boolean isLayoutModeTabs() {
        return Prefs.getString(MAIN_LAYOUT_MODE, UiConfig.LAYOUT_MODE_TABS).equals(UiConfig.LAYOUT_MODE_TABS);
    }

    public static void setUIMode(String mode) {
        Prefs.putString(UI_MODE, mode);
    }


    /**
     * The default is null and "stb".equals handles it, so this is false unless exactly "stb" was
     * stored with setUIMode.
     */
    public static boolean isSTB() {
        return "stb".equals(Prefs.getString(UI_MODE, null));
    }


}
