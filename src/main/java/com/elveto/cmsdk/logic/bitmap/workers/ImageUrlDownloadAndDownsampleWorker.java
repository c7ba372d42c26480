/*
 * Loads a bitmap for a URL-like data object. It first tries a stored file found by the data's hash
 * code and decodes it at full size. Failing that, it downloads the image and scales it down to fit
 * the screen when it is wider than the screen.
 */
package com.elveto.cmsdk.logic.bitmap.workers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.elveto.cmsdk.managers.DiskManager;

public class ImageUrlDownloadAndDownsampleWorker extends ImageWorker {

	public ImageUrlDownloadAndDownsampleWorker(Context context) {
		super(context);
	}
	
	@Override
	protected String getKeyFromData(Object data) {
		// The key is the decimal hash code: an object hashing to -42 gives "-42". The same key
		// names the stored file looked up in processDiskBitmap.
		return String.valueOf(data.hashCode());
	}

	@Override
	protected Bitmap processDiskBitmap(Object data) {
		if (data == null) {
			return null;
		}
		String bitmapName = getKeyFromData(data);

		DiskManager diskManager = DiskManager.getInstance();
		String imgPath = diskManager.getURLImagesPath(bitmapName);
		Bitmap bitmap = null;
		if (imgPath != null) {
			bitmap = BitmapFactory.decodeFile(imgPath);
		}
		return bitmap;
	}

	@Override
	protected Bitmap processNetworkBitmap(Object data) {
		if (data == null) {
			return null;
		}
		return WorkerUtil.getDownscaledBitmapFromUrl(String.valueOf(data), mContext);
	}
}
