/*
 * Loads a full-size bitmap for a URL. It first looks on disk by the MD5 of the URL's string form
 * and decodes that file without sampling. Otherwise it downloads the trimmed URL without
 * downscaling.
 */
package com.elveto.cmsdk.logic.bitmap.workers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.elveto.cmsdk.managers.DiskManager;
import com.elveto.cmsdkCore.util.Utils;

/**
 * To be used for full bitmap loading from image URLs.
 * 
 * 
 */
public class ImageUrlDownloadWorker extends ImageWorker {

	public ImageUrlDownloadWorker(Context context) {
		super(context);
	}
	
	@Override
	protected String getKeyFromData(Object data) {
		// The MD5 digest of String.valueOf(data) serves both as the cache key and as the file name
		// passed to DiskManager.getImagePath.
		return Utils.md5(String.valueOf(data));
	}

	@Override
	protected Bitmap processDiskBitmap(Object data) {
		if (data == null) {
			return null;
		}
		String key = getKeyFromData(data);
		DiskManager diskManager = DiskManager.getInstance();
		String imgPath = diskManager.getImagePath(key);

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
		return WorkerUtil.getBitmapFromUrl(String.valueOf(data), mContext);
	}

}
