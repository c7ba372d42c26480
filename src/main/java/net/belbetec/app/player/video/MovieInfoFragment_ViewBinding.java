/*
 * Fills a MovieInfoFragment's view fields from an inflated layout root and connects four views'
 * clicks to the fragment's handler methods. The constructor looks up every view by id and assigns
 * it straight into the fragment's fields. It also keeps its own references to the four clickable
 * views. unbind() reverses this by nulling the fragment's view fields and detaching the listeners.
 * unbind() works once per binding; a second call throws.
 */
package net.belbetec.app.player.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import at.blogc.android.views.ExpandableTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.belbetec.advertising.view.AdvertisingView;
import net.belbetec.app.R;
import net.belbetec.app.gui.common.WebImageView;
import net.belbetec.app.widget.TypefaceTextView;

public class MovieInfoFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind() clears it, so a null value marks the binding as
   * already released.
   */
  private MovieInfoFragment target;

  /**
   * Each of these four fields keeps the view that received a click listener, so unbind() can still
   * detach it after the fragment's own field has been nulled.
   */
  private View playButtonOverlayView;

  private View playTrailerView;

  private View shareView;

  private View tryAgainView;

  /**
   * Must run on the main thread because it touches views and sets listeners. Any id missing from
   * source, or a view of the wrong class, makes the lookup throw, with the quoted description in
   * the message.
   */
  @UiThread
  public MovieInfoFragment_ViewBinding(final MovieInfoFragment target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener, so the looked-up view can be
    // cast once and remembered before the next lookup replaces it.
    View view;
    target.thumbnailImage = Utils.findRequiredViewAsType(source, R.id.fragment_movie_info_thumbnail_image, "field 'thumbnailImage'", WebImageView.class);
    view = Utils.findRequiredView(source, R.id.fragment_movie_info_thumbnail_image_overlay, "field 'playButton' and method 'onPlayClicked'");
    // The cast repeats the id and field name only so that a type mismatch reports which field
    // failed.
    target.playButton = Utils.castView(view, R.id.fragment_movie_info_thumbnail_image_overlay, "field 'playButton'", ImageView.class);
    // Saved here because target.playButton is nulled before listeners are removed in unbind().
    playButtonOverlayView = view;
    // DebouncingOnClickListener passes only the first click through until the main thread's next
    // pass. A rapid double tap therefore calls onPlayClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayClicked();
      }
    });
    target.posterImageContainer = Utils.findRequiredViewAsType(source, R.id.fragment_movie_info_poster_image_container, "field 'posterImageContainer'", CardView.class);
    target.fragmentMovieInfoPosterImage = Utils.findRequiredViewAsType(source, R.id.fragment_movie_info_poster_image, "field 'fragmentMovieInfoPosterImage'", WebImageView.class);
    target.fragmentMovieInfoTitleText = Utils.findRequiredViewAsType(source, R.id.fragment_movie_info_title_text, "field 'fragmentMovieInfoTitleText'", TypefaceTextView.class);
    target.yearText = Utils.findRequiredViewAsType(source, R.id.fragment_movie_info_year_text, "field 'yearText'", TypefaceTextView.class);
    target.fragmentMovieInfoDuration = Utils.findRequiredViewAsType(source, R.id.fragment_movie_info_duration, "field 'fragmentMovieInfoDuration'", TypefaceTextView.class);
    target.descriptionText = Utils.findRequiredViewAsType(source, R.id.fragment_movie_info_description, "field 'descriptionText'", ExpandableTextView.class);
    target.btnSubscribeOrPlay = Utils.findRequiredViewAsType(source, R.id.fragment_movie_info_subscribe_button, "field 'btnSubscribeOrPlay'", Button.class);
    // Same pattern as the play overlay: one lookup serves both the btnPlayTrailer field and the
    // onPlayTrailer handler.
    view = Utils.findRequiredView(source, R.id.fragment_movie_info_play_trailer, "field 'btnPlayTrailer' and method 'onPlayTrailer'");
    target.btnPlayTrailer = Utils.castView(view, R.id.fragment_movie_info_play_trailer, "field 'btnPlayTrailer'", Button.class);
    playTrailerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayTrailer();
      }
    });
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.fragment_movie_info_scroll_description, "field 'contentLayout'", NestedScrollView.class);
    target.progressView = Utils.findRequiredViewAsType(source, R.id.fragment_movie_info_progress, "field 'progressView'", FrameLayout.class);
    target.fragmentMovieInfoReadMore = Utils.findRequiredViewAsType(source, R.id.fragment_movie_info_read_more, "field 'fragmentMovieInfoReadMore'", TypefaceTextView.class);
    target.fragmentMovieInfoRelatedRecycler = Utils.findRequiredViewAsType(source, R.id.fragment_movie_info_related_recycler, "field 'fragmentMovieInfoRelatedRecycler'", RecyclerView.class);
    target.addToFavoritesImage = Utils.findRequiredViewAsType(source, R.id.fragment_movie_info_add_to_favorites_image, "field 'addToFavoritesImage'", ImageView.class);
    target.addToFavoritesLayout = Utils.findRequiredViewAsType(source, R.id.fragment_movie_info_add_to_favorites_layout, "field 'addToFavoritesLayout'", LinearLayout.class);
    target.fragmentMovieInfoRelatedBlock = Utils.findRequiredViewAsType(source, R.id.fragment_movie_info_related_block, "field 'fragmentMovieInfoRelatedBlock'", LinearLayout.class);
    target.addToFavoritesText = Utils.findRequiredViewAsType(source, R.id.fragment_movie_info_add_to_favorites_textview, "field 'addToFavoritesText'", TypefaceTextView.class);
    target.fragmentMovieInfoClosedCaptions = Utils.findRequiredViewAsType(source, R.id.fragment_movie_info_closed_captions, "field 'fragmentMovieInfoClosedCaptions'", ImageView.class);
    target.fragmentMovieInfoSound = Utils.findRequiredViewAsType(source, R.id.fragment_movie_info_sound_state_image, "field 'fragmentMovieInfoSound'", ImageView.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.fragment_movie_info_error_view, "field 'errorView'", RelativeLayout.class);
    target.castProgress = Utils.findRequiredViewAsType(source, R.id.fragment_movie_info_cast_progress, "field 'castProgress'", FrameLayout.class);
    target.chromecastButton = Utils.findRequiredViewAsType(source, R.id.chromecast_button, "field 'chromecastButton'", MediaRouteButton.class);
    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.fragment_movie_info_main_container, "field 'mainContainer'", FrameLayout.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.back, "field 'backButton'", AppCompatImageButton.class);
    // The share button is both stored on the fragment and wired to onShare, so its view is also
    // kept in shareView for unbind().
    view = Utils.findRequiredView(source, R.id.fragment_movie_share, "field 'shareButton' and method 'onShare'");
    target.shareButton = Utils.castView(view, R.id.fragment_movie_share, "field 'shareButton'", AppCompatImageButton.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShare();
      }
    });
    target.advertisingView = Utils.findRequiredViewAsType(source, R.id.advertising, "field 'advertisingView'", AdvertisingView.class);
    // The try-again view has only a handler and no fragment field. tryAgainView is therefore the
    // only reference this binding keeps to it.
    view = Utils.findRequiredView(source, R.id.fragment_movie_info_try_again, "method 'onClickTryAgain'");
    tryAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTryAgain();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MovieInfoFragment target = this.target;
    // Fails fast on a second call instead of nulling fields of a fragment that may have been bound
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so a repeated call hits the check above even if the rest of
    // this method threw partway.
    this.target = null;

    // Nulling each view field stops the fragment from holding onto the destroyed view tree after
    // this point.
    target.thumbnailImage = null;
    target.playButton = null;
    target.posterImageContainer = null;
    target.fragmentMovieInfoPosterImage = null;
    target.fragmentMovieInfoTitleText = null;
    target.yearText = null;
    target.fragmentMovieInfoDuration = null;
    target.descriptionText = null;
    target.btnSubscribeOrPlay = null;
    target.btnPlayTrailer = null;
    target.contentLayout = null;
    target.progressView = null;
    target.fragmentMovieInfoReadMore = null;
    target.fragmentMovieInfoRelatedRecycler = null;
    target.addToFavoritesImage = null;
    target.addToFavoritesLayout = null;
    target.fragmentMovieInfoRelatedBlock = null;
    target.addToFavoritesText = null;
    target.fragmentMovieInfoClosedCaptions = null;
    target.fragmentMovieInfoSound = null;
    target.errorView = null;
    target.castProgress = null;
    target.chromecastButton = null;
    target.mainContainer = null;
    target.backButton = null;
    target.shareButton = null;
    target.advertisingView = null;

    // The anonymous listeners capture the fragment, so detaching them lets the views stop
    // referencing it. The stored views are then dropped as well.
    playButtonOverlayView.setOnClickListener(null);
    playButtonOverlayView = null;
    playTrailerView.setOnClickListener(null);
    playTrailerView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    // The try-again listener is removed last, through the only reference to that view, since the
    // fragment has no field for it.
    tryAgainView.setOnClickListener(null);
    tryAgainView = null;
  }
}
