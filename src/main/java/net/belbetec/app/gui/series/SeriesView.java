/*
 * Callbacks that SeriesPresenter invokes on the main thread for loading state and the loaded
 * series grid.
 */
package net.belbetec.app.gui.series;

import net.belbetec.api.response.screen.grid.GetScreenGridResponse;
import net.belbetec.app.gui.common.BaseView;

public interface SeriesView extends BaseView {
  void showData(GetScreenGridResponse response);
  void showLoading();
  void hideLoading();
}
