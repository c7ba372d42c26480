/*
 * Binds a VOD card from an image address, title, view count and type that the caller supplies. It
 * loads the image, sets top and bottom margins on the image container, copies the start and end
 * margins to the title, and shows the lock state and a shortened view count where the type allows.
 * The shorter bind passes a vertical margin of zero.
 */
package net.belbetec.lib.gui.sub_categories.view.items_view_holders;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import net.belbetec.lib.databinding.VodCardViewBinding;
import net.belbetec.lib.util.image.ImageSelector;

public class SubVodItemViewHolder extends RecyclerView.ViewHolder {

    private final VodCardViewBinding binding;

    public SubVodItemViewHolder(@NonNull View itemView) {
        super(itemView);
        binding = VodCardViewBinding.bind(itemView);
    }

    public void bind(String currentImageUrl, String title, LinearLayout.LayoutParams layoutParams, int verticalMargin, int lockVisibility, Long views, String type) {
        // The given address goes through ImageSelector, and its getImageUrl result is what Glide
        // loads.
        final ImageSelector imageSelector = new ImageSelector(currentImageUrl);
        String imageUrl = imageSelector.getImageUrl();
        // Clearing the drawable before loading keeps a recycled card from showing the previous
        // image while Glide fetches the new one.
        binding.posterImageView.setImageDrawable(null);
        RequestOptions options = RequestOptions.fitCenterTransform()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(itemView.getWidth(), itemView.getHeight());
        Glide.with(binding.posterImageView.getContext()).load(imageUrl).into(binding.posterImageView);
        binding.titleTextView.setText(title);

        // This mutates the caller's LayoutParams in place. If the same params object is shared
        // between holders, every holder sees the change.
        layoutParams.setMargins(layoutParams.getMarginStart(), verticalMargin, layoutParams.getMarginEnd(), verticalMargin);
        binding.imageContainer.setLayoutParams(layoutParams);

        // The title's start and end margins follow the image container's so both line up; the
        // changed params are set back on the title only at the end of bind.
        LinearLayout.LayoutParams titleLayoutParams = (LinearLayout.LayoutParams) binding.titleTextView.getLayoutParams();
        titleLayoutParams.setMarginStart(layoutParams.getMarginStart());
        titleLayoutParams.setMarginEnd(layoutParams.getMarginEnd());

        binding.cardChannelLockState.setVisibility(lockVisibility);

        // Same rule as the promoted card: no count for live, channel, stream, multiview or app
        // types, where the icon and count are hidden.
        if ( views != null &&
                !"channel".equals(type) &&
                !"item_live".equals(type) &&
                !"item_exclusive_live".equals(type) &&
                !"item_live_virtual".equals(type) &&
                !"item_live_virtual_app".equals(type) &&
                !"item_multiview".equals(type) &&
                !"item_stream".equals(type) &&
                !"item_app".equals(type) ){
            String viewsString = views.toString();
            // Numbers are cut, not rounded: 12345 keeps its first two digits as 12k and 1500000
            // becomes 1M; below 1000 the number is shown whole.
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

        binding.titleTextView.setLayoutParams(titleLayoutParams);
    }

    /**
     * Delegates with a vertical margin of 0.
     */
    public void bind(String currentImageUrl, String title, LinearLayout.LayoutParams layoutParams, int lockVisibility, Long views, String type) {
        bind(currentImageUrl, title, layoutParams, 0, lockVisibility, views, type);
    }
}
