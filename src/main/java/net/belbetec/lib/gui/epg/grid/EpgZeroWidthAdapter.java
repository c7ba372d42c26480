/*
 * Supplies a RecyclerView with an effectively endless list of rows, each inflated from the time
 * item layout and labelled with its own position number. Every row gets the same height, read from
 * a dimension resource at bind time. Creation and binding are logged through the navigation
 * logger.
 */
package net.belbetec.lib.gui.epg.grid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.belbetec.lib.R;
import net.belbetec.logger.Logger;

public class EpgZeroWidthAdapter extends RecyclerView.Adapter<EpgZeroWidthAdapter.ViewHolder> {

    private static final String TAG = "EpgZeroWidthAdapter";

    /**
     * Held for the adapter's lifetime and used only to read the per-hour dimension during each
     * bind.
     */
    private Context context;

    public EpgZeroWidthAdapter(Context context) {
        this.context = context;
    }

    @Override
    public EpgZeroWidthAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The value logged as "position" is the view type, which is 0 for every row because
        // getItemViewType is not overridden.
        Logger.navigation(TAG, "onCreateViewHolder -> position: " + viewType);
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.time_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Logger.navigation(TAG, "onBindViewHolder -> position: " + position);
        View row = holder.itemView;
        // Fresh params are built on every bind; only the height is replaced below, so the width
        // stays WRAP_CONTENT.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The width-per-hour dimension becomes the row height, so row height does not depend on
        // position.
        layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.program_guide_table_width_per_hour);
        row.setLayoutParams(layoutParams);

        // the label shows the item position
        holder.label.setText(String.valueOf(position));
    }

    @Override
    public int getItemCount() {
        // Positions run from 0 to 2147483646, so labels can grow to ten digits.
        return Integer.MAX_VALUE; // there is no ending to the epg
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView label;

        public ViewHolder(View v) {
            super(v);
            label = v.findViewById(R.id.time);
        }
    }
}
