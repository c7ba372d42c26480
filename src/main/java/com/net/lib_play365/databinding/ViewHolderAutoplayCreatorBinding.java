/*
 * Wraps an inflated view_holder_autoplay_creator layout, whose root is a CardView, and keeps
 * direct references to nine of its child views so callers can reach them without searching again.
 * A binding is made in one of two ways: one of the inflate overloads inflates the layout and
 * passes it to bind, or a caller runs bind on a view it already has. bind finds each child by id
 * in a fixed order and stops at the first one that is absent. Only when every lookup succeeds does
 * it call the private constructor. All public fields are final and set once, so a binding stays
 * tied to the view tree it was built from.
 */
package com.net.lib_play365.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.net.lib_play365.R;

import net.belbetec.autoplay.ui.BaseAutoPlayView;

public final class ViewHolderAutoplayCreatorBinding implements ViewBinding {
  /**
   * Private and returned by getRoot as a CardView, because bind casts the root to that type.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageView avatarImageView;

  @NonNull
  public final AppCompatImageView backgroundImageView;

  @NonNull
  public final ConstraintLayout containerConstraintLayout;

  @NonNull
  public final AppCompatTextView creatorNameTextView;

  @NonNull
  public final AppCompatButton followButton;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView liveIcon;

  /**
   * Typed as BaseAutoPlayView, so bind throws ClassCastException instead of returning null if the
   * view under this id is some other type.
   */
  @NonNull
  public final BaseAutoPlayView playerView;

  @NonNull
  public final View shadowView;

  private ViewHolderAutoplayCreatorBinding(@NonNull CardView rootView,
      @NonNull AppCompatImageView avatarImageView, @NonNull AppCompatImageView backgroundImageView,
      @NonNull ConstraintLayout containerConstraintLayout,
      @NonNull AppCompatTextView creatorNameTextView, @NonNull AppCompatButton followButton,
      @NonNull Guideline guideline, @NonNull ImageView liveIcon,
      @NonNull BaseAutoPlayView playerView, @NonNull View shadowView) {
    this.rootView = rootView;
    this.avatarImageView = avatarImageView;
    this.backgroundImageView = backgroundImageView;
    this.containerConstraintLayout = containerConstraintLayout;
    this.creatorNameTextView = creatorNameTextView;
    this.followButton = followButton;
    this.guideline = guideline;
    this.liveIcon = liveIcon;
    this.playerView = playerView;
    this.shadowView = shadowView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderAutoplayCreatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderAutoplayCreatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while giving false lets the inflater build layout params that suit the parent
    // without adding the view. The view is added below only on request, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.view_holder_autoplay_creator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderAutoplayCreatorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before its lookup. When a lookup returns null and breaks out of this
    // block, id still names the missing view. For example, if the follow button is absent, id is
    // R.id.followButton and the later views are never searched.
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

      id = R.id.containerConstraintLayout;
      ConstraintLayout containerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerConstraintLayout == null) {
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

      // The lookup uses the live_icon id, not the field name, so the layout must keep that id for
      // this view.
      id = R.id.live_icon;
      ImageView liveIcon = ViewBindings.findChildViewById(rootView, id);
      if (liveIcon == null) {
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

      // Reached only after all nine lookups succeed. The cast throws ClassCastException if the
      // root is not a CardView.
      return new ViewHolderAutoplayCreatorBinding((CardView) rootView, avatarImageView,
          backgroundImageView, containerConstraintLayout, creatorNameTextView, followButton,
          guideline, liveIcon, playerView, shadowView);
    }
    // getResourceName turns the int id into a name of the form package:id/entry, so the message
    // shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
