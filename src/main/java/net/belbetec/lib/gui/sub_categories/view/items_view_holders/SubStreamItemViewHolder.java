/*
 * Binds a stream card: it picks an image by the card's shape and loads it, shows the channel id as
 * the play-counter text along with a localized title and the lock state, and gives the image
 * container the caller's layout params.
 */
package net.belbetec.lib.gui.sub_categories.view.items_view_holders;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import net.belbetec.api.response.common.Item;
import net.belbetec.lib.databinding.StreamCardSubcategoryBinding;
import net.belbetec.lib.util.image.ImageSelector;
import net.belbetec.lib.util.language.DefaultLanguageAdapter;
import net.belbetec.lib.util.language.LanguageAdapter;

public class SubStreamItemViewHolder extends RecyclerView.ViewHolder {

    private final StreamCardSubcategoryBinding binding;

    public SubStreamItemViewHolder(@NonNull View itemView) {
        super(itemView);
        binding = StreamCardSubcategoryBinding.bind(itemView);
    }

    public void bind(Item item, int lockVisibility, LinearLayout.LayoutParams layoutParams) {
        String imageUrl = null;
        // Wider than tall prefers the backdrop; anything else, square included, prefers the
        // poster. Each falls back to the other when its choice is null, so 300 by 200 uses the
        // backdrop and 200 by 200 the poster.
        if (layoutParams.width > layoutParams.height) {
            if (item.getBackdrop() != null) {
                imageUrl = item.getBackdrop();
            } else {
                imageUrl = item.getPoster();
            }
        } else {
            if (item.getPoster() != null) {
                imageUrl = item.getPoster();
            } else {
                imageUrl = item.getBackdrop();
            }
        }
        ImageSelector imageSelector = new ImageSelector(imageUrl);
        final String currentImageUrl = imageSelector.getImageUrl();
        binding.posterImageView.setImageDrawable(null);
        Glide.with(binding.posterImageView.getContext()).load(currentImageUrl).into(binding.posterImageView);

        binding.cardStreamPlayCounter.setText(String.valueOf(item.getChannelId()));
        final LanguageAdapter languageAdapter = new DefaultLanguageAdapter(item.getAlternativeLanguage(), item.getTitle(), item.getDescription());
        binding.cardStreamTitle.setText(languageAdapter.getTitle());

        binding.cardStreamLockState.setVisibility(lockVisibility);

        // The caller's params object itself becomes the container's params, so its size and
        // margins apply as given.
        binding.imageContainer.setLayoutParams(layoutParams);
    }
}
