/*
 * Binds the dialog_subtitles_chooser layout, a LinearLayout root holding one RadioGroup, and
 * exposes that group as a non-null field. Callers inflate through inflate or pass an existing view
 * to bind; bind returns the binding when the group is found and otherwise throws a
 * NullPointerException carrying the ID's resource name.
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

public final class DialogSubtitlesChooserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioGroup subtitlesRadioGroup;

  private DialogSubtitlesChooserBinding(@NonNull LinearLayout rootView,
      @NonNull RadioGroup subtitlesRadioGroup) {
    this.rootView = rootView;
    this.subtitlesRadioGroup = subtitlesRadioGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSubtitlesChooserBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the view with no parent and leaves it unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSubtitlesChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; addView below runs only when attachToParent is
    // true and then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_subtitles_chooser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSubtitlesChooserBinding bind(@NonNull View rootView) {
    // Holds the last searched ID so the code after the labeled block can report it.
    int id;
    missingId: {
      id = R.id.subtitles_radio_group;
      RadioGroup subtitlesRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (subtitlesRadioGroup == null) {
        break missingId;
      }

      // The root passed to bind must be a LinearLayout or this cast fails.
      return new DialogSubtitlesChooserBinding((LinearLayout) rootView, subtitlesRadioGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
