/*
 * Binds the views of the fragment_live_player layout to typed final fields, so callers reach each
 * control without repeated ID lookups. Callers get an instance through inflate, which inflates the
 * layout and passes the new root to bind, or by calling bind on a view that already holds that
 * layout. bind looks up every required child by resource ID in a fixed order and stops at the
 * first one absent, throwing with that ID's resource name, so a returned binding has no null
 * fields. The root is a ConstraintLayout that also fills the fragmentLiveControlContainer field.
 */
package net.belbetec.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import net.belbetec.app.widget.WebImageView;
import net.belbetec.lib.R;
import net.belbetec.lib.gui.common.fab.FloatingActionButton;
import net.belbetec.lib.gui.common.fab.FloatingActionMenu;

/**
 * Every field is final and set only by the private constructor, which only bind calls, so an
 * instance exists only after all required lookups have succeeded.
 */
public final class FragmentLivePlayerBinding implements ViewBinding {
  /**
   * Backs getRoot and stays private; the same object is also exposed publicly as
   * fragmentLiveControlContainer.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout channelBottomInfo;

  @NonNull
  public final AppCompatImageView chromecastGuestButton;

  @NonNull
  public final RelativeLayout chromecastGuestButtonContainer;

  /**
   * Found under the control_container ID, so it is a different view from
   * fragmentLiveControlContainer, which is the root itself.
   */
  @NonNull
  public final ConstraintLayout controlContainer;

  @NonNull
  public final AppCompatTextView emptyEpgLayout;

  @NonNull
  public final FloatingActionButton fragmentLiveAddToFavoritesImage;

  @NonNull
  public final ConstraintLayout fragmentLiveBottomLayout;

  @NonNull
  public final FloatingActionButton fragmentLiveButtonEpgGrid;

  @NonNull
  public final FloatingActionButton fragmentLiveButtonFilter;

  @NonNull
  public final FloatingActionMenu fragmentLiveButtonHome;

  @NonNull
  public final FloatingActionMenu fragmentLiveButtonSearch;

  @NonNull
  public final RelativeLayout fragmentLiveCastPlaceholder;

  @NonNull
  public final WebImageView fragmentLiveCastPlaceholderImage;

  @NonNull
  public final AppCompatTextView fragmentLiveCastText;

  @NonNull
  public final WebImageView fragmentLiveChannelImage;

  @NonNull
  public final AppCompatTextView fragmentLiveChannelNumber;

  @NonNull
  public final RecyclerView fragmentLiveChannelsRecycler;

  /**
   * Not looked up by ID: bind casts the root view and passes it into this slot, so this field and
   * getRoot() hold the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout fragmentLiveControlContainer;

  @NonNull
  public final LinearLayout fragmentLiveLeftDrawer;

  @NonNull
  public final RecyclerView fragmentLiveLeftDrawerRecycler;

  @NonNull
  public final FloatingActionMenu fragmentLiveMenuButton;

  @NonNull
  public final AppCompatImageView fragmentLiveMultiLanguageButton;

  @NonNull
  public final FloatingActionButton fragmentLivePlayerStats;

  @NonNull
  public final AppCompatImageView fragmentLiveQualityButton;

  @NonNull
  public final ConstraintLayout fragmentLiveRecyclerLayout;

  @NonNull
  public final AppCompatImageView fragmentLiveResize;

  @NonNull
  public final MediaRouteButton fragmentLiveRouteButton;

  @NonNull
  public final FloatingActionButton fragmentLiveShare;

  @NonNull
  public final ImageView fragmentLiveSubtitlesButton;

  @NonNull
  public final ViewPager fragmentLiveViewpager;

  @NonNull
  public final ConstraintLayout navigationPreviewTimeContainer;

  @NonNull
  public final TextView previewTimeIsOverTitle;

  /**
   * A ConstraintLayout Group is not drawn itself but applies its visibility to the views it
   * references in the layout, so setting visibility here changes all of them together.
   */
  @NonNull
  public final Group previewTimeRemainingGroup;

  @NonNull
  public final TextView previewTitle;

  @NonNull
  public final SlidingPaneLayout slidingChannelSectionLayout;

  @NonNull
  public final TextView textViewPreviewTime;

  /**
   * Like previewTimeRemainingGroup, a Group whose visibility applies to every view it references,
   * which lets one call show or hide that whole set.
   */
  @NonNull
  public final Group toolButtonGroup;

  /**
   * The arguments follow field declaration order, with the root first and the same root again in
   * the fragmentLiveControlContainer position; no argument is checked here because bind has
   * already rejected nulls.
   */
  private FragmentLivePlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout channelBottomInfo, @NonNull AppCompatImageView chromecastGuestButton,
      @NonNull RelativeLayout chromecastGuestButtonContainer,
      @NonNull ConstraintLayout controlContainer, @NonNull AppCompatTextView emptyEpgLayout,
      @NonNull FloatingActionButton fragmentLiveAddToFavoritesImage,
      @NonNull ConstraintLayout fragmentLiveBottomLayout,
      @NonNull FloatingActionButton fragmentLiveButtonEpgGrid,
      @NonNull FloatingActionButton fragmentLiveButtonFilter,
      @NonNull FloatingActionMenu fragmentLiveButtonHome,
      @NonNull FloatingActionMenu fragmentLiveButtonSearch,
      @NonNull RelativeLayout fragmentLiveCastPlaceholder,
      @NonNull WebImageView fragmentLiveCastPlaceholderImage,
      @NonNull AppCompatTextView fragmentLiveCastText,
      @NonNull WebImageView fragmentLiveChannelImage,
      @NonNull AppCompatTextView fragmentLiveChannelNumber,
      @NonNull RecyclerView fragmentLiveChannelsRecycler,
      @NonNull ConstraintLayout fragmentLiveControlContainer,
      @NonNull LinearLayout fragmentLiveLeftDrawer,
      @NonNull RecyclerView fragmentLiveLeftDrawerRecycler,
      @NonNull FloatingActionMenu fragmentLiveMenuButton,
      @NonNull AppCompatImageView fragmentLiveMultiLanguageButton,
      @NonNull FloatingActionButton fragmentLivePlayerStats,
      @NonNull AppCompatImageView fragmentLiveQualityButton,
      @NonNull ConstraintLayout fragmentLiveRecyclerLayout,
      @NonNull AppCompatImageView fragmentLiveResize,
      @NonNull MediaRouteButton fragmentLiveRouteButton,
      @NonNull FloatingActionButton fragmentLiveShare,
      @NonNull ImageView fragmentLiveSubtitlesButton,
      @NonNull ViewPager fragmentLiveViewpager,
      @NonNull ConstraintLayout navigationPreviewTimeContainer,
      @NonNull TextView previewTimeIsOverTitle, @NonNull Group previewTimeRemainingGroup,
      @NonNull TextView previewTitle, @NonNull SlidingPaneLayout slidingChannelSectionLayout,
      @NonNull TextView textViewPreviewTime, @NonNull Group toolButtonGroup) {
    // The stored root is what getRoot returns and, in the attach case of inflate, the view already
    // added to the parent.
    this.rootView = rootView;
    this.channelBottomInfo = channelBottomInfo;
    this.chromecastGuestButton = chromecastGuestButton;
    this.chromecastGuestButtonContainer = chromecastGuestButtonContainer;
    this.controlContainer = controlContainer;
    this.emptyEpgLayout = emptyEpgLayout;
    this.fragmentLiveAddToFavoritesImage = fragmentLiveAddToFavoritesImage;
    this.fragmentLiveBottomLayout = fragmentLiveBottomLayout;
    this.fragmentLiveButtonEpgGrid = fragmentLiveButtonEpgGrid;
    this.fragmentLiveButtonFilter = fragmentLiveButtonFilter;
    this.fragmentLiveButtonHome = fragmentLiveButtonHome;
    this.fragmentLiveButtonSearch = fragmentLiveButtonSearch;
    this.fragmentLiveCastPlaceholder = fragmentLiveCastPlaceholder;
    this.fragmentLiveCastPlaceholderImage = fragmentLiveCastPlaceholderImage;
    this.fragmentLiveCastText = fragmentLiveCastText;
    this.fragmentLiveChannelImage = fragmentLiveChannelImage;
    this.fragmentLiveChannelNumber = fragmentLiveChannelNumber;
    this.fragmentLiveChannelsRecycler = fragmentLiveChannelsRecycler;
    this.fragmentLiveControlContainer = fragmentLiveControlContainer;
    this.fragmentLiveLeftDrawer = fragmentLiveLeftDrawer;
    this.fragmentLiveLeftDrawerRecycler = fragmentLiveLeftDrawerRecycler;
    this.fragmentLiveMenuButton = fragmentLiveMenuButton;
    this.fragmentLiveMultiLanguageButton = fragmentLiveMultiLanguageButton;
    this.fragmentLivePlayerStats = fragmentLivePlayerStats;
    this.fragmentLiveQualityButton = fragmentLiveQualityButton;
    this.fragmentLiveRecyclerLayout = fragmentLiveRecyclerLayout;
    this.fragmentLiveResize = fragmentLiveResize;
    this.fragmentLiveRouteButton = fragmentLiveRouteButton;
    this.fragmentLiveShare = fragmentLiveShare;
    this.fragmentLiveSubtitlesButton = fragmentLiveSubtitlesButton;
    this.fragmentLiveViewpager = fragmentLiveViewpager;
    this.navigationPreviewTimeContainer = navigationPreviewTimeContainer;
    this.previewTimeIsOverTitle = previewTimeIsOverTitle;
    this.previewTimeRemainingGroup = previewTimeRemainingGroup;
    this.previewTitle = previewTitle;
    this.slidingChannelSectionLayout = slidingChannelSectionLayout;
    this.textViewPreviewTime = textViewPreviewTime;
    this.toolButtonGroup = toolButtonGroup;
  }

  /**
   * Returns the same ConstraintLayout that inflate created or that was passed to bind, not a copy.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout attributes from the XML are not resolved against
   * a container and the root stays detached until the caller adds it.
   */
  @NonNull
  public static FragmentLivePlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When given, the parent is used by the inflater to create layout parameters for the root;
   * attaching is done here with addView rather than by the inflater. When attachToParent is true
   * the parent must be non-null, since addView is called on it directly.
   */
  @NonNull
  public static FragmentLivePlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's own root instead of the parent,
    // which bind needs in order to search its children and cast it.
    View root = inflater.inflate(R.layout.fragment_live_player, parent, false);
    // Adding the root after inflation keeps the layout parameters created from the parent,
    // matching what attaching during inflation would give.
    if (attachToParent) {
      parent.addView(root);
    }
    // In the attach case the root is already in the parent when bind runs, so a missing required
    // view throws after the parent has been changed.
    return bind(root);
  }

  /**
   * Works on any view that is the root of this layout, including one inflated elsewhere, and
   * inflates nothing. Example: if every ID is present except empty_epg_layout, the first four
   * lookups succeed, the fifth returns null, and the call throws naming empty_epg_layout.
   */
  @NonNull
  public static FragmentLivePlayerBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found, for the error message.
    int id;
    // Labeled block used as a forward jump: each failed lookup breaks out to the throw below, and
    // reaching the end of the block means success, which returns from inside it.
    missingId: {
      // id is reassigned before each lookup so that after any break it names the view that failed.
      // The assignment casts the generic result to the declared type, so a view of the wrong class
      // under the right ID throws ClassCastException rather than reaching the null check.
      id = R.id.channel__bottom_info;
      LinearLayout channelBottomInfo = ViewBindings.findChildViewById(rootView, id);
      if (channelBottomInfo == null) {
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

      id = R.id.control_container;
      ConstraintLayout controlContainer = ViewBindings.findChildViewById(rootView, id);
      if (controlContainer == null) {
        break missingId;
      }

      id = R.id.empty_epg_layout;
      AppCompatTextView emptyEpgLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyEpgLayout == null) {
        break missingId;
      }

      id = R.id.fragment_live_add_to_favorites_image;
      FloatingActionButton fragmentLiveAddToFavoritesImage = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLiveAddToFavoritesImage == null) {
        break missingId;
      }

      id = R.id.fragment_live_bottom_layout;
      ConstraintLayout fragmentLiveBottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLiveBottomLayout == null) {
        break missingId;
      }

      id = R.id.fragment_live_button_epg_grid;
      FloatingActionButton fragmentLiveButtonEpgGrid = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLiveButtonEpgGrid == null) {
        break missingId;
      }

      id = R.id.fragment_live_button_filter;
      FloatingActionButton fragmentLiveButtonFilter = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLiveButtonFilter == null) {
        break missingId;
      }

      id = R.id.fragment_live_button_home;
      FloatingActionMenu fragmentLiveButtonHome = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLiveButtonHome == null) {
        break missingId;
      }

      id = R.id.fragment_live_button_search;
      FloatingActionMenu fragmentLiveButtonSearch = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLiveButtonSearch == null) {
        break missingId;
      }

      id = R.id.fragment_live_cast_placeholder;
      RelativeLayout fragmentLiveCastPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLiveCastPlaceholder == null) {
        break missingId;
      }

      id = R.id.fragment_live_cast_placeholder_image;
      WebImageView fragmentLiveCastPlaceholderImage = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLiveCastPlaceholderImage == null) {
        break missingId;
      }

      id = R.id.fragment_live_cast_text;
      AppCompatTextView fragmentLiveCastText = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLiveCastText == null) {
        break missingId;
      }

      id = R.id.fragment_live_channel_image;
      WebImageView fragmentLiveChannelImage = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLiveChannelImage == null) {
        break missingId;
      }

      id = R.id.fragment_live_channel_number;
      AppCompatTextView fragmentLiveChannelNumber = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLiveChannelNumber == null) {
        break missingId;
      }

      id = R.id.fragment_live_channels_recycler;
      RecyclerView fragmentLiveChannelsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLiveChannelsRecycler == null) {
        break missingId;
      }

      // The root is cast here, between lookups, to fill the fragmentLiveControlContainer slot; a
      // root that is not a ConstraintLayout throws ClassCastException at this point rather than
      // the missing-view exception, and only after the earlier lookups have passed.
      ConstraintLayout rootView0 = (ConstraintLayout) rootView;

      // Lookups resume in the same order after the cast; that order decides only which ID is
      // reported when several are absent, since the first null ends the search.
      id = R.id.fragment_live_left_drawer;
      LinearLayout fragmentLiveLeftDrawer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLiveLeftDrawer == null) {
        break missingId;
      }

      id = R.id.fragment_live_left_drawer_recycler;
      RecyclerView fragmentLiveLeftDrawerRecycler = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLiveLeftDrawerRecycler == null) {
        break missingId;
      }

      id = R.id.fragment_live_menu_button;
      FloatingActionMenu fragmentLiveMenuButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLiveMenuButton == null) {
        break missingId;
      }

      id = R.id.fragment_live_multi_language_button;
      AppCompatImageView fragmentLiveMultiLanguageButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLiveMultiLanguageButton == null) {
        break missingId;
      }

      id = R.id.fragment_live_player_stats;
      FloatingActionButton fragmentLivePlayerStats = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLivePlayerStats == null) {
        break missingId;
      }

      id = R.id.fragment_live_quality_button;
      AppCompatImageView fragmentLiveQualityButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLiveQualityButton == null) {
        break missingId;
      }

      id = R.id.fragment_live_recycler_layout;
      ConstraintLayout fragmentLiveRecyclerLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLiveRecyclerLayout == null) {
        break missingId;
      }

      id = R.id.fragment_live_resize;
      AppCompatImageView fragmentLiveResize = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLiveResize == null) {
        break missingId;
      }

      id = R.id.fragment_live_route_button;
      MediaRouteButton fragmentLiveRouteButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLiveRouteButton == null) {
        break missingId;
      }

      id = R.id.fragment_live_share;
      FloatingActionButton fragmentLiveShare = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLiveShare == null) {
        break missingId;
      }

      id = R.id.fragment_live_subtitles_button;
      ImageView fragmentLiveSubtitlesButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLiveSubtitlesButton == null) {
        break missingId;
      }

      id = R.id.fragment_live_viewpager;
      ViewPager fragmentLiveViewpager = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLiveViewpager == null) {
        break missingId;
      }

      id = R.id.navigation_preview_time_container;
      ConstraintLayout navigationPreviewTimeContainer = ViewBindings.findChildViewById(rootView, id);
      if (navigationPreviewTimeContainer == null) {
        break missingId;
      }

      id = R.id.preview_time_is_over_title;
      TextView previewTimeIsOverTitle = ViewBindings.findChildViewById(rootView, id);
      if (previewTimeIsOverTitle == null) {
        break missingId;
      }

      // A Group is looked up like any other view, so its absence fails the whole binding even when
      // every view it references exists.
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

      id = R.id.sliding_channel_section_layout;
      SlidingPaneLayout slidingChannelSectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (slidingChannelSectionLayout == null) {
        break missingId;
      }

      id = R.id.text_view_preview_time;
      TextView textViewPreviewTime = ViewBindings.findChildViewById(rootView, id);
      if (textViewPreviewTime == null) {
        break missingId;
      }

      // Last lookup; once it passes, every local holds a non-null view of the expected type.
      id = R.id.tool_button_group;
      Group toolButtonGroup = ViewBindings.findChildViewById(rootView, id);
      if (toolButtonGroup == null) {
        break missingId;
      }

      // The root is passed twice: uncast-then-cast as the getRoot value, and as rootView0 in the
      // fragmentLiveControlContainer position, both the same object.
      return new FragmentLivePlayerBinding((ConstraintLayout) rootView, channelBottomInfo,
          chromecastGuestButton, chromecastGuestButtonContainer, controlContainer, emptyEpgLayout,
          fragmentLiveAddToFavoritesImage, fragmentLiveBottomLayout, fragmentLiveButtonEpgGrid,
          fragmentLiveButtonFilter, fragmentLiveButtonHome, fragmentLiveButtonSearch,
          fragmentLiveCastPlaceholder, fragmentLiveCastPlaceholderImage, fragmentLiveCastText,
          fragmentLiveChannelImage, fragmentLiveChannelNumber, fragmentLiveChannelsRecycler,
          rootView0, fragmentLiveLeftDrawer, fragmentLiveLeftDrawerRecycler, fragmentLiveMenuButton,
          fragmentLiveMultiLanguageButton, fragmentLivePlayerStats, fragmentLiveQualityButton,
          fragmentLiveRecyclerLayout, fragmentLiveResize, fragmentLiveRouteButton,
          fragmentLiveShare, fragmentLiveSubtitlesButton, fragmentLiveViewpager,
          navigationPreviewTimeContainer, previewTimeIsOverTitle, previewTimeRemainingGroup,
          previewTitle, slidingChannelSectionLayout, textViewPreviewTime, toolButtonGroup);
    }
    // Reached only through a break, so id holds the first missing view's ID; getResourceName turns
    // it into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind and inflate never receive a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
