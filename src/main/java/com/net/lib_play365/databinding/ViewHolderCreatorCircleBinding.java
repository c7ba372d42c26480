/*
 * Binds an inflated view_holder_creator_circle layout: a ConstraintLayout root holding a profile
 * image and an online-sign view. inflate creates the view and delegates to bind, which finds both
 * children by id and builds the binding only if both exist.
 */
package com.net.lib_play365.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.net.lib_play365.R;

public final class ViewHolderCreatorCircleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View onlineSignView;

  @NonNull
  public final AppCompatImageView profileImageImageView;

  private ViewHolderCreatorCircleBinding(@NonNull ConstraintLayout rootView,
      @NonNull View onlineSignView, @NonNull AppCompatImageView profileImageImageView) {
    this.rootView = rootView;
    this.onlineSignView = onlineSignView;
    this.profileImageImageView = profileImageImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderCreatorCircleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderCreatorCircleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. The view is attached below when requested, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.view_holder_creator_circle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderCreatorCircleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // onlineSignView is checked first, so if both children are missing the error names
    // onlineSignView.
    missingId: {
      id = R.id.onlineSignView;
      View onlineSignView = ViewBindings.findChildViewById(rootView, id);
      if (onlineSignView == null) {
        break missingId;
      }

      id = R.id.profileImageImageView;
      AppCompatImageView profileImageImageView = ViewBindings.findChildViewById(rootView, id);
      if (profileImageImageView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after both lookups pass. Any other root type
      // throws ClassCastException.
      return new ViewHolderCreatorCircleBinding((ConstraintLayout) rootView, onlineSignView,
          profileImageImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
