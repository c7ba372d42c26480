package net.belbetec.lib.gui.epg.grid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;
import java.util.Locale;

import net.belbetec.lib.R;
import net.belbetec.lib.databinding.TimeItemBinding;

/**
 * The hour labels of the guide, one cell per hour of the day ("00:00" to "23:00"), each one hour
 * wide; a tap on an hour scrolls the row to it.
 */
public class EpgTimeRowAdapter extends RecyclerView.Adapter<EpgTimeRowAdapter.TimeViewHolder> {

    private static final int HOURS = 24;

    private final EpgFragment epgFragment;
    private final Context context;

    public EpgTimeRowAdapter(EpgFragment epgFragment, Context context) {
        this.epgFragment = epgFragment;
        this.context = context;
    }

    /**
     * The cell of the current hour.
     */
    public int getNowPosition() {
        // HOUR_OF_DAY is 0–23 in the device's time zone, so it matches the cell positions
        // directly.
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    @NonNull
    @Override
    public TimeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TimeViewHolder(TimeItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TimeViewHolder holder, int position) {
        ViewGroup.LayoutParams params = holder.binding.getRoot().getLayoutParams();
        // Every hour cell gets the same width, so that dimension fixes the pixels per hour along
        // the row.
        params.width = context.getResources().getDimensionPixelSize(R.dimen.time_row_width_per_hour);
        holder.binding.getRoot().setLayoutParams(params);
        // Locale.US keeps ASCII digits, e.g. position 7 gives "07:00".
        holder.binding.time.setText(String.format(Locale.US, "%02d:00", position));
        holder.binding.time.setSelected(position == getNowPosition());
        // The position is read at click time, because a recycled holder may be showing another
        // hour than when it was bound.
        holder.binding.getRoot().setOnClickListener(v -> epgFragment.smoothScrollTimeRow(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        // Fixed at 24, one cell per hour, matching HOUR_OF_DAY's range.
        return HOURS;
    }

    static class TimeViewHolder extends RecyclerView.ViewHolder {
        final TimeItemBinding binding;

        TimeViewHolder(TimeItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
