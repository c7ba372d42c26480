/*
 * Binds the fragment_live_video_page layout, a LinearLayout root whose children include text,
 * image, button and web views, constraint helpers and a nested player frame. inflate inflates the
 * layout and calls bind. bind resolves each required child by id in field order, and the binding
 * is built only after every lookup succeeds. The first absent id stops the lookups and is reported
 * in a NullPointerException. The player frame is wrapped in its own LiveFrameVideoItemBinding, so
 * its children are reached through playerContainer rather than through fields of this class.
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
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.blogc.android.views.ExpandableTextView;

import com.net.lib_play365.R;

import net.belbetec.play365.view.NestedWebView;

public final class FragmentLiveVideoPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView avatarImageView;

  /**
   * The Barrier and Guideline fields are constraint helpers, but bind requires them like any
   * visible view. Removing one from the layout makes bind throw.
   */
  @NonNull
  public final Barrier barrier2;

  @NonNull
  public final Barrier barrier3;

  @NonNull
  public final Barrier barrier4;

  @NonNull
  public final Barrier barrier7;

  @NonNull
  public final Barrier barrierCreator;

  @NonNull
  public final NestedWebView chatWebView;

  @NonNull
  public final ConstraintLayout creatorContentContainer;

  @NonNull
  public final AppCompatTextView creatorNameTextView;

  @NonNull
  public final ExpandableTextView descriptionTextView;

  @NonNull
  public final AppCompatButton followButton;

  @NonNull
  public final Guideline guideline3;

  /**
   * This is the same object as rootView; bind fills it by casting the root, not by an id lookup.
   */
  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final AppCompatTextView moreLessButton;

  /**
   * Holds a nested binding built from the view found under R.id.playerContainer, not the view
   * itself.
   */
  @NonNull
  public final LiveFrameVideoItemBinding playerContainer;

  @NonNull
  public final ConstraintLayout test;

  @NonNull
  public final AppCompatTextView titleTextView;

  @NonNull
  public final TextView tvRelated;

  /**
   * Only bind calls this, and only after every lookup has returned non-null, so no field of a
   * built binding is null.
   */
  private FragmentLiveVideoPageBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView avatarImageView, @NonNull Barrier barrier2, @NonNull Barrier barrier3,
      @NonNull Barrier barrier4, @NonNull Barrier barrier7, @NonNull Barrier barrierCreator,
      @NonNull NestedWebView chatWebView, @NonNull ConstraintLayout creatorContentContainer,
      @NonNull AppCompatTextView creatorNameTextView,
      @NonNull ExpandableTextView descriptionTextView, @NonNull AppCompatButton followButton,
      @NonNull Guideline guideline3, @NonNull LinearLayout linearLayout,
      @NonNull AppCompatTextView moreLessButton,
      @NonNull LiveFrameVideoItemBinding playerContainer, @NonNull ConstraintLayout test,
      @NonNull AppCompatTextView titleTextView, @NonNull TextView tvRelated) {
    this.rootView = rootView;
    this.avatarImageView = avatarImageView;
    this.barrier2 = barrier2;
    this.barrier3 = barrier3;
    this.barrier4 = barrier4;
    this.barrier7 = barrier7;
    this.barrierCreator = barrierCreator;
    this.chatWebView = chatWebView;
    this.creatorContentContainer = creatorContentContainer;
    this.creatorNameTextView = creatorNameTextView;
    this.descriptionTextView = descriptionTextView;
    this.followButton = followButton;
    this.guideline3 = guideline3;
    this.linearLayout = linearLayout;
    this.moreLessButton = moreLessButton;
    this.playerContainer = playerContainer;
    this.test = test;
    this.titleTextView = titleTextView;
    this.tvRelated = tvRelated;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveVideoPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveVideoPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below; passing true with a null parent throws
    // NullPointerException there.
    View root = inflater.inflate(R.layout.fragment_live_video_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveVideoPageBinding bind(@NonNull View rootView) {
    // On leaving the block early, id holds the first view that was not found.
    int id;
    missingId: {
      id = R.id.avatarImageView;
      ImageView avatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (avatarImageView == null) {
        break missingId;
      }

      id = R.id.barrier2;
      Barrier barrier2 = ViewBindings.findChildViewById(rootView, id);
      if (barrier2 == null) {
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

      id = R.id.barrier7;
      Barrier barrier7 = ViewBindings.findChildViewById(rootView, id);
      if (barrier7 == null) {
        break missingId;
      }

      // The lookups use layout ids, and for barrier_creator and tv_related those ids are
      // underscored while the field names are camel case.
      id = R.id.barrier_creator;
      Barrier barrierCreator = ViewBindings.findChildViewById(rootView, id);
      if (barrierCreator == null) {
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

      id = R.id.followButton;
      AppCompatButton followButton = ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
        break missingId;
      }

      id = R.id.guideline3;
      Guideline guideline3 = ViewBindings.findChildViewById(rootView, id);
      if (guideline3 == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById searches only the root's children, so the root's own view
      // is obtained by casting. Because the cast sits among the lookups, a non-LinearLayout root
      // throws ClassCastException here, before the moreLessButton lookup and every lookup after
      // it.
      LinearLayout linearLayout = (LinearLayout) rootView;

      id = R.id.moreLessButton;
      AppCompatTextView moreLessButton = ViewBindings.findChildViewById(rootView, id);
      if (moreLessButton == null) {
        break missingId;
      }

      id = R.id.playerContainer;
      // The view is fetched as a plain View and checked for null here, so a missing frame is still
      // reported through the missingId message.
      View playerContainer = ViewBindings.findChildViewById(rootView, id);
      if (playerContainer == null) {
        break missingId;
      }
      // An exception thrown inside LiveFrameVideoItemBinding.bind does not pass through the
      // missingId block, so the message below does not describe it.
      LiveFrameVideoItemBinding binding_playerContainer = LiveFrameVideoItemBinding.bind(playerContainer);

      id = R.id.test;
      ConstraintLayout test = ViewBindings.findChildViewById(rootView, id);
      if (test == null) {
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

      // Arguments must follow the constructor's parameter order. Five Barriers, three
      // AppCompatTextViews and two ConstraintLayouts share types, so a swap among them would still
      // compile.
      return new FragmentLiveVideoPageBinding((LinearLayout) rootView, avatarImageView, barrier2,
          barrier3, barrier4, barrier7, barrierCreator, chatWebView, creatorContentContainer,
          creatorNameTextView, descriptionTextView, followButton, guideline3, linearLayout,
          moreLessButton, binding_playerContainer, test, titleTextView, tvRelated);
    }
    // Example: if guideline3 is absent, the lookups from avatarImageView through followButton have
    // already passed. id was last set to R.id.guideline3, so the message names that id, and the
    // later views are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
