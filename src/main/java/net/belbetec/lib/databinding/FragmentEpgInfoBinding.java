/*
 * Holds the twenty-four required child views of the fragment_epg_info layout, whose root is a
 * LinearLayout, as final fields so callers use them without their own lookups. inflate creates the
 * tree from the layout and passes its root to bind. bind searches for each child by id in a fixed
 * order and either constructs the binding or throws, naming the first missing id. The private
 * constructor only stores what bind found, so on every instance all fields are non-null and they
 * never change afterwards.
 */
package net.belbetec.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.blogc.android.views.ExpandableTextView;

import net.belbetec.app.widget.WebImageView;
import net.belbetec.lib.R;

public final class FragmentEpgInfoBinding implements ViewBinding {
  /**
   * The layout's root LinearLayout; bind does not look it up by id but casts the view it is given.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field below is filled by bind from the view found under the matching resource id
   * and is never null on a constructed binding.
   */
  @NonNull
  public final AppCompatImageButton back;

  @NonNull
  public final AppCompatImageView fragmentEpgInfoAddToFavoritesImage;

  @NonNull
  public final LinearLayout fragmentEpgInfoAddToFavoritesLayout;

  @NonNull
  public final AppCompatTextView fragmentEpgInfoAddToFavoritesTextview;

  @NonNull
  public final AppCompatImageView fragmentEpgInfoClosedCaptions;

  @NonNull
  public final ExpandableTextView fragmentEpgInfoDescription;

  @NonNull
  public final LinearLayout fragmentEpgInfoDescriptionLayout;

  @NonNull
  public final LinearLayout fragmentEpgInfoHead;

  @NonNull
  public final WebImageView fragmentEpgInfoPosterImage;

  @NonNull
  public final RelativeLayout fragmentEpgInfoPosterMovieLayout;

  @NonNull
  public final ProgressBar fragmentEpgInfoProgress;

  @NonNull
  public final AppCompatTextView fragmentEpgInfoReadMore;

  @NonNull
  public final LinearLayout fragmentEpgInfoRelatedBlock;

  @NonNull
  public final RecyclerView fragmentEpgInfoRelatedRecycler;

  @NonNull
  public final NestedScrollView fragmentEpgInfoScrollDescription;

  @NonNull
  public final AppCompatTextView fragmentEpgInfoSeason;

  @NonNull
  public final AppCompatImageView fragmentEpgInfoSoundStateImage;

  @NonNull
  public final Button fragmentEpgInfoSubscribe;

  @NonNull
  public final WebImageView fragmentEpgInfoThumbnailImage;

  @NonNull
  public final AppCompatImageView fragmentEpgInfoThumbnailImageOverlay;

  @NonNull
  public final PercentRelativeLayout fragmentEpgInfoThumbnailView;

  @NonNull
  public final AppCompatTextView fragmentEpgInfoTitleText;

  /**
   * Found under R.id.fragment_epg_time, which lacks the info segment that the neighbouring ids
   * carry.
   */
  @NonNull
  public final AppCompatTextView fragmentEpgTime;

  /**
   * Found under R.id.textView3; the field name mirrors that id as it stands.
   */
  @NonNull
  public final AppCompatTextView textView3;

  /**
   * Many arguments share a type, for example seven AppCompatTextView and five AppCompatImageView,
   * so the order must match the call at the end of bind; a swap would still compile and put views
   * in the wrong fields.
   */
  private FragmentEpgInfoBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageButton back,
      @NonNull AppCompatImageView fragmentEpgInfoAddToFavoritesImage,
      @NonNull LinearLayout fragmentEpgInfoAddToFavoritesLayout,
      @NonNull AppCompatTextView fragmentEpgInfoAddToFavoritesTextview,
      @NonNull AppCompatImageView fragmentEpgInfoClosedCaptions,
      @NonNull ExpandableTextView fragmentEpgInfoDescription,
      @NonNull LinearLayout fragmentEpgInfoDescriptionLayout,
      @NonNull LinearLayout fragmentEpgInfoHead, @NonNull WebImageView fragmentEpgInfoPosterImage,
      @NonNull RelativeLayout fragmentEpgInfoPosterMovieLayout,
      @NonNull ProgressBar fragmentEpgInfoProgress, @NonNull AppCompatTextView fragmentEpgInfoReadMore,
      @NonNull LinearLayout fragmentEpgInfoRelatedBlock,
      @NonNull RecyclerView fragmentEpgInfoRelatedRecycler,
      @NonNull NestedScrollView fragmentEpgInfoScrollDescription,
      @NonNull AppCompatTextView fragmentEpgInfoSeason,
      @NonNull AppCompatImageView fragmentEpgInfoSoundStateImage,
      @NonNull Button fragmentEpgInfoSubscribe,
      @NonNull WebImageView fragmentEpgInfoThumbnailImage,
      @NonNull AppCompatImageView fragmentEpgInfoThumbnailImageOverlay,
      @NonNull PercentRelativeLayout fragmentEpgInfoThumbnailView,
      @NonNull AppCompatTextView fragmentEpgInfoTitleText,
      @NonNull AppCompatTextView fragmentEpgTime, @NonNull AppCompatTextView textView3) {
    this.rootView = rootView;
    this.back = back;
    this.fragmentEpgInfoAddToFavoritesImage = fragmentEpgInfoAddToFavoritesImage;
    this.fragmentEpgInfoAddToFavoritesLayout = fragmentEpgInfoAddToFavoritesLayout;
    this.fragmentEpgInfoAddToFavoritesTextview = fragmentEpgInfoAddToFavoritesTextview;
    this.fragmentEpgInfoClosedCaptions = fragmentEpgInfoClosedCaptions;
    this.fragmentEpgInfoDescription = fragmentEpgInfoDescription;
    this.fragmentEpgInfoDescriptionLayout = fragmentEpgInfoDescriptionLayout;
    this.fragmentEpgInfoHead = fragmentEpgInfoHead;
    this.fragmentEpgInfoPosterImage = fragmentEpgInfoPosterImage;
    this.fragmentEpgInfoPosterMovieLayout = fragmentEpgInfoPosterMovieLayout;
    this.fragmentEpgInfoProgress = fragmentEpgInfoProgress;
    this.fragmentEpgInfoReadMore = fragmentEpgInfoReadMore;
    this.fragmentEpgInfoRelatedBlock = fragmentEpgInfoRelatedBlock;
    this.fragmentEpgInfoRelatedRecycler = fragmentEpgInfoRelatedRecycler;
    this.fragmentEpgInfoScrollDescription = fragmentEpgInfoScrollDescription;
    this.fragmentEpgInfoSeason = fragmentEpgInfoSeason;
    this.fragmentEpgInfoSoundStateImage = fragmentEpgInfoSoundStateImage;
    this.fragmentEpgInfoSubscribe = fragmentEpgInfoSubscribe;
    this.fragmentEpgInfoThumbnailImage = fragmentEpgInfoThumbnailImage;
    this.fragmentEpgInfoThumbnailImageOverlay = fragmentEpgInfoThumbnailImageOverlay;
    this.fragmentEpgInfoThumbnailView = fragmentEpgInfoThumbnailView;
    this.fragmentEpgInfoTitleText = fragmentEpgInfoTitleText;
    this.fragmentEpgTime = fragmentEpgTime;
    this.textView3 = textView3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEpgInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEpgInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's root, not parent;
    // parent only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_epg_info, parent, false);
    // Attaching happens through addView only after inflation; with attachToParent true, a null
    // parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEpgInfoBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so when a break occurs it still holds the id that
    // failed.
    int id;
    // Labeled block: every failed lookup breaks to the error path after it and skips the
    // constructor call. The order of lookups decides which id is reported when several are
    // missing; for example, if both back and textView3 are absent, only back is named.
    missingId: {
      id = R.id.back;
      // findChildViewById returns the view typed by the assignment, so a view of the wrong class
      // under this id throws ClassCastException here rather than a missing-id error.
      AppCompatImageButton back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.fragment_epg_info_add_to_favorites_image;
      AppCompatImageView fragmentEpgInfoAddToFavoritesImage = ViewBindings.findChildViewById(rootView, id);
      if (fragmentEpgInfoAddToFavoritesImage == null) {
        break missingId;
      }

      id = R.id.fragment_epg_info_add_to_favorites_layout;
      LinearLayout fragmentEpgInfoAddToFavoritesLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentEpgInfoAddToFavoritesLayout == null) {
        break missingId;
      }

      id = R.id.fragment_epg_info_add_to_favorites_textview;
      AppCompatTextView fragmentEpgInfoAddToFavoritesTextview = ViewBindings.findChildViewById(rootView, id);
      if (fragmentEpgInfoAddToFavoritesTextview == null) {
        break missingId;
      }

      id = R.id.fragment_epg_info_closed_captions;
      AppCompatImageView fragmentEpgInfoClosedCaptions = ViewBindings.findChildViewById(rootView, id);
      if (fragmentEpgInfoClosedCaptions == null) {
        break missingId;
      }

      id = R.id.fragment_epg_info_description;
      // Assigning to ExpandableTextView means the layout must declare that class or a subclass
      // under this id, or the cast fails before the null check.
      ExpandableTextView fragmentEpgInfoDescription = ViewBindings.findChildViewById(rootView, id);
      if (fragmentEpgInfoDescription == null) {
        break missingId;
      }

      id = R.id.fragment_epg_info_description_layout;
      LinearLayout fragmentEpgInfoDescriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentEpgInfoDescriptionLayout == null) {
        break missingId;
      }

      id = R.id.fragment_epg_info_head;
      LinearLayout fragmentEpgInfoHead = ViewBindings.findChildViewById(rootView, id);
      if (fragmentEpgInfoHead == null) {
        break missingId;
      }

      id = R.id.fragment_epg_info_poster_image;
      // Like the thumbnail image further down, this must be a WebImageView in the layout; a plain
      // image view under the id fails the implicit cast.
      WebImageView fragmentEpgInfoPosterImage = ViewBindings.findChildViewById(rootView, id);
      if (fragmentEpgInfoPosterImage == null) {
        break missingId;
      }

      id = R.id.fragment_epg_info_poster_movie_layout;
      RelativeLayout fragmentEpgInfoPosterMovieLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentEpgInfoPosterMovieLayout == null) {
        break missingId;
      }

      id = R.id.fragment_epg_info_progress;
      ProgressBar fragmentEpgInfoProgress = ViewBindings.findChildViewById(rootView, id);
      if (fragmentEpgInfoProgress == null) {
        break missingId;
      }

      id = R.id.fragment_epg_info_read_more;
      AppCompatTextView fragmentEpgInfoReadMore = ViewBindings.findChildViewById(rootView, id);
      if (fragmentEpgInfoReadMore == null) {
        break missingId;
      }

      id = R.id.fragment_epg_info_related_block;
      LinearLayout fragmentEpgInfoRelatedBlock = ViewBindings.findChildViewById(rootView, id);
      if (fragmentEpgInfoRelatedBlock == null) {
        break missingId;
      }

      id = R.id.fragment_epg_info_related_recycler;
      // Only finds the RecyclerView; this binding sets no adapter or layout manager on it.
      RecyclerView fragmentEpgInfoRelatedRecycler = ViewBindings.findChildViewById(rootView, id);
      if (fragmentEpgInfoRelatedRecycler == null) {
        break missingId;
      }

      id = R.id.fragment_epg_info_scroll_description;
      NestedScrollView fragmentEpgInfoScrollDescription = ViewBindings.findChildViewById(rootView, id);
      if (fragmentEpgInfoScrollDescription == null) {
        break missingId;
      }

      id = R.id.fragment_epg_info_season;
      AppCompatTextView fragmentEpgInfoSeason = ViewBindings.findChildViewById(rootView, id);
      if (fragmentEpgInfoSeason == null) {
        break missingId;
      }

      id = R.id.fragment_epg_info_sound_state_image;
      AppCompatImageView fragmentEpgInfoSoundStateImage = ViewBindings.findChildViewById(rootView, id);
      if (fragmentEpgInfoSoundStateImage == null) {
        break missingId;
      }

      id = R.id.fragment_epg_info_subscribe;
      // Typed as the platform Button, so any subclass declared in the layout under this id still
      // passes the cast.
      Button fragmentEpgInfoSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (fragmentEpgInfoSubscribe == null) {
        break missingId;
      }

      id = R.id.fragment_epg_info_thumbnail_image;
      WebImageView fragmentEpgInfoThumbnailImage = ViewBindings.findChildViewById(rootView, id);
      if (fragmentEpgInfoThumbnailImage == null) {
        break missingId;
      }

      id = R.id.fragment_epg_info_thumbnail_image_overlay;
      AppCompatImageView fragmentEpgInfoThumbnailImageOverlay = ViewBindings.findChildViewById(rootView, id);
      if (fragmentEpgInfoThumbnailImageOverlay == null) {
        break missingId;
      }

      id = R.id.fragment_epg_info_thumbnail_view;
      // PercentRelativeLayout comes from the androidx percentlayout library, so the layout must
      // use that class under this id.
      PercentRelativeLayout fragmentEpgInfoThumbnailView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentEpgInfoThumbnailView == null) {
        break missingId;
      }

      id = R.id.fragment_epg_info_title_text;
      AppCompatTextView fragmentEpgInfoTitleText = ViewBindings.findChildViewById(rootView, id);
      if (fragmentEpgInfoTitleText == null) {
        break missingId;
      }

      id = R.id.fragment_epg_time;
      AppCompatTextView fragmentEpgTime = ViewBindings.findChildViewById(rootView, id);
      if (fragmentEpgTime == null) {
        break missingId;
      }

      id = R.id.textView3;
      // Last lookup; getting past this check means all twenty-four views exist.
      AppCompatTextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root is cast to LinearLayout here, so a root
      // of another type throws ClassCastException even though all children were found.
      return new FragmentEpgInfoBinding((LinearLayout) rootView, back,
          fragmentEpgInfoAddToFavoritesImage, fragmentEpgInfoAddToFavoritesLayout,
          fragmentEpgInfoAddToFavoritesTextview, fragmentEpgInfoClosedCaptions,
          fragmentEpgInfoDescription, fragmentEpgInfoDescriptionLayout, fragmentEpgInfoHead,
          fragmentEpgInfoPosterImage, fragmentEpgInfoPosterMovieLayout, fragmentEpgInfoProgress,
          fragmentEpgInfoReadMore, fragmentEpgInfoRelatedBlock, fragmentEpgInfoRelatedRecycler,
          fragmentEpgInfoScrollDescription, fragmentEpgInfoSeason, fragmentEpgInfoSoundStateImage,
          fragmentEpgInfoSubscribe, fragmentEpgInfoThumbnailImage,
          fragmentEpgInfoThumbnailImageOverlay, fragmentEpgInfoThumbnailView,
          fragmentEpgInfoTitleText, fragmentEpgTime, textView3);
    }
    // getResourceName converts the numeric id to its full package:type/entry name for the message;
    // it throws Resources.NotFoundException if the id is unknown to the root's resources.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is ever returned; a missing view always ends in this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
