package net.belbetec.lib.gui.epg.grid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.belbetec.api.response.common.Item;
import net.belbetec.lib.databinding.ProgramItemBinding;
import net.belbetec.logger.Logger;

/**
 * The programs of one channel column of the guide, top to bottom; each cell is as tall as its
 * program lasts (GuideUtils). A tap shows or hides the program's details; the program on air now
 * offers a button that opens the channel.
 */
public class EpgProgramAdapter extends RecyclerView.Adapter<EpgProgramAdapter.ProgramViewHolder> {

    private static final String TAG = "EpgProgramAdapter";

    public interface Callback {
        void openChannel(Item item);
    }

    private final EpgFragment epgFragment;
    private final Context context;
    private final List<Item> programs;
    private final Callback callback;
    /**
     * Shared by every bind and fixed to the default locale at construction. SimpleDateFormat is
     * not thread-safe, so use it only on the binding thread.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

    public EpgProgramAdapter(EpgFragment epgFragment, Context context, List<Item> programs, Callback callback) {
        this.epgFragment = epgFragment;
        this.context = context;
        this.programs = programs;
        this.callback = callback;
    }

    @NonNull
    @Override
    public ProgramViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ProgramViewHolder(ProgramItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ProgramViewHolder holder, int position) {
        final Item item = programs.get(position);
        Logger.navigation(TAG, "onBindViewHolder -> position: " + position);
        ProgramItemBinding binding = holder.binding;

        Date start = item.getProgramStartTime();
        Date end = item.getProgramEndTime();
        // Height and start time are set only when both times are known.
        if (start != null && end != null) {
            ViewGroup.LayoutParams params = binding.getRoot().getLayoutParams();
            // The cell's height is scaled to the program's duration, so cells line up with the
            // guide's time axis.
            params.height = GuideUtils.convertMillisToPixel(start.getTime(), end.getTime());
            binding.getRoot().setLayoutParams(params);
            binding.programStartTime.setText(timeFormat.format(start));
        } else {
            binding.programStartTime.setText("");
        }

        binding.program.setText(item.getTitle());
        binding.programDescr.setText(item.getDescription());
        if (item.getPoster() != null) {
            binding.programPoster.setImage(item.getPoster());
        }
        // Collapsed on every bind because holders are recycled and the open state is not kept per
        // item.
        binding.programDetailsContainer.setVisibility(View.GONE);

        long now = System.currentTimeMillis();
        // Start is inclusive and end exclusive, e.g. a 20:00–21:00 program is on air at 20:00 but
        // not at 21:00. This is evaluated only at bind time.
        boolean onAir = start != null && end != null && start.getTime() <= now && now < end.getTime();
        binding.showChannelVideo.setVisibility(onAir ? View.VISIBLE : View.GONE);
        binding.showChannelVideo.setOnClickListener(v -> callback.openChannel(item));

        binding.getRoot().setOnClickListener(v -> binding.programDetailsContainer.setVisibility(
                binding.programDetailsContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        // Returning true consumes the long press, so the tap toggle does not also fire.
        binding.getRoot().setOnLongClickListener(v -> {
            epgFragment.share(item);
            return true;
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty.
        return programs != null ? programs.size() : 0;
    }

    static class ProgramViewHolder extends RecyclerView.ViewHolder {
        final ProgramItemBinding binding;

        ProgramViewHolder(ProgramItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
