/*
 * Gives typed access to the views of the R.layout.full_video_media_controller layout: inflate
 * builds the view tree and hands its root to bind, bind looks up 33 views by id in a fixed order,
 * and the private constructor stores them in final public fields. The first id that cannot be
 * found stops the lookup and raises a NullPointerException naming that id, so an instance exists
 * only when every view was found. Nothing changes after construction, and getRoot returns the same
 * RelativeLayout for the binding's whole life. Callers using the one-argument inflate must attach
 * the root themselves.
 */
package net.belbetec.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.belbetec.lib.R;
import net.belbetec.lib.gui.common.fab.FloatingActionMenu;

/**
 * View binding for res/layout/full_video_media_controller.xml
 */
public final class FullVideoMediaControllerBinding implements ViewBinding {
  /**
   * Root of the bound tree. bind casts the passed view to RelativeLayout, so a layout whose root
   * is another type fails there with a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView chromecastGuestButton;

  @NonNull
  public final RelativeLayout chromecastGuestButtonContainer;

  @NonNull
  public final AppCompatTextView fastRewindLabelBack;

  @NonNull
  public final AppCompatTextView fastRewindLabelForward;

  @NonNull
  public final ConstraintLayout horizontalToolbarContainer;

  @NonNull
  public final ConstraintLayout playerToolbar;

  /**
   * A ConstraintLayout Group holds no content itself; changing its visibility applies that
   * visibility to every view it references in the same ConstraintLayout.
   */
  @NonNull
  public final Group previewTimeRemainingGroup;

  @NonNull
  public final Group previewTimeRemainingGroupVertical;

  @NonNull
  public final TextView previewTitle;

  @NonNull
  public final TextView previewTitleVertical;

  /**
   * Declared as plain TextView, so only TextView methods are reachable through this field even if
   * the inflated view is a subclass.
   */
  @NonNull
  public final TextView textViewPreviewTime;

  @NonNull
  public final TextView textViewPreviewTimeVertical;

  @NonNull
  public final LinearLayout timeContainer;

  @NonNull
  public final ConstraintLayout titleContainer;

  @NonNull
  public final FloatingActionMenu videoControllerBack;

  @NonNull
  public final LinearLayout videoControllerControlsLayout;

  @NonNull
  public final FrameLayout videoControllerFastNext;

  @NonNull
  public final FrameLayout videoControllerFastPrevious;

  @NonNull
  public final FloatingActionMenu videoControllerMenuButton;

  @NonNull
  public final AppCompatImageView videoControllerMultiaudio;

  @NonNull
  public final AppCompatImageView videoControllerNext;

  @NonNull
  public final AppCompatImageView videoControllerPause;

  /**
   * Holds the stub itself, not what it inflates. ViewStub.inflate removes the stub from its parent
   * and returns the new view, so callers must keep that returned view rather than read this field
   * for the content.
   */
  @NonNull
  public final ViewStub videoControllerPlayerStatsButtonViewStub;

  @NonNull
  public final AppCompatImageView videoControllerPrevious;

  @NonNull
  public final AppCompatImageView videoControllerResize;

  /**
   * Route picker button from the AndroidX mediarouter library; this class only finds it and sets
   * nothing on it.
   */
  @NonNull
  public final MediaRouteButton videoControllerRouteButton;

  /**
   * Found and stored only; its range, progress and listeners stay as the layout declares them
   * until a caller sets them.
   */
  @NonNull
  public final AppCompatSeekBar videoControllerSeekbar;

  /**
   * Not the same view as videoControllerSubtitles below: this one is a text view and that one is
   * an image view, and the names differ only by the final s.
   */
  @NonNull
  public final AppCompatTextView videoControllerSubtitle;

  @NonNull
  public final AppCompatImageView videoControllerSubtitles;

  @NonNull
  public final AppCompatTextView videoControllerTime;

  @NonNull
  public final AppCompatTextView videoControllerTimeCurrent;

  @NonNull
  public final AppCompatTextView videoControllerTitleTextView;

  @NonNull
  public final AppCompatImageView videoControllerVolume;

  private FullVideoMediaControllerBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView chromecastGuestButton,
      @NonNull RelativeLayout chromecastGuestButtonContainer,
      @NonNull AppCompatTextView fastRewindLabelBack,
      @NonNull AppCompatTextView fastRewindLabelForward,
      @NonNull ConstraintLayout horizontalToolbarContainer,
      @NonNull ConstraintLayout playerToolbar,
      @NonNull Group previewTimeRemainingGroup,
      @NonNull Group previewTimeRemainingGroupVertical, @NonNull TextView previewTitle,
      @NonNull TextView previewTitleVertical, @NonNull TextView textViewPreviewTime,
      @NonNull TextView textViewPreviewTimeVertical, @NonNull LinearLayout timeContainer,
      @NonNull ConstraintLayout titleContainer, @NonNull FloatingActionMenu videoControllerBack,
      @NonNull LinearLayout videoControllerControlsLayout,
      @NonNull FrameLayout videoControllerFastNext,
      @NonNull FrameLayout videoControllerFastPrevious,
      @NonNull FloatingActionMenu videoControllerMenuButton,
      @NonNull AppCompatImageView videoControllerMultiaudio,
      @NonNull AppCompatImageView videoControllerNext,
      @NonNull AppCompatImageView videoControllerPause,
      @NonNull ViewStub videoControllerPlayerStatsButtonViewStub,
      @NonNull AppCompatImageView videoControllerPrevious,
      @NonNull AppCompatImageView videoControllerResize,
      @NonNull MediaRouteButton videoControllerRouteButton,
      @NonNull AppCompatSeekBar videoControllerSeekbar,
      @NonNull AppCompatTextView videoControllerSubtitle,
      @NonNull AppCompatImageView videoControllerSubtitles,
      @NonNull AppCompatTextView videoControllerTime,
      @NonNull AppCompatTextView videoControllerTimeCurrent,
      @NonNull AppCompatTextView videoControllerTitleTextView,
      @NonNull AppCompatImageView videoControllerVolume) {
    // Stores references to the live views in the tree, not copies, so a change made through a
    // field acts on the view in the displayed tree.
    this.rootView = rootView;
    this.chromecastGuestButton = chromecastGuestButton;
    this.chromecastGuestButtonContainer = chromecastGuestButtonContainer;
    this.fastRewindLabelBack = fastRewindLabelBack;
    this.fastRewindLabelForward = fastRewindLabelForward;
    this.horizontalToolbarContainer = horizontalToolbarContainer;
    this.playerToolbar = playerToolbar;
    this.previewTimeRemainingGroup = previewTimeRemainingGroup;
    this.previewTimeRemainingGroupVertical = previewTimeRemainingGroupVertical;
    this.previewTitle = previewTitle;
    this.previewTitleVertical = previewTitleVertical;
    this.textViewPreviewTime = textViewPreviewTime;
    this.textViewPreviewTimeVertical = textViewPreviewTimeVertical;
    this.timeContainer = timeContainer;
    this.titleContainer = titleContainer;
    this.videoControllerBack = videoControllerBack;
    this.videoControllerControlsLayout = videoControllerControlsLayout;
    this.videoControllerFastNext = videoControllerFastNext;
    this.videoControllerFastPrevious = videoControllerFastPrevious;
    this.videoControllerMenuButton = videoControllerMenuButton;
    this.videoControllerMultiaudio = videoControllerMultiaudio;
    this.videoControllerNext = videoControllerNext;
    this.videoControllerPause = videoControllerPause;
    this.videoControllerPlayerStatsButtonViewStub = videoControllerPlayerStatsButtonViewStub;
    this.videoControllerPrevious = videoControllerPrevious;
    this.videoControllerResize = videoControllerResize;
    this.videoControllerRouteButton = videoControllerRouteButton;
    this.videoControllerSeekbar = videoControllerSeekbar;
    this.videoControllerSubtitle = videoControllerSubtitle;
    this.videoControllerSubtitles = videoControllerSubtitles;
    this.videoControllerTime = videoControllerTime;
    this.videoControllerTimeCurrent = videoControllerTimeCurrent;
    this.videoControllerTitleTextView = videoControllerTitleTextView;
    this.videoControllerVolume = videoControllerVolume;
  }

  /**
   * Returns the view that was passed to bind, which is the inflated layout's root when the binding
   * came from inflate.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so LayoutInflater gives the root no LayoutParams from its layout_
   * attributes; the container it is later added to must supply them.
   */
  @NonNull
  public static FullVideoMediaControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with attachToParent true and a null
   * parent, parent.addView throws a NullPointerException.
   */
  @NonNull
  public static FullVideoMediaControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets LayoutInflater build the root's LayoutParams from its layout_
    // attributes, while false keeps inflate returning the new root instead of parent, which bind
    // needs. Attaching, when asked, happens next with those params.
    View root = inflater.inflate(R.layout.full_video_media_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attachment, so when a required view is missing the exception is
    // thrown after root has already been added to parent.
    return bind(root);
  }

  /**
   * Works on any tree that is already inflated, not only one from inflate here. It never returns
   * null and instead throws on the first missing id.
   */
  @NonNull
  public static FullVideoMediaControllerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each step sets id before its lookup, so on break id still names the view that failed.
    // Control cannot fall out of the block normally, because its last statement returns.
    missingId: {
      id = R.id.chromecast_guest_button;
      // findChildViewById is generic and its result is cast on assignment, so a view with this id
      // but of another class fails with a ClassCastException, not with the missing-view message.
      AppCompatImageView chromecastGuestButton = ViewBindings.findChildViewById(rootView, id);
      if (chromecastGuestButton == null) {
        break missingId;
      }

      id = R.id.chromecast_guest_button_container;
      RelativeLayout chromecastGuestButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (chromecastGuestButtonContainer == null) {
        break missingId;
      }

      id = R.id.fast_rewind_label_back;
      AppCompatTextView fastRewindLabelBack = ViewBindings.findChildViewById(rootView, id);
      if (fastRewindLabelBack == null) {
        break missingId;
      }

      id = R.id.fast_rewind_label_forward;
      AppCompatTextView fastRewindLabelForward = ViewBindings.findChildViewById(rootView, id);
      if (fastRewindLabelForward == null) {
        break missingId;
      }

      id = R.id.horizontal_toolbar_container;
      ConstraintLayout horizontalToolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (horizontalToolbarContainer == null) {
        break missingId;
      }

      id = R.id.player_toolbar;
      ConstraintLayout playerToolbar = ViewBindings.findChildViewById(rootView, id);
      if (playerToolbar == null) {
        break missingId;
      }

      id = R.id.preview_time_remaining_group;
      Group previewTimeRemainingGroup = ViewBindings.findChildViewById(rootView, id);
      if (previewTimeRemainingGroup == null) {
        break missingId;
      }

      id = R.id.preview_time_remaining_group_vertical;
      Group previewTimeRemainingGroupVertical = ViewBindings.findChildViewById(rootView, id);
      if (previewTimeRemainingGroupVertical == null) {
        break missingId;
      }

      id = R.id.preview_title;
      TextView previewTitle = ViewBindings.findChildViewById(rootView, id);
      if (previewTitle == null) {
        break missingId;
      }

      id = R.id.preview_title_vertical;
      TextView previewTitleVertical = ViewBindings.findChildViewById(rootView, id);
      if (previewTitleVertical == null) {
        break missingId;
      }

      id = R.id.text_view_preview_time;
      TextView textViewPreviewTime = ViewBindings.findChildViewById(rootView, id);
      if (textViewPreviewTime == null) {
        break missingId;
      }

      id = R.id.text_view_preview_time_vertical;
      TextView textViewPreviewTimeVertical = ViewBindings.findChildViewById(rootView, id);
      if (textViewPreviewTimeVertical == null) {
        break missingId;
      }

      id = R.id.time_container;
      LinearLayout timeContainer = ViewBindings.findChildViewById(rootView, id);
      if (timeContainer == null) {
        break missingId;
      }

      id = R.id.title_container;
      ConstraintLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      id = R.id.video_controller_back;
      FloatingActionMenu videoControllerBack = ViewBindings.findChildViewById(rootView, id);
      if (videoControllerBack == null) {
        break missingId;
      }

      id = R.id.video_controller_controls_layout;
      LinearLayout videoControllerControlsLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoControllerControlsLayout == null) {
        break missingId;
      }

      id = R.id.video_controller_fast_next;
      FrameLayout videoControllerFastNext = ViewBindings.findChildViewById(rootView, id);
      if (videoControllerFastNext == null) {
        break missingId;
      }

      id = R.id.video_controller_fast_previous;
      FrameLayout videoControllerFastPrevious = ViewBindings.findChildViewById(rootView, id);
      if (videoControllerFastPrevious == null) {
        break missingId;
      }

      id = R.id.video_controller_menu_button;
      FloatingActionMenu videoControllerMenuButton = ViewBindings.findChildViewById(rootView, id);
      if (videoControllerMenuButton == null) {
        break missingId;
      }

      id = R.id.video_controller_multiaudio;
      AppCompatImageView videoControllerMultiaudio = ViewBindings.findChildViewById(rootView, id);
      if (videoControllerMultiaudio == null) {
        break missingId;
      }

      id = R.id.video_controller_next;
      AppCompatImageView videoControllerNext = ViewBindings.findChildViewById(rootView, id);
      if (videoControllerNext == null) {
        break missingId;
      }

      id = R.id.video_controller_pause;
      AppCompatImageView videoControllerPause = ViewBindings.findChildViewById(rootView, id);
      if (videoControllerPause == null) {
        break missingId;
      }

      // Found as a ViewStub only while it is still in the tree. Once inflated, the stub leaves its
      // parent, so binding a tree after that point does not find it here.
      id = R.id.video_controller_player_stats_button_view_stub;
      ViewStub videoControllerPlayerStatsButtonViewStub = ViewBindings.findChildViewById(rootView, id);
      if (videoControllerPlayerStatsButtonViewStub == null) {
        break missingId;
      }

      id = R.id.video_controller_previous;
      AppCompatImageView videoControllerPrevious = ViewBindings.findChildViewById(rootView, id);
      if (videoControllerPrevious == null) {
        break missingId;
      }

      id = R.id.video_controller_resize;
      AppCompatImageView videoControllerResize = ViewBindings.findChildViewById(rootView, id);
      if (videoControllerResize == null) {
        break missingId;
      }

      id = R.id.video_controller_route_button;
      MediaRouteButton videoControllerRouteButton = ViewBindings.findChildViewById(rootView, id);
      if (videoControllerRouteButton == null) {
        break missingId;
      }

      id = R.id.video_controller_seekbar;
      AppCompatSeekBar videoControllerSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (videoControllerSeekbar == null) {
        break missingId;
      }

      id = R.id.video_controller_subtitle;
      AppCompatTextView videoControllerSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (videoControllerSubtitle == null) {
        break missingId;
      }

      id = R.id.video_controller_subtitles;
      AppCompatImageView videoControllerSubtitles = ViewBindings.findChildViewById(rootView, id);
      if (videoControllerSubtitles == null) {
        break missingId;
      }

      id = R.id.video_controller_time;
      AppCompatTextView videoControllerTime = ViewBindings.findChildViewById(rootView, id);
      if (videoControllerTime == null) {
        break missingId;
      }

      id = R.id.video_controller_time_current;
      AppCompatTextView videoControllerTimeCurrent = ViewBindings.findChildViewById(rootView, id);
      if (videoControllerTimeCurrent == null) {
        break missingId;
      }

      id = R.id.video_controller_title_text_view;
      AppCompatTextView videoControllerTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (videoControllerTitleTextView == null) {
        break missingId;
      }

      // Last of the 33 lookups; reaching the return below means every earlier check passed.
      id = R.id.video_controller_volume;
      AppCompatImageView videoControllerVolume = ViewBindings.findChildViewById(rootView, id);
      if (videoControllerVolume == null) {
        break missingId;
      }

      // The cast needs rootView itself to be a RelativeLayout, so a tree with all the ids but a
      // root of another type still fails here with a ClassCastException.
      return new FullVideoMediaControllerBinding((RelativeLayout) rootView, chromecastGuestButton,
          chromecastGuestButtonContainer, fastRewindLabelBack, fastRewindLabelForward,
          horizontalToolbarContainer, playerToolbar, previewTimeRemainingGroup,
          previewTimeRemainingGroupVertical, previewTitle, previewTitleVertical, textViewPreviewTime,
          textViewPreviewTimeVertical, timeContainer, titleContainer, videoControllerBack,
          videoControllerControlsLayout, videoControllerFastNext, videoControllerFastPrevious,
          videoControllerMenuButton, videoControllerMultiaudio, videoControllerNext,
          videoControllerPause, videoControllerPlayerStatsButtonViewStub, videoControllerPrevious,
          videoControllerResize, videoControllerRouteButton, videoControllerSeekbar,
          videoControllerSubtitle, videoControllerSubtitles, videoControllerTime,
          videoControllerTimeCurrent, videoControllerTitleTextView, videoControllerVolume);
    }
    // getResourceName gives the full package:type/entry form, so if the seekbar is missing the
    // message ends with :id/video_controller_seekbar. An id absent from the Resources would make
    // this call throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException, so callers catching that type also catch a layout that
    // lacks a required view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
