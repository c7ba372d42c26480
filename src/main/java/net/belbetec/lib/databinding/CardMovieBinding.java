/*
 * Gives typed access to the card_movie layout: a CardView root with a movie image, title, lock
 * state, a progress bar, and play- and likes-counter views. inflate builds the tree and passes it
 * to bind. bind uses the root itself as cardMovie and looks up the other seven views by ID. It
 * returns a full binding or throws a NullPointerException naming the first ID it could not find.
 */
package net.belbetec.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.belbetec.app.widget.WebImageView;
import net.belbetec.lib.R;

public final class CardMovieBinding implements ViewBinding {
  /**
   * The layout's top CardView. The cardMovie field holds the same reference.
   */
  @NonNull
  private final CardView rootView;

  /**
   * Filled from the root view rather than by a lookup, so it and getRoot() return one object.
   */
  @NonNull
  public final CardView cardMovie;

  @NonNull
  public final WebImageView cardMovieImage;

  @NonNull
  public final LinearLayout cardMovieLikesCounterContainer;

  @NonNull
  public final ImageView cardMovieLockState;

  @NonNull
  public final AppCompatTextView cardMoviePlayCounter;

  @NonNull
  public final LinearLayout cardMoviePlayCounterContainer;

  @NonNull
  public final ProgressBar cardMovieProgress;

  @NonNull
  public final AppCompatTextView cardMovieTitle;

  /**
   * Private, so bindings come only from bind, which has checked every argument for null.
   */
  private CardMovieBinding(@NonNull CardView rootView, @NonNull CardView cardMovie,
      @NonNull WebImageView cardMovieImage, @NonNull LinearLayout cardMovieLikesCounterContainer,
      @NonNull ImageView cardMovieLockState, @NonNull AppCompatTextView cardMoviePlayCounter,
      @NonNull LinearLayout cardMoviePlayCounterContainer, @NonNull ProgressBar cardMovieProgress,
      @NonNull AppCompatTextView cardMovieTitle) {
    this.rootView = rootView;
    this.cardMovie = cardMovie;
    this.cardMovieImage = cardMovieImage;
    this.cardMovieLikesCounterContainer = cardMovieLikesCounterContainer;
    this.cardMovieLockState = cardMovieLockState;
    this.cardMoviePlayCounter = cardMoviePlayCounter;
    this.cardMoviePlayCounterContainer = cardMoviePlayCounterContainer;
    this.cardMovieProgress = cardMovieProgress;
    this.cardMovieTitle = cardMovieTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardMovieBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form that inflates detached, with a null parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardMovieBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that inflate returns the card, not the parent. It then adds
    // the card to parent on request, which requires a non-null parent.
    View root = inflater.inflate(R.layout.card_movie, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardMovieBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to report its ID.
    int id;
    missingId: {
      // The cast comes before any lookup. A root that is not a CardView therefore throws
      // ClassCastException before any missing-ID check can run.
      CardView cardMovie = (CardView) rootView;

      id = R.id.card_movie_image;
      WebImageView cardMovieImage = ViewBindings.findChildViewById(rootView, id);
      if (cardMovieImage == null) {
        break missingId;
      }

      id = R.id.card_movie_likes_counter_container;
      LinearLayout cardMovieLikesCounterContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardMovieLikesCounterContainer == null) {
        break missingId;
      }

      id = R.id.card_movie_lock_state;
      ImageView cardMovieLockState = ViewBindings.findChildViewById(rootView, id);
      if (cardMovieLockState == null) {
        break missingId;
      }

      id = R.id.card_movie_play_counter;
      AppCompatTextView cardMoviePlayCounter = ViewBindings.findChildViewById(rootView, id);
      if (cardMoviePlayCounter == null) {
        break missingId;
      }

      id = R.id.card_movie_play_counter_container;
      LinearLayout cardMoviePlayCounterContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardMoviePlayCounterContainer == null) {
        break missingId;
      }

      id = R.id.card_movie_progress;
      ProgressBar cardMovieProgress = ViewBindings.findChildViewById(rootView, id);
      if (cardMovieProgress == null) {
        break missingId;
      }

      id = R.id.card_movie_title;
      AppCompatTextView cardMovieTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardMovieTitle == null) {
        break missingId;
      }

      // rootView is cast again here for the root argument, so both the first and second arguments
      // refer to the same CardView.
      return new CardMovieBinding((CardView) rootView, cardMovie, cardMovieImage,
          cardMovieLikesCounterContainer, cardMovieLockState, cardMoviePlayCounter,
          cardMoviePlayCounterContainer, cardMovieProgress, cardMovieTitle);
    }
    // For example, if card_movie_progress is absent while the earlier views exist, id holds
    // R.id.card_movie_progress, and the message ends with that ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
