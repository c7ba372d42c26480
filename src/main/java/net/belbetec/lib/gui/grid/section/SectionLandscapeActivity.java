/*
 * Reuses all SectionActivity behaviour unchanged under a separate activity class.
 */
package net.belbetec.lib.gui.grid.section;

public class SectionLandscapeActivity extends SectionActivity {
}
