/*
 * A FavoritesActivity subclass that adds nothing and inherits all of its behavior.
 */
package net.belbetec.lib.gui.grid.favorite;

public class FavoritesLandscapeActivity extends FavoritesActivity {
}
