/*
 * Shows the EPG for an exclusive screen, reading a screen slug and two link strings from the
 * fragment arguments. getPresenter builds a presenter configured with the two links. When an item
 * is chosen for playback, prepareIntentForPlayerActivity seeds media analytics storage, then
 * starts the player activity with the links, slug and exclusive markers. After the base class
 * shows channels, showChannels marks the channel adapter as exclusive.
 */
package net.belbetec.lib.gui.epg.grid;

import android.content.Intent;
import android.os.Bundle;

import java.util.List;

import net.belbetec.analytics.core.datastorages.media.StaticMediaDataStorage;
import net.belbetec.analytics.core.managers.media.exo.ExoMediaManager;
import net.belbetec.api.response.common.Item;
import net.belbetec.core.MobileActivityFactory;
import net.belbetec.core.PlayApplication;
import net.belbetec.core.util.playback.playback.BaseItemAvailabilityValidator;
import net.belbetec.lib.util.ItemUtils;

public class ExclusiveEpgFragment extends EpgFragment {

    public static final String ARG_IS_EXCLUSIVE = "arg_is_exclusive";
    /**
     * Key under which the slug is read from the arguments and later forwarded in the player
     * intent.
     */
    public static final String ARG_SCREEN_SLUG = "ARG_SCREEN_SLUG";

    private String screenSlug;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments screenSlug stays null, and that null is still put into the player
        // intent.
        if(getArguments() != null) {
            screenSlug = getArguments().getString(ARG_SCREEN_SLUG);
        }
    }

    @Override
    public EpgGridPresenter getPresenter() {
        // A new presenter is built on each call; without arguments both links stay null and reach
        // the request constructors as null.
        ExclusiveEpgGridPresenter presenter = new ExclusiveEpgGridPresenter(this);
        if (getArguments() != null) {
            presenter.setParams(
                    getArguments().getString("ARG_EXC_GRID_LINK"),
                    getArguments().getString("ARG_EXC_CHANNELS_LINK")
            );
        }
        return presenter;
    }

    @Override
    public void prepareIntentForPlayerActivity(MobileActivityFactory activityFactory, Item item) {
        Intent intent = new Intent(getActivity(), activityFactory.getPlayerActivityClass());
        BaseItemAvailabilityValidator itemAvailabilityValidator = PlayApplication.getApplication().getServiceLocator().getItemAvailabilityValidator();

        // Records click time, parent id, subscription status and item type, then hands the storage
        // to ExoMediaManager.getInstance under the parent id before the player is started.
        StaticMediaDataStorage storage = new StaticMediaDataStorage();
        storage.setClickPlayButtonTime(System.currentTimeMillis());
        storage.setItemId(item.getParent());
        storage.setSubscriptionStatus(itemAvailabilityValidator.getSubscriptionStatus(item));
        storage.setItype(item.getType());
        ExoMediaManager.getInstance(item.getParent(), storage);

        // The item's parent id, not its own id, is what the player is told to open.
        intent.putExtra("arg_item_id", item.getParent());
        intent.putExtra("arg_is_from_epg", true);
        intent.putExtra("ITEM_SCREEN_TYPE", "screen_tv_ex");
        // The same two links given to the presenter are forwarded, so the player side can build
        // the same exclusive requests.
        intent.putExtra("ARG_EXC_GRID_LINK", getArguments().getString("ARG_EXC_GRID_LINK"));
        intent.putExtra("ARG_EXC_CHANNELS_LINK", getArguments().getString("ARG_EXC_CHANNELS_LINK"));
        intent.putExtra(ARG_SCREEN_SLUG, screenSlug);
        // If the player activity already sits in the task, activities above it are cleared and it
        // receives this intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A static flag that stays set after this call returns.
        ItemUtils.isNewIntentExclusive = true;

        startActivity(intent);
    }

    @Override
    public void showChannels(List<Item> items) {
        super.showChannels(items);
        // Runs after the base class has handled the items, so the exclusive flag is applied once
        // the channel list is shown.
        epgChannelAdapter.setExclusive(true);
    }
}
