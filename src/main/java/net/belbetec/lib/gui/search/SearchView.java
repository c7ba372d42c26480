/*
 * Callbacks that SearchPresenter uses to show results, errors and progress; SearchActivity
 * implements them on top of BaseView.
 */
package net.belbetec.lib.gui.search;

import java.util.List;

import net.belbetec.api.response.screen.category.ScreenItem;
import net.belbetec.lib.gui.common.BaseView;

public interface SearchView extends BaseView {

    void showItems(String query, List<ScreenItem> items, String responseType, boolean fromCache);

    void showError(String message);

    void showProgress();

    void hideProgress();

    void hideSearchResults();
}
