/*
 * Lists genre names as rows, keeps a single row selected and reports taps to a listener.
 * selectedPosition starts as NO_POSITION. Every bind sets a row's selected state from it, so
 * recycled rows show the right state. A tap first notifies the listener, then redraws the
 * previously selected row and marks the tapped one. With no listener set, a tap only logs a debug
 * message and the selection stays as it was.
 */
package net.belbetec.app.player.live;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import net.belbetec.api.response.channels.GenreItem;
import net.belbetec.app.R;
import net.belbetec.app.util.TextAdapter;
import net.belbetec.app.widget.TypefaceTextView;
import net.belbetec.logger.Logger;

public class GenresRecyclerAdapter extends RecyclerView.Adapter<GenresRecyclerAdapter.GenreViewHolder> {

    private final String TAG = GenresRecyclerAdapter.class.getSimpleName();

    private List<GenreItem> items;
    private OnItemClickListener clickListener;
    private Context context;
    private int selectedPosition = RecyclerView.NO_POSITION;

    public GenresRecyclerAdapter(Context context, List<GenreItem> items) {
        this.items = items;
        this.context = context;
    }

    /**
     * Interface of the listener
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Setter of the listener
     *
     * @param listener - realisation of the listener
     */
    public void setClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public GenreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the context given to the constructor rather than the parent's context.
        View v = LayoutInflater.from(context).inflate(R.layout.genre_recycler_item, parent, false);
        TextAdapter.setDefaultTypeface(v);
        return new GenreViewHolder(v);
    }

    public GenreItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public void onBindViewHolder(final GenreViewHolder holder, int position) {
        GenreItem item = items.get(position);
        holder.bind(item);
        // This is set on every bind, including false, so a recycled row that was selected is
        // cleared.
        holder.itemView.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // The holder's position at the moment of the tap is used, not the position
                    // captured when the row was bound.
                    clickListener.onItemClick(v, holder.getAdapterPosition());
                    // Only the clicked row stays selected: the row selected before is redrawn
                    // unselected, and a recycled row takes its state from selectedPosition on bind.
                    if (selectedPosition != RecyclerView.NO_POSITION) {
                        notifyItemChanged(selectedPosition);
                    }
                    selectedPosition = holder.getAdapterPosition();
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

        @BindView(R.id.genre_recycler_item_genre_text)
        TypefaceTextView genreText;

        @BindView(R.id.genre_recycler_item_state_marker)
        View marker;

        GenreViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bind(GenreItem item) {
            genreText.setText(item.getName());
        }
    }
}
