/*
 * Wraps the dialog_error layout, a RelativeLayout root with two buttons, a LinearLayout and two
 * AppCompatTextViews, in a binding whose fields are all checked non-null. Inflation goes through
 * inflate, which always ends in bind. bind looks the five child IDs up in a fixed order and stops
 * at the first one absent, reporting it by resource name in a NullPointerException instead of
 * returning a partial binding.
 */
package net.belbetec.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.belbetec.lib.R;

public final class DialogErrorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button cancel;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final Button ok;

  @NonNull
  public final AppCompatTextView text;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Only reached from bind once every argument has been found.
   */
  private DialogErrorBinding(@NonNull RelativeLayout rootView, @NonNull Button cancel,
      @NonNull LinearLayout linearLayout, @NonNull Button ok, @NonNull AppCompatTextView text,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.linearLayout = linearLayout;
    this.ok = ok;
    this.text = text;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false, so the inflated root is left detached and has no parent to take
    // layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the view can be added to the parent only when attachToParent is true;
    // a null parent with true fails at addView.
    View root = inflater.inflate(R.layout.dialog_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogErrorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cancel;
      // Lookups run in this fixed order; if both cancel and ok are missing, only cancel's ID is
      // reported.
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.ok;
      Button ok = ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.text;
      AppCompatTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the view given to bind to be a RelativeLayout.
      return new DialogErrorBinding((RelativeLayout) rootView, cancel, linearLayout, ok, text, title);
    }
    // Turns the numeric ID into its full resource name for a readable error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
