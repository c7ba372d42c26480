/*
 * Inherits all behavior unchanged from SearchActivity.
 */
package net.belbetec.lib.gui.search;

public class SearchLandscapeActivity extends SearchActivity {
}
