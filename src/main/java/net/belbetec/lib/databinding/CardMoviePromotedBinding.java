/*
 * Wraps one inflated card_movie_promoted layout and holds typed references to its views, so
 * callers reach them through fields instead of repeated lookups. Both inflate overloads end in
 * bind, which casts the root to CardView and looks up the seven descendant views by resource id,
 * throwing if any is absent. The object keeps references to the views in the caller's tree, so
 * changes made through its fields act on the views on screen.
 */
package net.belbetec.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.belbetec.app.widget.WebImageView;
import net.belbetec.lib.R;

public final class CardMoviePromotedBinding implements ViewBinding {
  /**
   * Root of the card, returned by getRoot; it is the same object as cardMovie.
   */
  @NonNull
  private final CardView rootView;

  /**
   * Not looked up by id: bind takes it from the root itself, so this field and rootView are one
   * CardView.
   */
  @NonNull
  public final CardView cardMovie;

  @NonNull
  public final WebImageView cardMovieImage;

  @NonNull
  public final LinearLayout cardMovieImageContainer;

  @NonNull
  public final ImageView cardMovieLockState;

  @NonNull
  public final AppCompatTextView cardMoviePromotedText;

  @NonNull
  public final AppCompatTextView cardMovieTitle;

  @NonNull
  public final ImageView cardViewsIcon;

  @NonNull
  public final TextView cardViewsNumber;

  /**
   * Only bind calls this, and only after every reference has been found non-null.
   */
  private CardMoviePromotedBinding(@NonNull CardView rootView, @NonNull CardView cardMovie,
      @NonNull WebImageView cardMovieImage, @NonNull LinearLayout cardMovieImageContainer,
      @NonNull ImageView cardMovieLockState, @NonNull AppCompatTextView cardMoviePromotedText,
      @NonNull AppCompatTextView cardMovieTitle, @NonNull ImageView cardViewsIcon,
      @NonNull TextView cardViewsNumber) {
    this.rootView = rootView;
    this.cardMovie = cardMovie;
    this.cardMovieImage = cardMovieImage;
    this.cardMovieImageContainer = cardMovieImageContainer;
    this.cardMovieLockState = cardMovieLockState;
    this.cardMoviePromotedText = cardMoviePromotedText;
    this.cardMovieTitle = cardMovieTitle;
    this.cardViewsIcon = cardViewsIcon;
    this.cardViewsNumber = cardViewsNumber;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardMoviePromotedBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardMoviePromotedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root, but attaching is
    // always left to the next lines; when attachToParent is true, parent must be non-null or
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.card_movie_promoted, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardMoviePromotedBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the id just
    // searched, so the code after the block knows which view was missing; reaching the return
    // means all were found.
    missingId: {
      // A root that is not a CardView throws ClassCastException here, before any lookup.
      CardView cardMovie = (CardView) rootView;

      id = R.id.card_movie_image;
      // findChildViewById searches below the root, not the root itself; a null means the inflated
      // layout lacks this id.
      WebImageView cardMovieImage = ViewBindings.findChildViewById(rootView, id);
      if (cardMovieImage == null) {
        break missingId;
      }

      id = R.id.card_movie_image_container;
      LinearLayout cardMovieImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardMovieImageContainer == null) {
        break missingId;
      }

      id = R.id.card_movie_lock_state;
      ImageView cardMovieLockState = ViewBindings.findChildViewById(rootView, id);
      if (cardMovieLockState == null) {
        break missingId;
      }

      id = R.id.card_movie_promoted_text;
      AppCompatTextView cardMoviePromotedText = ViewBindings.findChildViewById(rootView, id);
      if (cardMoviePromotedText == null) {
        break missingId;
      }

      id = R.id.card_movie_title;
      AppCompatTextView cardMovieTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardMovieTitle == null) {
        break missingId;
      }

      id = R.id.card_views_icon;
      ImageView cardViewsIcon = ViewBindings.findChildViewById(rootView, id);
      if (cardViewsIcon == null) {
        break missingId;
      }

      id = R.id.card_views_number;
      TextView cardViewsNumber = ViewBindings.findChildViewById(rootView, id);
      if (cardViewsNumber == null) {
        break missingId;
      }

      return new CardMoviePromotedBinding((CardView) rootView, cardMovie, cardMovieImage,
          cardMovieImageContainer, cardMovieLockState, cardMoviePromotedText, cardMovieTitle,
          cardViewsIcon, cardViewsNumber);
    }
    // Turns the numeric id into its resource name for a readable message; only the first missing
    // view in lookup order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
