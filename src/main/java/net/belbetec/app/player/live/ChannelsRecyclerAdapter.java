/*
 * Shows channels as rows with a poster and a channel number, marks the active channel, and reports
 * taps to a listener. Binding, tapping and list updates share two pieces of state: the active Item
 * and its row index, currentChannelPosition. A tap on a playable channel moves the marker to that
 * row. updateItems finds the active item again in the new list by id, so the marker follows it to
 * its new index. The list given to the constructor is the one updateItems later clears and
 * refills.
 */
package net.belbetec.app.player.live;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import net.belbetec.api.response.common.Item;
import net.belbetec.app.R;
import net.belbetec.app.gui.common.WebImageView;
import net.belbetec.app.util.ItemUtils;
import net.belbetec.app.util.TextAdapter;
import net.belbetec.app.widget.TypefaceTextView;

public class ChannelsRecyclerAdapter extends RecyclerView.Adapter<ChannelsRecyclerAdapter.ChannelViewHolder> {

    private ItemClickListener itemClickListener;
    private List<Item> items;
    /**
     * Holds the active Item itself, not an index. While it is null, bind leaves every marker as it
     * is.
     */
    private Item activePosition;
    private int currentChannelPosition;

    ChannelsRecyclerAdapter(List<Item> items) {
        this.items = items;
    }

    @Override
    @NonNull
    public ChannelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_recycler_item, parent, false);
        TextAdapter.setDefaultTypeface(view);
        return new ChannelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ChannelViewHolder holder, final int position) {
        final Item item = items.get(position);
        holder.bind(item, activePosition);
        // Taps are ignored entirely until a listener is set.
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                // App, virtual-app and YouTube items never become active, but the listener is
                // still told about the tap.
                if (!item.getType().equals("item_app") && !item.getType().equals("item_live_virtual_app") && !ItemUtils.isYouTube(item)) {
                    setActivePosition(item, position);
                }
                itemClickListener.onItemClick(v, position);
            }
        });
    }

    /**
     * Interface of the listener
     */
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Setter of the listener
     *
     * @param itemClickListener - realisation of the listener
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public List<Item> getItems() {
        return items;
    }

    /**
     * Method for searching specific item by id
     *
     * @param id - id
     * @return - position of item
     */
    public int getItemPositionById(String id) {
        // Ids are compared exactly, and an id that is not found gives 0, the same as the first
        // row.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId().equals(id)) {
                return i;
            }
        }
        return 0;
    }

    public void updateItems(List<Item> list) {
        this.items.clear();
        this.items.addAll(list);
        // This runs before notifyDataSetChanged so the stored index already points at the active
        // item's new row. The match ignores case. If the active item is gone, the old index is
        // kept.
        setCurrentChannelPosition(list);
        notifyDataSetChanged();
    }

    private void setCurrentChannelPosition(List<Item> list) {
        for (int i = 0; i < list.size(); i++) {
            if (activePosition != null && list.get(i).getId().equalsIgnoreCase(activePosition.getId())) {
                this.setActivePosition(activePosition, i);
            }
        }
    }

    public void setActivePosition(Item item, int newActivePosition) {
        if (item == null) {
            return;
        }
        // Both the old and the new row are redrawn so the marker moves. A null item returns early
        // and changes no state.
        notifyItemChanged(currentChannelPosition);
        notifyItemChanged(newActivePosition);
        currentChannelPosition = newActivePosition;
        this.activePosition = item;
    }

    public int firstFreeChannelPosition() {
        // Returns -1 both for an empty list and when no item is free. Otherwise it returns the
        // lowest free index.
        if (items == null  || items.isEmpty()) {
            return -1;
        }
        for (int i = 0; i < items.size(); i++ ) {
            Item item = items.get(i);
            if (item.isFree()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ChannelViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.channel_item_number_text)
        TypefaceTextView channelItemNumberText;

        @BindView(R.id.channel_item_image)
        WebImageView channelItemImage;

        @BindView(R.id.channel_recycler_item_state_marker)
        View marker;

        ChannelViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bind(Item item, Item activePosition) {
            channelItemImage.setImage(item.getPoster(), true);
            channelItemNumberText.setText(String.valueOf(item.getChannelId()));
            // With no active item, the marker keeps whatever visibility the view already had,
            // including one left over on a recycled row. Rows are matched by integer id.
            if ( activePosition != null) {
                marker.setVisibility(item.getIntId() == activePosition.getIntId() ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }
}
