/*
 * Wraps the preference screen layout. inflate builds the view tree from
 * R.layout.fragment_preference without attaching it, may add it to a parent, then hands the root
 * to bind. bind looks up six child views by id in a fixed order and treats the root itself as a
 * LinearLayout. It then stores everything in final fields, or throws naming the first id it could
 * not find. Callers use getRoot as the screen's view and the public fields to reach each control.
 */
package net.belbetec.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.belbetec.app.widget.PreferenceTitleView;
import net.belbetec.lib.R;

public final class FragmentPreferenceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckedTextView autoplayEnabled;

  @NonNull
  public final LinearLayout parent;

  @NonNull
  public final PreferenceTitleView preferedAudioLanguage;

  @NonNull
  public final CheckedTextView pushNotificationEnabled;

  @NonNull
  public final PreferenceTitleView rewindInterval;

  @NonNull
  public final PreferenceTitleView uiLanguage;

  @NonNull
  public final PreferenceTitleView uiTimeout;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private FragmentPreferenceBinding(@NonNull LinearLayout rootView,
      @NonNull CheckedTextView autoplayEnabled, @NonNull LinearLayout parent,
      @NonNull PreferenceTitleView preferedAudioLanguage,
      @NonNull CheckedTextView pushNotificationEnabled,
      @NonNull PreferenceTitleView rewindInterval, @NonNull PreferenceTitleView uiLanguage,
      @NonNull PreferenceTitleView uiTimeout) {
    this.rootView = rootView;
    this.autoplayEnabled = autoplayEnabled;
    this.parent = parent;
    this.preferedAudioLanguage = preferedAudioLanguage;
    this.pushNotificationEnabled = pushNotificationEnabled;
    this.rewindInterval = rewindInterval;
    this.uiLanguage = uiLanguage;
    this.uiTimeout = uiTimeout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPreferenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPreferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent while passing false lets the inflater use the parent's layout params for
    // the root without attaching it; attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_preference, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPreferenceBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.autoplay_enabled;
      CheckedTextView autoplayEnabled = ViewBindings.findChildViewById(rootView, id);
      if (autoplayEnabled == null) {
        break missingId;
      }

      // The parent field is the root itself, not a child lookup, so it needs no null check; a root
      // that is not a LinearLayout throws ClassCastException here.
      LinearLayout parent = (LinearLayout) rootView;

      id = R.id.prefered_audio_language;
      PreferenceTitleView preferedAudioLanguage = ViewBindings.findChildViewById(rootView, id);
      if (preferedAudioLanguage == null) {
        break missingId;
      }

      id = R.id.push_notification_enabled;
      CheckedTextView pushNotificationEnabled = ViewBindings.findChildViewById(rootView, id);
      if (pushNotificationEnabled == null) {
        break missingId;
      }

      id = R.id.rewind_interval;
      PreferenceTitleView rewindInterval = ViewBindings.findChildViewById(rootView, id);
      if (rewindInterval == null) {
        break missingId;
      }

      id = R.id.ui_language;
      PreferenceTitleView uiLanguage = ViewBindings.findChildViewById(rootView, id);
      if (uiLanguage == null) {
        break missingId;
      }

      id = R.id.ui_timeout;
      PreferenceTitleView uiTimeout = ViewBindings.findChildViewById(rootView, id);
      if (uiTimeout == null) {
        break missingId;
      }

      return new FragmentPreferenceBinding((LinearLayout) rootView, autoplayEnabled, parent,
          preferedAudioLanguage, pushNotificationEnabled, rewindInterval, uiLanguage, uiTimeout);
    }
    // Reached only through a break, so id holds the resource searched for last; for example, if
    // the first three lookups succeed and the fourth returns null, id is R.id.rewind_interval.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
