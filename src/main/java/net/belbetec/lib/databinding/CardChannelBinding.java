/*
 * Gives typed access to the card_channel layout: a FrameLayout root around a RelativeLayout with
 * an image, a lock state, a title, a play counter and its container, a likes-counter container,
 * and a view-count icon and number. inflate creates the tree and passes it to bind. bind finds
 * nine child views by ID in a set order. It stops at the first one missing and throws a
 * NullPointerException naming it. A returned binding always has all nine views and the root set.
 */
package net.belbetec.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.belbetec.app.widget.WebImageView;
import net.belbetec.lib.R;

public final class CardChannelBinding implements ViewBinding {
  /**
   * The FrameLayout that starts the layout, taken by casting bind's argument.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Unlike cardMovie in the card bindings, this is found by ID among the root's views and is a
   * different object from the FrameLayout root.
   */
  @NonNull
  public final RelativeLayout cardChannel;

  @NonNull
  public final WebImageView cardChannelImage;

  @NonNull
  public final LinearLayout cardChannelLikesCounterContainer;

  @NonNull
  public final ImageView cardChannelLockState;

  @NonNull
  public final AppCompatTextView cardChannelPlayCounter;

  @NonNull
  public final LinearLayout cardChannelPlayCounterContainer;

  @NonNull
  public final AppCompatTextView cardChannelTitle;

  @NonNull
  public final ImageView cardViewsIcon;

  @NonNull
  public final TextView cardViewsNumber;

  /**
   * Private, and called only from bind after all nine lookups have succeeded.
   */
  private CardChannelBinding(@NonNull FrameLayout rootView,
      @NonNull RelativeLayout cardChannel, @NonNull WebImageView cardChannelImage,
      @NonNull LinearLayout cardChannelLikesCounterContainer,
      @NonNull ImageView cardChannelLockState, @NonNull AppCompatTextView cardChannelPlayCounter,
      @NonNull LinearLayout cardChannelPlayCounterContainer,
      @NonNull AppCompatTextView cardChannelTitle, @NonNull ImageView cardViewsIcon,
      @NonNull TextView cardViewsNumber) {
    this.rootView = rootView;
    this.cardChannel = cardChannel;
    this.cardChannelImage = cardChannelImage;
    this.cardChannelLikesCounterContainer = cardChannelLikesCounterContainer;
    this.cardChannelLockState = cardChannelLockState;
    this.cardChannelPlayCounter = cardChannelPlayCounter;
    this.cardChannelPlayCounterContainer = cardChannelPlayCounterContainer;
    this.cardChannelTitle = cardChannelTitle;
    this.cardViewsIcon = cardViewsIcon;
    this.cardViewsNumber = cardViewsNumber;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardChannelBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is fixed at false so that inflate returns the channel layout's own root
    // for bind. When attachToParent is true, the root is added to parent afterwards, and a null
    // parent then causes NullPointerException.
    View root = inflater.inflate(R.layout.card_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardChannelBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to report its ID.
    int id;
    missingId: {
      // Each lookup first stores its ID in id, which is what the error at the end reports.
      id = R.id.card_channel;
      RelativeLayout cardChannel = ViewBindings.findChildViewById(rootView, id);
      if (cardChannel == null) {
        break missingId;
      }

      id = R.id.card_channel_image;
      WebImageView cardChannelImage = ViewBindings.findChildViewById(rootView, id);
      if (cardChannelImage == null) {
        break missingId;
      }

      id = R.id.card_channel_likes_counter_container;
      LinearLayout cardChannelLikesCounterContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardChannelLikesCounterContainer == null) {
        break missingId;
      }

      id = R.id.card_channel_lock_state;
      ImageView cardChannelLockState = ViewBindings.findChildViewById(rootView, id);
      if (cardChannelLockState == null) {
        break missingId;
      }

      id = R.id.card_channel_play_counter;
      AppCompatTextView cardChannelPlayCounter = ViewBindings.findChildViewById(rootView, id);
      if (cardChannelPlayCounter == null) {
        break missingId;
      }

      id = R.id.card_channel_play_counter_container;
      LinearLayout cardChannelPlayCounterContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardChannelPlayCounterContainer == null) {
        break missingId;
      }

      id = R.id.card_channel_title;
      AppCompatTextView cardChannelTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardChannelTitle == null) {
        break missingId;
      }

      // These two IDs are also bound by BigItemCardViewBinding and CardAutoplayBinding, so code
      // written for those view-count views can be reused here.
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

      // The nine found views are passed in the same order as the constructor parameters. The cast
      // throws ClassCastException if the root is not a FrameLayout.
      return new CardChannelBinding((FrameLayout) rootView, cardChannel, cardChannelImage,
          cardChannelLikesCounterContainer, cardChannelLockState, cardChannelPlayCounter,
          cardChannelPlayCounterContainer, cardChannelTitle, cardViewsIcon, cardViewsNumber);
    }
    // For example, if card_channel_image is absent, the block breaks with id equal to
    // R.id.card_channel_image, and the exception text ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
