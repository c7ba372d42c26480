/*
 * Adapter for the outer list of the EPG grid: each row shows a channel logo and number beside its
 * own vertical RecyclerView of programmes. Programme lists are cached in a map keyed by channel
 * id, where a null value means not yet loaded. Such a row shows a progress bar and asks the
 * OnBindItemListener to load it; addChannelPrograms later stores the list and rebinds the row. All
 * programme columns share one scroll listener that forwards the scroll of the column the fragment
 * marks as focused. Each column that comes on screen is placed at the shared scrollOffset, keeping
 * the columns aligned.
 */
package net.belbetec.app.gui.epg.grid;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import net.belbetec.api.response.common.Item;
import net.belbetec.app.R;
import net.belbetec.app.gui.common.WebImageView;
import net.belbetec.app.util.TextAdapter;
import net.belbetec.logger.Logger;

public class EpgChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

   private static final String TAG = "EpgChannelAdapter";

   /**
    * The view type is derived from the map's state for the row, not from the Item itself.
    */
   private final int VIEW_TYPE_ITEM = 0;
   private final int VIEW_TYPE_LOADING = 1;

   private Context context;
   private EpgFragment epgFragment;
   private List<Item> channelsList;
   private final EpgProgramAdapter.Callback programCallback;

   private OnBindItemListener onBindItemListener;

   //map: {uid}, {program list}
   private HashMap<String, List<Item>> programsHashMap = new HashMap<>();

   /**
    * Vertical scroll distance in pixels, applied to every programme column when it is attached.
    */
   private int scrollOffset;

   public void setScrollOffset(int scrollOffset) {
      this.scrollOffset = scrollOffset;
   }

   public EpgChannelAdapter(EpgFragment epgFragment,
                            Context context,
                            List<Item> channelsList,
                            EpgProgramAdapter.Callback programCallback) {
      this.channelsList = channelsList;
      this.context = context;
      this.epgFragment = epgFragment;
      this.programCallback = programCallback;

      // Every channel starts with a null entry, so each row first binds as loading; channels with
      // the same id share one entry.
      for (Item item : channelsList) {
         programsHashMap.put(item.getId(), null);
      }
   }

   private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
         super.onScrolled(recyclerView, dx, dy);
         // Only the column the fragment reports as focused passes its dy to zeroWidthScrollBy;
         // scroll events from every other column are ignored.
         if (recyclerView == epgFragment.getCurrentFocusRecycler()) {
            epgFragment.zeroWidthScrollBy(dy);
         }
      }

      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
         super.onScrollStateChanged(recyclerView, newState);
         // When any column stops scrolling, the focus mark is cleared, and no column forwards
         // scrolls until the fragment sets one again.
         if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            epgFragment.setCurrentFocusRecycler(null);
         }
      }
   };

   @Override
   public void onViewRecycled(RecyclerView.ViewHolder holder) {
      Logger.navigation(TAG, "onViewRecycled");
      super.onViewRecycled(holder);
   }

   @Override
   public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
      super.onViewAttachedToWindow(holder);
      Logger.navigation(TAG, "onViewAttachedToWindow");

      if (holder instanceof ChannelViewHolder) {
         final ChannelViewHolder channelHolder = (ChannelViewHolder) holder;
         // The listener is added on attach and removed on detach, so a recycled column never
         // carries it twice.
         channelHolder.programColumn.addOnScrollListener(onScrollListener);
         // Item 0 is placed scrollOffset pixels above the column's start, e.g. 120 puts its top
         // 120 px above; this matches a freshly shown column to the current scroll position.
         channelHolder.lm.scrollToPositionWithOffset(0, -scrollOffset);
      }
   }

   @Override
   public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
      super.onViewDetachedFromWindow(holder);
      Logger.navigation(TAG, "onViewDetachedFromWindow");

      if (holder instanceof ChannelViewHolder) {
         final ChannelViewHolder channelHolder = (ChannelViewHolder) holder;
         channelHolder.programColumn.removeOnScrollListener(onScrollListener);
      }
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      Logger.navigation(TAG, "onCreateViewHolder");

      // Both view types use one layout; the type only decides whether the progress bar or the
      // programme column is visible.
      View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_item, parent, false);
      TextAdapter.setDefaultTypeface(v);
      return new ChannelViewHolder(v);
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
      Logger.navigation(TAG, "onBindViewHolder -> position: " + position);

      final Item item = channelsList.get(position);
      final ChannelViewHolder channelHolder = (ChannelViewHolder) holder;

      channelHolder.channelLogo.setImage(item.getPoster());

      // The column is reconfigured on every bind, reusing the holder's own layout manager.
      channelHolder.programColumn.setItemViewCacheSize(50);
      channelHolder.programColumn.setDrawingCacheEnabled(true);
      channelHolder.programColumn.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
      channelHolder.programColumn.setLayoutManager(channelHolder.lm);


      channelHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
         @Override
         public boolean onLongClick(View v) {
            Logger.navigation(TAG, "onBindViewHolder.itemView.onLongClick -> share item");
            epgFragment.share(item);
            // Returning false leaves the long click unconsumed.
            return false;
         }
      });


      if (getItemViewType(position) == VIEW_TYPE_ITEM) {
         // Non-null here, since the ITEM type means the map holds a list; a new EpgProgramAdapter
         // is created on every bind.
         final List<Item> programs = programsHashMap.get(item.getId());

         EpgProgramAdapter adapter = new EpgProgramAdapter(epgFragment,
               context,
               programs,
               programCallback);

         adapter.hasStableIds();

         channelHolder.programColumn.setAdapter(adapter);
         channelHolder.channelNumber.setText(String.valueOf(item.getChannelId()));

         channelHolder.progressBar.setVisibility(View.GONE);
         channelHolder.programColumn.setVisibility(View.VISIBLE);
      } else if (getItemViewType(position) == VIEW_TYPE_LOADING) {
         // A loading row calls the listener on every bind until its programmes are stored, so the
         // listener must be set before the first bind and may see repeated requests for one id.
         onBindItemListener.onBind(item.getId(), position);

         channelHolder.progressBar.setVisibility(View.VISIBLE);
         channelHolder.programColumn.setVisibility(View.GONE);
      }


      // Rows alternate backgrounds by position: indexes 0, 2, 4 get the even color, and 1, 3, 5
      // get the odd one.
      if (position % 2 == 0) {
         int evenChannel = ContextCompat.getColor(context, R.color.channel_background_even);
         channelHolder.channelContainer.setBackgroundColor(evenChannel);
      } else {
         int oddChannel = ContextCompat.getColor(context, R.color.channel_background_odd);
         channelHolder.channelContainer.setBackgroundColor(oddChannel);
      }

   }


   @Override
   public int getItemCount() {
      return channelsList != null ? channelsList.size() : 0;
   }

   @Override
   public int getItemViewType(int position) {
      // Looked up on every call, so storing programmes switches the row from loading to item on
      // its next bind.
      final Item item = channelsList.get(position);
      final List<Item> programs = programsHashMap.get(item.getId());
      return programs == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
   }


   @Override
   public long getItemId(int position) {
      return position;
   }

   public void setOnBindItemListener(OnBindItemListener onBindItemListener) {
      this.onBindItemListener = onBindItemListener;
   }


   /**
    * Any non-null list, even an empty one, marks the channel as loaded. The list is stored by id,
    * but only the row at position is rebound, so position must belong to that id for the change to
    * appear.
    */
   public void addChannelPrograms(String id, List<Item> programs, int position) {
      Logger.debug(TAG, "addChannelPrograms -> position : " + position);

      programsHashMap.put(id, programs);
      notifyItemChanged(position);
   }

   static class ChannelViewHolder extends RecyclerView.ViewHolder {

      private RecyclerView programColumn;
      private WebImageView channelLogo;
      private LinearLayout channelContainer;
      private TextView channelNumber;
      private FrameLayout progressBar;
      /**
       * Each holder owns one vertical layout manager, which its programme column reuses across
       * binds.
       */
      private LinearLayoutManager lm;

      public ChannelViewHolder(View itemView) {
         super(itemView);
         programColumn = (RecyclerView) itemView.findViewById(R.id.program_column);
         channelLogo = (WebImageView) itemView.findViewById(R.id.channel_logo);
         channelContainer = (LinearLayout) itemView.findViewById(R.id.channel_container);
         channelNumber = (TextView) itemView.findViewById(R.id.channel_number);
         progressBar = (FrameLayout) itemView.findViewById(R.id.progress_bar);
         lm = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.VERTICAL, false);
      }
   }


   /**
    * Called when a loading row binds, with the channel id and row position that addChannelPrograms
    * expects back.
    */
   public interface OnBindItemListener {
      void onBind(String uid, int position);
   }

}
