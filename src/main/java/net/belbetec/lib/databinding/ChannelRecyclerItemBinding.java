/*
 * Holds the views of one channel_recycler_item under a LinearLayout root: an image, a number text
 * and a marker view. bind looks the three up by id and throws, naming the id, for the first one
 * absent; the inflate overloads just create the tree and call bind.
 */
package net.belbetec.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.belbetec.app.widget.WebImageView;
import net.belbetec.lib.R;

public final class ChannelRecyclerItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WebImageView channelItemImage;

  @NonNull
  public final AppCompatTextView channelItemNumberText;

  /**
   * Typed as a plain View, so the layout may use any view class under this id.
   */
  @NonNull
  public final View channelRecyclerItemStateMarker;

  private ChannelRecyclerItemBinding(@NonNull LinearLayout rootView,
      @NonNull WebImageView channelItemImage, @NonNull AppCompatTextView channelItemNumberText,
      @NonNull View channelRecyclerItemStateMarker) {
    this.rootView = rootView;
    this.channelItemImage = channelItemImage;
    this.channelItemNumberText = channelItemNumberText;
    this.channelRecyclerItemStateMarker = channelRecyclerItemStateMarker;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelRecyclerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChannelRecyclerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent for layout params but never attached by the inflater; attaching
    // with a null parent throws from addView.
    View root = inflater.inflate(R.layout.channel_recycler_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelRecyclerItemBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so a break out of this block carries the id that
    // failed.
    missingId: {
      id = R.id.channel_item_image;
      WebImageView channelItemImage = ViewBindings.findChildViewById(rootView, id);
      if (channelItemImage == null) {
        break missingId;
      }

      id = R.id.channel_item_number_text;
      AppCompatTextView channelItemNumberText = ViewBindings.findChildViewById(rootView, id);
      if (channelItemNumberText == null) {
        break missingId;
      }

      id = R.id.channel_recycler_item_state_marker;
      View channelRecyclerItemStateMarker = ViewBindings.findChildViewById(rootView, id);
      if (channelRecyclerItemStateMarker == null) {
        break missingId;
      }

      // The root cast comes after the lookups; a root that is not a LinearLayout throws
      // ClassCastException here even when all three views exist.
      return new ChannelRecyclerItemBinding((LinearLayout) rootView, channelItemImage,
          channelItemNumberText, channelRecyclerItemStateMarker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
