/*
 * Callbacks the presenter uses to push channel lists, one channel's programs with its position,
 * and loading state to the screen.
 */
package net.belbetec.lib.gui.epg.grid;

import java.util.List;

import net.belbetec.api.response.common.Item;
import net.belbetec.lib.gui.common.BaseView;

public interface EpgGridView extends BaseView {

    void showChannels(List<Item> channels);

    void showEpgList(String channelId, List<Item> program, int position);

    void showLoading();

    void hideLoading();
}
