/*
 * Binds the confirmation_dialog layout: inflate builds the view tree and hands its root to bind,
 * which looks up the message text, two dividers and the no and yes texts by ID. Every lookup must
 * succeed before a binding is made, and the root must be a ConstraintLayout for the final cast.
 */
package com.net.lib_play365.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.net.lib_play365.R;

public final class ConfirmationDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView confirmationMessage;

  @NonNull
  public final View divider;

  @NonNull
  public final View divider4;

  @NonNull
  public final TextView no;

  @NonNull
  public final TextView yes;

  private ConfirmationDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView confirmationMessage, @NonNull View divider, @NonNull View divider4,
      @NonNull TextView no, @NonNull TextView yes) {
    this.rootView = rootView;
    this.confirmationMessage = confirmationMessage;
    this.divider = divider;
    this.divider4 = divider4;
    this.no = no;
    this.yes = yes;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmationDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets the inflater give the root the parent's layout
    // params; the addView below does the attaching, so parent must be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.confirmation_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmationDialogBinding bind(@NonNull View rootView) {
    // Holds the ID of the view being looked up, so that when a lookup fails the error message
    // names the missing view.
    int id;
    missingId: {
      id = R.id.confirmation_message;
      TextView confirmationMessage = ViewBindings.findChildViewById(rootView, id);
      if (confirmationMessage == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider4;
      View divider4 = ViewBindings.findChildViewById(rootView, id);
      if (divider4 == null) {
        break missingId;
      }

      id = R.id.no;
      TextView no = ViewBindings.findChildViewById(rootView, id);
      if (no == null) {
        break missingId;
      }

      id = R.id.yes;
      TextView yes = ViewBindings.findChildViewById(rootView, id);
      if (yes == null) {
        break missingId;
      }

      // Reached only when all five lookups found their view; the cast throws ClassCastException if
      // the layout root is of another type.
      return new ConfirmationDialogBinding((ConstraintLayout) rootView, confirmationMessage,
          divider, divider4, no, yes);
    }
    // Lookups run in a fixed order, so only the first missing ID is reported: with both divider4
    // and yes absent, the message names divider4.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
