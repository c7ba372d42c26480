/*
 * Connects the player screen's views to PlayerActivity: the ExoPlayer PlayerView, the loading,
 * error, stats, fingerprint and advertising overlays, and the layout containers. It also sets a
 * click handler on the close control that calls onClickClose. The parent binding runs first, so
 * base-activity views are in place before these. unbind reverses this order: player fields are
 * nulled and the click listener removed before the parent unbinds. Only the close view is stored,
 * because it is the one view whose listener must be detached later.
 */
package net.belbetec.lib.player;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;

import net.belbetec.advertising.view.PlayerAdvertisingView;
import net.belbetec.app.widget.FingerprintView;
import net.belbetec.lib.R;
import net.belbetec.lib.gui.common.BaseActivity_ViewBinding;
import net.belbetec.stats.PlayerStatsView;

public class PlayerActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PlayerActivity target;

  /**
   * Kept only so unbind can remove the click listener. The listener captures the activity, so
   * leaving it attached would keep the activity reachable from this view.
   */
  private View activityPlayerClose;

  @UiThread
  public PlayerActivity_ViewBinding(PlayerActivity target) {
    // Uses the window's decor view as the search root, so this form must be called after the
    // activity's content layout is set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayerActivity_ViewBinding(final PlayerActivity target, View source) {
    super(target, source);

    this.target = target;

    // Holds views that need a listener rather than a field; here that is only the close control.
    View view;
    target.testFrame = Utils.findRequiredViewAsType(source, R.id.frame_, "field 'testFrame'", FrameLayout.class);
    target.exoPlayer = Utils.findRequiredViewAsType(source, R.id.activity_player_exo, "field 'exoPlayer'", PlayerView.class);
    target.containerLiveControls = Utils.findRequiredViewAsType(source, R.id.container_fragment, "field 'containerLiveControls'", FrameLayout.class);
    target.progressView = Utils.findRequiredViewAsType(source, R.id.activity_player_video_loading_progress, "field 'progressView'", FrameLayout.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.activity_player_error_view, "field 'errorView'", RelativeLayout.class);
    target.errorMessage = Utils.findRequiredViewAsType(source, R.id.activity_player_error_message, "field 'errorMessage'", AppCompatTextView.class);
    target.fingerprintView = Utils.findRequiredViewAsType(source, R.id.fingerprint_view, "field 'fingerprintView'", FingerprintView.class);
    target.playerStatsView = Utils.findRequiredViewAsType(source, R.id.activity_player_stats_view, "field 'playerStatsView'", PlayerStatsView.class);
    target.advertisingView = Utils.findRequiredViewAsType(source, R.id.advertising_view, "field 'advertisingView'", PlayerAdvertisingView.class);
    target.relative = Utils.findRequiredViewAsType(source, R.id.relative, "field 'relative'", RelativeLayout.class);
    target.videoContainer = Utils.findRequiredViewAsType(source, R.id.video_container, "field 'videoContainer'", RelativeLayout.class);
    // Looked up without a type, since only setOnClickListener, which every View has, is needed.
    // The description names the method, so a missing id is reported against onClickClose.
    view = Utils.findRequiredView(source, R.id.activity_player_close, "method 'onClickClose'");
    activityPlayerClose = view;
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself on the next
    // main-thread post, so quick repeated taps call onClickClose only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickClose();
      }
    });
  }

  @Override
  public void unbind() {
    PlayerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.testFrame = null;
    target.exoPlayer = null;
    target.containerLiveControls = null;
    target.progressView = null;
    target.errorView = null;
    target.errorMessage = null;
    target.fingerprintView = null;
    target.playerStatsView = null;
    target.advertisingView = null;
    target.relative = null;
    target.videoContainer = null;

    // Detaches the listener before dropping the reference, which breaks the view's link back to
    // the activity.
    activityPlayerClose.setOnClickListener(null);
    activityPlayerClose = null;

    // Called last, after this class's fields are cleared, mirroring the constructor, where the
    // parent bound first.
    super.unbind();
  }
}
