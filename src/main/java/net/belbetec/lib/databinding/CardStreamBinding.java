/*
 * Gives typed access to the views of a card_stream layout whose root is a CardView. bind uses the
 * root for both rootView and cardStream, then looks up six descendants by id in order, stopping at
 * the first one not found and throwing with its resource name. The two inflate overloads only
 * create the tree and delegate to bind.
 */
package net.belbetec.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.belbetec.app.widget.WebImageView;
import net.belbetec.lib.R;

public final class CardStreamBinding implements ViewBinding {
  /**
   * Returned by getRoot; the same object as cardStream.
   */
  @NonNull
  private final CardView rootView;

  /**
   * Obtained by casting the root, not by a lookup.
   */
  @NonNull
  public final CardView cardStream;

  @NonNull
  public final WebImageView cardStreamImage;

  /**
   * A layout container; bind only requires it to exist, and the binding itself never reads or
   * changes any view.
   */
  @NonNull
  public final LinearLayout cardStreamLikesCounterContainer;

  @NonNull
  public final ImageView cardStreamLockState;

  @NonNull
  public final AppCompatTextView cardStreamPlayCounter;

  @NonNull
  public final LinearLayout cardStreamPlayCounterContainer;

  @NonNull
  public final AppCompatTextView cardStreamTitle;

  /**
   * Parameters follow the field order; bind passes the root twice, once as rootView and once as
   * cardStream.
   */
  private CardStreamBinding(@NonNull CardView rootView, @NonNull CardView cardStream,
      @NonNull WebImageView cardStreamImage,
      @NonNull LinearLayout cardStreamLikesCounterContainer, @NonNull ImageView cardStreamLockState,
      @NonNull AppCompatTextView cardStreamPlayCounter,
      @NonNull LinearLayout cardStreamPlayCounterContainer,
      @NonNull AppCompatTextView cardStreamTitle) {
    this.rootView = rootView;
    this.cardStream = cardStream;
    this.cardStreamImage = cardStreamImage;
    this.cardStreamLikesCounterContainer = cardStreamLikesCounterContainer;
    this.cardStreamLockState = cardStreamLockState;
    this.cardStreamPlayCounter = cardStreamPlayCounter;
    this.cardStreamPlayCounterContainer = cardStreamPlayCounterContainer;
    this.cardStreamTitle = cardStreamTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardStreamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardStreamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root layout params from that
    // parent; the attach, if asked for, follows as a separate step and needs a non-null parent.
    View root = inflater.inflate(R.layout.card_stream, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardStreamBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run from here in a fixed order; the order only decides which view is reported when
    // several are absent.
    missingId: {
      // Cast first: a root that is not a CardView throws ClassCastException before any id is
      // checked.
      CardView cardStream = (CardView) rootView;

      id = R.id.card_stream_image;
      WebImageView cardStreamImage = ViewBindings.findChildViewById(rootView, id);
      if (cardStreamImage == null) {
        break missingId;
      }

      id = R.id.card_stream_likes_counter_container;
      LinearLayout cardStreamLikesCounterContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardStreamLikesCounterContainer == null) {
        break missingId;
      }

      id = R.id.card_stream_lock_state;
      ImageView cardStreamLockState = ViewBindings.findChildViewById(rootView, id);
      if (cardStreamLockState == null) {
        break missingId;
      }

      id = R.id.card_stream_play_counter;
      AppCompatTextView cardStreamPlayCounter = ViewBindings.findChildViewById(rootView, id);
      if (cardStreamPlayCounter == null) {
        break missingId;
      }

      // A separate container from the play counter text above; both ids must be present.
      id = R.id.card_stream_play_counter_container;
      LinearLayout cardStreamPlayCounterContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardStreamPlayCounterContainer == null) {
        break missingId;
      }

      id = R.id.card_stream_title;
      AppCompatTextView cardStreamTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardStreamTitle == null) {
        break missingId;
      }

      return new CardStreamBinding((CardView) rootView, cardStream, cardStreamImage,
          cardStreamLikesCounterContainer, cardStreamLockState, cardStreamPlayCounter,
          cardStreamPlayCounterContainer, cardStreamTitle);
    }
    // getResourceName maps the int id back to its package:id/name form; if the id is unknown to
    // these resources, that call throws instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
