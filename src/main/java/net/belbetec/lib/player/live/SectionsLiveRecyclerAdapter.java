package net.belbetec.lib.player.live;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.belbetec.api.response.screen.grid.GridCategory;
import net.belbetec.lib.R;
import net.belbetec.lib.util.language.DefaultLanguageAdapter;
import net.belbetec.logger.Logger;

/**
 * Vertical list of section categories. It tracks one active position, which is drawn in bold with
 * a visible marker.
 */
public class SectionsLiveRecyclerAdapter extends RecyclerView.Adapter<SectionsLiveRecyclerAdapter.SectionViewHolder> {

    private final String TAG = "SectionsLiveRecyclerAdapter";

    private Context context;
    private List<GridCategory> items;

    private GenresRecyclerAdapter.OnItemClickListener clickListener;

    /**
     * This defaults to the first row, so position 0 starts out highlighted.
     */
    private int activePosition = 0;

    // The adapter constructor for initialization
    public SectionsLiveRecyclerAdapter(Context context, List<GridCategory> items) {
        this.items = items;
        this.context = context;
    }

    // The method calls when the RecyclerView want to create a new element in the list
    @Override
    public SectionViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.genre_recycler_item, viewGroup, false);

        return new SectionViewHolder(view);
    }

    // Set click listener to the item
    public void setClickListener(GenresRecyclerAdapter.OnItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    // Return a particular item to get data
    public GridCategory getItem(int position) {
        return items.get(position);
    }

    // The method calls when the RecyclerView calls the item to be modified in the list
    @Override
    public void onBindViewHolder(SectionViewHolder sectionViewHolder, final int position) {
        final GridCategory item = items.get(position);

        sectionViewHolder.bind(item, activePosition);

        // The click listener for each item
        sectionViewHolder.itemView.setOnClickListener(view -> {

            if (clickListener != null) {
                // The category id is placed on the view's tag so the listener can identify the
                // section without the adapter.
                view.setTag(item.getId());
                clickListener.onItemClick(view, sectionViewHolder.getAdapterPosition());
                setActivePosition(sectionViewHolder.getAdapterPosition());
                sectionViewHolder.itemView.setSelected(true);
            } else {
                Logger.debug(TAG, "Need to set OnItemClickListener");
            }

        });
    }

    // The method returns a size of the data list
    @Override
    public int getItemCount() {
        return items.size();
    }

    // Additional methods for the RecyclerView functioning
    public void replaceItem(int position, GridCategory item) {
        // If the id at the position matches, that row is replaced. Otherwise the item is inserted,
        // which shifts later rows down by one. position must already exist in the list, or get()
        // throws.
        if (item.getId().equals(items.get(position).getId())) {
            items.set(position, item);
            notifyItemChanged(position);
        } else {
            items.add(position, item);
            if (position <= activePosition) activePosition++;
            notifyItemInserted(position);
        }
    }

    public void setActivePosition(int activePosition) {
        // Both the old row and the new row are redrawn. The field is updated afterwards, so both
        // rebinds (posted by RecyclerView) see the new value.
        notifyItemChanged(this.activePosition);
        notifyItemChanged(activePosition);
        this.activePosition = activePosition;
    }

    // Get active position (active section in the list)
    public int getActivePosition() {
        return activePosition;
    }

    // Objects of this class will be added to the RecyclerView list
    static class SectionViewHolder extends RecyclerView.ViewHolder {
        // Graphical elements of our “list elements”
        private AppCompatTextView genreText;
        private View marker;


        // The constructor for initialization properties
        SectionViewHolder(View view) {
            super(view);
            genreText = view.findViewById(R.id.genre_recycler_item_genre_text);
            marker = view.findViewById(R.id.genre_recycler_item_state_marker);
        }
        // The data bound method for initialization properties
        void bind(GridCategory item, int activePosition) {
            // Compares against getAdapterPosition() rather than the bind index, so highlight
            // follows the row's current position.
            genreText.setTypeface(genreText.getTypeface(), (activePosition == getAdapterPosition()) ? Typeface.BOLD : Typeface.NORMAL);
            // The title is chosen through the language adapter, which uses the
            // alternative-language data together with the default title.
            DefaultLanguageAdapter adapter = new DefaultLanguageAdapter(item.getAlternativeLanguage(), item.getTitle());
            genreText.setText(adapter.getTitle());
            marker.setVisibility((activePosition == getAdapterPosition()) ? View.VISIBLE : View.INVISIBLE);
        }

    }

}
