package net.belbetec.lib.gui.browser;

/**
 * Same behaviour as BrowserActivity; a separate class lets tablets declare it with other activity
 * settings.
 */
public class LandscapeBrowserActivity extends BrowserActivity {
}
