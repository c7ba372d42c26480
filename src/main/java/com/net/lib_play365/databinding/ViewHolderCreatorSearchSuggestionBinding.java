/*
 * Binds an inflated view_holder_creator_search_suggestion layout, whose root is a
 * LinearLayoutCompat, to an avatar image and a creator name text. inflate produces the view and
 * passes it to bind, which finds both children by id. It builds the binding only if both exist and
 * otherwise throws an exception naming the first missing one.
 */
package com.net.lib_play365.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.net.lib_play365.R;

public final class ViewHolderCreatorSearchSuggestionBinding implements ViewBinding {
  /**
   * Returned by getRoot as a LinearLayoutCompat, because bind casts the root to that type.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView avatarImageView;

  @NonNull
  public final AppCompatTextView creatorNameTextView;

  private ViewHolderCreatorSearchSuggestionBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView avatarImageView,
      @NonNull AppCompatTextView creatorNameTextView) {
    this.rootView = rootView;
    this.avatarImageView = avatarImageView;
    this.creatorNameTextView = creatorNameTextView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderCreatorSearchSuggestionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderCreatorSearchSuggestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends its layout params. The view is attached only when requested, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.view_holder_creator_search_suggestion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderCreatorSearchSuggestionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // avatarImageView is looked up first, so when both children are missing the exception names
    // it.
    missingId: {
      id = R.id.avatarImageView;
      AppCompatImageView avatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (avatarImageView == null) {
        break missingId;
      }

      id = R.id.creatorNameTextView;
      AppCompatTextView creatorNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (creatorNameTextView == null) {
        break missingId;
      }

      // Reached only when both lookups succeed. The cast throws ClassCastException if the root is
      // not a LinearLayoutCompat.
      return new ViewHolderCreatorSearchSuggestionBinding((LinearLayoutCompat) rootView,
          avatarImageView, creatorNameTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
