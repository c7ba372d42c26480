/*
 * Binds the player frame layout, frame_video_item, to typed fields for its card container,
 * controller, backdrop image and ExoPlayerView. FragmentVideoPageBinding.bind calls bind here on
 * its playerContainer view, so a failure in this file also fails that outer bind. inflate and bind
 * follow the same rules as the other bindings in this package: attach is done by hand, and the
 * first missing id throws.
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

import net.belbetec.player.VodPlayerControllerView;
import net.belbetec.player.impl.exoplayer.ExoPlayerView;

public final class FrameVideoItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * An alias of rootView rather than a separate child, made from the same cast.
   */
  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final CardView playerContainerCardView;

  @NonNull
  public final VodPlayerControllerView playerController;

  @NonNull
  public final ImageView playerViewBackdrop;

  @NonNull
  public final ExoPlayerView playerViewVideoPage;

  private FrameVideoItemBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout frame,
      @NonNull CardView playerContainerCardView,
      @NonNull VodPlayerControllerView playerController, @NonNull ImageView playerViewBackdrop,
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
  public static FrameVideoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrameVideoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; with attachToParent true the root is added by addView, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.frame_video_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameVideoItemBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id and throws below.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a FrameLayout fails at once with
      // ClassCastException; when the outer binding calls bind, this check applies to its
      // playerContainer view.
      FrameLayout frame = (FrameLayout) rootView;

      id = R.id.playerContainerCardView;
      // If this lookup finds nothing, id names playerContainerCardView in the exception, and the
      // three lookups below are never tried.
      CardView playerContainerCardView = ViewBindings.findChildViewById(rootView, id);
      if (playerContainerCardView == null) {
        break missingId;
      }

      id = R.id.playerController;
      VodPlayerControllerView playerController = ViewBindings.findChildViewById(rootView, id);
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

      return new FrameVideoItemBinding((FrameLayout) rootView, frame, playerContainerCardView,
          playerController, playerViewBackdrop, playerViewVideoPage);
    }
    // Reached only through a break; getResourceName gives the readable name of the first id that
    // found no view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
