/*
 * Supplies channel rows, each with a logo, a number and its own vertical RecyclerView of programs.
 * Each channel's program list starts as null in a map keyed by channel id. Binding such a row
 * shows a progress bar and asks the listener to load it; addChannelPrograms then stores the list
 * and rebinds the row as an item with a new EpgProgramAdapter. The program columns move together:
 * the column the fragment treats as focused passes its vertical scroll to the fragment, and each
 * column placed on screen starts at the shared scrollOffset.
 */
package net.belbetec.lib.gui.epg.grid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;

import net.belbetec.api.response.common.Item;
import net.belbetec.app.widget.WebImageView;
import net.belbetec.lib.R;
import net.belbetec.logger.Logger;

public class EpgChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "EpgChannelAdapter";
    private Context context;
    private List<Item> channelsList;
    private final EpgProgramAdapter.Callback programCallback;
    private EpgFragment epgFragment;
    private OnBindItemListener onBindItemListener;
    /**
     * A null value means the channel's programs are not loaded yet, which is what getItemViewType
     * checks; channels with the same id share one entry.
     */
    private HashMap<String, List<Item>> programsHashMap = new HashMap<>();
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private boolean isExclusive;

    //scroll is give to focus object
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Only the column the fragment reports as focused passes on its vertical delta;
            // scrolls of other columns are ignored here.
            if (recyclerView == epgFragment.getCurrentFocusRecycler()) {
                epgFragment.zeroWidthScrollBy(dy);
            }
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Once scrolling settles the focus is cleared, so nothing is passed on until the
                // fragment sets a focused column again.
                epgFragment.setCurrentFocusRecycler(null);
            }
        }
    };

    private int scrollOffset;

    public EpgChannelAdapter(EpgFragment epgFragment, Context context, List<Item> channelsList, EpgProgramAdapter.Callback programCallback) {
        this.channelsList = channelsList;
        this.context = context;
        this.epgFragment = epgFragment;
        this.programCallback = programCallback;
        // Every channel gets a null entry, so every row starts as loading; channelsList must not
        // be null here, even though getItemCount accepts null.
        for (Item item : channelsList) {
            programsHashMap.put(item.getId(), null);
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        Logger.navigation(TAG, "onViewRecycled");
        super.onViewRecycled(holder);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        Logger.navigation(TAG, "onViewAttachedToWindow");
        if (holder instanceof ChannelViewHolder) {
            ChannelViewHolder holderChild = (ChannelViewHolder) holder;
            // The listener is added on attach and removed on detach, so only columns on screen
            // pass on scrolls and a reattached column does not hold it twice.
            holderChild.programColumn.addOnScrollListener(onScrollListener);
            // Starts the column at its first program shifted up by scrollOffset, so a row coming
            // into view lines up with the others; with scrollOffset 240 the first program begins
            // 240 px above the top.
            holderChild.lm.scrollToPositionWithOffset(0, -scrollOffset);
        }

    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        Logger.navigation(TAG, "onViewDetachedFromWindow");
        if (holder instanceof ChannelViewHolder) {
            ChannelViewHolder holderChild = (ChannelViewHolder) holder;
            holderChild.programColumn.removeOnScrollListener(onScrollListener);
        }
    }

    public void setScrollOffset(int scrollOffset) {
        this.scrollOffset = scrollOffset;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        Logger.navigation(TAG, "onCreateViewHolder");
        LayoutInflater auxLayoutInflater = LayoutInflater.from(viewGroup.getContext());
        View auxView = auxLayoutInflater.inflate(R.layout.channel_item, viewGroup, false);
        // viewType is ignored because both kinds use one layout; isExclusive is read here, so
        // setExclusive only affects holders created after it.
        return new ChannelViewHolder(auxView, isExclusive);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder baseHolder, final int position) {
        Logger.navigation(TAG, "onBindViewHolder -> position: " + position);
        final Item item = channelsList.get(position);

        final ChannelViewHolder holder = (ChannelViewHolder) baseHolder;

        holder.channelLogo.setImage(item.getPoster());

        holder.programColumn.setItemViewCacheSize(50);
        holder.programColumn.setDrawingCacheEnabled(true);
        holder.programColumn.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        holder.programColumn.setLayoutManager(holder.lm);

        holder.itemView.setOnLongClickListener(view -> {
            Logger.navigation(TAG, "onBindViewHolder.itemView.onLongClick -> share item");
            epgFragment.share(item);
            // Returning false leaves the long click unconsumed.
            return false;
        });

        // A loaded row gets a new program adapter built from its current map entry on every bind.
        if (getItemViewType(position) == VIEW_TYPE_ITEM) {
            List<Item> programs = programsHashMap.get(item.getId());
            EpgProgramAdapter adapter = new EpgProgramAdapter(epgFragment, context, programs, programCallback);
            adapter.hasStableIds();
            holder.programColumn.setAdapter(adapter);
            holder.channelNumber.setText(String.valueOf(item.getChannelId()));
            holder.progressBar.setVisibility(View.GONE);
            holder.programColumn.setVisibility(View.VISIBLE);
        } else if (getItemViewType(position) == VIEW_TYPE_LOADING) {
            // The listener must be set before any unloaded row binds; it receives the channel id
            // and position, which addChannelPrograms later needs back to refresh this row.
            onBindItemListener.onBind(item.getId(), position);
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.programColumn.setVisibility(View.GONE);
        }

        // Even positions use channel_background_even and odd ones mainBackgroundColor, which gives
        // striped rows.
        if (position % 2 == 0) {
            int color = ContextCompat.getColor(context, R.color.channel_background_even);
            holder.channelContainer.setBackgroundColor(color);
        } else {
            int color = ContextCompat.getColor(context, R.color.mainBackgroundColor);
            holder.channelContainer.setBackgroundColor(color);
        }
    }

    @Override
    public int getItemCount() {
        return channelsList != null ? channelsList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The channel is looked up by id on every call, so a row counts as an item as soon as its
        // list is stored.
        return programsHashMap.get(channelsList.get(position).getId()) != null ? VIEW_TYPE_ITEM : VIEW_TYPE_LOADING;
    }

    public void setOnBindItemListener(OnBindItemListener onBindItemListener) {
        this.onBindItemListener = onBindItemListener;
    }

    public void addChannelPrograms(String channelId, List<Item> epgProgramList, int indexPosition) {
        Logger.debug(TAG, "addChannelPrograms -> position : " + indexPosition);
        // Any non-null list, empty included, turns the row into an item before indexPosition is
        // rebound; storing null sends the row back to loading, and the listener is called again
        // when it rebinds.
        programsHashMap.put(channelId, epgProgramList);
        notifyItemChanged(indexPosition);
    }

    public void setExclusive(boolean isExclusive) {
        this.isExclusive = isExclusive;
    }

    static class ChannelViewHolder extends RecyclerView.ViewHolder {

        private RecyclerView programColumn;
        private WebImageView channelLogo;
        private LinearLayout channelContainer;
        private TextView channelNumber;
        private FrameLayout progressBar;
        /**
         * Each holder creates its own manager, since one layout manager cannot serve several
         * RecyclerViews; onBindViewHolder attaches it and onViewAttachedToWindow scrolls through
         * it.
         */
        private LinearLayoutManager lm;

        public ChannelViewHolder(View view, boolean isExclusive) {
            super(view);
            programColumn = view.findViewById(R.id.program_column);
            channelLogo = view.findViewById(R.id.channel_logo);
            channelContainer = view.findViewById(R.id.channel_container);
            channelNumber = view.findViewById(R.id.channel_number);
            progressBar = view.findViewById(R.id.progress_bar);
            lm = new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false);
            if (isExclusive) {
                // INVISIBLE rather than GONE keeps the number's space, so exclusive rows keep the
                // same column widths.
                channelNumber.setVisibility(View.INVISIBLE);
            }
        }
    }


    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it follows the row slot rather than the channel.
        return position;
    }

    public interface OnBindItemListener {
        void onBind(String itemId, int position);
    }
}
