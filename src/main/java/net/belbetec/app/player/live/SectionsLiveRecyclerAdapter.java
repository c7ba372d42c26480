/*
 * Shows grid sections as rows of title text plus a marker view, keeping one active row whose title
 * is bold and whose marker is visible. Clicks go to the listener set through setClickListener and
 * make the clicked row active. replaceItem lets a caller swap or insert a section while keeping
 * the active index on the same section. The list is held by reference, so replaceItem changes the
 * caller's list as well.
 */
package net.belbetec.app.player.live;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import net.belbetec.api.response.screen.grid.GridCategory;
import net.belbetec.app.R;
import net.belbetec.app.util.TextAdapter;
import net.belbetec.app.widget.TypefaceTextView;
import net.belbetec.logger.Logger;

public class SectionsLiveRecyclerAdapter extends RecyclerView.Adapter<SectionsLiveRecyclerAdapter.SectionViewHolder> {

    private final String TAG = SectionsLiveRecyclerAdapter.class.getSimpleName();

    private List<GridCategory> items;
    private Context context;
    private GenresRecyclerAdapter.OnItemClickListener clickListener;
    /**
     * Adapter index of the highlighted row; it starts at the first row.
     */
    private int activePosition = 0;

    public SectionsLiveRecyclerAdapter(Context context, List<GridCategory> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public SectionViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.genre_recycler_item, parent, false);
        TextAdapter.setDefaultTypeface(view);
        return new SectionViewHolder(view);
    }

    public void setClickListener(GenresRecyclerAdapter.OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public GridCategory getItem(int position) {
        return items.get(position);
    }

    @Override
    public void onBindViewHolder(SectionViewHolder holder, int position) {
        holder.bind(items.get(position), activePosition);
        holder.itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                // The holder's current adapter position, which follows inserts made after the bind.
                clickListener.onItemClick(v, holder.getAdapterPosition());
                setActivePosition(holder.getAdapterPosition());
                holder.itemView.setSelected(true);
            } else {
                Logger.debug(TAG, "Need to set OnItemClickListener");
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void replaceItem(int position, GridCategory category) {
        // A matching id replaces the section at that index in place; a different id inserts the
        // new section before it and shifts later rows down. position must be a valid index, since
        // items.get runs first.
        if (category.getId().equals(items.get(position).getId())) {
            items.set(position, category);
            notifyItemChanged(position);
        } else {
            items.add(position, category);
            // Keeps the highlight on the same section: with activePosition 2, inserting at 1 or 2
            // moves it to 3, while inserting at 3 leaves it at 2.
            if (position <= activePosition) activePosition++;
            notifyItemInserted(position);
        }
    }

    public void setActivePosition(int position) {
        // Both the old and the new row are marked changed. They rebind on the next layout pass,
        // when activePosition already holds the new value, so the old row loses its bold title and
        // marker and the new row gains them.
        notifyItemChanged(activePosition);
        notifyItemChanged(position);
        activePosition = position;
    }

    public int getActivePosition() {
        return activePosition;
    }

    static class SectionViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.genre_recycler_item_genre_text)
        TypefaceTextView genreText;

        @BindView(R.id.genre_recycler_item_state_marker)
        View marker;

        SectionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bind(GridCategory section, int activePosition) {
            // Compares against the holder's adapter position rather than the position passed to
            // onBindViewHolder; the current typeface is kept and only its style is switched.
            genreText.setTypeface(genreText.getTypeface(), activePosition == getAdapterPosition() ? Typeface.BOLD : Typeface.NORMAL);
            marker.setVisibility(activePosition == getAdapterPosition() ? View.VISIBLE : View.INVISIBLE);
            TextAdapter.setTypefaceTitle(genreText, section);
        }
    }
}
