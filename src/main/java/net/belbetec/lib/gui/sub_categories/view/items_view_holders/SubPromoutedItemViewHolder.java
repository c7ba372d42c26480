/*
 * Binds the large promoted card: it loads the item's image, sizes it to the caller's width and
 * height, sets top and bottom margins on the card container, shows the lock state and, for most
 * item types, a shortened view count. The three-argument bind passes a vertical margin of zero.
 * The autoplay card extends this class and calls this bind first.
 */
package net.belbetec.lib.gui.sub_categories.view.items_view_holders;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import net.belbetec.api.response.common.Item;
import net.belbetec.lib.databinding.BigItemCardViewBinding;
import net.belbetec.lib.util.image.ImageSelector;

public class SubPromoutedItemViewHolder extends RecyclerView.ViewHolder {

    private final BigItemCardViewBinding binding;

    public SubPromoutedItemViewHolder(@NonNull View itemView) {
        super(itemView);
        binding = BigItemCardViewBinding.bind(itemView);
    }

    public void bind(Item item, LinearLayout.LayoutParams layoutParams, int verticalMargin, int lockVisibility) {
        // The backdrop is preferred and the poster is used only when no backdrop is set; the URL
        // handed to Glide is whatever ImageSelector returns for it.
        String imageUrl = null;
        if (item.getBackdrop() != null) {
            imageUrl = item.getBackdrop();
        } else {
            imageUrl = item.getPoster();
        }
        ImageSelector imageSelector = new ImageSelector(imageUrl);
        final String currentImageUrl = imageSelector.getImageUrl();
        // Clearing the old image before loading keeps a recycled holder from briefly showing the
        // previous item's picture.
        binding.posterImageView.setImageDrawable(null);
        Glide.with(binding.posterImageView.getContext()).load(currentImageUrl).into(binding.posterImageView);

        FrameLayout.LayoutParams imageViewLayoutParams = (FrameLayout.LayoutParams)binding.posterImageView.getLayoutParams();
        // Only width and height are copied from the caller's params; the margins go onto the
        // container below.
        imageViewLayoutParams.height = layoutParams.height;
        imageViewLayoutParams.width = layoutParams.width;
        binding.posterImageView.setLayoutParams(imageViewLayoutParams);

        FrameLayout.LayoutParams bigItemContainerLayoutParams = (FrameLayout.LayoutParams)binding.bigItemContainer.getLayoutParams();
        bigItemContainerLayoutParams.setMargins(layoutParams.getMarginStart(), verticalMargin, layoutParams.getMarginEnd(), verticalMargin);
        binding.bigItemContainer.setLayoutParams(bigItemContainerLayoutParams);

        binding.cardChannelLockState.setVisibility(lockVisibility);

        // Live, channel, stream, multiview and app types never show a count. The icon and number
        // are hidden otherwise, so a recycled holder does not keep them from an earlier item.
        Long views = item.getViews();
        if ( views != null &&
                    !"channel".equals(item.getType()) &&
                    !"item_live".equals(item.getType()) &&
                    !"item_exclusive_live".equals(item.getType()) &&
                    !"item_live_virtual".equals(item.getType()) &&
                    !"item_live_virtual_app".equals(item.getType()) &&
                    !"item_multiview".equals(item.getType()) &&
                    !"item_stream".equals(item.getType()) &&
                    !"item_app".equals(item.getType()) ) {
            String viewsString = views.toString();
            // Counts of 1000 or more are cut, not rounded, by dropping the last three or six
            // digits: 999 stays 999, 1999 becomes 1k and 2500000 becomes 2M.
            if (views >= 1000) {
                if (views < 1000000) viewsString = viewsString.substring(0, viewsString.length() - 3) + "k";
                else viewsString = viewsString.substring(0, viewsString.length() - 6) + "M";
            }
            binding.cardViewsIcon.setVisibility(View.VISIBLE);
            binding.cardViewsNumber.setVisibility(View.VISIBLE);
            binding.cardViewsNumber.setText(viewsString);
        } else {
            binding.cardViewsIcon.setVisibility(View.GONE);
            binding.cardViewsNumber.setVisibility(View.GONE);
        }
    }

    public void bind(Item item, LinearLayout.LayoutParams layoutParams, int lockVisibility) {
        bind(item, layoutParams, 0, lockVisibility);
    }
}
