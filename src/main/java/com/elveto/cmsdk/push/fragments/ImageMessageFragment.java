/*
 * Shows a rich push message whose link points to an image, using the layout's html_box view as a
 * zoomable TouchImageView. Once the activity exists, an ImageTask downloads the message's link
 * into that view. The task shows the progress bar before downloading. When it finishes, it hides
 * the bar, lets the base download task handle the bitmap, resets the zoom, reveals the image and
 * reports the message as played to CMSDKManager. The views are looked up in onCreateView, so the
 * download can only start afterwards, and starting it from onActivityCreated ensures that order.
 */
package com.elveto.cmsdk.push.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.elveto.cmsdk.R;
import com.elveto.cmsdk.managers.CMSDKManager;
import com.elveto.cmsdk.push.RichPushMessage;
import com.elveto.cmsdk.push.views.TouchImageView;
import com.elveto.cmsdkCore.managers.ToastManager;
import com.elveto.cmsdkCore.util.Utils;

/**
 * ImageMessageFragment class
 */
public class ImageMessageFragment extends BaseMessageFragment {

	private static final String TAG = ImageMessageFragment.class
			.getSimpleName();

	private TouchImageView photoView;

	private ProgressBar progressBar;


	/**
	 * The message goes into the arguments bundle as a Parcelable under the "CONTENT_ITEM" key, so
	 * this factory is the way to create the fragment together with its message.
	 */
	public static ImageMessageFragment newInstance(RichPushMessage richPushMessage) {
		Bundle arguments = new Bundle();
		arguments.putParcelable("CONTENT_ITEM", richPushMessage);

		ImageMessageFragment fragment = new ImageMessageFragment();
		fragment.setArguments(arguments);

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(layoutInflater, container, savedInstanceState);

		photoView = (TouchImageView) view.findViewById(R.id.html_box);
		progressBar = (ProgressBar) view.findViewById(R.id.loading_progress);
		return view;
	}


	@Override
	protected int layoutToInflate() {
		return R.layout.v3_message_image_fragment;
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (contentItem == null){
			return;
		}
		// The task is bound to photoView, which onCreateView has already set; when there is no
		// message, no download starts.
		new ImageTask(photoView).execute( contentItem.getLinkUri() );
	}


	class ImageTask extends Utils.DownloadImageTask {

		public ImageTask(ImageView imageView) {
			super(imageView);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// try to show a toast to the user if the system is unable to load the content
			if (result == null){
				// The toast appears even if the fragment has been detached, while the view updates
				// below run only while it is still added.
				ToastManager.getInstance().displayShortToastMessage(R.string.browser_error);
			}

			// if the fragment is not added to the activity don't do anything
			if (!isAdded())
				return;

			progressBar.setVisibility(View.GONE);
			super.onPostExecute(result);

			// reset the zoom to original size
			photoView.resetZoom();

			// The image is made visible only after the bitmap is set and the zoom reset, so the
			// user never sees an earlier zoom level.
			photoView.setVisibility(View.VISIBLE);
			//update content item
			CMSDKManager.getInstance().onRichPushMessagePlayed(contentItem);
		}
	}

	@Override
	protected void onRefresh() {

	}
}
