/*
 * Collects typed references to the views of the fragment_movie_info layout in one object, so
 * callers look each view up only once. inflate builds the view tree from the layout and passes it
 * to bind. bind searches the tree for each id in a fixed order, stops at the first required view
 * that is absent, and throws an exception naming it. Most fields must be found, three are looked
 * up without a check and may be null, and two hold nested LayoutProgressMiniBinding objects rather
 * than views. The root must be a FrameLayout, and that same object is exposed through getRoot and
 * as fragmentMovieInfoMainContainer.
 */
package net.belbetec.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.blogc.android.views.ExpandableTextView;

import net.belbetec.app.widget.WebImageView;
import net.belbetec.lib.R;

/**
 * The constructor is private, so instances come only from bind or the inflate methods. Every
 * reference is final, so a new view tree needs a new binding.
 */
public final class FragmentMovieInfoBinding implements ViewBinding {
  /**
   * Reached from outside only through getRoot. It is the same object that bind also stores in
   * fragmentMovieInfoMainContainer.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView AppCompatTextView;

  @NonNull
  public final AppCompatImageButton back;

  @NonNull
  public final MediaRouteButton chromecastButton;

  @NonNull
  public final AppCompatImageView chromecastGuestButton;

  @NonNull
  public final RelativeLayout chromecastGuestButtonContainer;

  @NonNull
  public final AppCompatImageView fragmentMovieInfoAddToFavoritesImage;

  @NonNull
  public final LinearLayout fragmentMovieInfoAddToFavoritesLayout;

  @NonNull
  public final AppCompatTextView fragmentMovieInfoAddToFavoritesTextview;

  /**
   * Holds the LayoutProgressMiniBinding built from the view found under
   * fragment_movie_info_cast_progress, not that view itself.
   */
  @NonNull
  public final LayoutProgressMiniBinding fragmentMovieInfoCastProgress;

  @NonNull
  public final AppCompatImageView fragmentMovieInfoClosedCaptions;

  @NonNull
  public final ExpandableTextView fragmentMovieInfoDescription;

  @NonNull
  public final AppCompatTextView fragmentMovieInfoDuration;

  @NonNull
  public final RelativeLayout fragmentMovieInfoErrorView;

  /**
   * Same object as rootView. bind fills it by casting the root instead of searching for a child,
   * so it is never a descendant of the root.
   */
  @NonNull
  public final FrameLayout fragmentMovieInfoMainContainer;

  @NonNull
  public final WebImageView fragmentMovieInfoPosterImage;

  @NonNull
  public final CardView fragmentMovieInfoPosterImageContainer;

  /**
   * A second, separate LayoutProgressMiniBinding, built from the view under
   * fragment_movie_info_progress.
   */
  @NonNull
  public final LayoutProgressMiniBinding fragmentMovieInfoProgress;

  @NonNull
  public final AppCompatTextView fragmentMovieInfoReadMore;

  @NonNull
  public final LinearLayout fragmentMovieInfoRelatedBlock;

  @NonNull
  public final RecyclerView fragmentMovieInfoRelatedRecycler;

  @NonNull
  public final NestedScrollView fragmentMovieInfoScrollDescription;

  @NonNull
  public final AppCompatImageView fragmentMovieInfoSoundStateImage;

  @NonNull
  public final Button fragmentMovieInfoSubscribeButton;

  @NonNull
  public final WebImageView fragmentMovieInfoThumbnailImage;

  @NonNull
  public final AppCompatImageView fragmentMovieInfoThumbnailImageOverlay;

  @NonNull
  public final AppCompatTextView fragmentMovieInfoTitleText;

  @NonNull
  public final AppCompatTextView fragmentMovieInfoTryAgain;

  @NonNull
  public final AppCompatTextView fragmentMovieInfoYearText;

  @NonNull
  public final AppCompatImageButton fragmentMovieShare;

  /**
   * May be null when the inflated layout variant lacks this view, so callers must check it before
   * use. The NonNull fields need no check because bind rejects a tree that lacks any of them.
   */
  @Nullable
  public final PercentRelativeLayout percentRelativeLayout;

  /**
   * Nullable for the same reason as percentRelativeLayout.
   */
  @Nullable
  public final LinearLayout posterContainer;

  @NonNull
  public final AppCompatTextView textView3;

  /**
   * Nullable for the same reason as percentRelativeLayout.
   */
  @Nullable
  public final RelativeLayout titleContainer;

  /**
   * Only stores the references. All lookups and checks happen in bind before this runs, so the
   * NonNull annotations depend on bind having rejected every missing required view.
   */
  private FragmentMovieInfoBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView AppCompatTextView, @NonNull AppCompatImageButton back,
      @NonNull MediaRouteButton chromecastButton, @NonNull AppCompatImageView chromecastGuestButton,
      @NonNull RelativeLayout chromecastGuestButtonContainer,
      @NonNull AppCompatImageView fragmentMovieInfoAddToFavoritesImage,
      @NonNull LinearLayout fragmentMovieInfoAddToFavoritesLayout,
      @NonNull AppCompatTextView fragmentMovieInfoAddToFavoritesTextview,
      @NonNull LayoutProgressMiniBinding fragmentMovieInfoCastProgress,
      @NonNull AppCompatImageView fragmentMovieInfoClosedCaptions,
      @NonNull ExpandableTextView fragmentMovieInfoDescription,
      @NonNull AppCompatTextView fragmentMovieInfoDuration,
      @NonNull RelativeLayout fragmentMovieInfoErrorView,
      @NonNull FrameLayout fragmentMovieInfoMainContainer,
      @NonNull WebImageView fragmentMovieInfoPosterImage,
      @NonNull CardView fragmentMovieInfoPosterImageContainer,
      @NonNull LayoutProgressMiniBinding fragmentMovieInfoProgress,
      @NonNull AppCompatTextView fragmentMovieInfoReadMore,
      @NonNull LinearLayout fragmentMovieInfoRelatedBlock,
      @NonNull RecyclerView fragmentMovieInfoRelatedRecycler,
      @NonNull NestedScrollView fragmentMovieInfoScrollDescription,
      @NonNull AppCompatImageView fragmentMovieInfoSoundStateImage,
      @NonNull Button fragmentMovieInfoSubscribeButton,
      @NonNull WebImageView fragmentMovieInfoThumbnailImage,
      @NonNull AppCompatImageView fragmentMovieInfoThumbnailImageOverlay,
      @NonNull AppCompatTextView fragmentMovieInfoTitleText,
      @NonNull AppCompatTextView fragmentMovieInfoTryAgain,
      @NonNull AppCompatTextView fragmentMovieInfoYearText,
      @NonNull AppCompatImageButton fragmentMovieShare,
      @Nullable PercentRelativeLayout percentRelativeLayout,
      @Nullable LinearLayout posterContainer, @NonNull AppCompatTextView textView3,
      @Nullable RelativeLayout titleContainer) {
    this.rootView = rootView;
    this.AppCompatTextView = AppCompatTextView;
    this.back = back;
    this.chromecastButton = chromecastButton;
    this.chromecastGuestButton = chromecastGuestButton;
    this.chromecastGuestButtonContainer = chromecastGuestButtonContainer;
    this.fragmentMovieInfoAddToFavoritesImage = fragmentMovieInfoAddToFavoritesImage;
    this.fragmentMovieInfoAddToFavoritesLayout = fragmentMovieInfoAddToFavoritesLayout;
    this.fragmentMovieInfoAddToFavoritesTextview = fragmentMovieInfoAddToFavoritesTextview;
    this.fragmentMovieInfoCastProgress = fragmentMovieInfoCastProgress;
    this.fragmentMovieInfoClosedCaptions = fragmentMovieInfoClosedCaptions;
    this.fragmentMovieInfoDescription = fragmentMovieInfoDescription;
    this.fragmentMovieInfoDuration = fragmentMovieInfoDuration;
    this.fragmentMovieInfoErrorView = fragmentMovieInfoErrorView;
    this.fragmentMovieInfoMainContainer = fragmentMovieInfoMainContainer;
    this.fragmentMovieInfoPosterImage = fragmentMovieInfoPosterImage;
    this.fragmentMovieInfoPosterImageContainer = fragmentMovieInfoPosterImageContainer;
    this.fragmentMovieInfoProgress = fragmentMovieInfoProgress;
    this.fragmentMovieInfoReadMore = fragmentMovieInfoReadMore;
    this.fragmentMovieInfoRelatedBlock = fragmentMovieInfoRelatedBlock;
    this.fragmentMovieInfoRelatedRecycler = fragmentMovieInfoRelatedRecycler;
    this.fragmentMovieInfoScrollDescription = fragmentMovieInfoScrollDescription;
    this.fragmentMovieInfoSoundStateImage = fragmentMovieInfoSoundStateImage;
    this.fragmentMovieInfoSubscribeButton = fragmentMovieInfoSubscribeButton;
    this.fragmentMovieInfoThumbnailImage = fragmentMovieInfoThumbnailImage;
    this.fragmentMovieInfoThumbnailImageOverlay = fragmentMovieInfoThumbnailImageOverlay;
    this.fragmentMovieInfoTitleText = fragmentMovieInfoTitleText;
    this.fragmentMovieInfoTryAgain = fragmentMovieInfoTryAgain;
    this.fragmentMovieInfoYearText = fragmentMovieInfoYearText;
    this.fragmentMovieShare = fragmentMovieShare;
    this.percentRelativeLayout = percentRelativeLayout;
    this.posterContainer = posterContainer;
    this.textView3 = textView3;
    this.titleContainer = titleContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the view the binding was built from, whether it came from inflate or was passed
    // straight to bind.
    return rootView;
  }

  @NonNull
  public static FragmentMovieInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is not
    // attached anywhere. The caller must add it to a parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMovieInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent with false, so the inflater uses parent only to build layout parameters for
    // the root. Attaching happens separately below, so bind always receives the layout's own root.
    // If the inflater attached the view, it would return the parent instead.
    View root = inflater.inflate(R.layout.fragment_movie_info, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind either returns a binding with every required view filled in or throws, so the attached
    // view is never left without a binding.
    return bind(root);
  }

  @NonNull
  public static FragmentMovieInfoBinding bind(@NonNull View rootView) {
    // Holds the id of the required lookup most recently attempted. After a break it still names
    // the missing view, which the code after the block turns into the message.
    int id;
    // Each break jumps past the return to the throw at the end, so the first missing required view
    // ends the search and later ids are never checked. For example, if R.id.back is absent, id
    // stays R.id.back and the exception names back, even if later views are also missing.
    missingId: {
      id = R.id.AppCompatTextView;
      // findChildViewById searches the children of rootView and their subtrees, not rootView
      // itself, and returns null when nothing matches. Its generic result is cast to the declared
      // variable type, so a view of another class under this id throws ClassCastException.
      AppCompatTextView AppCompatTextView = ViewBindings.findChildViewById(rootView, id);
      if (AppCompatTextView == null) {
        break missingId;
      }

      id = R.id.back;
      AppCompatImageButton back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.chromecast_button;
      MediaRouteButton chromecastButton = ViewBindings.findChildViewById(rootView, id);
      if (chromecastButton == null) {
        break missingId;
      }

      id = R.id.chromecast_guest_button;
      AppCompatImageView chromecastGuestButton = ViewBindings.findChildViewById(rootView, id);
      if (chromecastGuestButton == null) {
        break missingId;
      }

      id = R.id.chromecast_guest_button_container;
      RelativeLayout chromecastGuestButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (chromecastGuestButtonContainer == null) {
        break missingId;
      }

      id = R.id.fragment_movie_info_add_to_favorites_image;
      AppCompatImageView fragmentMovieInfoAddToFavoritesImage = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMovieInfoAddToFavoritesImage == null) {
        break missingId;
      }

      id = R.id.fragment_movie_info_add_to_favorites_layout;
      LinearLayout fragmentMovieInfoAddToFavoritesLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMovieInfoAddToFavoritesLayout == null) {
        break missingId;
      }

      id = R.id.fragment_movie_info_add_to_favorites_textview;
      AppCompatTextView fragmentMovieInfoAddToFavoritesTextview = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMovieInfoAddToFavoritesTextview == null) {
        break missingId;
      }

      id = R.id.fragment_movie_info_cast_progress;
      // Looked up as a plain View because only LayoutProgressMiniBinding.bind needs it typed. The
      // null check must come first because that call is given this view.
      View fragmentMovieInfoCastProgress = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMovieInfoCastProgress == null) {
        break missingId;
      }
      // Wraps the included layout in its own binding. Any exception that call throws leaves this
      // method, and no binding is created.
      LayoutProgressMiniBinding binding_fragmentMovieInfoCastProgress = LayoutProgressMiniBinding.bind(fragmentMovieInfoCastProgress);

      id = R.id.fragment_movie_info_closed_captions;
      AppCompatImageView fragmentMovieInfoClosedCaptions = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMovieInfoClosedCaptions == null) {
        break missingId;
      }

      id = R.id.fragment_movie_info_description;
      ExpandableTextView fragmentMovieInfoDescription = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMovieInfoDescription == null) {
        break missingId;
      }

      id = R.id.fragment_movie_info_duration;
      AppCompatTextView fragmentMovieInfoDuration = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMovieInfoDuration == null) {
        break missingId;
      }

      id = R.id.fragment_movie_info_error_view;
      RelativeLayout fragmentMovieInfoErrorView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMovieInfoErrorView == null) {
        break missingId;
      }

      // This id belongs to the root, which findChildViewById would not find among the children, so
      // the root is cast instead. The cast throws ClassCastException if the root is not a
      // FrameLayout.
      FrameLayout fragmentMovieInfoMainContainer = (FrameLayout) rootView;

      id = R.id.fragment_movie_info_poster_image;
      WebImageView fragmentMovieInfoPosterImage = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMovieInfoPosterImage == null) {
        break missingId;
      }

      id = R.id.fragment_movie_info_poster_image_container;
      CardView fragmentMovieInfoPosterImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMovieInfoPosterImageContainer == null) {
        break missingId;
      }

      id = R.id.fragment_movie_info_progress;
      View fragmentMovieInfoProgress = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMovieInfoProgress == null) {
        break missingId;
      }
      // Bound the same way as the cast progress layout, giving a second LayoutProgressMiniBinding
      // instance.
      LayoutProgressMiniBinding binding_fragmentMovieInfoProgress = LayoutProgressMiniBinding.bind(fragmentMovieInfoProgress);

      id = R.id.fragment_movie_info_read_more;
      AppCompatTextView fragmentMovieInfoReadMore = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMovieInfoReadMore == null) {
        break missingId;
      }

      id = R.id.fragment_movie_info_related_block;
      LinearLayout fragmentMovieInfoRelatedBlock = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMovieInfoRelatedBlock == null) {
        break missingId;
      }

      id = R.id.fragment_movie_info_related_recycler;
      RecyclerView fragmentMovieInfoRelatedRecycler = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMovieInfoRelatedRecycler == null) {
        break missingId;
      }

      id = R.id.fragment_movie_info_scroll_description;
      NestedScrollView fragmentMovieInfoScrollDescription = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMovieInfoScrollDescription == null) {
        break missingId;
      }

      id = R.id.fragment_movie_info_sound_state_image;
      AppCompatImageView fragmentMovieInfoSoundStateImage = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMovieInfoSoundStateImage == null) {
        break missingId;
      }

      id = R.id.fragment_movie_info_subscribe_button;
      Button fragmentMovieInfoSubscribeButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMovieInfoSubscribeButton == null) {
        break missingId;
      }

      id = R.id.fragment_movie_info_thumbnail_image;
      WebImageView fragmentMovieInfoThumbnailImage = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMovieInfoThumbnailImage == null) {
        break missingId;
      }

      id = R.id.fragment_movie_info_thumbnail_image_overlay;
      AppCompatImageView fragmentMovieInfoThumbnailImageOverlay = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMovieInfoThumbnailImageOverlay == null) {
        break missingId;
      }

      id = R.id.fragment_movie_info_title_text;
      AppCompatTextView fragmentMovieInfoTitleText = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMovieInfoTitleText == null) {
        break missingId;
      }

      id = R.id.fragment_movie_info_try_again;
      AppCompatTextView fragmentMovieInfoTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMovieInfoTryAgain == null) {
        break missingId;
      }

      id = R.id.fragment_movie_info_year_text;
      AppCompatTextView fragmentMovieInfoYearText = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMovieInfoYearText == null) {
        break missingId;
      }

      id = R.id.fragment_movie_share;
      AppCompatImageButton fragmentMovieShare = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMovieShare == null) {
        break missingId;
      }

      // Present only in some layout variants, so these may be null
      PercentRelativeLayout percentRelativeLayout = ViewBindings.findChildViewById(rootView, R.id.percentRelativeLayout);

      // Optional lookups do not assign id, so they never change which name a later failure
      // reports.
      LinearLayout posterContainer = ViewBindings.findChildViewById(rootView, R.id.poster_container);

      // Required, even though it sits among the optional lookups. Its place in this order decides
      // which view is reported when several are missing.
      id = R.id.textView3;
      AppCompatTextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      // Optional like the two lookups above it, so it is passed on even when null.
      RelativeLayout titleContainer = ViewBindings.findChildViewById(rootView, R.id.title_container);

      // Reached only when every required lookup has succeeded. The arguments must follow the
      // constructor's parameter order: several neighbouring parameters share a type, such as the
      // three AppCompatTextView ones near the end, so a swap would still compile.
      return new FragmentMovieInfoBinding((FrameLayout) rootView, AppCompatTextView, back,
          chromecastButton, chromecastGuestButton, chromecastGuestButtonContainer,
          fragmentMovieInfoAddToFavoritesImage, fragmentMovieInfoAddToFavoritesLayout,
          fragmentMovieInfoAddToFavoritesTextview, binding_fragmentMovieInfoCastProgress,
          fragmentMovieInfoClosedCaptions, fragmentMovieInfoDescription, fragmentMovieInfoDuration,
          fragmentMovieInfoErrorView, fragmentMovieInfoMainContainer, fragmentMovieInfoPosterImage,
          fragmentMovieInfoPosterImageContainer, binding_fragmentMovieInfoProgress,
          fragmentMovieInfoReadMore, fragmentMovieInfoRelatedBlock, fragmentMovieInfoRelatedRecycler,
          fragmentMovieInfoScrollDescription, fragmentMovieInfoSoundStateImage,
          fragmentMovieInfoSubscribeButton, fragmentMovieInfoThumbnailImage,
          fragmentMovieInfoThumbnailImageOverlay, fragmentMovieInfoTitleText,
          fragmentMovieInfoTryAgain, fragmentMovieInfoYearText, fragmentMovieShare,
          percentRelativeLayout, posterContainer, textView3, titleContainer);
    }
    // getResourceName returns the full package:type/entry name of the id. It throws
    // Resources.NotFoundException if the id matches no resource.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so every inflate or bind call either yields a complete
    // binding or fails here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
