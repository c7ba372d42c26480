package net.belbetec.app.gui.browse;

import java.util.List;

import net.belbetec.api.response.screen.category.ScreenItem;
import net.belbetec.api.response.screen.grid.GetScreenGridResponse;
import net.belbetec.app.gui.common.BaseView;

public interface BrowseView extends BaseView {

    void showItems(final List<ScreenItem> items);

    void showLoading();

    void hideLoading();

    void showSections(GetScreenGridResponse response);
}
