/*
 * Gives typed access to the card_autoplay layout: a CardView root holding a BaseAutoPlayView, the
 * movie image and its container, a lock-state icon, a promoted-text label, a title, a view-count
 * icon and number, and a promoted-data container. inflate builds the tree and passes it to bind.
 * bind resolves eight children by ID in order. It also treats the root view itself as cardMovie.
 * The result is either a binding with every field set or an exception naming the first absent ID.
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
import net.belbetec.autoplay.ui.BaseAutoPlayView;
import net.belbetec.lib.R;

public final class CardAutoplayBinding implements ViewBinding {
  /**
   * The CardView that starts the layout. cardMovie refers to this same object.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final BaseAutoPlayView autoPlayView;

  /**
   * Not a separate child: bind fills it by casting the root view. As a result, getRoot() and
   * cardMovie return the same CardView.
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

  @NonNull
  public final LinearLayout promotedDataContainer;

  /**
   * Private and reached only from bind, which has confirmed every view argument is non-null before
   * calling.
   */
  private CardAutoplayBinding(@NonNull CardView rootView,
      @NonNull BaseAutoPlayView autoPlayView, @NonNull CardView cardMovie,
      @NonNull WebImageView cardMovieImage, @NonNull LinearLayout cardMovieImageContainer,
      @NonNull ImageView cardMovieLockState, @NonNull AppCompatTextView cardMoviePromotedText,
      @NonNull AppCompatTextView cardMovieTitle, @NonNull ImageView cardViewsIcon,
      @NonNull TextView cardViewsNumber, @NonNull LinearLayout promotedDataContainer) {
    this.rootView = rootView;
    this.autoPlayView = autoPlayView;
    this.cardMovie = cardMovie;
    this.cardMovieImage = cardMovieImage;
    this.cardMovieImageContainer = cardMovieImageContainer;
    this.cardMovieLockState = cardMovieLockState;
    this.cardMoviePromotedText = cardMoviePromotedText;
    this.cardMovieTitle = cardMovieTitle;
    this.cardViewsIcon = cardViewsIcon;
    this.cardViewsNumber = cardViewsNumber;
    this.promotedDataContainer = promotedDataContainer;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardAutoplayBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the card comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardAutoplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes inflate return the card rather than the parent,
    // which bind needs. The optional addView afterwards throws NullPointerException if parent is
    // null.
    View root = inflater.inflate(R.layout.card_autoplay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardAutoplayBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to report its ID.
    int id;
    missingId: {
      // Checked first, so a layout without auto_play_view is reported under that ID before
      // anything else is examined.
      id = R.id.auto_play_view;
      BaseAutoPlayView autoPlayView = ViewBindings.findChildViewById(rootView, id);
      if (autoPlayView == null) {
        break missingId;
      }

      // The root is cast here, before the remaining lookups, and is not searched for by ID. If the
      // root is not a CardView, ClassCastException is thrown at this point, ahead of any
      // missing-ID error for the later views.
      CardView cardMovie = (CardView) rootView;

      id = R.id.card_movie_image;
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

      // card_views_icon and card_views_number are the same IDs that BigItemCardViewBinding binds,
      // so the two layouts share these names for their view-count views.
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

      id = R.id.promoted_data_container;
      LinearLayout promotedDataContainer = ViewBindings.findChildViewById(rootView, id);
      if (promotedDataContainer == null) {
        break missingId;
      }

      // rootView and cardMovie are passed as two arguments but are one object.
      return new CardAutoplayBinding((CardView) rootView, autoPlayView, cardMovie, cardMovieImage,
          cardMovieImageContainer, cardMovieLockState, cardMoviePromotedText, cardMovieTitle,
          cardViewsIcon, cardViewsNumber, promotedDataContainer);
    }
    // The name comes from whichever ID was assigned last before the break. For example, if
    // everything up to card_movie_title is found but card_views_icon is not, the message ends with
    // package:id/card_views_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
