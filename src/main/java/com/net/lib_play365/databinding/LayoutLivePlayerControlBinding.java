/*
 * Binds the layout_live_player_control layout, a FrameLayout root holding playback controls, to
 * typed final fields: download, share and back actions, a timer, mute, resize and play/pause
 * images, a progress bar, a seek bar and a description text. bind looks up eleven descendant ids
 * in a fixed order and stops at the first one absent, turning its id into a resource name for the
 * exception message. inflate always inflates without attaching, adds the root to the parent itself
 * when attachToParent is true, and then hands the root to bind. The fields never change once the
 * constructor has set them.
 */
package com.net.lib_play365.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.net.lib_play365.R;

public final class LayoutLivePlayerControlBinding implements ViewBinding {
  /**
   * Returned by getRoot; its FrameLayout type is enforced by the cast in bind, which runs only
   * after every lookup succeeds.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView actionDownload;

  @NonNull
  public final AppCompatImageView actionShare;

  @NonNull
  public final AppCompatImageButton backArrow;

  @NonNull
  public final AppCompatTextView contentTimer;

  /**
   * Found by id under the root like the other controls, so it is a separate view from rootView.
   */
  @NonNull
  public final ConstraintLayout controllerContainer;

  @NonNull
  public final AppCompatImageView muteUnmuteButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatImageView resizeButton;

  @NonNull
  public final AppCompatSeekBar seekBar;

  @NonNull
  public final AppCompatImageView startPausePlaybackImageView;

  @NonNull
  public final AppCompatTextView videoDescriptionTextView;

  /**
   * Reachable only through bind, which guarantees that none of the eleven arguments is null.
   */
  private LayoutLivePlayerControlBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView actionDownload, @NonNull AppCompatImageView actionShare,
      @NonNull AppCompatImageButton backArrow, @NonNull AppCompatTextView contentTimer,
      @NonNull ConstraintLayout controllerContainer, @NonNull AppCompatImageView muteUnmuteButton,
      @NonNull ProgressBar progressBar, @NonNull AppCompatImageView resizeButton,
      @NonNull AppCompatSeekBar seekBar, @NonNull AppCompatImageView startPausePlaybackImageView,
      @NonNull AppCompatTextView videoDescriptionTextView) {
    this.rootView = rootView;
    this.actionDownload = actionDownload;
    this.actionShare = actionShare;
    this.backArrow = backArrow;
    this.contentTimer = contentTimer;
    this.controllerContainer = controllerContainer;
    this.muteUnmuteButton = muteUnmuteButton;
    this.progressBar = progressBar;
    this.resizeButton = resizeButton;
    this.seekBar = seekBar;
    this.startPausePlaybackImageView = startPausePlaybackImageView;
    this.videoDescriptionTextView = videoDescriptionTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLivePlayerControlBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false, so the caller must attach getRoot() to a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLivePlayerControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent still supplies layout params for the root, while attach stays false so the
    // returned view is the layout's root, which bind expects.
    View root = inflater.inflate(R.layout.layout_live_player_control, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here, before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLivePlayerControlBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id and throws below.
    int id;
    // The labelled block keeps id at the lookup in progress; after a break it is used to build the
    // message below.
    missingId: {
      id = R.id.action_download;
      // Each result is type-checked when assigned, so a view with this id but of another class
      // throws ClassCastException instead of the missing-view error. If action_download is present
      // but back_arrow is absent, the break happens with id equal to R.id.back_arrow, and
      // contentTimer and the later ids are never checked.
      AppCompatImageView actionDownload = ViewBindings.findChildViewById(rootView, id);
      if (actionDownload == null) {
        break missingId;
      }

      id = R.id.action_share;
      AppCompatImageView actionShare = ViewBindings.findChildViewById(rootView, id);
      if (actionShare == null) {
        break missingId;
      }

      id = R.id.back_arrow;
      AppCompatImageButton backArrow = ViewBindings.findChildViewById(rootView, id);
      if (backArrow == null) {
        break missingId;
      }

      id = R.id.contentTimer;
      AppCompatTextView contentTimer = ViewBindings.findChildViewById(rootView, id);
      if (contentTimer == null) {
        break missingId;
      }

      id = R.id.controllerContainer;
      ConstraintLayout controllerContainer = ViewBindings.findChildViewById(rootView, id);
      if (controllerContainer == null) {
        break missingId;
      }

      id = R.id.muteUnmuteButton;
      AppCompatImageView muteUnmuteButton = ViewBindings.findChildViewById(rootView, id);
      if (muteUnmuteButton == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.resizeButton;
      AppCompatImageView resizeButton = ViewBindings.findChildViewById(rootView, id);
      if (resizeButton == null) {
        break missingId;
      }

      id = R.id.seekBar;
      // The seek bar must be an AppCompatSeekBar, or a subclass of it, for this assignment to
      // pass.
      AppCompatSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.startPausePlaybackImageView;
      AppCompatImageView startPausePlaybackImageView = ViewBindings.findChildViewById(rootView, id);
      if (startPausePlaybackImageView == null) {
        break missingId;
      }

      id = R.id.videoDescriptionTextView;
      AppCompatTextView videoDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (videoDescriptionTextView == null) {
        break missingId;
      }

      // The only place the root is cast; reaching it means all eleven lookups returned non-null
      // views.
      return new LayoutLivePlayerControlBinding((FrameLayout) rootView, actionDownload, actionShare,
          backArrow, contentTimer, controllerContainer, muteUnmuteButton, progressBar, resizeButton,
          seekBar, startPausePlaybackImageView, videoDescriptionTextView);
    }
    // Runs only after a break; getResourceName converts the failed numeric id into its resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is an unchecked NullPointerException whose message names the first missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
