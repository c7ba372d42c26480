/*
 * Binds dialog_audio_chooser, a LinearLayout holding one RadioGroup that bind finds by id. inflate
 * creates the tree and passes it to bind, which throws, naming the id, if the group is absent.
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

public final class DialogAudioChooserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only bound child; radio buttons inside it are not referenced by this binding.
   */
  @NonNull
  public final RadioGroup multilangRadioGroup;

  private DialogAudioChooserBinding(@NonNull LinearLayout rootView,
      @NonNull RadioGroup multilangRadioGroup) {
    this.rootView = rootView;
    this.multilangRadioGroup = multilangRadioGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAudioChooserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAudioChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; when attachToParent is true it must be non-null, as
    // the root is added to it before binding.
    View root = inflater.inflate(R.layout.dialog_audio_chooser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAudioChooserBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A single lookup; if it fails, id names the radio group in the exception below.
      id = R.id.multilang_radio_group;
      RadioGroup multilangRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (multilangRadioGroup == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after the group is found, so a wrong root type throws
      // ClassCastException here.
      return new DialogAudioChooserBinding((LinearLayout) rootView, multilangRadioGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
