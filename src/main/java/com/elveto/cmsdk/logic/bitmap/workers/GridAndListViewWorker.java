package com.elveto.cmsdk.logic.bitmap.workers;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.elveto.cmsdk.managers.DiskManager;
import com.elveto.cmsdkCore.util.Utils;

/**
 * To be used for Grid and List view bitmap loading
 * 
 * 
 */
public class GridAndListViewWorker extends ImageWorker {
	/**
	 * Media art type for this worker. Subclasses return a different value through getType().
	 */
	private static final String TYPE = "album";
	/* Follow the MediaArt.Read API for all these values */
	private static final String FORMAT = "jpg";
	
	private static final String TAG = "GridAndListViewWorker";
	
	/**
	 * Target size passed both to the disk decode and to the media art url lookup.
	 */
	private final int WIDTH;
	private final int HIEGHT;
	private DiskManager mDiskManager = DiskManager.getInstance();


	/**
	 * Can be used for square images only
	 * 
	 * @param context
	 *            Pass the activity context here
	 * @param bitmapWidthHeight
	 *            Pass the size of the square bitmap needed
	 */
	public GridAndListViewWorker(Context context, int bitmapWidthHeight) {
		super(context);
		// Square variant: the one size is used for both width and height.
		this.WIDTH = bitmapWidthHeight;
		this.HIEGHT = bitmapWidthHeight;
	}

	/**
	 * Can be used for rectangular images
	 * 
	 * @param context
	 *            Pass the activity context here
	 * @param width
	 *            Pass the width of the image here
	 * @param height
	 *            Pass the height of the image here
	 */
	public GridAndListViewWorker(Context context, int width, int height) {
		super(context);
		this.WIDTH = width;
		this.HIEGHT = height;
	}

	@Override
	protected Bitmap processDiskBitmap(Object data) {
		
		if (data == null) {
			return null;
		}
		final int width = WIDTH;
		final int height = HIEGHT;
		// The disk file name is the data's string form plus the format, so data 42 looks up
		// "42.jpg".
		String fileName = data + "." + FORMAT;

		String imgPath = mDiskManager.getImagePath(fileName);
		if (imgPath != null) {
			return getBitmapFromFile(imgPath, width, height);
		}
		return null;
	}

	@Override
	protected Bitmap processNetworkBitmap(Object data) {
		if (data == null) {
			return null;
		}

		final int width = WIDTH;
		final int height = HIEGHT;
		String key = String.valueOf(data);
		// Start and stop are paired by the key's hash code, so the logged time covers only the url
		// lookup.
		Utils.markStart(key.hashCode());
		// When no url comes back, the download below is skipped and null is returned.
		final String imageUrl = WorkerUtil.getMediaArtUrl(key, getType(), FORMAT, width, height);
		Log.i(TAG, "MediaArt.Read returned in - " + Utils.markStop(key.hashCode()) + " with result " + (imageUrl == null? " null " : imageUrl));
		
		Bitmap bitmap = null;
		if (imageUrl != null) {
			Utils.markStart(imageUrl.hashCode());
			bitmap = WorkerUtil.getBitmapFromUrl(imageUrl, mContext);
			Log.i(TAG, "Bitmap Downloaded in - " + Utils.markStop(imageUrl.hashCode()) + " with result - " + (bitmap == null? " null " : " bitmap has data "));
		}
		return bitmap;
	}
	
	/**
	 * Overridden by VideoArtWorker to request a different media art type.
	 */
	protected String getType(){
		return TYPE;
	}
}
