/*
 * Gives typed access to a title toolbar laid out in a RelativeLayout, with a left image button,
 * left and right text buttons and a title. bind looks up the four children in order, reuses the
 * root itself as the container, and then builds the binding; a missing child throws with that
 * child's resource name. The inflate overloads create the layout and pass its root to bind.
 */
package com.net.lib_play365.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.net.lib_play365.R;

public final class TitleToolbarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView leftButton;

  @NonNull
  public final AppCompatTextView leftTextButton;

  @NonNull
  public final AppCompatTextView rightTextButton;

  @NonNull
  public final AppCompatTextView titleTextView;

  /**
   * Same object as the root; it holds the toolbar's children.
   */
  @NonNull
  public final RelativeLayout toolBarContainer;

  private TitleToolbarBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView leftButton, @NonNull AppCompatTextView leftTextButton,
      @NonNull AppCompatTextView rightTextButton, @NonNull AppCompatTextView titleTextView,
      @NonNull RelativeLayout toolBarContainer) {
    this.rootView = rootView;
    this.leftButton = leftButton;
    this.leftTextButton = leftTextButton;
    this.rightTextButton = rightTextButton;
    this.titleTextView = titleTextView;
    this.toolBarContainer = toolBarContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout parameters; attaching happens next through addView, so the
    // inflated root, not the parent, reaches bind.
    View root = inflater.inflate(R.layout.title_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleToolbarBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id so the error can name it.
    int id;
    missingId: {
      // The order sets which id the error names: if both leftTextButton and titleTextView are
      // missing, leftTextButton is reported.
      id = R.id.leftButton;
      AppCompatImageView leftButton = ViewBindings.findChildViewById(rootView, id);
      if (leftButton == null) {
        break missingId;
      }

      id = R.id.leftTextButton;
      AppCompatTextView leftTextButton = ViewBindings.findChildViewById(rootView, id);
      if (leftTextButton == null) {
        break missingId;
      }

      id = R.id.right_text_button;
      AppCompatTextView rightTextButton = ViewBindings.findChildViewById(rootView, id);
      if (rightTextButton == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Taken by a cast rather than a lookup because it is the root itself, which a search among
      // rootView's children would not return. It is cast only after all four children are found.
      RelativeLayout toolBarContainer = (RelativeLayout) rootView;

      return new TitleToolbarBinding((RelativeLayout) rootView, leftButton, leftTextButton,
          rightTextButton, titleTextView, toolBarContainer);
    }
    // Turns the int id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
