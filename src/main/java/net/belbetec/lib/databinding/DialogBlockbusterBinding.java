/*
 * Holds typed references to the child views of the dialog_blockbuster layout so callers can use
 * them without their own lookups. Both inflate methods build the view tree and pass it to bind,
 * and bind can also wrap a tree that was inflated elsewhere. bind checks each required ID in turn
 * and either builds the binding or throws a NullPointerException naming the first missing ID, so
 * an instance exists only when all four views were found.
 */
package net.belbetec.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.belbetec.lib.R;

public final class DialogBlockbusterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonContinue;

  @NonNull
  public final CheckBox checkboxTerms;

  @NonNull
  public final ImageView imageBackground;

  @NonNull
  public final TextView textTerms;

  /**
   * Private, so instances come only from bind, which passes views it has already checked for null.
   */
  private DialogBlockbusterBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonContinue, @NonNull CheckBox checkboxTerms,
      @NonNull ImageView imageBackground, @NonNull TextView textTerms) {
    this.rootView = rootView;
    this.buttonContinue = buttonContinue;
    this.checkboxTerms = checkboxTerms;
    this.imageBackground = imageBackground;
    this.textTerms = textTerms;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBlockbusterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBlockbusterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach argument stays false so the parent only supplies layout params; adding happens
    // below only when asked, and attachToParent true needs a non-null parent because addView is
    // called on it.
    View root = inflater.inflate(R.layout.dialog_blockbuster, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBlockbusterBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break leaves the labeled block it still holds the ID that
    // was not found.
    int id;
    missingId: {
      id = R.id.button_continue;
      Button buttonContinue = ViewBindings.findChildViewById(rootView, id);
      if (buttonContinue == null) {
        break missingId;
      }

      id = R.id.checkbox_terms;
      CheckBox checkboxTerms = ViewBindings.findChildViewById(rootView, id);
      if (checkboxTerms == null) {
        break missingId;
      }

      id = R.id.image_background;
      ImageView imageBackground = ViewBindings.findChildViewById(rootView, id);
      if (imageBackground == null) {
        break missingId;
      }

      id = R.id.text_terms;
      TextView textTerms = ViewBindings.findChildViewById(rootView, id);
      if (textTerms == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view given to bind is not a ConstraintLayout.
      return new DialogBlockbusterBinding((ConstraintLayout) rootView, buttonContinue,
          checkboxTerms, imageBackground, textTerms);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
