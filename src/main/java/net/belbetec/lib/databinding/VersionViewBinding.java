/*
 * Binds the version_view layout to typed fields. inflate builds the view tree and passes it to
 * bind, which looks up each required child by id and returns an instance holding the
 * RelativeLayout root and three AppCompatTextView children. The lookups run in a fixed order
 * inside a labelled block, so the first child not found is reported by its resource name in a
 * NullPointerException, and a partly filled instance is never returned.
 */
package net.belbetec.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.belbetec.lib.R;

public final class VersionViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView updateButtonBack;

  @NonNull
  public final AppCompatTextView updateButtonUpgrade;

  @NonNull
  public final AppCompatTextView updateTitle;

  private VersionViewBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView updateButtonBack, @NonNull AppCompatTextView updateButtonUpgrade,
      @NonNull AppCompatTextView updateTitle) {
    this.rootView = rootView;
    this.updateButtonBack = updateButtonBack;
    this.updateButtonUpgrade = updateButtonUpgrade;
    this.updateTitle = updateTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VersionViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent, so the root is never attached and gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VersionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed to the inflater, so the parent only supplies layout params and the
    // addView below does the attaching; parent must be non-null when attachToParent is true, or
    // addView throws.
    View root = inflater.inflate(R.layout.version_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VersionViewBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it still holds the id of the view that was
    // not found.
    missingId: {
      id = R.id.update_button_back;
      AppCompatTextView updateButtonBack = ViewBindings.findChildViewById(rootView, id);
      if (updateButtonBack == null) {
        break missingId;
      }

      id = R.id.update_button_upgrade;
      AppCompatTextView updateButtonUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (updateButtonUpgrade == null) {
        break missingId;
      }

      id = R.id.update_title;
      AppCompatTextView updateTitle = ViewBindings.findChildViewById(rootView, id);
      if (updateTitle == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed; a root of another type fails this cast with
      // ClassCastException.
      return new VersionViewBinding((RelativeLayout) rootView, updateButtonBack, updateButtonUpgrade,
          updateTitle);
    }
    // getResourceName turns the int id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
