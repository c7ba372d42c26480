/*
 * Binds an inflated view_holder_creator layout, whose root is a CardView, to ten child-view
 * fields, among them a sound button and a live icon image. Instances come only from bind, either
 * called directly on an existing view or through the inflate overloads, which inflate the layout
 * first. bind resolves the children by id in field order. A single absent child stops the whole
 * binding with an exception that names it.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.net.lib_play365.R;

public final class ViewHolderCreatorBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageView avatarImageView;

  @NonNull
  public final AppCompatImageView backgroundImageView;

  @NonNull
  public final AppCompatTextView creatorNameTextView;

  @NonNull
  public final AppCompatButton followButton;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final AppCompatImageView liveIconImageView;

  /**
   * Held as a plain View, unlike in the autoplay bindings, so bind accepts any view type under
   * this id. Callers that need a specific type must cast it themselves.
   */
  @NonNull
  public final View playerView;

  @NonNull
  public final View shadowView;

  @NonNull
  public final AppCompatImageView soundButtonImageView;

  private ViewHolderCreatorBinding(@NonNull CardView rootView,
      @NonNull AppCompatImageView avatarImageView, @NonNull AppCompatImageView backgroundImageView,
      @NonNull AppCompatTextView creatorNameTextView, @NonNull AppCompatButton followButton,
      @NonNull Guideline guideline, @NonNull AppCompatImageView liveIconImageView,
      @NonNull View playerView, @NonNull View shadowView,
      @NonNull AppCompatImageView soundButtonImageView) {
    this.rootView = rootView;
    this.avatarImageView = avatarImageView;
    this.backgroundImageView = backgroundImageView;
    this.creatorNameTextView = creatorNameTextView;
    this.followButton = followButton;
    this.guideline = guideline;
    this.liveIconImageView = liveIconImageView;
    this.playerView = playerView;
    this.shadowView = shadowView;
    this.soundButtonImageView = soundButtonImageView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a parent and is not attached
   * anywhere.
   */
  @NonNull
  public static ViewHolderCreatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderCreatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create matching layout params. The view is
    // added just below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.view_holder_creator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderCreatorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order. If only the sound button is missing, all eight earlier lookups
    // run before the break, and the message names soundButtonImageView.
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

      // The live icon is an AppCompatImageView under the liveIconImageView id, not the live_icon
      // id that ViewHolderAutoplayCreatorBinding uses.
      id = R.id.liveIconImageView;
      AppCompatImageView liveIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (liveIconImageView == null) {
        break missingId;
      }

      id = R.id.playerView;
      View playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.shadowView;
      View shadowView = ViewBindings.findChildViewById(rootView, id);
      if (shadowView == null) {
        break missingId;
      }

      id = R.id.soundButtonImageView;
      AppCompatImageView soundButtonImageView = ViewBindings.findChildViewById(rootView, id);
      if (soundButtonImageView == null) {
        break missingId;
      }

      // The root is cast to CardView only here, after every lookup. A root of another type throws
      // ClassCastException at this point.
      return new ViewHolderCreatorBinding((CardView) rootView, avatarImageView, backgroundImageView,
          creatorNameTextView, followButton, guideline, liveIconImageView, playerView, shadowView,
          soundButtonImageView);
    }
    // Turns the failing id into its package:id/entry resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
