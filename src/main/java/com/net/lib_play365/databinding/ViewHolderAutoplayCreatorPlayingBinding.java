/*
 * Binds an inflated view_holder_autoplay_creator_playing layout, whose root is a ConstraintLayout,
 * to its child views and to the root. The inflate overloads inflate the layout and hand it to
 * bind. bind looks up each child by id in a fixed order, stops at the first absent one and reports
 * it, and calls the private constructor only after every lookup succeeds. Unlike
 * ViewHolderAutoplayCreatorBinding, this layout has no live icon, and its container field points
 * at the root itself.
 */
package com.net.lib_play365.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.net.lib_play365.R;

import net.belbetec.autoplay.ui.BaseAutoPlayView;

public final class ViewHolderAutoplayCreatorPlayingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView avatarImageView;

  @NonNull
  public final AppCompatImageView backgroundImageView;

  /**
   * Holds the same object as rootView, because bind fills both from the root.
   */
  @NonNull
  public final ConstraintLayout containerConstraintLayout;

  @NonNull
  public final AppCompatTextView creatorNameTextView;

  @NonNull
  public final AppCompatButton followButton;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final BaseAutoPlayView playerView;

  @NonNull
  public final View shadowView;

  private ViewHolderAutoplayCreatorPlayingBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView avatarImageView, @NonNull AppCompatImageView backgroundImageView,
      @NonNull ConstraintLayout containerConstraintLayout,
      @NonNull AppCompatTextView creatorNameTextView, @NonNull AppCompatButton followButton,
      @NonNull Guideline guideline, @NonNull BaseAutoPlayView playerView,
      @NonNull View shadowView) {
    this.rootView = rootView;
    this.avatarImageView = avatarImageView;
    this.backgroundImageView = backgroundImageView;
    this.containerConstraintLayout = containerConstraintLayout;
    this.creatorNameTextView = creatorNameTextView;
    this.followButton = followButton;
    this.guideline = guideline;
    this.playerView = playerView;
    this.shadowView = shadowView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderAutoplayCreatorPlayingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderAutoplayCreatorPlayingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is done separately below, and it
    // fails with a null parent.
    View root = inflater.inflate(R.layout.view_holder_autoplay_creator_playing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderAutoplayCreatorPlayingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is written before each lookup, so a break out of this block leaves it holding the id of
    // the first view that was not found.
    missingId: {
      id = R.id.avatarImageView;
      AppCompatImageView avatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (avatarImageView == null) {
        break missingId;
      }

      id = R.id.backgroundImageView;
      AppCompatImageView backgroundImageView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImageView == null) {
        break missingId;
      }

      // The root view itself is the container layout.
      ConstraintLayout containerConstraintLayout = (ConstraintLayout) rootView;

      // The root was cast to ConstraintLayout just above, before this lookup. A root of another
      // type therefore throws ClassCastException there instead of the missing-view error. The
      // container is not looked up by id because findChildViewById searches only the root's
      // descendants.
      id = R.id.creatorNameTextView;
      AppCompatTextView creatorNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (creatorNameTextView == null) {
        break missingId;
      }

      id = R.id.followButton;
      AppCompatButton followButton = ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.playerView;
      BaseAutoPlayView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.shadowView;
      View shadowView = ViewBindings.findChildViewById(rootView, id);
      if (shadowView == null) {
        break missingId;
      }

      // This cast cannot fail, since the same cast already succeeded for
      // containerConstraintLayout.
      return new ViewHolderAutoplayCreatorPlayingBinding((ConstraintLayout) rootView, avatarImageView,
          backgroundImageView, containerConstraintLayout, creatorNameTextView, followButton,
          guideline, playerView, shadowView);
    }
    // Reports the first missing child by its resource name, for example package:id/playerView when
    // the player is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
