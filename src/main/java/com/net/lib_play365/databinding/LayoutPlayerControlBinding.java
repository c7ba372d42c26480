/*
 * Holds typed references to the views of the player control layout, so callers can reach each
 * control without repeated lookups. The inflate methods create the layout and pass its root to
 * bind. bind finds the eleven required children in a fixed order and builds the object only if
 * every one of them exists; otherwise it throws, naming the first id it failed to find. All
 * references are final and set once in the private constructor, so a binding always matches the
 * view tree it was bound to.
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

public final class LayoutPlayerControlBinding implements ViewBinding {
  /**
   * The root is kept private and handed out only through getRoot, typed as FrameLayout because
   * bind casts the inflated root to that type.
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
   * Private so that instances come only from bind, which has already checked every child argument
   * for null.
   */
  private LayoutPlayerControlBinding(@NonNull FrameLayout rootView,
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
    // Returns the same FrameLayout on each call; callers attach or show this view, not the
    // individual children.
    return rootView;
  }

  @NonNull
  public static LayoutPlayerControlBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no container to resolve against, and the
    // caller must add getRoot() to a parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPlayerControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false, so the parent is used only to build matching
    // layout parameters. Attaching is done separately below so that bind still receives the
    // layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.layout_player_control, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so a missing child throws only after the root has already been
    // added to the parent.
    return bind(root);
  }

  @NonNull
  public static LayoutPlayerControlBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id so the error can name it.
    int id;
    // Children are checked in this order, and the first absent one decides the id in the error: if
    // action_download is found but action_share is not, the block is left there and the message
    // names action_share even when later views are missing too.
    missingId: {
      id = R.id.action_download;
      // findChildViewById searches beneath rootView for the id and yields null when nothing
      // matches, which is what sends control to the error path.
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

      // Reached only when all eleven lookups succeeded; the cast fails with ClassCastException if
      // the layout's root is not a FrameLayout.
      return new LayoutPlayerControlBinding((FrameLayout) rootView, actionDownload, actionShare,
          backArrow, contentTimer, controllerContainer, muteUnmuteButton, progressBar,
          resizeButton, seekBar, startPausePlaybackImageView, videoDescriptionTextView);
    }
    // getResourceName turns the int id into its full name (package, type and entry), so the
    // message reads as a resource name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
