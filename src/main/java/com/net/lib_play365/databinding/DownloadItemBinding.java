/*
 * Wraps the download_item layout, a ConstraintLayout holding a poster card and image, title,
 * status and length texts, a settings icon and a seek bar, in one object with a typed field per
 * view. inflate builds the layout and hands its root to bind, or a caller passes an already
 * inflated view straight to bind. bind looks up the seven child views in a fixed order and builds
 * the object only when all are present; otherwise it throws, naming the first one missing.
 */
package com.net.lib_play365.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.net.lib_play365.R;

public final class DownloadItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatSeekBar loadedPercentageSeekBar;

  @NonNull
  public final CardView posterImageContainerCardView;

  @NonNull
  public final AppCompatImageView posterImageView;

  @NonNull
  public final AppCompatImageView settingsImageView;

  @NonNull
  public final AppCompatTextView statusTextView;

  @NonNull
  public final AppCompatTextView titleTextView;

  @NonNull
  public final AppCompatTextView videoLengthTextView;

  /**
   * Private, so instances come only from bind after every view has been found, which is why each
   * field can be marked non-null.
   */
  private DownloadItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatSeekBar loadedPercentageSeekBar,
      @NonNull CardView posterImageContainerCardView, @NonNull AppCompatImageView posterImageView,
      @NonNull AppCompatImageView settingsImageView, @NonNull AppCompatTextView statusTextView,
      @NonNull AppCompatTextView titleTextView, @NonNull AppCompatTextView videoLengthTextView) {
    this.rootView = rootView;
    this.loadedPercentageSeekBar = loadedPercentageSeekBar;
    this.posterImageContainerCardView = posterImageContainerCardView;
    this.posterImageView = posterImageView;
    this.settingsImageView = settingsImageView;
    this.statusTextView = statusTextView;
    this.titleTextView = titleTextView;
    this.videoLengthTextView = videoLengthTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, LayoutInflater does not turn the root's layout_ attributes into layout
   * params, so use the three-argument form when the container is known.
   */
  @NonNull
  public static DownloadItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout's own root, not the parent; a
    // non-null parent still supplies layout params, and attaching happens by hand below.
    View root = inflater.inflate(R.layout.download_item, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each null lookup breaks out of this labelled block with id still set to that view, and the
    // later lookups are skipped. For example, if posterImageView is absent, the seek bar and card
    // are found, id becomes R.id.posterImageView, and the message ends in id/posterImageView.
    missingId: {
      id = R.id.loaded_percentage_seek_bar;
      AppCompatSeekBar loadedPercentageSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (loadedPercentageSeekBar == null) {
        break missingId;
      }

      id = R.id.posterImageContainerCardView;
      CardView posterImageContainerCardView = ViewBindings.findChildViewById(rootView, id);
      if (posterImageContainerCardView == null) {
        break missingId;
      }

      id = R.id.posterImageView;
      AppCompatImageView posterImageView = ViewBindings.findChildViewById(rootView, id);
      if (posterImageView == null) {
        break missingId;
      }

      id = R.id.settingsImageView;
      AppCompatImageView settingsImageView = ViewBindings.findChildViewById(rootView, id);
      if (settingsImageView == null) {
        break missingId;
      }

      id = R.id.statusTextView;
      AppCompatTextView statusTextView = ViewBindings.findChildViewById(rootView, id);
      if (statusTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.videoLengthTextView;
      AppCompatTextView videoLengthTextView = ViewBindings.findChildViewById(rootView, id);
      if (videoLengthTextView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed in is not a ConstraintLayout.
      return new DownloadItemBinding((ConstraintLayout) rootView, loadedPercentageSeekBar,
          posterImageContainerCardView, posterImageView, settingsImageView, statusTextView,
          titleTextView, videoLengthTextView);
    }
    // getResourceName turns the int id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
