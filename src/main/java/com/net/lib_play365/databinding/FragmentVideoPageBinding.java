/*
 * Binds the views of the fragment_video_page layout to typed final fields, so callers reach them
 * without looking up ids themselves. A binding is made in one of two ways: inflate inflates the
 * layout and passes its root to bind, or bind is called directly on a root that is already
 * inflated. bind looks up twenty-five descendant ids in a fixed order. It uses the root itself,
 * cast to LinearLayout, as linearLayout, and it wraps the playerContainer view in a
 * FrameVideoItemBinding, so the player's inner views are reached through that nested binding. Each
 * reference is set once in the constructor and never changes afterwards.
 */
package com.net.lib_play365.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.blogc.android.views.ExpandableTextView;

import com.net.lib_play365.R;

import net.belbetec.play365.view.NestedWebView;

public final class FragmentVideoPageBinding implements ViewBinding {
  /**
   * Top of the bound hierarchy and the value getRoot returns; bind casts whatever root it is given
   * to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView addedAtDateTextView;

  @NonNull
  public final AppCompatTextView addedAtWordTextView;

  @NonNull
  public final ImageView avatarImageView;

  /**
   * ConstraintLayout Barriers are helpers that take their position from the views they reference;
   * they are bound like other views, so a missing one fails bind the same way.
   */
  @NonNull
  public final Barrier barrier3;

  @NonNull
  public final Barrier barrier4;

  @NonNull
  public final Barrier barrierCreator;

  @NonNull
  public final Barrier barrierViews;

  @NonNull
  public final NestedWebView chatWebView;

  @NonNull
  public final ConstraintLayout creatorContentContainer;

  @NonNull
  public final AppCompatTextView creatorNameTextView;

  @NonNull
  public final ExpandableTextView descriptionTextView;

  @NonNull
  public final AppCompatImageView dislikeButton;

  @NonNull
  public final AppCompatTextView dislikesNumberTextView;

  @NonNull
  public final AppCompatButton followButton;

  @NonNull
  public final ConstraintLayout layoutPlayer;

  @NonNull
  public final AppCompatImageView likeButton;

  @NonNull
  public final AppCompatTextView likesNumberTextView;

  /**
   * The same object as rootView, not a child of it, so changes made through either field affect
   * one view.
   */
  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final AppCompatTextView moreLessButton;

  /**
   * A nested binding rather than a view; its getRoot is the view found under the playerContainer
   * id, and its own fields give access to the player views inside it.
   */
  @NonNull
  public final FrameVideoItemBinding playerContainer;

  @NonNull
  public final FrameLayout recyclerViewContainer;

  @NonNull
  public final TextView textViewNextSec;

  @NonNull
  public final AppCompatTextView titleTextView;

  @NonNull
  public final TextView tvRelated;

  @NonNull
  public final AppCompatTextView viewsNumberTextView;

  @NonNull
  public final AppCompatTextView viewsWordTextView;

  /**
   * Private, so instances come only from bind, which has already rejected every null; that is why
   * the constructor stores the references without checks.
   */
  private FragmentVideoPageBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView addedAtDateTextView, @NonNull AppCompatTextView addedAtWordTextView,
      @NonNull ImageView avatarImageView, @NonNull Barrier barrier3, @NonNull Barrier barrier4,
      @NonNull Barrier barrierCreator, @NonNull Barrier barrierViews,
      @NonNull NestedWebView chatWebView, @NonNull ConstraintLayout creatorContentContainer,
      @NonNull AppCompatTextView creatorNameTextView, @NonNull ExpandableTextView descriptionTextView,
      @NonNull AppCompatImageView dislikeButton, @NonNull AppCompatTextView dislikesNumberTextView,
      @NonNull AppCompatButton followButton, @NonNull ConstraintLayout layoutPlayer,
      @NonNull AppCompatImageView likeButton, @NonNull AppCompatTextView likesNumberTextView,
      @NonNull LinearLayout linearLayout, @NonNull AppCompatTextView moreLessButton,
      @NonNull FrameVideoItemBinding playerContainer, @NonNull FrameLayout recyclerViewContainer,
      @NonNull TextView textViewNextSec, @NonNull AppCompatTextView titleTextView,
      @NonNull TextView tvRelated, @NonNull AppCompatTextView viewsNumberTextView,
      @NonNull AppCompatTextView viewsWordTextView) {
    this.rootView = rootView;
    this.addedAtDateTextView = addedAtDateTextView;
    this.addedAtWordTextView = addedAtWordTextView;
    this.avatarImageView = avatarImageView;
    this.barrier3 = barrier3;
    this.barrier4 = barrier4;
    this.barrierCreator = barrierCreator;
    this.barrierViews = barrierViews;
    this.chatWebView = chatWebView;
    this.creatorContentContainer = creatorContentContainer;
    this.creatorNameTextView = creatorNameTextView;
    this.descriptionTextView = descriptionTextView;
    this.dislikeButton = dislikeButton;
    this.dislikesNumberTextView = dislikesNumberTextView;
    this.followButton = followButton;
    this.layoutPlayer = layoutPlayer;
    this.likeButton = likeButton;
    this.likesNumberTextView = likesNumberTextView;
    this.linearLayout = linearLayout;
    this.moreLessButton = moreLessButton;
    this.playerContainer = playerContainer;
    this.recyclerViewContainer = recyclerViewContainer;
    this.textViewNextSec = textViewNextSec;
    this.titleTextView = titleTextView;
    this.tvRelated = tvRelated;
    this.viewsNumberTextView = viewsNumberTextView;
    this.viewsWordTextView = viewsWordTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoPageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached, so the
    // caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so LayoutInflater can build the root's layout params from it, but
    // attach is always false so that inflate returns the layout's own root instead of the parent;
    // bind needs that root.
    View root = inflater.inflate(R.layout.fragment_video_page, parent, false);
    // Attaching requires a non-null parent: with attachToParent true and parent null, addView
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }



  @NonNull
  public static FragmentVideoPageBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id and throws below.
    int id;
    // The labelled block lets each failed lookup jump straight to the throw while id still holds
    // the id being tried; the success path returns from inside the block, so the code after it
    // runs only on failure.
    missingId: {
      id = R.id.addedAtDateTextView;
      // findChildViewById is generic, so the declared type is checked when its result is assigned;
      // a view that has this id but a different class fails with ClassCastException, not the
      // missing-view exception. Lookups run top to bottom: if avatarImageView is absent, id is
      // R.id.avatarImageView when the break happens, and no later lookup is tried.
      AppCompatTextView addedAtDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (addedAtDateTextView == null) {
        break missingId;
      }

      id = R.id.addedAtWordTextView;
      AppCompatTextView addedAtWordTextView = ViewBindings.findChildViewById(rootView, id);
      if (addedAtWordTextView == null) {
        break missingId;
      }

      id = R.id.avatarImageView;
      ImageView avatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (avatarImageView == null) {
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

      id = R.id.barrier_creator;
      Barrier barrierCreator = ViewBindings.findChildViewById(rootView, id);
      if (barrierCreator == null) {
        break missingId;
      }

      id = R.id.barrier_views;
      Barrier barrierViews = ViewBindings.findChildViewById(rootView, id);
      if (barrierViews == null) {
        break missingId;
      }

      id = R.id.chatWebView;
      NestedWebView chatWebView = ViewBindings.findChildViewById(rootView, id);
      if (chatWebView == null) {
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

      id = R.id.descriptionTextView;
      ExpandableTextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.dislikeButton;
      AppCompatImageView dislikeButton = ViewBindings.findChildViewById(rootView, id);
      if (dislikeButton == null) {
        break missingId;
      }

      id = R.id.dislikesNumberTextView;
      AppCompatTextView dislikesNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (dislikesNumberTextView == null) {
        break missingId;
      }

      id = R.id.followButton;
      AppCompatButton followButton = ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
        break missingId;
      }

      id = R.id.layoutPlayer;
      ConstraintLayout layoutPlayer = ViewBindings.findChildViewById(rootView, id);
      if (layoutPlayer == null) {
        break missingId;
      }

      id = R.id.likeButton;
      AppCompatImageView likeButton = ViewBindings.findChildViewById(rootView, id);
      if (likeButton == null) {
        break missingId;
      }

      id = R.id.likesNumberTextView;
      AppCompatTextView likesNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (likesNumberTextView == null) {
        break missingId;
      }

      // A cast rather than a lookup; a root that is not a LinearLayout throws ClassCastException
      // here, but only after the seventeen lookups above have succeeded.
      LinearLayout linearLayout = (LinearLayout) rootView;

      id = R.id.moreLessButton;
      AppCompatTextView moreLessButton = ViewBindings.findChildViewById(rootView, id);
      if (moreLessButton == null) {
        break missingId;
      }

      id = R.id.playerContainer;
      // Taken as a plain View because its type is checked by the nested bind below, which casts it
      // to FrameLayout.
      View playerContainer = ViewBindings.findChildViewById(rootView, id);
      if (playerContainer == null) {
        break missingId;
      }
      // The nested bind runs at once. If the included layout lacks one of its four ids, its
      // NullPointerException propagates from here, naming the inner id, and recyclerViewContainer
      // and every later lookup are skipped.
      FrameVideoItemBinding binding_playerContainer = FrameVideoItemBinding.bind(playerContainer);

      id = R.id.recyclerViewContainer;
      FrameLayout recyclerViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewContainer == null) {
        break missingId;
      }

      id = R.id.textViewNextSec;
      TextView textViewNextSec = ViewBindings.findChildViewById(rootView, id);
      if (textViewNextSec == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.tv_related;
      TextView tvRelated = ViewBindings.findChildViewById(rootView, id);
      if (tvRelated == null) {
        break missingId;
      }

      id = R.id.viewsNumberTextView;
      AppCompatTextView viewsNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (viewsNumberTextView == null) {
        break missingId;
      }

      id = R.id.viewsWordTextView;
      AppCompatTextView viewsWordTextView = ViewBindings.findChildViewById(rootView, id);
      if (viewsWordTextView == null) {
        break missingId;
      }

      // The root is cast a second time only for the constructor's rootView parameter, and it is
      // the same object as linearLayout.
      return new FragmentVideoPageBinding((LinearLayout) rootView, addedAtDateTextView,
          addedAtWordTextView, avatarImageView, barrier3, barrier4, barrierCreator, barrierViews,
          chatWebView, creatorContentContainer, creatorNameTextView, descriptionTextView,
          dislikeButton, dislikesNumberTextView, followButton, layoutPlayer, likeButton,
          likesNumberTextView, linearLayout, moreLessButton, binding_playerContainer,
          recyclerViewContainer, textViewNextSec, titleTextView, tvRelated, viewsNumberTextView,
          viewsWordTextView);
    }
    // getResourceName turns the numeric id of the view that failed into its readable resource
    // name, so the message names the view rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers that want to handle a layout without one of these views must catch
    // NullPointerException; no checked exception is declared.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
