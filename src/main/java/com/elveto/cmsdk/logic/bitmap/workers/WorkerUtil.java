package com.elveto.cmsdk.logic.bitmap.workers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.elveto.cmsdk.util.GuiUtil;
import com.elveto.cmsdkCore.util.Logger;
import com.elveto.cmsdkCore.util.Utils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * Helper class to process the bitmaps that will be set on view
 * 
 * 
 */
public class WorkerUtil {

	private static final String TAG = "WorkerUtil";
	
	/**
	 * Entries are only read, never added here.
	 */
	private static HashMap<String, Boolean> albumArtFailureMap = new HashMap<>();
	private static int screenWidth = 0;
	private static int screenHeight = 0;

	/**
	 * a helper method to extract a drawable out of a view
	 * 
	 * @param view
	 * @return the background of a ViewGroup, the drawable of an ImageView, otherwise null
	 */
	public static Drawable extractDrawable(View view) {
		if (view == null)
			return null;

		// ViewGroup is tested first. Its background carries the drawable, while other
		// non-ImageView views yield null.
		if (view instanceof ViewGroup) {
			return view.getBackground();
		} else if (view instanceof ImageView) {
			return ((ImageView) view).getDrawable();
		} else {
			return null;
		}
	}

	public static void setImageDrawable(View view, Drawable drawable) {
		if (view == null) {
			return;
		}

		// Views that are neither a ViewGroup nor an ImageView are left unchanged.
		if (view instanceof ViewGroup) {
			GuiUtil.setBackground(view, drawable);
		} else if (view instanceof ImageView) {
			((ImageView) view).setImageDrawable(drawable);
		}
	}

	/**
	 * Media art url lookup. Currently no url is resolved.
	 * 
	 * @param imgFileName
	 * @param type
	 * @param format
	 * @param width
	 * @param height
	 * @return always null
	 */
	public static String getMediaArtUrl(String imgFileName,String type, String format, int width, int height) {
		if (imgFileName != null && imgFileName.length() >= 1 && type != null && type.length() >= 1 && format != null && format.length() >= 1
				&& width >= 1 && height >= 1 && albumArtFailureMap.containsKey(imgFileName)) {
		}
		// Returns null for every input, so callers always take their no-url branch.
		return null;
	}

	/**
	 * Gets the bitmap from the image url. Does not downscale the image.
	 * 
	 * @param downloadUrl
	 * @param context
	 * @return bitmap or null
	 */
	public static Bitmap getBitmapFromUrl(String downloadUrl, Context context) {
		if (downloadUrl == null) {
			return null;
		}

		try {
			// Surrounding whitespace is removed before parsing, so a padded URL still opens.
			downloadUrl = downloadUrl.trim();
			URL url = new URL(downloadUrl);
			HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
			Bitmap bitmap = null;
			try {
				// Any status other than 200 yields null without reading the body.
				if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					bitmap = BitmapFactory.decodeStream(urlConnection.getInputStream());
				}

			} finally {
				// Disconnects on every path, including when decoding throws.
				urlConnection.disconnect();
			}
			return bitmap;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Gets the bitmap from the image url. Also does a downscaling to screen resolution before returning
	 * 
	 * @param downloadUrl
	 * @param context
	 * @return bitmap or null
	 */
	public static Bitmap getDownscaledBitmapFromUrl(String downloadUrl, Context context) {
		return downscaleIfNeeded(getBitmapFromUrl(downloadUrl, context), context);
	}

	/**
	 * This does a downscaling if the bitmap is wider than the screen
	 * 
	 * @param bitmap
	 * @param context
	 * @return the scaled bitmap, or the given one if no scaling was done
	 */
	public static Bitmap downscaleIfNeeded(Bitmap bitmap, Context context) {
		// Screen size is read once, on the first call, and reused by later calls.
		if (screenHeight == 0 || screenWidth == 0) {
			Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			if (Utils.hasHoneycombMR2()) {
				Point size = new Point();
				display.getSize(size);
				screenWidth = size.x;
				screenHeight = size.y;
			} else {
				screenWidth = display.getWidth(); // deprecated
				screenHeight = display.getHeight(); // deprecated
			}
		}

		if (bitmap != null) {
			// Only bitmaps wider than the screen are scaled. Narrower ones are returned as they
			// are, even when taller than the screen.
			if (bitmap.getWidth() > screenWidth) {
				int height = bitmap.getHeight();
				int width = bitmap.getWidth();
				int scaledHeight;
				int scaledWidth;
				float aspectRatio = (height > 0) ? (float) width / height : 0;
				float desirableAspectRatio = (screenHeight > 0) ? (float) screenWidth / screenHeight : 0;

				if (aspectRatio >= desirableAspectRatio) {
					/*
					 * the width will be limited. Therefore height is changed proportionately
					 */
					scaledWidth = screenWidth;
					// Example: with a 1080x1920 screen, a 2160x1440 bitmap has a ratio of 1.5,
					// which is at least 0.5625, so it becomes 1080x720.
					scaledHeight = scaledWidth * height / width;
				} else {
					/*
					 * the height will be limited. Therefore width is changed proportionately
					 */
					scaledHeight = screenHeight;
					// Example: with a 1080x1920 screen, a 1200x3000 bitmap has a ratio of 0.4,
					// which is below 0.5625, so it becomes 768x1920.
					scaledWidth = scaledHeight * width / height;
				}

				try {
					bitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
				} catch (OutOfMemoryError e) {
					// On failure the original, unscaled bitmap is returned.
					Logger.log(TAG + " - Out of Memory from scaled bitmap");
				}
			}
		}
		return bitmap;
	}

}
