/*
 * Wraps fragment_channel_page, a LinearLayout root holding an avatar, name and follower texts, a
 * follow button, an expandable title with a more/less control, an uploads label, a live icon and a
 * player area, in one object. bind makes twenty lookups in field order and fills a twenty-first
 * field, linearLayout, with the root itself. The playerContainer view is wrapped in its own
 * FrameVideoItemBinding before the object is built. The first missing id stops bind with an
 * exception.
 */
package com.net.lib_play365.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.blogc.android.views.ExpandableTextView;

import com.net.lib_play365.R;

public final class FragmentChannelPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView avatarImageView;

  /**
   * Barrier and Guideline are ConstraintLayout helpers that position other views without drawing
   * anything, yet bind still requires each of them to be present.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final Barrier barrier1;

  @NonNull
  public final Barrier barrier3;

  @NonNull
  public final Barrier barrier4;

  @NonNull
  public final CardView cardImage;

  @NonNull
  public final ConstraintLayout creatorContentContainer;

  @NonNull
  public final AppCompatTextView creatorNameTextView;

  @NonNull
  public final AppCompatButton followButton;

  @NonNull
  public final AppCompatTextView followersNumberTextView;

  @NonNull
  public final AppCompatTextView followersTextView;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ConstraintLayout layoutContainerPlayer;

  /**
   * The same object as rootView; see bind.
   */
  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ImageView liveIcon;

  @NonNull
  public final AppCompatTextView moreLessButton;

  /**
   * Holds the nested binding built from the playerContainer view rather than the view itself, so
   * that layout's children are reached through its fields.
   */
  @NonNull
  public final FrameVideoItemBinding playerContainer;

  @NonNull
  public final ImageView playerPosterView;

  /**
   * ExpandableTextView comes from the at.blogc views library, not from AppCompat or the platform.
   */
  @NonNull
  public final ExpandableTextView titleTextView;

  @NonNull
  public final TextView tvUploads;

  /**
   * Private; bind is the only caller, and it passes the root view twice, as rootView and as
   * linearLayout.
   */
  private FragmentChannelPageBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView avatarImageView, @NonNull Barrier barrier, @NonNull Barrier barrier1,
      @NonNull Barrier barrier3, @NonNull Barrier barrier4, @NonNull CardView cardImage,
      @NonNull ConstraintLayout creatorContentContainer,
      @NonNull AppCompatTextView creatorNameTextView, @NonNull AppCompatButton followButton,
      @NonNull AppCompatTextView followersNumberTextView,
      @NonNull AppCompatTextView followersTextView, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull ConstraintLayout layoutContainerPlayer,
      @NonNull LinearLayout linearLayout, @NonNull ImageView liveIcon,
      @NonNull AppCompatTextView moreLessButton,
      @NonNull FrameVideoItemBinding playerContainer, @NonNull ImageView playerPosterView,
      @NonNull ExpandableTextView titleTextView, @NonNull TextView tvUploads) {
    this.rootView = rootView;
    this.avatarImageView = avatarImageView;
    this.barrier = barrier;
    this.barrier1 = barrier1;
    this.barrier3 = barrier3;
    this.barrier4 = barrier4;
    this.cardImage = cardImage;
    this.creatorContentContainer = creatorContentContainer;
    this.creatorNameTextView = creatorNameTextView;
    this.followButton = followButton;
    this.followersNumberTextView = followersNumberTextView;
    this.followersTextView = followersTextView;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.layoutContainerPlayer = layoutContainerPlayer;
    this.linearLayout = linearLayout;
    this.liveIcon = liveIcon;
    this.moreLessButton = moreLessButton;
    this.playerContainer = playerContainer;
    this.playerPosterView = playerPosterView;
    this.titleTextView = titleTextView;
    this.tvUploads = tvUploads;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChannelPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChannelPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind receives the layout root. A true attachToParent with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_channel_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChannelPageBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // The lookups run in field order and stop at the first null. For example, if barrier3 is
    // missing, avatarImageView, barrier and barrier1 are found, id is R.id.barrier3, and nothing
    // after it is searched.
    missingId: {
      id = R.id.avatarImageView;
      ImageView avatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (avatarImageView == null) {
        break missingId;
      }

      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.barrier1;
      Barrier barrier1 = ViewBindings.findChildViewById(rootView, id);
      if (barrier1 == null) {
        break missingId;
      }

      id = R.id.barrier3;
      Barrier barrier3 = ViewBindings.findChildViewById(rootView, id);
      if (barrier3 == null) {
        break missingId;
      }

      id = R.id.barrier4;
      Barrier barrier4 = ViewBindings.findChildViewById(rootView, id);
      if (barrier4 == null) {
        break missingId;
      }

      id = R.id.cardImage;
      CardView cardImage = ViewBindings.findChildViewById(rootView, id);
      if (cardImage == null) {
        break missingId;
      }

      id = R.id.creatorContentContainer;
      ConstraintLayout creatorContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (creatorContentContainer == null) {
        break missingId;
      }

      id = R.id.creatorNameTextView;
      AppCompatTextView creatorNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (creatorNameTextView == null) {
        break missingId;
      }

      id = R.id.followButton;
      AppCompatButton followButton = ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
        break missingId;
      }

      id = R.id.followersNumberTextView;
      AppCompatTextView followersNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (followersNumberTextView == null) {
        break missingId;
      }

      id = R.id.followersTextView;
      AppCompatTextView followersTextView = ViewBindings.findChildViewById(rootView, id);
      if (followersTextView == null) {
        break missingId;
      }

      id = R.id.guideline_end;
      Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guideline_start;
      Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.layoutContainerPlayer;
      ConstraintLayout layoutContainerPlayer = ViewBindings.findChildViewById(rootView, id);
      if (layoutContainerPlayer == null) {
        break missingId;
      }

      // There is no lookup or null check here: the root itself fills linearLayout. The cast throws
      // ClassCastException if the root is not a LinearLayout.
      LinearLayout linearLayout = (LinearLayout) rootView;

      id = R.id.live_icon;
      ImageView liveIcon = ViewBindings.findChildViewById(rootView, id);
      if (liveIcon == null) {
        break missingId;
      }

      id = R.id.moreLessButton;
      AppCompatTextView moreLessButton = ViewBindings.findChildViewById(rootView, id);
      if (moreLessButton == null) {
        break missingId;
      }

      id = R.id.playerContainer;
      // Fetched as a plain View and passed to FrameVideoItemBinding.bind, which does its own
      // lookups. Anything that call throws leaves this method directly, not through missingId.
      View playerContainer = ViewBindings.findChildViewById(rootView, id);
      if (playerContainer == null) {
        break missingId;
      }
      FrameVideoItemBinding playerContainerBinding = FrameVideoItemBinding.bind(playerContainer);

      id = R.id.playerPosterView;
      ImageView playerPosterView = ViewBindings.findChildViewById(rootView, id);
      if (playerPosterView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      ExpandableTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.tv_uploads;
      TextView tvUploads = ViewBindings.findChildViewById(rootView, id);
      if (tvUploads == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order. Here the first argument and
      // linearLayout are the same view.
      return new FragmentChannelPageBinding((LinearLayout) rootView, avatarImageView, barrier,
          barrier1, barrier3, barrier4, cardImage, creatorContentContainer, creatorNameTextView,
          followButton, followersNumberTextView, followersTextView, guidelineEnd, guidelineStart,
          layoutContainerPlayer, linearLayout, liveIcon, moreLessButton, playerContainerBinding,
          playerPosterView, titleTextView, tvUploads);
    }
    // Converts id into its package:type/entry resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
