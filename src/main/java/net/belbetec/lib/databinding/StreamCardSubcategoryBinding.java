/*
 * Binds the stream_card_subcategory layout, whose root is a RoundKornerFrameLayout, to nine typed
 * fields. One of these fields, containerVodCard, is the root itself. inflate creates the view and
 * passes it to bind. bind looks up eight children in order, casts the root for containerVodCard,
 * and builds the binding only when every lookup succeeds. Otherwise it throws naming the first
 * missing ID. The public fields and getRoot are the only way callers reach these views afterwards.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jcminarro.roundkornerlayout.RoundKornerFrameLayout;

import net.belbetec.lib.R;

/**
 * The root is held twice, as rootView and as containerVodCard, so getRoot and containerVodCard
 * return the same object.
 */
public final class StreamCardSubcategoryBinding implements ViewBinding {
  @NonNull
  private final RoundKornerFrameLayout rootView;

  @NonNull
  public final LinearLayout cardContentContainer;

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
   * Unlike the other fields, this one is never looked up: bind fills it from the root it was
   * given.
   */
  @NonNull
  public final RoundKornerFrameLayout containerVodCard;

  @NonNull
  public final RoundKornerFrameLayout imageContainer;

  @NonNull
  public final ImageView posterImageView;

  /**
   * Only bind calls this, with non-null arguments in field order, including the root a second time
   * as containerVodCard.
   */
  private StreamCardSubcategoryBinding(@NonNull RoundKornerFrameLayout rootView,
      @NonNull LinearLayout cardContentContainer,
      @NonNull LinearLayout cardStreamLikesCounterContainer,
      @NonNull ImageView cardStreamLockState, @NonNull AppCompatTextView cardStreamPlayCounter,
      @NonNull LinearLayout cardStreamPlayCounterContainer,
      @NonNull AppCompatTextView cardStreamTitle,
      @NonNull RoundKornerFrameLayout containerVodCard,
      @NonNull RoundKornerFrameLayout imageContainer, @NonNull ImageView posterImageView) {
    this.rootView = rootView;
    this.cardContentContainer = cardContentContainer;
    this.cardStreamLikesCounterContainer = cardStreamLikesCounterContainer;
    this.cardStreamLockState = cardStreamLockState;
    this.cardStreamPlayCounter = cardStreamPlayCounter;
    this.cardStreamPlayCounterContainer = cardStreamPlayCounterContainer;
    this.cardStreamTitle = cardStreamTitle;
    this.containerVodCard = containerVodCard;
    this.imageContainer = imageContainer;
    this.posterImageView = posterImageView;
  }

  @Override
  @NonNull
  public RoundKornerFrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root keeps no layout params from a container until a caller
   * attaches it.
   */
  @NonNull
  public static StreamCardSubcategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent is applied by addView after inflation, so the inflater returns the card root
   * instead of the parent. Passing true therefore needs a non-null parent.
   */
  @NonNull
  public static StreamCardSubcategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.stream_card_subcategory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StreamCardSubcategoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Setting id before each lookup is what lets the error path name the failing view. If
    // card_stream_title and imageContainer are both absent, the message names card_stream_title.
    missingId: {
      id = R.id.cardContentContainer;
      LinearLayout cardContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardContentContainer == null) {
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

      // The root is cast here rather than searched among its children, so this step has no
      // missing-ID check. If the root is not a RoundKornerFrameLayout, ClassCastException is
      // thrown here, after six successful lookups and before imageContainer is tried.
      RoundKornerFrameLayout containerVodCard = (RoundKornerFrameLayout) rootView;

      // imageContainer shares the RoundKornerFrameLayout type with the root but is a separate
      // child, found by its own ID.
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

      // Repeats the cast from containerVodCard, which has already passed by this point.
      return new StreamCardSubcategoryBinding((RoundKornerFrameLayout) rootView,
          cardContentContainer, cardStreamLikesCounterContainer, cardStreamLockState,
          cardStreamPlayCounter, cardStreamPlayCounterContainer, cardStreamTitle, containerVodCard,
          imageContainer, posterImageView);
    }
    // Resolves the stored ID to its package:type/entry name; the failure is an unchecked
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
