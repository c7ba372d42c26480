/*
 * Wires a PlayerActivity's player, layout, progress, error, fingerprint and stats views to its
 * fields by resource id, and routes taps on the close control to onClickClose. unbind reverses
 * this by clearing those fields and the click listener, then defers to the base binding.
 */
package net.belbetec.app.player;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

import net.belbetec.app.R;
import net.belbetec.app.gui.BaseActivity_ViewBinding;
import net.belbetec.app.widget.FingerprintView;
import net.belbetec.app.widget.TypefaceTextView;
import net.belbetec.stats.PlayerStatsView;

public class PlayerActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Non-null only between construction and unbind; the null check in unbind relies on it.
   */
  private PlayerActivity target;

  /**
   * Kept so unbind can remove the close listener, which captures the activity.
   */
  private View view7f0a0024;

  @UiThread
  public PlayerActivity_ViewBinding(PlayerActivity target) {
    // Uses the window's decor view as the search root, so every bound id must be somewhere in the
    // activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayerActivity_ViewBinding(final PlayerActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup fails with an exception if the id is missing or the view has another type, so a
    // layout change that drops or retypes one of these views breaks construction.
    target.exoPlayer = Utils.findRequiredViewAsType(source, R.id.activity_player_exo, "field 'exoPlayer'", SimpleExoPlayerView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.activity_player_video_container, "field 'container'", AspectRatioFrameLayout.class);
    target.progressView = Utils.findRequiredViewAsType(source, R.id.activity_player_video_loading_progress, "field 'progressView'", FrameLayout.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.activity_player_error_view, "field 'errorView'", RelativeLayout.class);
    target.errorMessage = Utils.findRequiredViewAsType(source, R.id.activity_player_error_message, "field 'errorMessage'", TypefaceTextView.class);
    target.fingerprintView = Utils.findRequiredViewAsType(source, R.id.fingerprint_view, "field 'fingerprintView'", FingerprintView.class);
    target.playerStatsView = Utils.findRequiredViewAsType(source, R.id.activity_player_stats_view, "field 'playerStatsView'", PlayerStatsView.class);

    View view;
    view = Utils.findRequiredView(source, R.id.activity_player_close, "method 'onClickClose'");
    view7f0a0024 = view;
    // The debouncing listener ignores rapid repeat taps, so onClickClose is not triggered several
    // times by one burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClose();
      }
    });
  }

  @Override
  public void unbind() {
    PlayerActivity target = this.target;
    // A second unbind is an error rather than a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    target.exoPlayer = null;
    target.container = null;
    target.progressView = null;
    target.errorView = null;
    target.errorMessage = null;
    target.fingerprintView = null;
    target.playerStatsView = null;

    // Detaching the listener drops its reference to the activity, so the view no longer keeps the
    // activity reachable.
    view7f0a0024.setOnClickListener(null);
    view7f0a0024 = null;

    super.unbind();
  }
}
