/*
 * Plays a rich push message whose link is a video, using a VideoView with a MediaController
 * anchored to the video box and the message subtitle shown beneath it. Once the activity exists,
 * it shows the spinner, sets the video path and registers listeners. Preparation hides the spinner
 * and starts playback, an error hides the spinner, and completion reports the duration and
 * position to CMSDKManager. onPause reports progress again when a video is mid-playback.
 * onConfigurationChanged switches between a landscape layout that fills the parent and a
 * fixed-size portrait box.
 */
package com.elveto.cmsdk.push.fragments;

import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.elveto.cmsdk.R;
import com.elveto.cmsdk.managers.CMSDKManager;
import com.elveto.cmsdk.push.RichPushMessage;

/**
 * VideoMessageFragment class
 */
public class VideoMessageFragment extends BaseMessageFragment {
	@SuppressWarnings("unused")
	private static final String TAG = VideoMessageFragment.class.getSimpleName();



	private ProgressBar progressBar;

	private VideoView videoView;

	private TextView mMessageSubtitle;

	/**
	 * Container the media controller is anchored to.
	 */
	private RelativeLayout videoBox;

	/**
	 * Stores the message under "CONTENT_ITEM" in the arguments, as the other message fragments do.
	 */
	public static VideoMessageFragment newInstance(RichPushMessage richPushMessage) {
		Bundle arguments = new Bundle();
		arguments.putParcelable("CONTENT_ITEM", richPushMessage);

		VideoMessageFragment fragment = new VideoMessageFragment();
		fragment.setArguments(arguments);

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(layoutInflater, container, savedInstanceState);

		videoView = (VideoView) view.findViewById(R.id.inbox_video_player);
		progressBar = (ProgressBar) view.findViewById(R.id.loading_progress);
		videoBox = (RelativeLayout) view.findViewById(R.id.video_box);
		mMessageSubtitle = (TextView) view.findViewById(R.id.message_body);
		return view;
	}


	@Override
	protected int layoutToInflate() {
		return R.layout.v3_message_video_fragment;
	}



	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (contentItem == null){
			return;
		}

		mMessageSubtitle.setText( contentItem.getSubtitle());

		// The spinner is shown before setVideoPath because preparation happens asynchronously and
		// onPrepared is the callback that hides it again.
		progressBar.setVisibility(View.VISIBLE);
		videoView.setVideoPath(contentItem.getLinkUri());

		// The controller is built with the activity context and anchored to videoBox, so its
		// playback bar is placed over the video area.
		MediaController mediaController = new MediaController(getActivity());
		mediaController.setAnchorView(videoBox);
		videoView.setMediaController(mediaController);

		// hide spinner and play video as soon as it is ready
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mediaPlayer) {
				progressBar.setVisibility(View.GONE);
				// Playback starts by itself; without this call the prepared video would wait for
				// the user to press play in the controller.
				videoView.start();
			}
		});
		// hide spinner when the media player fails
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
				progressBar.setVisibility(View.GONE);
				// Returning false marks the error as not handled here, leaving it to VideoView's
				// default error handling.
				return false;
			}
		});

		// report the playback when the video finishes
		videoView.setOnCompletionListener( new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {

				if (contentItem != null){
					// At completion the current position normally equals the duration, so this
					// reports a full play.
					CMSDKManager.getInstance().onRichPushMessagePlayed(contentItem, mp.getDuration(), mp.getCurrentPosition());
				}
			}
		});
	}



	@Override
	public void onPause() {
		// report playback progress of the content item
		if (contentItem != null) {
			// no update if it was not displayed

			long position = videoView.getCurrentPosition();

			// Only a video that is playing with a positive position is reported, so nothing is
			// sent if the pause comes before playback starts or after the user has paused; for
			// example, a video the user paused at 30000 ms is not reported here.
			if (position > 0 && videoView.isPlaying()) {
				CMSDKManager.getInstance().onRichPushMessagePlayed(contentItem, videoView.getDuration(), position);
			}

		}

		// The video state is read before the base class's pause runs.
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/** Landscape View  for video message **/
	public void setLandscapeView() {
		// mButton is inherited; landscape hides it and the subtitle so the video can take the
		// whole parent.
		mButton.setVisibility(View.GONE);
		mMessageSubtitle.setVisibility(View.GONE);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// RelativeLayout.TRUE turns each parent-alignment rule on.
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
		videoView.setLayoutParams(layoutParams);

	}

	/** Portrait View  for video message **/
	public void setPortraitView() {
		// as soon as the layout is changed we need to verify if the
		// button is supposed to be visible or not
		mButton.setVisibility(TextUtils.isEmpty(contentItem.getActionName()) ? View.INVISIBLE: View.VISIBLE);

		mMessageSubtitle.setVisibility(View.VISIBLE);
		// in portrait the box should have a specific size
		float density = getActivity().getResources().getDisplayMetrics().density;
		// Converts 400x200 dp to pixels, adding 0.5 to round to nearest: at density 1.5 this gives
		// 600.5 and 300.5, which truncate to 600x300 pixels.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)(400 * density + 0.5f), (int) (200 * density + 0.5f));
		videoView.setLayoutParams(layoutParams);
	}


	@Override
	public void onConfigurationChanged(android.content.res.Configuration newConfig) {
		// Orientations other than landscape and portrait leave the layout unchanged.
		if (newConfig.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
			// Landscape
			setLandscapeView();
		} else if (newConfig.orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT) {
			// Portrait ( Normal )
			setPortraitView();
		}
	}


	@Override
	protected void onRefresh() {

	}
}
