/*
 * Callbacks the search presenter uses to switch the screen between progress, results, error and
 * cleared states.
 */
package net.belbetec.app.gui.search;

import java.util.List;

import net.belbetec.api.response.screen.category.ScreenItem;
import net.belbetec.app.gui.common.BaseView;

public interface SearchView extends BaseView {

    void showItems(String searchText, List<ScreenItem> items);

    void showError(String message);

    void showProgress();

    void hideProgress();

    void hideSearchResults();
}
