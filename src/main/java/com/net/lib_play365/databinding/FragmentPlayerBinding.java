/*
 * Binds the fragment_player layout, a FrameLayout root holding a CardView, a
 * VodPlayerControllerView, a backdrop ImageView and an ExoPlayerView. inflate inflates the layout
 * and delegates to bind. bind takes the root itself as playerContainer, then looks up the other
 * four children in order. A missing child stops the lookups and raises NullPointerException naming
 * that child's id.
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

public final class FragmentPlayerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This field is not looked up: it is the root, so it and getRoot return the same FrameLayout.
   */
  @NonNull
  public final FrameLayout playerContainer;

  @NonNull
  public final CardView playerContainerCardView;

  @NonNull
  public final VodPlayerControllerView playerController;

  @NonNull
  public final ImageView playerViewBackdrop;

  @NonNull
  public final ExoPlayerView playerViewVideoPage;

  private FragmentPlayerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout playerContainer, @NonNull CardView playerContainerCardView,
      @NonNull VodPlayerControllerView playerController, @NonNull ImageView playerViewBackdrop,
      @NonNull ExoPlayerView playerViewVideoPage) {
    this.rootView = rootView;
    this.playerContainer = playerContainer;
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
  public static FragmentPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below; passing true with a null parent throws
    // NullPointerException there.
    View root = inflater.inflate(R.layout.fragment_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlayerBinding bind(@NonNull View rootView) {
    // On leaving the block early, id holds the first view that was not found.
    int id;
    missingId: {
      // The cast comes before every lookup, so a root of another type fails with
      // ClassCastException before a missing child could be reported. No break can happen before id
      // is first assigned below.
      FrameLayout playerContainer = (FrameLayout) rootView;

      id = R.id.playerContainerCardView;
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

      // rootView and playerContainer are passed as the same object, so the root is stored twice
      // under two names.
      return new FragmentPlayerBinding((FrameLayout) rootView, playerContainer,
          playerContainerCardView, playerController, playerViewBackdrop, playerViewVideoPage);
    }
    // Example: if playerViewBackdrop is absent, the card and controller lookups pass and id holds
    // R.id.playerViewBackdrop. The message names that id, and playerViewVideoPage is never looked
    // up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
