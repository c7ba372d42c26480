/*
 * Binds the vod_card_view layout, whose root is a RoundKornerFrameLayout, to typed fields for the
 * poster, title, view count, lock icon and their containers. inflate builds the tree and passes it
 * to bind, and bind resolves each child by id in order, throwing a NullPointerException that names
 * the first id it cannot find. containerVodCard is not looked up like the others: it is the root
 * itself, so it and getRoot() return the same object.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jcminarro.roundkornerlayout.RoundKornerFrameLayout;

import net.belbetec.lib.R;

public final class VodCardViewBinding implements ViewBinding {
  @NonNull
  private final RoundKornerFrameLayout rootView;

  @NonNull
  public final ImageView cardChannelLockState;

  @NonNull
  public final LinearLayout cardContentContainer;

  @NonNull
  public final ImageView cardViewsIcon;

  @NonNull
  public final TextView cardViewsNumber;

  /**
   * Same object as rootView; bind sets it from a cast of the root, not from a child lookup.
   */
  @NonNull
  public final RoundKornerFrameLayout containerVodCard;

  @NonNull
  public final RoundKornerFrameLayout imageContainer;

  @NonNull
  public final ImageView posterImageView;

  @NonNull
  public final TextView titleTextView;

  private VodCardViewBinding(@NonNull RoundKornerFrameLayout rootView,
      @NonNull ImageView cardChannelLockState, @NonNull LinearLayout cardContentContainer,
      @NonNull ImageView cardViewsIcon, @NonNull TextView cardViewsNumber,
      @NonNull RoundKornerFrameLayout containerVodCard,
      @NonNull RoundKornerFrameLayout imageContainer, @NonNull ImageView posterImageView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.cardChannelLockState = cardChannelLockState;
    this.cardContentContainer = cardContentContainer;
    this.cardViewsIcon = cardViewsIcon;
    this.cardViewsNumber = cardViewsNumber;
    this.containerVodCard = containerVodCard;
    this.imageContainer = imageContainer;
    this.posterImageView = posterImageView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public RoundKornerFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VodCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent, leaving the root detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VodCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the parent, when given, only supplies layout params, and the
    // addView below attaches exactly once, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.vod_card_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VodCardViewBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each child lookup, so a break leaves it on the missing view's id; the
    // root-backed containerVodCard has no lookup and never changes it.
    missingId: {
      id = R.id.card_channel_lock_state;
      ImageView cardChannelLockState = ViewBindings.findChildViewById(rootView, id);
      if (cardChannelLockState == null) {
        break missingId;
      }

      id = R.id.cardContentContainer;
      LinearLayout cardContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardContentContainer == null) {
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

      // Needs no null check because rootView is the non-null argument; a root of another type
      // fails with ClassCastException rather than the missing-view exception.
      RoundKornerFrameLayout containerVodCard = (RoundKornerFrameLayout) rootView;

      id = R.id.imageContainer;
      // findChildViewById searches the root's children, so this frame is a nested container
      // distinct from the root even though both have the same type.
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

      // Reached only when every lookup succeeded; the root is cast a second time here for the
      // rootView field.
      return new VodCardViewBinding((RoundKornerFrameLayout) rootView, cardChannelLockState,
          cardContentContainer, cardViewsIcon, cardViewsNumber, containerVodCard, imageContainer,
          posterImageView, titleTextView);
    }
    // getResourceName turns the int id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
