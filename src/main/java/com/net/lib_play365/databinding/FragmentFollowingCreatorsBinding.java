/*
 * Binds the fragment_following_creators layout: a LinearLayout root holding a Space and a
 * TextView, exposed as public final fields. The inflate overloads inflate that layout and hand the
 * root to bind. bind looks up each child by id in field order and builds the binding only when
 * both are found. Otherwise it throws, naming the first missing id.
 */
package com.net.lib_play365.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.net.lib_play365.R;

public final class FragmentFollowingCreatorsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Space followingSpace;

  @NonNull
  public final TextView textFollowing;

  private FragmentFollowingCreatorsBinding(@NonNull LinearLayout rootView,
      @NonNull Space followingSpace, @NonNull TextView textFollowing) {
    this.rootView = rootView;
    this.followingSpace = followingSpace;
    this.textFollowing = textFollowing;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFollowingCreatorsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFollowingCreatorsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below rather than by the inflater. Passing true with a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_following_creators, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFollowingCreatorsBinding bind(@NonNull View rootView) {
    // On leaving the block early, id holds the first view that was not found.
    int id;
    missingId: {
      id = R.id.followingSpace;
      Space followingSpace = ViewBindings.findChildViewById(rootView, id);
      if (followingSpace == null) {
        break missingId;
      }

      id = R.id.textFollowing;
      TextView textFollowing = ViewBindings.findChildViewById(rootView, id);
      if (textFollowing == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type fails here with
      // ClassCastException.
      return new FragmentFollowingCreatorsBinding((LinearLayout) rootView, followingSpace,
          textFollowing);
    }
    // getResourceName returns the package:type/entry form. A missing textFollowing view therefore
    // yields a message ending in id/textFollowing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
