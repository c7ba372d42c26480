/*
 * Gives typed access to the views of the big_item_card_view layout: a rounded-corner container, a
 * poster image, a lock-state image, and a view-count icon and number. inflate creates the tree and
 * defers to bind. bind checks the five child IDs in a fixed order and either builds the binding or
 * throws an exception naming the first ID it could not find. Callers therefore get either a
 * binding in which every field is set or an exception; they never get a partly filled binding.
 */
package net.belbetec.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jcminarro.roundkornerlayout.RoundKornerFrameLayout;

import net.belbetec.lib.R;

public final class BigItemCardViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RoundKornerFrameLayout bigItemContainer;

  @NonNull
  public final ImageView cardChannelLockState;

  @NonNull
  public final ImageView cardViewsIcon;

  @NonNull
  public final TextView cardViewsNumber;

  @NonNull
  public final ImageView posterImageView;

  private BigItemCardViewBinding(@NonNull FrameLayout rootView,
      @NonNull RoundKornerFrameLayout bigItemContainer,
      @NonNull ImageView cardChannelLockState, @NonNull ImageView cardViewsIcon,
      @NonNull TextView cardViewsNumber, @NonNull ImageView posterImageView) {
    this.rootView = rootView;
    this.bigItemContainer = bigItemContainer;
    this.cardChannelLockState = cardChannelLockState;
    this.cardViewsIcon = cardViewsIcon;
    this.cardViewsNumber = cardViewsNumber;
    this.posterImageView = posterImageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BigItemCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BigItemCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the card's own root, which is the view bind expects.
    // Adding it to the parent happens afterwards, and only on request. A true flag with a null
    // parent fails at addView with NullPointerException.
    View root = inflater.inflate(R.layout.big_item_card_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BigItemCardViewBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to report its ID.
    int id;
    missingId: {
      // Lookups run in this order, and the first null ends the block with id still set to the ID
      // being searched for.
      id = R.id.bigItemContainer;
      RoundKornerFrameLayout bigItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (bigItemContainer == null) {
        break missingId;
      }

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

      id = R.id.posterImageView;
      ImageView posterImageView = ViewBindings.findChildViewById(rootView, id);
      if (posterImageView == null) {
        break missingId;
      }

      // All five views exist at this point. The cast still requires the layout's root to be a
      // FrameLayout, or it throws ClassCastException.
      return new BigItemCardViewBinding((FrameLayout) rootView, bigItemContainer,
          cardChannelLockState, cardViewsIcon, cardViewsNumber, posterImageView);
    }
    // getResourceName turns the failing integer ID into its readable name. For example, a missing
    // card_views_number yields "Missing required view with ID: " followed by
    // package:id/card_views_number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
