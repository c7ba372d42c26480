/*
 * Holds typed references to the views of the multiview_fragment layout so callers use fields
 * instead of repeated id lookups. A caller either calls inflate, which inflates the layout and
 * hands its root to bind, or calls bind directly on a root it already has. bind looks up each
 * required id in a fixed order. It then either passes every found view to the private constructor
 * or throws, naming the first id it could not find. The instance only stores these references in
 * final fields and never queries the hierarchy again, so views swapped in later are not seen
 * through it.
 */
package net.belbetec.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.belbetec.app.widget.WebImageView;
import net.belbetec.lib.R;
import net.belbetec.lib.gui.common.fab.FloatingActionButton;
import net.belbetec.lib.gui.common.fab.FloatingActionMenu;

/**
 * Implements ViewBinding so generic code can reach the inflated hierarchy through getRoot; every
 * public field is final and set exactly once in the constructor.
 */
public final class MultiviewFragmentBinding implements ViewBinding {
  /**
   * The layout root, typed as FrameLayout because bind casts the root to that type; getRoot
   * returns it, and it is the same object as multiviewContainer.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout bottomLeft;

  @NonNull
  public final WebImageView bottomLeftImage;

  @NonNull
  public final AppCompatTextView bottomLeftText;

  @NonNull
  public final FrameLayout bottomRight;

  @NonNull
  public final WebImageView bottomRightImage;

  @NonNull
  public final AppCompatTextView bottomRightText;

  @NonNull
  public final LinearLayout btnContainer;

  @NonNull
  public final RelativeLayout fragmentMultiviewCastPlaceholder;

  @NonNull
  public final WebImageView fragmentMultiviewCastPlaceholderImage;

  @NonNull
  public final AppCompatTextView fragmentMultiviewCastText;

  @NonNull
  public final AppCompatImageView fragmentMultiviewQualityButton;

  @NonNull
  public final AppCompatImageView fragmentMultiviewResize;

  @NonNull
  public final AppCompatImageView fragmentStreamBack;

  @NonNull
  public final MediaRouteButton mediaRouteButton;

  @NonNull
  public final LinearLayout mulitview;

  /**
   * Not found by id: bind assigns the root view itself here, so this field and getRoot refer to
   * one object.
   */
  @NonNull
  public final FrameLayout multiviewContainer;

  /**
   * A ConstraintLayout Group, so changing its visibility applies to the views it references rather
   * than to a view of its own.
   */
  @NonNull
  public final Group previewTimeRemainingGroup;

  @NonNull
  public final TextView previewTitle;

  @NonNull
  public final TextView textViewPreviewTime;

  @NonNull
  public final FrameLayout topLeft;

  @NonNull
  public final WebImageView topLeftImage;

  @NonNull
  public final AppCompatTextView topLeftText;

  @NonNull
  public final FrameLayout topRight;

  @NonNull
  public final WebImageView topRightImage;

  @NonNull
  public final AppCompatTextView topRightText;

  @NonNull
  public final FloatingActionMenu videoControllerBack;

  @NonNull
  public final FloatingActionButton videoControllerShare;

  /**
   * Private so instances come only from bind, which has already null-checked every looked-up
   * argument; the constructor only stores them and checks nothing itself.
   */
  private MultiviewFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout bottomLeft, @NonNull WebImageView bottomLeftImage,
      @NonNull AppCompatTextView bottomLeftText, @NonNull FrameLayout bottomRight,
      @NonNull WebImageView bottomRightImage, @NonNull AppCompatTextView bottomRightText,
      @NonNull LinearLayout btnContainer, @NonNull RelativeLayout fragmentMultiviewCastPlaceholder,
      @NonNull WebImageView fragmentMultiviewCastPlaceholderImage,
      @NonNull AppCompatTextView fragmentMultiviewCastText,
      @NonNull AppCompatImageView fragmentMultiviewQualityButton,
      @NonNull AppCompatImageView fragmentMultiviewResize,
      @NonNull AppCompatImageView fragmentStreamBack, @NonNull MediaRouteButton mediaRouteButton,
      @NonNull LinearLayout mulitview, @NonNull FrameLayout multiviewContainer,
      @NonNull Group previewTimeRemainingGroup, @NonNull TextView previewTitle,
      @NonNull TextView textViewPreviewTime, @NonNull FrameLayout topLeft,
      @NonNull WebImageView topLeftImage, @NonNull AppCompatTextView topLeftText,
      @NonNull FrameLayout topRight, @NonNull WebImageView topRightImage,
      @NonNull AppCompatTextView topRightText, @NonNull FloatingActionMenu videoControllerBack,
      @NonNull FloatingActionButton videoControllerShare) {
    this.rootView = rootView;
    this.bottomLeft = bottomLeft;
    this.bottomLeftImage = bottomLeftImage;
    this.bottomLeftText = bottomLeftText;
    this.bottomRight = bottomRight;
    this.bottomRightImage = bottomRightImage;
    this.bottomRightText = bottomRightText;
    this.btnContainer = btnContainer;
    this.fragmentMultiviewCastPlaceholder = fragmentMultiviewCastPlaceholder;
    this.fragmentMultiviewCastPlaceholderImage = fragmentMultiviewCastPlaceholderImage;
    this.fragmentMultiviewCastText = fragmentMultiviewCastText;
    this.fragmentMultiviewQualityButton = fragmentMultiviewQualityButton;
    this.fragmentMultiviewResize = fragmentMultiviewResize;
    this.fragmentStreamBack = fragmentStreamBack;
    this.mediaRouteButton = mediaRouteButton;
    this.mulitview = mulitview;
    this.multiviewContainer = multiviewContainer;
    this.previewTimeRemainingGroup = previewTimeRemainingGroup;
    this.previewTitle = previewTitle;
    this.textViewPreviewTime = textViewPreviewTime;
    this.topLeft = topLeft;
    this.topLeftImage = topLeftImage;
    this.topLeftText = topLeftText;
    this.topRight = topRight;
    this.topRightImage = topRightImage;
    this.topRightText = topRightText;
    this.videoControllerBack = videoControllerBack;
    this.videoControllerShare = videoControllerShare;
  }

  /**
   * Returns the root stored at construction: the freshly inflated layout root when built through
   * inflate, or whatever view the caller passed to bind.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere; the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static MultiviewFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultiviewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means parent is used only to build layout params during inflation, and the
    // root is attached separately below only when attachToParent is true.
    View root = inflater.inflate(R.layout.multiview_fragment, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional attach, so the lookups search the same inflated subtree either
    // way.
    return bind(root);
  }

  /**
   * Looks up every required view under rootView and returns a filled binding, or throws
   * NullPointerException naming the first absent id. rootView must be a FrameLayout, since it is
   * cast to one for both the root and multiviewContainer.
   */
  @NonNull
  public static MultiviewFragmentBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // Labelled block: any lookup that returns null breaks out to the throw after the block, and
    // the return at the end of the block is the only normal exit.
    missingId: {
      id = R.id.bottom_left;
      // The generic result is assigned to a FrameLayout, so a view with this id but of another
      // type fails with ClassCastException rather than coming back as null.
      FrameLayout bottomLeft = ViewBindings.findChildViewById(rootView, id);
      if (bottomLeft == null) {
        break missingId;
      }

      // Example: if bottom_left is found but bottom_left_image is absent, id holds
      // R.id.bottom_left_image when the break runs, and the exception names that id, not
      // bottom_left.
      id = R.id.bottom_left_image;
      WebImageView bottomLeftImage = ViewBindings.findChildViewById(rootView, id);
      if (bottomLeftImage == null) {
        break missingId;
      }

      id = R.id.bottom_left_text;
      AppCompatTextView bottomLeftText = ViewBindings.findChildViewById(rootView, id);
      if (bottomLeftText == null) {
        break missingId;
      }

      id = R.id.bottom_right;
      FrameLayout bottomRight = ViewBindings.findChildViewById(rootView, id);
      if (bottomRight == null) {
        break missingId;
      }

      id = R.id.bottom_right_image;
      WebImageView bottomRightImage = ViewBindings.findChildViewById(rootView, id);
      if (bottomRightImage == null) {
        break missingId;
      }

      id = R.id.bottom_right_text;
      AppCompatTextView bottomRightText = ViewBindings.findChildViewById(rootView, id);
      if (bottomRightText == null) {
        break missingId;
      }

      id = R.id.btn_container;
      LinearLayout btnContainer = ViewBindings.findChildViewById(rootView, id);
      if (btnContainer == null) {
        break missingId;
      }

      id = R.id.fragment_multiview_cast_placeholder;
      RelativeLayout fragmentMultiviewCastPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMultiviewCastPlaceholder == null) {
        break missingId;
      }

      id = R.id.fragment_multiview_cast_placeholder_image;
      WebImageView fragmentMultiviewCastPlaceholderImage = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMultiviewCastPlaceholderImage == null) {
        break missingId;
      }

      id = R.id.fragment_multiview_cast_text;
      AppCompatTextView fragmentMultiviewCastText = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMultiviewCastText == null) {
        break missingId;
      }

      id = R.id.fragment_multiview_quality_button;
      AppCompatImageView fragmentMultiviewQualityButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMultiviewQualityButton == null) {
        break missingId;
      }

      id = R.id.fragment_multiview_resize;
      AppCompatImageView fragmentMultiviewResize = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMultiviewResize == null) {
        break missingId;
      }

      id = R.id.fragment_stream_back;
      AppCompatImageView fragmentStreamBack = ViewBindings.findChildViewById(rootView, id);
      if (fragmentStreamBack == null) {
        break missingId;
      }

      id = R.id.media_route_button;
      MediaRouteButton mediaRouteButton = ViewBindings.findChildViewById(rootView, id);
      if (mediaRouteButton == null) {
        break missingId;
      }

      id = R.id.mulitview;
      LinearLayout mulitview = ViewBindings.findChildViewById(rootView, id);
      if (mulitview == null) {
        break missingId;
      }

      // The container is the root itself, taken by cast rather than lookup, so id is not updated
      // here; a root that is not a FrameLayout fails with ClassCastException instead of the
      // missing-id message.
      FrameLayout multiviewContainer = (FrameLayout) rootView;

      // Lookups resume after the cast; their order only decides which id is reported when several
      // are missing.
      id = R.id.preview_time_remaining_group;
      Group previewTimeRemainingGroup = ViewBindings.findChildViewById(rootView, id);
      if (previewTimeRemainingGroup == null) {
        break missingId;
      }

      id = R.id.preview_title;
      TextView previewTitle = ViewBindings.findChildViewById(rootView, id);
      if (previewTitle == null) {
        break missingId;
      }

      id = R.id.text_view_preview_time;
      TextView textViewPreviewTime = ViewBindings.findChildViewById(rootView, id);
      if (textViewPreviewTime == null) {
        break missingId;
      }

      id = R.id.top_left;
      FrameLayout topLeft = ViewBindings.findChildViewById(rootView, id);
      if (topLeft == null) {
        break missingId;
      }

      id = R.id.top_left_image;
      WebImageView topLeftImage = ViewBindings.findChildViewById(rootView, id);
      if (topLeftImage == null) {
        break missingId;
      }

      id = R.id.top_left_text;
      AppCompatTextView topLeftText = ViewBindings.findChildViewById(rootView, id);
      if (topLeftText == null) {
        break missingId;
      }

      id = R.id.top_right;
      FrameLayout topRight = ViewBindings.findChildViewById(rootView, id);
      if (topRight == null) {
        break missingId;
      }

      id = R.id.top_right_image;
      WebImageView topRightImage = ViewBindings.findChildViewById(rootView, id);
      if (topRightImage == null) {
        break missingId;
      }

      id = R.id.top_right_text;
      AppCompatTextView topRightText = ViewBindings.findChildViewById(rootView, id);
      if (topRightText == null) {
        break missingId;
      }

      id = R.id.video_controller_back;
      FloatingActionMenu videoControllerBack = ViewBindings.findChildViewById(rootView, id);
      if (videoControllerBack == null) {
        break missingId;
      }

      // Last of the 26 lookups; once it passes, every looked-up view is known to be non-null.
      id = R.id.video_controller_share;
      FloatingActionButton videoControllerShare = ViewBindings.findChildViewById(rootView, id);
      if (videoControllerShare == null) {
        break missingId;
      }

      // The root is passed as both rootView and multiviewContainer, so the two refer to the same
      // object.
      return new MultiviewFragmentBinding((FrameLayout) rootView, bottomLeft, bottomLeftImage,
          bottomLeftText, bottomRight, bottomRightImage, bottomRightText, btnContainer,
          fragmentMultiviewCastPlaceholder, fragmentMultiviewCastPlaceholderImage,
          fragmentMultiviewCastText, fragmentMultiviewQualityButton, fragmentMultiviewResize,
          fragmentStreamBack, mediaRouteButton, mulitview, multiviewContainer,
          previewTimeRemainingGroup, previewTitle, textViewPreviewTime, topLeft, topLeftImage,
          topLeftText, topRight, topRightImage, topRightText, videoControllerBack,
          videoControllerShare);
    }
    // Reached only through a break, with id holding the first missing view's id; getResourceName
    // turns it into the package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure is an unchecked NullPointerException, so callers need no try block, and a partly
    // filled binding is never returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
