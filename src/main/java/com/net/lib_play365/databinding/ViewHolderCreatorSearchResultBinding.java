/*
 * Binds an inflated view_holder_creator_search_result layout, a CardView root, to its two images,
 * two text views and two barriers. The inflate overloads produce the view and call bind. bind
 * looks up each child by id, stops at the first absent one, and throws an exception naming it, so
 * a binding exists only when all six children were found.
 */
package com.net.lib_play365.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.net.lib_play365.R;

public final class ViewHolderCreatorSearchResultBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageView avatarImageView;

  @NonNull
  public final AppCompatImageView backgroundImageView;

  /**
   * Barrier is a ConstraintLayout helper, yet bind still requires both barriers. Removing either
   * from the layout makes binding fail.
   */
  @NonNull
  public final Barrier barrier3;

  @NonNull
  public final Barrier barrier5;

  @NonNull
  public final AppCompatTextView creatorNameTextView;

  @NonNull
  public final AppCompatTextView titleTextView;

  private ViewHolderCreatorSearchResultBinding(@NonNull CardView rootView,
      @NonNull AppCompatImageView avatarImageView, @NonNull AppCompatImageView backgroundImageView,
      @NonNull Barrier barrier3, @NonNull Barrier barrier5,
      @NonNull AppCompatTextView creatorNameTextView, @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.avatarImageView = avatarImageView;
    this.backgroundImageView = backgroundImageView;
    this.barrier3 = barrier3;
    this.barrier5 = barrier5;
    this.creatorNameTextView = creatorNameTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderCreatorSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderCreatorSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root layout params for that parent.
    // addView below runs only when attachToParent is true.
    View root = inflater.inflate(R.layout.view_holder_creator_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderCreatorSearchResultBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before every lookup. If, say, barrier5 is missing, the break leaves id at
    // R.id.barrier5, and creatorNameTextView and titleTextView are never searched.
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

      id = R.id.barrier3;
      Barrier barrier3 = ViewBindings.findChildViewById(rootView, id);
      if (barrier3 == null) {
        break missingId;
      }

      id = R.id.barrier5;
      Barrier barrier5 = ViewBindings.findChildViewById(rootView, id);
      if (barrier5 == null) {
        break missingId;
      }

      id = R.id.creatorNameTextView;
      AppCompatTextView creatorNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (creatorNameTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast to CardView runs only after all six lookups succeed, and it throws
      // ClassCastException for any other root type.
      return new ViewHolderCreatorSearchResultBinding((CardView) rootView, avatarImageView,
          backgroundImageView, barrier3, barrier5, creatorNameTextView, titleTextView);
    }
    // Converts the failing id to a name like package:id/titleTextView for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
