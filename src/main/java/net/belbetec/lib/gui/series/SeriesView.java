/*
 * Callbacks that SeriesPresenter drives: show loading, deliver data, hide loading.
 */
package net.belbetec.lib.gui.series;

import net.belbetec.api.response.screen.grid.GetScreenGridResponse;
import net.belbetec.lib.gui.common.BaseView;

public interface SeriesView extends BaseView {

    void showData(GetScreenGridResponse data);
    void showLoading();
    void hideLoading();
}
