/*
 * Lists genre names in rows and keeps one row selected after a tap. The selected index lives in
 * the adapter, and each bind sets a row's selected state from it. A tap reports the row's current
 * adapter position to the click listener before the selection moves. With no listener set, a tap
 * only logs and changes nothing.
 */
package net.belbetec.lib.player.live;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.belbetec.api.response.channels.GenreItem;
import net.belbetec.lib.R;
import net.belbetec.lib.databinding.GenreRecyclerItemBinding;
import net.belbetec.logger.Logger;

public class GenresRecyclerAdapter extends RecyclerView.Adapter<GenresRecyclerAdapter.GenreViewHolder> {

    private final String TAG = "GenresRecyclerAdapter";
    private List<GenreItem> items;
    private Context context;
    private OnItemClickListener clickListener;
    /**
     * NO_POSITION means no row is selected yet, so the first tap has no earlier row to clear.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;

    public GenresRecyclerAdapter(Context context, List<GenreItem> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public GenreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's own context rather than the parent's.
        View view = LayoutInflater.from(context).inflate(R.layout.genre_recycler_item, parent, false);
        return new GenreViewHolder(view);
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public GenreItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public void onBindViewHolder(GenreViewHolder holder, int position) {
        holder.bind(items.get(position));
        // Set on every bind because a recycled view keeps the selected state of the row it showed
        // before.
        holder.itemView.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    // getAdapterPosition gives the row's current place, which can differ from the
                    // bound position after items move. When the listener runs, selectedPosition
                    // still holds the previous row.
                    clickListener.onItemClick(view, holder.getAdapterPosition());
                    // Only the tapped row stays selected: the row selected before is redrawn
                    // unselected, and a recycled row takes its state from selectedPosition on bind.
                    if (selectedPosition != RecyclerView.NO_POSITION) {
                        notifyItemChanged(selectedPosition);
                    }
                    selectedPosition = holder.getAdapterPosition();
                    // Marks the tapped row at once instead of waiting for it to rebind.
                    holder.itemView.setSelected(true);
                } else {
                    Logger.debug(TAG, "Need to set OnItemClickListener");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class GenreViewHolder extends RecyclerView.ViewHolder {

        private final GenreRecyclerItemBinding binding;

        GenreViewHolder(View itemView) {
            super(itemView);
            binding = GenreRecyclerItemBinding.bind(itemView);
        }

        void bind(GenreItem item) {
            binding.genreRecyclerItemGenreText.setText(item.getName());
        }
    }
}
