/*
 * Subclass of RecentActivity that adds no members of its own.
 */
package net.belbetec.lib.gui.grid.recent;

public class RecentLandscapeActivity extends RecentActivity {
}
