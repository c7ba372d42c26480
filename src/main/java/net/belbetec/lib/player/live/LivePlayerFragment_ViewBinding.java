/*
 * Binds the views of a live-player fragment's layout to that fragment's fields and routes their
 * clicks to the fragment's handler methods, using Butter Knife helpers. The constructor looks up
 * every view by id in the inflated root and stores it in a field on the fragment. For the
 * clickable views it also attaches a debouncing click listener and keeps a private reference to
 * that view here. unbind reverses this once: it clears the fragment's view fields, then detaches
 * and drops every listener this object attached. The target must be bound before unbind is called,
 * and unbind may run only once.
 */
package net.belbetec.lib.player.live;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.belbetec.app.widget.WebImageView;
import net.belbetec.lib.R;
import net.belbetec.lib.gui.common.fab.FloatingActionButton;
import net.belbetec.lib.gui.common.fab.FloatingActionMenu;

public class LivePlayerFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; it stays non-null from construction until unbind, and null later
   * serves as the marker that the bindings were already cleared.
   */
  private LivePlayerFragment target;

  /**
   * Each of these holds a view that received a click listener in the constructor, kept only so
   * that unbind can remove that listener again without going through the fragment's fields.
   */
  private View bottomLayoutClickView;
  private View recyclerLayoutClickView;
  private View controlLayoutClickView;
  private View addToFavoritesClickView;
  private View shareClickView;
  private View playerStatsClickView;
  private View subtitlesClickView;
  private View multiLanguageClickView;
  private View qualityClickView;
  private View resizeClickView;
  private View leftDrawerClickView;
  private View epgGridClickView;
  private View controlContainerClickView;
  private View slidingPaneClickView;
  private View filterClickView;

  /**
   * Runs on the UI thread with source as the root of the fragment's inflated layout. Every lookup
   * is required, so a layout that lacks any of these ids fails here, and the failure names the
   * field or method in its message.
   */
  @UiThread
  public LivePlayerFragment_ViewBinding(final LivePlayerFragment target, View source) {
    this.target = target;

    // Scratch reference reused for each view that needs both a typed field and a click listener,
    // so the lookup happens once per id.
    View view;
    target.fragmentLiveChannelImage = Utils.findRequiredViewAsType(source, R.id.fragment_live_channel_image, "field 'fragmentLiveChannelImage'", WebImageView.class);
    target.fragmentLiveViewpager = Utils.findRequiredViewAsType(source, R.id.fragment_live_viewpager, "field 'fragmentLiveViewpager'", ViewPager.class);
    // The lookup and the cast are split here because the same view is both stored on the fragment
    // and given a listener. The description mentions both, so a missing id reports the field and
    // the handler together.
    view = Utils.findRequiredView(source, R.id.fragment_live_bottom_layout, "field 'fragmentLiveBottomLayout' and method 'clickVideoArea'");
    target.fragmentLiveBottomLayout = Utils.castView(view, R.id.fragment_live_bottom_layout, "field 'fragmentLiveBottomLayout'", ConstraintLayout.class);
    bottomLayoutClickView = view;
    // The debouncing listener ignores a click that arrives before clicks are re-enabled on the
    // main thread, so a rapid double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickVideoArea();
      }
    });
    target.channelsRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_live_channels_recycler, "field 'channelsRecyclerView'", RecyclerView.class);
    target.fragmentLiveSearchButton = Utils.findRequiredViewAsType(source, R.id.fragment_live_button_search, "field 'fragmentLiveSearchButton'", FloatingActionMenu.class);
    target.fragmentLiveMenuButton = Utils.findRequiredViewAsType(source, R.id.fragment_live_menu_button, "field 'fragmentLiveMenuButton'", FloatingActionMenu.class);
    target.homeButton = Utils.findRequiredViewAsType(source, R.id.fragment_live_button_home, "field 'homeButton'", FloatingActionMenu.class);
    // Second of six views routed to clickVideoArea, so a tap on this overlay acts the same as a
    // tap on the video itself.
    view = Utils.findRequiredView(source, R.id.fragment_live_recycler_layout, "field 'fragmentLiveRecyclerLayout' and method 'clickVideoArea'");
    target.fragmentLiveRecyclerLayout = Utils.castView(view, R.id.fragment_live_recycler_layout, "field 'fragmentLiveRecyclerLayout'", ConstraintLayout.class);
    recyclerLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickVideoArea();
      }
    });
    target.sectionRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_live_left_drawer_recycler, "field 'sectionRecyclerView'", RecyclerView.class);
    target.channelNumberText = Utils.findRequiredViewAsType(source, R.id.fragment_live_channel_number, "field 'channelNumberText'", AppCompatTextView.class);
    // This id is distinct from control_container bound further down; both layouts are stored in
    // separate fields and both send taps to clickVideoArea.
    view = Utils.findRequiredView(source, R.id.fragment_live_control_container, "field 'liveControlLayout' and method 'clickVideoArea'");
    target.liveControlLayout = Utils.castView(view, R.id.fragment_live_control_container, "field 'liveControlLayout'", ConstraintLayout.class);
    controlLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickVideoArea();
      }
    });
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_epg_layout, "field 'emptyLayout'", AppCompatTextView.class);
    // The favorites, share and player-stats buttons each call their own handler; the fragment
    // decides what happens, and this binding only forwards the tap.
    view = Utils.findRequiredView(source, R.id.fragment_live_add_to_favorites_image, "field 'addToFavoritesImage' and method 'clickFavorite'");
    target.addToFavoritesImage = Utils.castView(view, R.id.fragment_live_add_to_favorites_image, "field 'addToFavoritesImage'", FloatingActionButton.class);
    addToFavoritesClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFavorite();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_live_share, "field 'btnShare' and method 'clickShare'");
    target.btnShare = Utils.castView(view, R.id.fragment_live_share, "field 'btnShare'", FloatingActionButton.class);
    shareClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_live_player_stats, "field 'btnPlayerStats' and method 'clickPlayerStats'");
    target.btnPlayerStats = Utils.castView(view, R.id.fragment_live_player_stats, "field 'btnPlayerStats'", FloatingActionButton.class);
    playerStatsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPlayerStats();
      }
    });
    // The cast placeholder, its image, the media route button and the guest button are bound
    // without listeners, so any reaction to them is wired elsewhere in the fragment.
    target.castPlaceholder = Utils.findRequiredViewAsType(source, R.id.fragment_live_cast_placeholder, "field 'castPlaceholder'", RelativeLayout.class);
    target.castPlaceholderImage = Utils.findRequiredViewAsType(source, R.id.fragment_live_cast_placeholder_image, "field 'castPlaceholderImage'", WebImageView.class);
    target.mediaRouteButton = Utils.findRequiredViewAsType(source, R.id.fragment_live_route_button, "field 'mediaRouteButton'", MediaRouteButton.class);
    target.chromecastGuestButton = Utils.findRequiredViewAsType(source, R.id.chromecast_guest_button, "field 'chromecastGuestButton'", AppCompatImageView.class);
    target.chromecastGuestButtonContainer = Utils.findRequiredViewAsType(source, R.id.chromecast_guest_button_container, "field 'chromecastGuestButtonContainer'", RelativeLayout.class);
    // The subtitles, language, quality and resize buttons follow the same pattern: a typed
    // ImageView field plus a handler named in the description.
    view = Utils.findRequiredView(source, R.id.fragment_live_subtitles_button, "field 'buttonSubtitles' and method 'clickSubtitles'");
    target.buttonSubtitles = Utils.castView(view, R.id.fragment_live_subtitles_button, "field 'buttonSubtitles'", ImageView.class);
    subtitlesClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSubtitles();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_live_multi_language_button, "field 'buttonMultiLanguage' and method 'clickLanguage'");
    target.buttonMultiLanguage = Utils.castView(view, R.id.fragment_live_multi_language_button, "field 'buttonMultiLanguage'", ImageView.class);
    multiLanguageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickLanguage();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_live_quality_button, "field 'buttonQuality' and method 'clickQuality'");
    target.buttonQuality = Utils.castView(view, R.id.fragment_live_quality_button, "field 'buttonQuality'", ImageView.class);
    qualityClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickQuality();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_live_resize, "field 'resizeButton' and method 'clickResizeButton'");
    target.resizeButton = Utils.castView(view, R.id.fragment_live_resize, "field 'resizeButton'", ImageView.class);
    resizeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickResizeButton();
      }
    });
    // A ConstraintLayout Group holds no views of its own; it changes the visibility of the ids it
    // references together, which lets the fragment show or hide the whole tool button row through
    // this one field.
    target.buttonsBar = Utils.findRequiredViewAsType(source, R.id.tool_button_group, "field 'buttonsBar'", Group.class);
    target.castText = Utils.findRequiredViewAsType(source, R.id.fragment_live_cast_text, "field 'castText'", TextView.class);
    // The left drawer container also forwards taps to clickVideoArea; taps on its child
    // RecyclerView items go to that list's own handling rather than this listener.
    view = Utils.findRequiredView(source, R.id.fragment_live_left_drawer, "field 'leftDrawerSections' and method 'clickVideoArea'");
    target.leftDrawerSections = Utils.castView(view, R.id.fragment_live_left_drawer, "field 'leftDrawerSections'", LinearLayout.class);
    leftDrawerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickVideoArea();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_live_button_epg_grid, "field 'openEpgButton' and method 'clickShowEPGGrid'");
    target.openEpgButton = Utils.castView(view, R.id.fragment_live_button_epg_grid, "field 'openEpgButton'", FloatingActionButton.class);
    epgGridClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickShowEPGGrid();
      }
    });
    // The preview-time group, text and title views are plain field bindings; the fragment updates
    // their content and visibility itself.
    target.previewTimeRemainingGroup = Utils.findRequiredViewAsType(source, R.id.preview_time_remaining_group, "field 'previewTimeRemainingGroup'", Group.class);
    target.textViewPreviewTime = Utils.findRequiredViewAsType(source, R.id.text_view_preview_time, "field 'textViewPreviewTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.control_container, "field 'controlContainer' and method 'clickVideoArea'");
    target.controlContainer = Utils.castView(view, R.id.control_container, "field 'controlContainer'", ConstraintLayout.class);
    controlContainerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickVideoArea();
      }
    });
    // The sliding pane is the last of the six views routed to clickVideoArea.
    view = Utils.findRequiredView(source, R.id.sliding_channel_section_layout, "field 'slidingPaneLayout' and method 'clickVideoArea'");
    target.slidingPaneLayout = Utils.castView(view, R.id.sliding_channel_section_layout, "field 'slidingPaneLayout'", SlidingPaneLayout.class);
    slidingPaneClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickVideoArea();
      }
    });
    target.previewTitle = Utils.findRequiredViewAsType(source, R.id.preview_title, "field 'previewTitle'", TextView.class);
    target.previewTimeContainer = Utils.findRequiredViewAsType(source, R.id.navigation_preview_time_container, "field 'previewTimeContainer'", ConstraintLayout.class);
    target.previewTimeIsOverTextView = Utils.findRequiredViewAsType(source, R.id.preview_time_is_over_title, "field 'previewTimeIsOverTextView'", TextView.class);
    // The filter button has no field on the fragment; filterClickView is the only reference to it,
    // so unbind depends on this field to detach its listener.
    view = Utils.findRequiredView(source, R.id.fragment_live_button_filter, "method 'clickFilter'");
    filterClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFilter();
      }
    });
  }

  /**
   * Call once, when the fragment's views are being torn down; subclasses that override it must
   * call this implementation because of CallSuper.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local first, so the fragment's fields can still be cleared after
    // the instance field has been set to null.
    LivePlayerFragment target = this.target;
    // A second call finds target null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else marks the binding as spent, even if a later step
    // throws.
    this.target = null;

    // Nulling the fragment's view fields lets the view hierarchy be garbage-collected while the
    // fragment instance itself stays alive.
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
    target.chromecastGuestButton = null;
    target.chromecastGuestButtonContainer = null;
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

    // Each anonymous listener captures the fragment through the constructor's final target
    // parameter, so a listener left on a view would keep the fragment reachable from that view.
    // None of these fields can be null after a successful constructor, so there are no null checks
    // here.
    bottomLayoutClickView.setOnClickListener(null);
    bottomLayoutClickView = null;
    recyclerLayoutClickView.setOnClickListener(null);
    recyclerLayoutClickView = null;
    controlLayoutClickView.setOnClickListener(null);
    controlLayoutClickView = null;
    addToFavoritesClickView.setOnClickListener(null);
    addToFavoritesClickView = null;
    shareClickView.setOnClickListener(null);
    shareClickView = null;
    playerStatsClickView.setOnClickListener(null);
    playerStatsClickView = null;
    subtitlesClickView.setOnClickListener(null);
    subtitlesClickView = null;
    multiLanguageClickView.setOnClickListener(null);
    multiLanguageClickView = null;
    qualityClickView.setOnClickListener(null);
    qualityClickView = null;
    resizeClickView.setOnClickListener(null);
    resizeClickView = null;
    leftDrawerClickView.setOnClickListener(null);
    leftDrawerClickView = null;
    epgGridClickView.setOnClickListener(null);
    epgGridClickView = null;
    controlContainerClickView.setOnClickListener(null);
    controlContainerClickView = null;
    slidingPaneClickView.setOnClickListener(null);
    slidingPaneClickView = null;
    // The filter view is cleared the same way; this is the last reference this object holds to any
    // view.
    filterClickView.setOnClickListener(null);
    filterClickView = null;
  }
}
