/*
 * Wires the views of a LivePlayerFragment layout into the fragment's fields and sends clicks on
 * fifteen of those views to the fragment's handler methods. The constructor finds each view by
 * resource id under the source view and casts it to the field's type. For each clickable view it
 * keeps its own reference and attaches a DebouncingOnClickListener that calls the matching
 * fragment method. unbind reverses this: it nulls the fragment's fields, removes every listener
 * and drops the stored views, and it may succeed only once per instance.
 */
package net.belbetec.app.player.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SlidingPaneLayout;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.belbetec.app.R;
import net.belbetec.app.gui.common.WebImageView;
import net.belbetec.app.gui.common.fab.FloatingActionButton;
import net.belbetec.app.gui.common.fab.FloatingActionMenu;
import net.belbetec.app.widget.TypefaceTextView;

/**
 * Implements Unbinder so the fragment can hold this object and release every binding through a
 * single unbind call when its view hierarchy goes away.
 */
public class LivePlayerFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; unbind uses its null state to reject a
   * second call.
   */
  private LivePlayerFragment target;

  /**
   * This and the fourteen View fields below hold the clickable views only so that unbind can
   * remove their listeners. The fragment fields cannot serve, because unbind nulls those first and
   * the filter button has no fragment field.
   */
  private View bottomLayoutView;

  private View recyclerLayoutView;

  private View liveControlView;

  private View addToFavoritesView;

  private View shareView;

  private View playerStatsView;

  private View subtitlesView;

  private View multiLanguageView;

  private View qualityView;

  private View resizeView;

  private View leftDrawerView;

  private View epgGridView;

  private View controlContainerView;

  private View slidingPaneView;

  private View filterView;

  /**
   * Must run on the UI thread with the inflated root as source. Any id that cannot be found, or
   * whose view has the wrong class, makes the required-view lookup throw, so the layout and the
   * fragment fields must change together.
   */
  @UiThread
  public LivePlayerFragment_ViewBinding(final LivePlayerFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType does the lookup and the cast in one step. The quoted text only names
    // the field in the error raised on failure.
    target.fragmentLiveChannelImage = Utils.findRequiredViewAsType(source, R.id.fragment_live_channel_image, "field 'fragmentLiveChannelImage'", WebImageView.class);
    target.fragmentLiveViewpager = Utils.findRequiredViewAsType(source, R.id.fragment_live_viewpager, "field 'fragmentLiveViewpager'", ViewPager.class);
    // Reused for every clickable view, since each one is needed both as a plain View for the
    // listener and as a typed fragment field.
    View view;
    // Clickable views are looked up as plain Views first, so the same object can be cast into the
    // field and also stored for unbind. The description names both the field and the method, for
    // error messages.
    view = Utils.findRequiredView(source, R.id.fragment_live_bottom_layout, "field 'fragmentLiveBottomLayout' and method 'clickVideoArea'");
    target.fragmentLiveBottomLayout = Utils.castView(view, R.id.fragment_live_bottom_layout, "field 'fragmentLiveBottomLayout'", ConstraintLayout.class);
    bottomLayoutView = view;
    // The debouncing listener ignores a click that arrives while an earlier debounced click is
    // still being handled, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Uses the final constructor parameter, not this.target, so the call still reaches the
        // fragment until unbind removes the listener.
        target.clickVideoArea();
      }
    });
    // These three menu bindings and the search button only set fields; no click handling is
    // attached here.
    target.channelsRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_live_channels_recycler, "field 'channelsRecyclerView'", RecyclerView.class);
    target.fragmentLiveSearchButton = Utils.findRequiredViewAsType(source, R.id.fragment_live_button_search, "field 'fragmentLiveSearchButton'", FloatingActionMenu.class);
    target.fragmentLiveMenuButton = Utils.findRequiredViewAsType(source, R.id.fragment_live_menu_button, "field 'fragmentLiveMenuButton'", FloatingActionMenu.class);
    target.homeButton = Utils.findRequiredViewAsType(source, R.id.fragment_live_button_home, "field 'homeButton'", FloatingActionMenu.class);
    // This is the second of six container views (bottom layout, recycler layout, live control,
    // left drawer, control container, sliding pane) whose taps all go to clickVideoArea. Touches
    // that fall through to any of them count as a tap on the video.
    view = Utils.findRequiredView(source, R.id.fragment_live_recycler_layout, "field 'fragmentLiveRecyclerLayout' and method 'clickVideoArea'");
    target.fragmentLiveRecyclerLayout = Utils.castView(view, R.id.fragment_live_recycler_layout, "field 'fragmentLiveRecyclerLayout'", ConstraintLayout.class);
    recyclerLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickVideoArea();
      }
    });
    target.sectionRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_live_left_drawer_recycler, "field 'sectionRecyclerView'", RecyclerView.class);
    target.channelNumberText = Utils.findRequiredViewAsType(source, R.id.fragment_live_channel_number, "field 'channelNumberText'", TypefaceTextView.class);
    // The field is named liveControlLayout, but the id is fragment_live_control_container. This is
    // a different view from control_container, which is bound further down to controlContainer.
    view = Utils.findRequiredView(source, R.id.fragment_live_control_container, "field 'liveControlLayout' and method 'clickVideoArea'");
    target.liveControlLayout = Utils.castView(view, R.id.fragment_live_control_container, "field 'liveControlLayout'", ConstraintLayout.class);
    liveControlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickVideoArea();
      }
    });
    // emptyLayout is a text view and not a layout container; the cast target must stay
    // TypefaceTextView unless the layout changes.
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_epg_layout, "field 'emptyLayout'", TypefaceTextView.class);
    // The favorites, share and player-stats actions are FloatingActionButton views, each with its
    // own handler.
    view = Utils.findRequiredView(source, R.id.fragment_live_add_to_favorites_image, "field 'addToFavoritesImage' and method 'clickFavorite'");
    target.addToFavoritesImage = Utils.castView(view, R.id.fragment_live_add_to_favorites_image, "field 'addToFavoritesImage'", FloatingActionButton.class);
    addToFavoritesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickFavorite();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_live_share, "field 'btnShare' and method 'clickShare'");
    target.btnShare = Utils.castView(view, R.id.fragment_live_share, "field 'btnShare'", FloatingActionButton.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_live_player_stats, "field 'btnPlayerStats' and method 'clickPlayerStats'");
    target.btnPlayerStats = Utils.castView(view, R.id.fragment_live_player_stats, "field 'btnPlayerStats'", FloatingActionButton.class);
    playerStatsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickPlayerStats();
      }
    });
    // The cast placeholder views and the route button are bound without listeners. The fragment
    // handles their behaviour itself.
    target.castPlaceholder = Utils.findRequiredViewAsType(source, R.id.fragment_live_cast_placeholder, "field 'castPlaceholder'", RelativeLayout.class);
    target.castPlaceholderImage = Utils.findRequiredViewAsType(source, R.id.fragment_live_cast_placeholder_image, "field 'castPlaceholderImage'", WebImageView.class);
    target.mediaRouteButton = Utils.findRequiredViewAsType(source, R.id.fragment_live_route_button, "field 'mediaRouteButton'", MediaRouteButton.class);
    // The subtitles, language, quality and resize controls are plain ImageViews, each sending
    // clicks to its own handler.
    view = Utils.findRequiredView(source, R.id.fragment_live_subtitles_button, "field 'buttonSubtitles' and method 'clickSubtitles'");
    target.buttonSubtitles = Utils.castView(view, R.id.fragment_live_subtitles_button, "field 'buttonSubtitles'", ImageView.class);
    subtitlesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickSubtitles();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_live_multi_language_button, "field 'buttonMultiLanguage' and method 'clickLanguage'");
    target.buttonMultiLanguage = Utils.castView(view, R.id.fragment_live_multi_language_button, "field 'buttonMultiLanguage'", ImageView.class);
    multiLanguageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickLanguage();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_live_quality_button, "field 'buttonQuality' and method 'clickQuality'");
    target.buttonQuality = Utils.castView(view, R.id.fragment_live_quality_button, "field 'buttonQuality'", ImageView.class);
    qualityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickQuality();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_live_resize, "field 'resizeButton' and method 'clickResizeButton'");
    target.resizeButton = Utils.castView(view, R.id.fragment_live_resize, "field 'resizeButton'", ImageView.class);
    resizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickResizeButton();
      }
    });
    // A constraint Group, which toggles visibility of several views at once; it receives no
    // clicks.
    target.buttonsBar = Utils.findRequiredViewAsType(source, R.id.tool_button_group, "field 'buttonsBar'", Group.class);
    target.castText = Utils.findRequiredViewAsType(source, R.id.fragment_live_cast_text, "field 'castText'", TextView.class);
    // The left drawer also sends taps to clickVideoArea, so tapping its empty area acts like
    // tapping the video.
    view = Utils.findRequiredView(source, R.id.fragment_live_left_drawer, "field 'leftDrawerSections' and method 'clickVideoArea'");
    target.leftDrawerSections = Utils.castView(view, R.id.fragment_live_left_drawer, "field 'leftDrawerSections'", LinearLayout.class);
    leftDrawerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickVideoArea();
      }
    });
    // Opens the EPG grid through clickShowEPGGrid.
    view = Utils.findRequiredView(source, R.id.fragment_live_button_epg_grid, "field 'openEpgButton' and method 'clickShowEPGGrid'");
    target.openEpgButton = Utils.castView(view, R.id.fragment_live_button_epg_grid, "field 'openEpgButton'", FloatingActionButton.class);
    epgGridView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickShowEPGGrid();
      }
    });
    // The preview-time group and text view are bound without listeners.
    target.previewTimeRemainingGroup = Utils.findRequiredViewAsType(source, R.id.preview_time_remaining_group, "field 'previewTimeRemainingGroup'", Group.class);
    target.textViewPreviewTime = Utils.findRequiredViewAsType(source, R.id.text_view_preview_time, "field 'textViewPreviewTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.control_container, "field 'controlContainer' and method 'clickVideoArea'");
    target.controlContainer = Utils.castView(view, R.id.control_container, "field 'controlContainer'", ConstraintLayout.class);
    controlContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickVideoArea();
      }
    });
    // The sliding pane layout is the last of the containers routed to clickVideoArea.
    view = Utils.findRequiredView(source, R.id.sliding_channel_section_layout, "field 'slidingPaneLayout' and method 'clickVideoArea'");
    target.slidingPaneLayout = Utils.castView(view, R.id.sliding_channel_section_layout, "field 'slidingPaneLayout'", SlidingPaneLayout.class);
    slidingPaneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickVideoArea();
      }
    });
    // Preview title, container and "time is over" text are display-only bindings.
    target.previewTitle = Utils.findRequiredViewAsType(source, R.id.preview_title, "field 'previewTitle'", TextView.class);
    target.previewTimeContainer = Utils.findRequiredViewAsType(source, R.id.navigation_preview_time_container, "field 'previewTimeContainer'", ConstraintLayout.class);
    target.previewTimeIsOverTextView = Utils.findRequiredViewAsType(source, R.id.preview_time_is_over_title, "field 'previewTimeIsOverTextView'", TextView.class);
    // The filter button has no fragment field; the description names only the method. filterView
    // is therefore the only reference that lets unbind detach it.
    view = Utils.findRequiredView(source, R.id.fragment_live_button_filter, "method 'clickFilter'");
    filterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickFilter();
      }
    });
  }

  /**
   * Must be called at most once. A later call throws, and the binding cannot be reused after that.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local first so the field can be cleared before the fragment's
    // fields are nulled through the local.
    LivePlayerFragment target = this.target;
    // Guards against double unbind, which would otherwise fail later with a NullPointerException
    // on the already nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field stops the fragment from holding views after its view hierarchy is
    // gone. A new binding reassigns them when the view is inflated again.
    target.fragmentLiveChannelImage = null;
    target.fragmentLiveViewpager = null;
    target.fragmentLiveBottomLayout = null;
    target.channelsRecyclerView = null;
    target.fragmentLiveSearchButton = null;
    target.fragmentLiveMenuButton = null;
    target.homeButton = null;
    target.fragmentLiveRecyclerLayout = null;
    target.sectionRecyclerView = null;
    target.channelNumberText = null;
    target.liveControlLayout = null;
    target.emptyLayout = null;
    target.addToFavoritesImage = null;
    target.btnShare = null;
    target.btnPlayerStats = null;
    target.castPlaceholder = null;
    target.castPlaceholderImage = null;
    target.mediaRouteButton = null;
    target.buttonSubtitles = null;
    target.buttonMultiLanguage = null;
    target.buttonQuality = null;
    target.resizeButton = null;
    target.buttonsBar = null;
    target.castText = null;
    target.leftDrawerSections = null;
    target.openEpgButton = null;
    target.previewTimeRemainingGroup = null;
    target.textViewPreviewTime = null;
    target.controlContainer = null;
    target.slidingPaneLayout = null;
    target.previewTitle = null;
    target.previewTimeContainer = null;
    target.previewTimeIsOverTextView = null;

    // Removing each listener breaks the link from the view to the anonymous listener, which holds
    // the fragment. Each stored view field is then cleared so this object keeps no views either.
    bottomLayoutView.setOnClickListener(null);
    bottomLayoutView = null;
    recyclerLayoutView.setOnClickListener(null);
    recyclerLayoutView = null;
    liveControlView.setOnClickListener(null);
    liveControlView = null;
    addToFavoritesView.setOnClickListener(null);
    addToFavoritesView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    playerStatsView.setOnClickListener(null);
    playerStatsView = null;
    subtitlesView.setOnClickListener(null);
    subtitlesView = null;
    multiLanguageView.setOnClickListener(null);
    multiLanguageView = null;
    qualityView.setOnClickListener(null);
    qualityView = null;
    resizeView.setOnClickListener(null);
    resizeView = null;
    leftDrawerView.setOnClickListener(null);
    leftDrawerView = null;
    epgGridView.setOnClickListener(null);
    epgGridView = null;
    controlContainerView.setOnClickListener(null);
    controlContainerView = null;
    slidingPaneView.setOnClickListener(null);
    slidingPaneView = null;
    // The filter button is detached last. It is the only view here that this object alone can
    // reach.
    filterView.setOnClickListener(null);
    filterView = null;
  }
}
