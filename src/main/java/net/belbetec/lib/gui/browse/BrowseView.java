/*
 * Screen operations driven from outside: render category and grid responses, toggle loading, pause
 * or resume ads, and show a message dialog.
 */
package net.belbetec.lib.gui.browse;

import net.belbetec.api.response.screen.category.GetScreenCategoriesResponse;
import net.belbetec.api.response.screen.grid.GetScreenGridResponse;
import net.belbetec.lib.gui.common.BaseView;

public interface BrowseView extends BaseView {

    void showItems(GetScreenCategoriesResponse response);

    void showLoading();

    void hideLoading();

    void showSections(GetScreenGridResponse response);

    void adPause(boolean isDialogOpen);

    void adPlay();

    void showBlockbusterDialog(String message);
}
