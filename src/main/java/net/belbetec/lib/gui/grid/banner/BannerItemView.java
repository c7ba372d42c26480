/*
 * Contract through which the banner presenter delivers the loaded head item for display.
 */
package net.belbetec.lib.gui.grid.banner;

import net.belbetec.api.response.common.Item;
import net.belbetec.lib.gui.common.BaseView;

public interface BannerItemView extends BaseView {

    void showData(Item item);
}
