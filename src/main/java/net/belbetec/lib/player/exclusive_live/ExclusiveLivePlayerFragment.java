/*
 * Specializes the live player fragment for exclusive channels. It marks the adapter as exclusive,
 * hides the channel number, and builds an exclusive presenter from the fragment arguments. It also
 * remembers the last watched channel for each screen slug in user preferences. The slug comes from
 * the arguments or, once the presenter has located the screen, from the presenter. When the
 * presenter delivers channels, showChannelsList picks the start channel and scrolls the list to
 * it.
 */
package net.belbetec.lib.player.exclusive_live;

import android.os.Bundle;
import android.view.View;

import java.util.List;

import net.belbetec.api.response.common.Item;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.lib.gui.common.BasePresenter;
import net.belbetec.lib.gui.epg.grid.EpgGridActivity;
import net.belbetec.lib.player.live.ExclusivePlayerView;
import net.belbetec.lib.player.live.LivePlayerFragment;
import net.belbetec.lib.util.ItemUtils;
import net.belbetec.logger.Logger;

public class ExclusiveLivePlayerFragment extends LivePlayerFragment implements ExclusivePlayerView {

    private ExclusiveLivePlayerPresenter presenter;
    /**
     * Keys the last-watched preference. While it stays null, no channel is saved.
     */
    private String screenSlug;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter.setExclusive(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter.notifyDataSetChanged();
        getChannelNumberText().setVisibility(View.GONE);
    }

    @Override
    public BasePresenter initializePresenter() {
        // A missing argument leaves an empty id, which is passed to analytics and the presenter.
        String channelId = "";
        if (getArguments() != null && getArguments().getString("arg_channel_id") != null) {
            channelId = getArguments().getString("arg_channel_id");
        }
        updateAnalyticsData("exclusive_tv", channelId);
        presenter = new ExclusiveLivePlayerPresenter(
                this, getAnalyticsData());

        // Without arguments setParams is never called, so the presenter keeps shouldLocate false
        // and null links, and its requests use its hard-coded paths.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            if (bundle.containsKey("ARG_SCREEN_SLUG")){
                screenSlug = bundle.getString("ARG_SCREEN_SLUG");
            }
            // Locating is on only when the flag is present and true.
            boolean shouldLocate = bundle.containsKey("LOCATE_EXCLUSIVE") && bundle.getBoolean("LOCATE_EXCLUSIVE");
            // A missing link becomes an empty string, which the presenter treats like null and
            // replaces with its hard-coded path.
            String channelsLink = bundle.getString("ARG_EXC_CHANNELS_LINK") != null ? bundle.getString("ARG_EXC_CHANNELS_LINK") : "";
            String gridLink = bundle.getString("ARG_EXC_GRID_LINK") != null ? bundle.getString("ARG_EXC_GRID_LINK") : "";

            presenter.setParams(shouldLocate, channelId, channelsLink, gridLink, screenSlug);
        }
        return presenter;
    }

    @Override
    public void startEpgGridActivity(int channelIndex) {
        // Passes an empty id when no channel is current.
        EpgGridActivity.start(getActivity(), currentChannel != null ? currentChannel.getId() : "", channelIndex,
                presenter.getGridLink(), presenter.getChannelsLink(), screenSlug);
    }

    @Override
    protected int getDefaultChannelPosition() {
        // Always starts at the first position, and sets the shared ItemUtils flag as a side
        // effect.
        ItemUtils.isNotPLayItems = true;
        return 0;
    }

    @Override
    protected void setLastChannel(Item item, String channelId) {
        // The presenter checks this flag before saving the located channel as last watched.
        presenter.setCanPlay(canPlayChannel(item));

        // The presenter fills the slug after a screen locate, so a slug missing from the arguments
        // is taken from there.
        if (screenSlug == null) {
            screenSlug = presenter.getScreenSlug();
        }

        // Only playable channels are saved, and only once a slug is known.
        if (canPlayChannel(item) && screenSlug != null) {
            Logger.debug(TAG, "setLastChannel -> channel saved as last");
            MobileApplication.getApplication().getUserPreference().setLastWatchedExclusiveChannelId(screenSlug, channelId);
        }
    }

    @Override
    protected String getLastWatchedChannelId() {
        return MobileApplication.getApplication().getUserPreference().getLastWatchedExclusiveChannelId(screenSlug);
    }

    @Override
    public void clickShowEPGGrid() {
        super.clickShowEPGGrid();
    }

    @Override
    public void showChannelsList(List<Item> items, boolean isFromCache, String defaultChannelId) {
        adapter.updateItems(items);

        // The fragment's itemId wins unless it is null or "no_id"; otherwise the presenter's
        // default id is used.
        String chId = (itemId != null && !itemId.equals("no_id")) ? itemId : defaultChannelId;
        Item item = items.get(adapter.getItemPositionById(chId));
        Integer position;

        /* launch player at the right channel */
        if (itemId != null && !itemId.equals("no_id")) {
            position = items.indexOf(item);
            playChannel(item, false);
        } else {
            // With no explicit item, openChannel chooses the channel and returns its position.
            position = openChannel(false);
        }

        // Scrolling is posted so it runs after the list is laid out. It lands one row above the
        // selected channel: position 5 scrolls to 4, 0 stays 0, and a negative position goes to
        // the top.
        getChannelsRecyclerView().post(() -> {
            // The list may be gone by the time the posted action runs.
            if (getChannelsRecyclerView() != null) {
                if (position < 0) {
                    getChannelsRecyclerView().scrollToPosition(0);
                } else {
                    getChannelsRecyclerView().scrollToPosition(position == 0 ? position : position - 1);
                }
            }
        });

        onScreenReady(isFromCache);
    }
}
