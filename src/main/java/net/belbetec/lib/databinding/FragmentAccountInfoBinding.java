/*
 * Gives typed access to the nine required child views of the fragment_account_info layout, whose
 * root is a FrameLayout. The layout mixes platform and AppCompat widgets with a Lottie animation
 * view and several PreferenceTitleView entries, and each is looked up by its own ID. inflate
 * builds the tree and always routes through bind; bind walks the IDs in a fixed order and breaks
 * out of a labeled block at the first miss, so the NullPointerException it throws names exactly
 * one ID. An instance therefore only exists when every field refers to a found view of the
 * declared type.
 */
package net.belbetec.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import net.belbetec.app.widget.PreferenceTitleView;
import net.belbetec.lib.R;

/**
 * Immutable holder: every field is final and set once in the private constructor.
 */
public final class FragmentAccountInfoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton buttonLogout;

  @NonNull
  public final PreferenceTitleView favorites;

  @NonNull
  public final AppCompatTextView fragmentAccountInfoAppVersion;

  @NonNull
  public final NestedScrollView fragmentAccountNestedScroll;

  @NonNull
  public final PreferenceTitleView privacyPolicy;

  @NonNull
  public final LottieAnimationView progress;

  @NonNull
  public final FrameLayout progressLayout;

  @NonNull
  public final PreferenceTitleView recent;

  @NonNull
  public final PreferenceTitleView termsAndConditions;

  /**
   * Private so that the null checks in bind cannot be bypassed.
   */
  private FragmentAccountInfoBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatButton buttonLogout, @NonNull PreferenceTitleView favorites,
      @NonNull AppCompatTextView fragmentAccountInfoAppVersion,
      @NonNull NestedScrollView fragmentAccountNestedScroll,
      @NonNull PreferenceTitleView privacyPolicy, @NonNull LottieAnimationView progress,
      @NonNull FrameLayout progressLayout, @NonNull PreferenceTitleView recent,
      @NonNull PreferenceTitleView termsAndConditions) {
    this.rootView = rootView;
    this.buttonLogout = buttonLogout;
    this.favorites = favorites;
    this.fragmentAccountInfoAppVersion = fragmentAccountInfoAppVersion;
    this.fragmentAccountNestedScroll = fragmentAccountNestedScroll;
    this.privacyPolicy = privacyPolicy;
    this.progress = progress;
    this.progressLayout = progressLayout;
    this.recent = recent;
    this.termsAndConditions = termsAndConditions;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is created detached with no container to build
    // layout params for it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the parent only provides layout params; adding it happens
    // next, and only when asked.
    View root = inflater.inflate(R.layout.fragment_account_info, parent, false);
    if (attachToParent) {
      // If attachToParent is true the parent must not be null, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountInfoBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup, so when a break leaves the block it still holds the ID that
    // failed.
    int id;
    missingId: {
      id = R.id.button_logout;
      // findChildViewById returns null when no child has the ID, which routes control to the error
      // path below.
      AppCompatButton buttonLogout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLogout == null) {
        break missingId;
      }

      id = R.id.favorites;
      // The result is assigned to the declared type, so a view with this ID but a different class
      // fails with ClassCastException rather than the missing-view error.
      PreferenceTitleView favorites = ViewBindings.findChildViewById(rootView, id);
      if (favorites == null) {
        break missingId;
      }

      id = R.id.fragment_account_info_app_version;
      AppCompatTextView fragmentAccountInfoAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAccountInfoAppVersion == null) {
        break missingId;
      }

      id = R.id.fragment_account_nested_scroll;
      NestedScrollView fragmentAccountNestedScroll = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAccountNestedScroll == null) {
        break missingId;
      }

      id = R.id.privacy_policy;
      PreferenceTitleView privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = R.id.progress;
      LottieAnimationView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      FrameLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.recent;
      PreferenceTitleView recent = ViewBindings.findChildViewById(rootView, id);
      if (recent == null) {
        break missingId;
      }

      id = R.id.terms_and_conditions;
      PreferenceTitleView termsAndConditions = ViewBindings.findChildViewById(rootView, id);
      if (termsAndConditions == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast fails.
      return new FragmentAccountInfoBinding((FrameLayout) rootView, buttonLogout, favorites,
          fragmentAccountInfoAppVersion, fragmentAccountNestedScroll, privacyPolicy, progress,
          progressLayout, recent, termsAndConditions);
    }
    // getResourceName gives the full package:type/entry form of the ID for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
