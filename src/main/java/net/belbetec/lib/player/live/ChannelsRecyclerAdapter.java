/*
 * Shows channels as rows with a poster, a channel number and a marker on the active channel. A row
 * click logs an analytics event, moves the active marker for playable channels and then calls the
 * click listener. The active channel is kept both as an item and as a row index, so after the list
 * is replaced the adapter can find the item again by id. Exclusive mode hides the channel numbers.
 */
package net.belbetec.lib.player.live;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.belbetec.analytics.data.AnalyticsData;
import net.belbetec.api.response.common.Item;
import net.belbetec.app.widget.WebImageView;
import net.belbetec.core.PlayApplication;
import net.belbetec.lib.R;
import net.belbetec.lib.util.ItemUtils;
import net.belbetec.lib.util.analytics.AnalyticsDataHelper;

public class ChannelsRecyclerAdapter extends RecyclerView.Adapter<ChannelsRecyclerAdapter.ChannelViewHolder> {

    private List<Item> items;
    private ItemClickListener itemClickListener;
    /**
     * Row index last marked active. It is notified on the next change so that row rebinds without
     * its marker.
     */
    private int currentChannelPosition;
    /**
     * Holds the active channel item, not an index. Rows compare their int id with it to decide on
     * the marker, and updateItems finds it again by id.
     */
    private Item activePosition;
    private LivePlayerFragment.OnSyncPeriodListener onSyncPeriodListener;
    private boolean isExclusive = false;

    ChannelsRecyclerAdapter(List<Item> items) {
        this.items = items;
    }

    ChannelsRecyclerAdapter(List<Item> items, boolean isExclusive) {
        this.items = items;
        this.isExclusive = isExclusive;
    }

    @Override
    public ChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_recycler_item, parent, false);
        // The exclusive flag is read only when a holder is created, so setExclusive affects only
        // rows inflated afterwards.
        return new ChannelViewHolder(v, isExclusive);
    }

    @Override
    public void onBindViewHolder(ChannelViewHolder holder, final int position) {
        final Item item = items.get(position);

        holder.bind(item, activePosition);

        holder.itemView.setOnClickListener(view -> {
            AnalyticsData analyticsData = AnalyticsDataHelper.getInstance().getAnalyticsData();
            // Analytics are sent on every click, even when no click listener is set.
            PlayApplication.getApplication().getServiceLocator().getAnalyticsHelper()
                    .userInteraction(analyticsData, "channels", "click", item.getId());
            if (itemClickListener != null) {
                // App items, YouTube items and clicks during sync mode leave the marker where it
                // is, but the listener still gets the click. onSyncPeriodListener must be set
                // before a click reaches this check.
                if (!item.getType().equals("item_app") &&
                        !item.getType().equals("item_live_virtual_app") &&
                        !ItemUtils.isYouTube(item) &&
                        !onSyncPeriodListener.isSyncMode()) {
                    setActivePosition(item, position);
                }

                itemClickListener.onItemClick(view, position);
            }
        });
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnSyncPeriodListener(LivePlayerFragment.OnSyncPeriodListener onSyncPeriodListener) {
        this.onSyncPeriodListener = onSyncPeriodListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public List<Item> getItems() {
        return items;
    }

    /**
     * Linear search that returns 0 when no id matches, the same value as a match on the first row;
     * containsItemWithId tells the two apart.
     */
    public int getItemPositionById(String id) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId().equals(id)) {
                return i;
            }
        }
        return 0;
    }

    public boolean containsItemWithId(String id) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId().equals(id)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void updateItems(List<Item> newItems) {
        // The list given to the constructor is emptied and refilled in place, so any other holder
        // of that list sees the new items.
        items.clear();
        items.addAll(newItems);

        setCurrentChannelPosition(newItems);

        notifyDataSetChanged();
    }

    /**
     * Looks up the active item in the new list by case-insensitive id and moves the row index to
     * its new place. If the item is gone, both the index and the item stay as they were.
     */
    private void setCurrentChannelPosition(List<Item> newItems) {
        for (int i = 0; i < newItems.size(); i++) {
            if (activePosition != null && newItems.get(i).getId().equalsIgnoreCase(activePosition.getId())) {
                setActivePosition(activePosition, i);
            }
        }
    }

    public void setActivePosition(Item item, int position) {
        if (item == null) {
            return;
        }

        // The old and the new rows are both notified, and each rebinds against the new active
        // item, so the marker moves from one to the other. For example, going from row 2 to row 5
        // redraws rows 2 and 5.
        notifyItemChanged(currentChannelPosition);
        notifyItemChanged(position);

        currentChannelPosition = position;
        activePosition = item;
    }

    /**
     * Index of the first free channel, or -1 when the list is null, empty or has no free channel.
     */
    public int firstFreeChannelPosition() {
        if (items != null && !items.isEmpty()) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).isFree()) {
                    return i;
                }
            }
        }
        return -1;
    }

    static class ChannelViewHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView channelItemNumberText;
        private WebImageView channelItemImage;
        private View marker;
        private boolean hideNumberText = false;

        ChannelViewHolder(View itemView) {
            super(itemView);

            channelItemNumberText = itemView.findViewById(R.id.channel_item_number_text);
            channelItemImage = itemView.findViewById(R.id.channel_item_image);
            marker = itemView.findViewById(R.id.channel_recycler_item_state_marker);
        }

        ChannelViewHolder(View itemView, boolean hideNumberText) {
            this(itemView);
            this.hideNumberText = hideNumberText;
        }

        void bind(Item item, Item activeItem) {
            channelItemImage.setImage(item.getPoster(), true);
            channelItemNumberText.setText(String.valueOf(item.getChannelId()));
            // The flag is fixed per holder, so a holder that hides its number hides it on every
            // bind.
            if (hideNumberText) {
                channelItemNumberText.setVisibility(View.GONE);
            }

            // With no active item, the marker keeps whatever visibility the recycled view already
            // had.
            if (activeItem != null) {
                marker.setVisibility(item.getIntId() == activeItem.getIntId() ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    public boolean isExclusive() {
        return isExclusive;
    }

    public void setExclusive(boolean exclusive) {
        isExclusive = exclusive;
    }
}
