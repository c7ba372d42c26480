/*
 * Gives typed, final references to the eight required child views of the live_card_view layout,
 * whose root is a RoundKornerFrameLayout. The inflate overloads create the root and pass it to
 * bind. bind looks each child up in a fixed order and either builds the binding from all eight or
 * throws an exception naming the first ID it could not find.
 */
package net.belbetec.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jcminarro.roundkornerlayout.RoundKornerFrameLayout;

import net.belbetec.lib.R;

public final class LiveCardViewBinding implements ViewBinding {
  private final RoundKornerFrameLayout rootView;

  public final ImageView cardChannelLockState;

  public final ImageView cardViewsIcon;

  public final TextView cardViewsNumber;

  public final ConstraintLayout clLiveViewholderTopPart;

  public final ConstraintLayout dataContainer;

  /**
   * Same type as the root, but a separate view found under the root by its own ID; getRoot returns
   * the outer layout, not this one.
   */
  public final RoundKornerFrameLayout imageContainer;

  public final ImageView posterImageView;

  public final TextView titleTextView;

  private LiveCardViewBinding(RoundKornerFrameLayout rootView, ImageView cardChannelLockState,
      ImageView cardViewsIcon, TextView cardViewsNumber, ConstraintLayout clLiveViewholderTopPart,
      ConstraintLayout dataContainer, RoundKornerFrameLayout imageContainer,
      ImageView posterImageView, TextView titleTextView) {
    this.rootView = rootView;
    this.cardChannelLockState = cardChannelLockState;
    this.cardViewsIcon = cardViewsIcon;
    this.cardViewsNumber = cardViewsNumber;
    this.clLiveViewholderTopPart = clLiveViewholderTopPart;
    this.dataContainer = dataContainer;
    this.imageContainer = imageContainer;
    this.posterImageView = posterImageView;
    this.titleTextView = titleTextView;
  }

  @Override
  public RoundKornerFrameLayout getRoot() {
    return rootView;
  }

  public static LiveCardViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LiveCardViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent, when given, only supplies layout params during inflation; attaching is done by
    // addView below, so attachToParent set to true with a null parent fails at that call.
    View root = inflater.inflate(R.layout.live_card_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LiveCardViewBinding bind(View rootView) {
    int id;
    // Each step stores the ID in id before searching, so a null result breaks out with id on the
    // view that was missing. Checks run in declaration order, from card_channel_lock_state to
    // titleTextView, so if several views are missing only the first in that order is reported and
    // the later lookups never run.
    missingId: {
      id = R.id.card_channel_lock_state;
      ImageView cardChannelLockState = ViewBindings.findChildViewById(rootView, id);
      if (cardChannelLockState == null) {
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

      id = R.id.cl_live_viewholder_top_part;
      ConstraintLayout clLiveViewholderTopPart = ViewBindings.findChildViewById(rootView, id);
      if (clLiveViewholderTopPart == null) {
        break missingId;
      }

      id = R.id.dataContainer;
      ConstraintLayout dataContainer = ViewBindings.findChildViewById(rootView, id);
      if (dataContainer == null) {
        break missingId;
      }

      id = R.id.imageContainer;
      RoundKornerFrameLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.posterImageView;
      ImageView posterImageView = ViewBindings.findChildViewById(rootView, id);
      if (posterImageView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null; the cast assumes the layout's root
      // is a RoundKornerFrameLayout and throws ClassCastException for any other root type.
      return new LiveCardViewBinding((RoundKornerFrameLayout) rootView, cardChannelLockState,
          cardViewsIcon, cardViewsNumber, clLiveViewholderTopPart, dataContainer, imageContainer,
          posterImageView, titleTextView);
    }
    // getResourceName turns the numeric ID into its full resource name, so, for example, a missing
    // title view is reported by the titleTextView resource name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
