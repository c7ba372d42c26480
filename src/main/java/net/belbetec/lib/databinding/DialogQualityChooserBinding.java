/*
 * Binds the dialog_quality_chooser layout, a LinearLayout root around one RadioGroup, so callers
 * get that group as a checked, non-null field. inflate creates the views and hands them to bind,
 * which either returns the binding or throws a NullPointerException naming the missing ID.
 */
package net.belbetec.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.belbetec.lib.R;

public final class DialogQualityChooserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioGroup bitratesRadioGroup;

  private DialogQualityChooserBinding(@NonNull LinearLayout rootView,
      @NonNull RadioGroup bitratesRadioGroup) {
    this.rootView = rootView;
    this.bitratesRadioGroup = bitratesRadioGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogQualityChooserBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the view is created detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogQualityChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept unattached here; it is added to the parent below only on request, which then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_quality_chooser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogQualityChooserBinding bind(@NonNull View rootView) {
    // Holds the ID being searched, so the error after the labeled block can name it.
    int id;
    missingId: {
      id = R.id.bitrates_radio_group;
      RadioGroup bitratesRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (bitratesRadioGroup == null) {
        break missingId;
      }

      // Throws ClassCastException if the root given to bind is not a LinearLayout.
      return new DialogQualityChooserBinding((LinearLayout) rootView, bitratesRadioGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
