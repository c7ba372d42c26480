package net.belbetec.lib.gui.browse;

import java.util.List;

import net.belbetec.api.response.screen.category.ScreenItem;
import net.belbetec.api.response.screen.grid.GetScreenGridResponse;
import net.belbetec.lib.gui.common.BaseView;

public interface BrowseView extends BaseView {

    void showItems(final List<ScreenItem> items);

    void showLoading();

    void hideLoading();

    void showSections(GetScreenGridResponse response);
}
