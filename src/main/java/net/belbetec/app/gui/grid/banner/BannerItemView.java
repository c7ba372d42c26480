/*
 * View contract for a banner item that receives the head item of loaded channel information and
 * the autoplay flag.
 */
package net.belbetec.app.gui.grid.banner;

import net.belbetec.api.response.common.Item;
import net.belbetec.app.gui.common.BaseView;

public interface BannerItemView extends BaseView {

    void showData(Item headItem, boolean autoplay);
}
