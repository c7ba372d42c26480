/*
 * Adds nothing and inherits all behaviour from EpgGridActivity.
 */
package net.belbetec.lib.gui.epg.grid;

public class EpgGridLandscapeActivity extends EpgGridActivity {
}
