/*
 * Combines the base, favorite-list and progress view contracts for section fragments.
 */
package net.belbetec.lib.gui.grid.favorite;

import net.belbetec.lib.gui.ProgressView;
import net.belbetec.lib.gui.common.BaseView;

public interface FavoriteSectionFragmentView extends BaseView, FavoriteView, ProgressView {
}
