/*
 * Binds a live channel card: a round image with a title below, sized from the caller's layout
 * params, plus a lock badge and top and bottom margins. The four-argument bind only fills in a
 * vertical margin of zero.
 */
package net.belbetec.lib.gui.sub_categories.view.items_view_holders;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jcminarro.roundkornerlayout.CornerType;

import net.belbetec.lib.databinding.LiveCardViewBinding;
import net.belbetec.lib.util.image.ImageSelector;

public class SubLiveItemViewHolder extends RecyclerView.ViewHolder {

    private final LiveCardViewBinding binding;

    public SubLiveItemViewHolder(@NonNull View itemView) {
        super(itemView);
        binding = LiveCardViewBinding.bind(itemView);
    }

    public void bind(String currentImageUrl, String title, FrameLayout.LayoutParams layoutParams, int verticalMargin, int lockVisibility) {
        // Clearing the old drawable first keeps a recycled holder from showing the previous
        // channel's image while the new one loads.
        binding.posterImageView.setImageDrawable(null);
        final ImageSelector imageSelector = new ImageSelector(currentImageUrl);
        String imageUrl = imageSelector.getImageUrl();
        Glide.with(binding.posterImageView.getContext()).load(imageUrl).into(binding.posterImageView);
        binding.titleTextView.setText(title);
        binding.titleTextView.getLayoutParams().width = layoutParams.width;

        // The image is 90% of the container, leaving a border; 200 by 200 params give a 180 by 180
        // image inside a 200 by 200 container.
        binding.posterImageView.getLayoutParams().width = (int) (layoutParams.width * 0.9);
        binding.posterImageView.getLayoutParams().height = (int) (layoutParams.height * 0.9);

        ConstraintLayout.LayoutParams imageContainerLayoutParams = (ConstraintLayout.LayoutParams) binding.imageContainer.getLayoutParams();
        imageContainerLayoutParams.width = layoutParams.width;
        imageContainerLayoutParams.height = layoutParams.height;
        binding.imageContainer.setLayoutParams(imageContainerLayoutParams);
        // A radius of half the width rounds the container fully; width 200 gives radius 100, a
        // circle when the height is also 200.
        binding.imageContainer.setCornerRadius(layoutParams.width/2f, CornerType.ALL);

        binding.cardChannelLockState.setVisibility(lockVisibility);

        FrameLayout.LayoutParams containerLayoutParams = (FrameLayout.LayoutParams) binding.dataContainer.getLayoutParams();
        containerLayoutParams.setMargins(layoutParams.getMarginStart(), verticalMargin, layoutParams.getMarginEnd(), verticalMargin);
        binding.dataContainer.setLayoutParams(containerLayoutParams);
    }

    /**
     * Delegates with a vertical margin of 0.
     */
    public void bind(String currentImageUrl, String title, FrameLayout.LayoutParams layoutParams, int lockVisibility) {
        bind(currentImageUrl, title, layoutParams, 0, lockVisibility);
    }
}
