/*
 * Holds typed references to the views of the activity_player layout so callers need no repeated
 * findViewById lookups. The inflate overloads build the layout from R.layout.activity_player and
 * hand its root to bind. bind finds each required child by ID, wraps the included progress layout
 * in its own LayoutProgressMiniBinding, and passes everything to the private constructor. bind
 * either returns a fully populated object or throws before constructing anything, so every public
 * field is non-null and is set once.
 */
package net.belbetec.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;

import net.belbetec.advertising.view.PlayerAdvertisingView;
import net.belbetec.app.widget.FingerprintView;
import net.belbetec.lib.R;
import net.belbetec.stats.PlayerStatsView;

/**
 * An instance exists only after bind has found all fifteen required child views, so code using its
 * fields needs no null checks.
 */
public final class ActivityPlayerBinding implements ViewBinding {
  /**
   * The layout's top-level view, exposed through getRoot. bind casts the given root to
   * FrameLayout, so the layout's root must be one.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout activityPlayer;

  @NonNull
  public final AppCompatTextView activityPlayerClose;

  @NonNull
  public final AppCompatTextView activityPlayerErrorMessage;

  @NonNull
  public final RelativeLayout activityPlayerErrorView;

  @NonNull
  public final PlayerView activityPlayerExo;

  @NonNull
  public final PlayerStatsView activityPlayerStatsView;

  /**
   * Not a view but the binding of an included layout; the views inside that inclusion are reached
   * through its own fields.
   */
  @NonNull
  public final LayoutProgressMiniBinding activityPlayerVideoLoadingProgress;

  @NonNull
  public final ImageView adTimeoutPoster;

  @NonNull
  public final PlayerAdvertisingView advertisingView;

  @NonNull
  public final FrameLayout containerFragment;

  @NonNull
  public final FingerprintView fingerprintView;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final RelativeLayout relative;

  @NonNull
  public final TextView syncTextView;

  @NonNull
  public final RelativeLayout videoContainer;

  /**
   * Private so that instances come only from bind, which supplies a found view for every argument.
   */
  private ActivityPlayerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout activityPlayer, @NonNull AppCompatTextView activityPlayerClose,
      @NonNull AppCompatTextView activityPlayerErrorMessage,
      @NonNull RelativeLayout activityPlayerErrorView,
      @NonNull PlayerView activityPlayerExo,
      @NonNull PlayerStatsView activityPlayerStatsView,
      @NonNull LayoutProgressMiniBinding activityPlayerVideoLoadingProgress,
      @NonNull ImageView adTimeoutPoster, @NonNull PlayerAdvertisingView advertisingView,
      @NonNull FrameLayout containerFragment, @NonNull FingerprintView fingerprintView,
      @NonNull FrameLayout frame, @NonNull RelativeLayout relative, @NonNull TextView syncTextView,
      @NonNull RelativeLayout videoContainer) {
    this.rootView = rootView;
    this.activityPlayer = activityPlayer;
    this.activityPlayerClose = activityPlayerClose;
    this.activityPlayerErrorMessage = activityPlayerErrorMessage;
    this.activityPlayerErrorView = activityPlayerErrorView;
    this.activityPlayerExo = activityPlayerExo;
    this.activityPlayerStatsView = activityPlayerStatsView;
    this.activityPlayerVideoLoadingProgress = activityPlayerVideoLoadingProgress;
    this.adTimeoutPoster = adTimeoutPoster;
    this.advertisingView = advertisingView;
    this.containerFragment = containerFragment;
    this.fingerprintView = fingerprintView;
    this.frame = frame;
    this.relative = relative;
    this.syncTextView = syncTextView;
    this.videoContainer = videoContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout parameters from the layout file are not resolved
   * against any container.
   */
  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, even when attaching. The parent is used here only to
    // build matching LayoutParams, and attachment happens explicitly below, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves every required child of a view that has already been inflated. It throws
   * NullPointerException naming the first ID that is absent, checking in the order of the fields.
   */
  @NonNull
  public static ActivityPlayerBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup, so after a failed lookup breaks out of the block it still
    // holds the ID that was not found.
    int id;
    // Labeled block: any break skips the return and falls through to the error at the end, giving
    // all fifteen lookups one shared failure path.
    missingId: {
      id = R.id.activity_player;
      FrameLayout activityPlayer = ViewBindings.findChildViewById(rootView, id);
      if (activityPlayer == null) {
        break missingId;
      }

      id = R.id.activity_player_close;
      AppCompatTextView activityPlayerClose = ViewBindings.findChildViewById(rootView, id);
      if (activityPlayerClose == null) {
        break missingId;
      }

      id = R.id.activity_player_error_message;
      AppCompatTextView activityPlayerErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (activityPlayerErrorMessage == null) {
        break missingId;
      }

      id = R.id.activity_player_error_view;
      RelativeLayout activityPlayerErrorView = ViewBindings.findChildViewById(rootView, id);
      if (activityPlayerErrorView == null) {
        break missingId;
      }

      id = R.id.activity_player_exo;
      PlayerView activityPlayerExo = ViewBindings.findChildViewById(rootView, id);
      if (activityPlayerExo == null) {
        break missingId;
      }

      id = R.id.activity_player_stats_view;
      PlayerStatsView activityPlayerStatsView = ViewBindings.findChildViewById(rootView, id);
      if (activityPlayerStatsView == null) {
        break missingId;
      }

      // Included layout: found as a plain View and then wrapped by LayoutProgressMiniBinding.bind,
      // which resolves the views inside the inclusion.
      id = R.id.activity_player_video_loading_progress;
      View activityPlayerVideoLoadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (activityPlayerVideoLoadingProgress == null) {
        break missingId;
      }
      LayoutProgressMiniBinding binding_activityPlayerVideoLoadingProgress = LayoutProgressMiniBinding.bind(activityPlayerVideoLoadingProgress);

      id = R.id.adTimeoutPoster;
      ImageView adTimeoutPoster = ViewBindings.findChildViewById(rootView, id);
      if (adTimeoutPoster == null) {
        break missingId;
      }

      id = R.id.advertising_view;
      PlayerAdvertisingView advertisingView = ViewBindings.findChildViewById(rootView, id);
      if (advertisingView == null) {
        break missingId;
      }

      id = R.id.container_fragment;
      FrameLayout containerFragment = ViewBindings.findChildViewById(rootView, id);
      if (containerFragment == null) {
        break missingId;
      }

      id = R.id.fingerprint_view;
      FingerprintView fingerprintView = ViewBindings.findChildViewById(rootView, id);
      if (fingerprintView == null) {
        break missingId;
      }

      id = R.id.frame_;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.relative;
      RelativeLayout relative = ViewBindings.findChildViewById(rootView, id);
      if (relative == null) {
        break missingId;
      }

      id = R.id.syncTextView;
      TextView syncTextView = ViewBindings.findChildViewById(rootView, id);
      if (syncTextView == null) {
        break missingId;
      }

      id = R.id.video_container;
      RelativeLayout videoContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoContainer == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast throws ClassCastException if the root
      // passed in is not a FrameLayout.
      return new ActivityPlayerBinding((FrameLayout) rootView, activityPlayer, activityPlayerClose,
          activityPlayerErrorMessage, activityPlayerErrorView, activityPlayerExo,
          activityPlayerStatsView, binding_activityPlayerVideoLoadingProgress, adTimeoutPoster,
          advertisingView, containerFragment, fingerprintView, frame, relative, syncTextView,
          videoContainer);
    }
    // Turns the numeric ID into its resource name of the form package:type/entry, so the message
    // identifies which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
