/*
 * Binds the sub_card_autoplay layout, a RoundKornerFrameLayout root holding an auto-play view, a
 * poster, a lock icon, a view counter and a promoted-data container. inflate creates the tree and
 * passes its root to bind. bind looks up seven children in order and uses the root itself for
 * cardMovie. It either returns a binding with every field set or throws naming the first missing
 * child.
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

import net.belbetec.autoplay.ui.BaseAutoPlayView;
import net.belbetec.lib.R;

/**
 * cardMovie and rootView end up referring to the same object, so layout changes through either are
 * visible through getRoot.
 */
public final class SubCardAutoplayBinding implements ViewBinding {
  @NonNull
  private final RoundKornerFrameLayout rootView;

  @NonNull
  public final BaseAutoPlayView autoPlayView;

  @NonNull
  public final RoundKornerFrameLayout bigItemContainer;

  @NonNull
  public final ImageView cardChannelLockState;

  @NonNull
  public final RoundKornerFrameLayout cardMovie;

  @NonNull
  public final ImageView cardViewsIcon;

  @NonNull
  public final TextView cardViewsNumber;

  @NonNull
  public final ImageView posterImageView;

  @NonNull
  public final FrameLayout promotedDataContainer;

  /**
   * Private; reached only from bind after all seven lookups have produced non-null views.
   */
  private SubCardAutoplayBinding(@NonNull RoundKornerFrameLayout rootView,
      @NonNull BaseAutoPlayView autoPlayView,
      @NonNull RoundKornerFrameLayout bigItemContainer,
      @NonNull ImageView cardChannelLockState, @NonNull RoundKornerFrameLayout cardMovie,
      @NonNull ImageView cardViewsIcon, @NonNull TextView cardViewsNumber,
      @NonNull ImageView posterImageView, @NonNull FrameLayout promotedDataContainer) {
    this.rootView = rootView;
    this.autoPlayView = autoPlayView;
    this.bigItemContainer = bigItemContainer;
    this.cardChannelLockState = cardChannelLockState;
    this.cardMovie = cardMovie;
    this.cardViewsIcon = cardViewsIcon;
    this.cardViewsNumber = cardViewsNumber;
    this.posterImageView = posterImageView;
    this.promotedDataContainer = promotedDataContainer;
  }

  @Override
  @NonNull
  public RoundKornerFrameLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent, so the card's root layout_ attributes are not applied until it is placed
   * in a container.
   */
  @NonNull
  public static SubCardAutoplayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation is told not to attach so it returns the card root; addView attaches it afterwards,
   * which requires a non-null parent when attachToParent is true.
   */
  @NonNull
  public static SubCardAutoplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sub_card_autoplay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubCardAutoplayBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is rewritten before each lookup, so the error path reports the first failure only. If
    // card_views_icon and posterImageView are missing, the message names card_views_icon.
    missingId: {
      id = R.id.auto_play_view;
      BaseAutoPlayView autoPlayView = ViewBindings.findChildViewById(rootView, id);
      if (autoPlayView == null) {
        break missingId;
      }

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

      // cardMovie is the root, cast directly rather than looked up. A root of another type throws
      // ClassCastException here, after three child lookups have already succeeded.
      RoundKornerFrameLayout cardMovie = (RoundKornerFrameLayout) rootView;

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

      // The same posterImageView ID appears in the stream card layout; each binding searches only
      // within its own root, so the two do not clash.
      id = R.id.posterImageView;
      ImageView posterImageView = ViewBindings.findChildViewById(rootView, id);
      if (posterImageView == null) {
        break missingId;
      }

      id = R.id.promoted_data_container;
      FrameLayout promotedDataContainer = ViewBindings.findChildViewById(rootView, id);
      if (promotedDataContainer == null) {
        break missingId;
      }

      // The root cast repeats the one done for cardMovie and cannot fail at this point.
      return new SubCardAutoplayBinding((RoundKornerFrameLayout) rootView, autoPlayView,
          bigItemContainer, cardChannelLockState, cardMovie, cardViewsIcon, cardViewsNumber,
          posterImageView, promotedDataContainer);
    }
    // Converts the stored ID to its resource name for the message and throws an unchecked
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
