/*
 * Binds the live video item layout, whose FrameLayout root holds a card container, a live player
 * controller, a backdrop image and an ExoPlayer-based view. Inflate creates the layout and hands
 * its root to bind. bind looks up the four children in order and builds the binding once all are
 * found, or throws naming the first missing id.
 */
package com.net.lib_play365.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.net.lib_play365.R;

import net.belbetec.player.LivePlayerControllerView;
import net.belbetec.player.impl.exoplayer.ExoPlayerView;

public final class LiveFrameVideoItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView, exposed publicly under its own name while rootView stays private
   * behind getRoot.
   */
  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final CardView playerContainerCardView;

  @NonNull
  public final LivePlayerControllerView playerController;

  @NonNull
  public final ImageView playerViewBackdrop;

  @NonNull
  public final ExoPlayerView playerViewVideoPage;

  private LiveFrameVideoItemBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout frame,
      @NonNull CardView playerContainerCardView,
      @NonNull LivePlayerControllerView playerController, @NonNull ImageView playerViewBackdrop,
      @NonNull ExoPlayerView playerViewVideoPage) {
    this.rootView = rootView;
    this.frame = frame;
    this.playerContainerCardView = playerContainerCardView;
    this.playerController = playerController;
    this.playerViewBackdrop = playerViewBackdrop;
    this.playerViewVideoPage = playerViewVideoPage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveFrameVideoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveFrameVideoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching, if asked for, happens through
    // addView so that bind gets the item's own root.
    View root = inflater.inflate(R.layout.live_frame_video_item, parent, false);
    // attachToParent true with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveFrameVideoItemBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id so the error can name it.
    int id;
    missingId: {
      // The root itself plays the role of frame, so it is taken by a cast before any lookup. A
      // root that is not a FrameLayout fails here with ClassCastException, ahead of any
      // missing-view error.
      FrameLayout frame = (FrameLayout) rootView;

      // The lookups run in this order, so with playerController and playerViewBackdrop both
      // absent, the error names playerController.
      id = R.id.playerContainerCardView;
      CardView playerContainerCardView = ViewBindings.findChildViewById(rootView, id);
      if (playerContainerCardView == null) {
        break missingId;
      }

      id = R.id.playerController;
      LivePlayerControllerView playerController = ViewBindings.findChildViewById(rootView, id);
      if (playerController == null) {
        break missingId;
      }

      id = R.id.playerViewBackdrop;
      ImageView playerViewBackdrop = ViewBindings.findChildViewById(rootView, id);
      if (playerViewBackdrop == null) {
        break missingId;
      }

      id = R.id.playerViewVideoPage;
      ExoPlayerView playerViewVideoPage = ViewBindings.findChildViewById(rootView, id);
      if (playerViewVideoPage == null) {
        break missingId;
      }

      // frame and rootView are the same view, passed twice, once for each field.
      return new LiveFrameVideoItemBinding((FrameLayout) rootView, frame, playerContainerCardView,
          playerController, playerViewBackdrop, playerViewVideoPage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
