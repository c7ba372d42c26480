/*
 * Landscape variant inheriting everything from ExpandedControlsActivity.
 */
package net.belbetec.lib.cast;

public class ExpandedControlsLandscapeActivity extends ExpandedControlsActivity {
}
