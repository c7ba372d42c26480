/*
 * A FrameLayout that inflates the library's player layout in each of its constructors. It keeps
 * the PlayerView found by id video_view and returns it as the render view, which the engine passes
 * to the player's setRenderView.
 */
package net.belbetec.player.impl.exoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.ui.PlayerView;

import net.belbetec.basePlayer.mediaplayer.R;
import net.belbetec.player.core.BasePlayerView;

public class ExoPlayerView extends FrameLayout implements BasePlayerView {

	private PlayerView playerView;

	public ExoPlayerView(Context context) {
		super(context);
		init();
	}

	public ExoPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ExoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		// Inflating with this view as the root attaches the layout to it and returns this view, so
		// findViewById searches the newly inflated children.
		View root = inflate(getContext(), R.layout.belbetec_exo_player_view, this);
		playerView = root.findViewById(R.id.video_view);
	}

	@Override
	public View getRenderView() {
		return playerView;
	}
}
