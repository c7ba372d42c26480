/*
 * Binds the advertising playback layout: a ConstraintLayout root with a player view, a background
 * image, a shadow view, a text label, skip, replay and go-to buttons, and two Group helpers. bind
 * looks up nine children in order and takes the root itself as the container. It returns the
 * binding only if every lookup succeeds; otherwise it throws, naming the first missing id. Inflate
 * creates the layout and hands its root to bind, first attaching it to a parent when asked.
 */
package com.net.lib_play365.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.net.lib_play365.R;

import net.belbetec.autoplay.ui.BaseAutoPlayView;

public final class ViewHolderAdvertisingPlaybackFinishedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView addWordTextView;

  /**
   * Group is a ConstraintLayout helper view, so it is found by id like any other child.
   */
  @NonNull
  public final Group advertisingFinishedGroup;

  @NonNull
  public final Group advertisingPlayingGroup;

  @NonNull
  public final AppCompatImageView backgroundImageView;

  /**
   * Same object as rootView and as getRoot().
   */
  @NonNull
  public final ConstraintLayout containerConstraintLayout;

  @NonNull
  public final AppCompatButton goToAdvertisingButton;

  @NonNull
  public final BaseAutoPlayView playerView;

  @NonNull
  public final AppCompatButton replayAdvertisingButton;

  /**
   * Declared as plain View, so callers get no narrower type for it.
   */
  @NonNull
  public final View shadowView;

  @NonNull
  public final AppCompatButton skipButton;

  private ViewHolderAdvertisingPlaybackFinishedBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView addWordTextView, @NonNull Group advertisingFinishedGroup,
      @NonNull Group advertisingPlayingGroup, @NonNull AppCompatImageView backgroundImageView,
      @NonNull ConstraintLayout containerConstraintLayout,
      @NonNull AppCompatButton goToAdvertisingButton, @NonNull BaseAutoPlayView playerView,
      @NonNull AppCompatButton replayAdvertisingButton, @NonNull View shadowView,
      @NonNull AppCompatButton skipButton) {
    this.rootView = rootView;
    this.addWordTextView = addWordTextView;
    this.advertisingFinishedGroup = advertisingFinishedGroup;
    this.advertisingPlayingGroup = advertisingPlayingGroup;
    this.backgroundImageView = backgroundImageView;
    this.containerConstraintLayout = containerConstraintLayout;
    this.goToAdvertisingButton = goToAdvertisingButton;
    this.playerView = playerView;
    this.replayAdvertisingButton = replayAdvertisingButton;
    this.shadowView = shadowView;
    this.skipButton = skipButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderAdvertisingPlaybackFinishedBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderAdvertisingPlaybackFinishedBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters; attaching is done by addView so that bind
    // receives this layout's root.
    View root = inflater.inflate(R.layout.view_holder_advertising_playback_finished, parent, false);
    // A true flag requires a non-null parent, and if bind then throws, the root has already been
    // added.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderAdvertisingPlaybackFinishedBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id so the error can name it.
    int id;
    missingId: {
      // The order here fixes which id the error names: with both playerView and skipButton absent,
      // playerView is reported.
      id = R.id.addWordTextView;
      AppCompatTextView addWordTextView = ViewBindings.findChildViewById(rootView, id);
      if (addWordTextView == null) {
        break missingId;
      }

      id = R.id.advertisingFinishedGroup;
      Group advertisingFinishedGroup = ViewBindings.findChildViewById(rootView, id);
      if (advertisingFinishedGroup == null) {
        break missingId;
      }

      id = R.id.advertisingPlayingGroup;
      Group advertisingPlayingGroup = ViewBindings.findChildViewById(rootView, id);
      if (advertisingPlayingGroup == null) {
        break missingId;
      }

      id = R.id.backgroundImageView;
      AppCompatImageView backgroundImageView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImageView == null) {
        break missingId;
      }

      // Cast in the middle of the lookups because the container is the root itself, which a child
      // search would not return. A wrong root type therefore surfaces as ClassCastException only
      // once the first four children have been found; a missing addWordTextView, for example, is
      // reported first.
      ConstraintLayout containerConstraintLayout = (ConstraintLayout) rootView;

      id = R.id.goToAdvertisingButton;
      AppCompatButton goToAdvertisingButton = ViewBindings.findChildViewById(rootView, id);
      if (goToAdvertisingButton == null) {
        break missingId;
      }

      id = R.id.playerView;
      BaseAutoPlayView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.replayAdvertisingButton;
      AppCompatButton replayAdvertisingButton = ViewBindings.findChildViewById(rootView, id);
      if (replayAdvertisingButton == null) {
        break missingId;
      }

      id = R.id.shadowView;
      // Any view type is accepted here, since the target is plain View.
      View shadowView = ViewBindings.findChildViewById(rootView, id);
      if (shadowView == null) {
        break missingId;
      }

      id = R.id.skipButton;
      AppCompatButton skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      // rootView is cast again here and is also passed as containerConstraintLayout, so both
      // fields hold the same view.
      return new ViewHolderAdvertisingPlaybackFinishedBinding((ConstraintLayout) rootView,
          addWordTextView, advertisingFinishedGroup, advertisingPlayingGroup, backgroundImageView,
          containerConstraintLayout, goToAdvertisingButton, playerView, replayAdvertisingButton,
          shadowView, skipButton);
    }
    // Builds the message from the full resource name of the id that was last assigned before the
    // break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
