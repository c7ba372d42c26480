package net.belbetec.lib.gui.main.base;

/**
 * Same behaviour as MainActivity; a separate class lets tablets declare it with other activity
 * settings.
 */
public class MainLandscapeActivity extends MainActivity {
}
