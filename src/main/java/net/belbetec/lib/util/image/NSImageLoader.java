/*
 * Static entry point to the shared Universal Image Loader instance. All displayImage overloads
 * funnel into the four-argument form, filling omitted options and listener with null, and that
 * form rewrites the URL through ImageSelector to its HD variant before loading; loadImageSync
 * passes its URL through unchanged.
 */
package net.belbetec.lib.util.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import net.belbetec.logger.Logger;

public class NSImageLoader {

    private static final String TAG = "NSImageLoader";

    /**
     * Captured once when the class loads; ImageLoader.getInstance returns the library's singleton,
     * so any configuration done on that singleton applies here too.
     */
    private static ImageLoader imageLoader = ImageLoader.getInstance();

    public static ImageLoader getImageLoader() {
        return imageLoader;
    }

    public static void displayImage(String url, ImageView view) {
        displayImage(url, view, null, null);
    }

    public static void displayImage(String url, ImageView view, DisplayImageOptions options) {
        displayImage(url, view, options, null);
    }

    public static void displayImage(String url, ImageView view, ImageLoadingListener listener) {
        displayImage(url, view, null, listener);
    }

    public static void displayImage(String url, ImageView view,
                                    DisplayImageOptions options, ImageLoadingListener listener) {
        // A null url yields a null imageUrl, which is handed to the loader as is.
        String imageUrl = new ImageSelector(url).getImageUrl();
        Logger.debug(TAG, "displayImage -> image url: " + imageUrl);
        imageLoader.displayImage(imageUrl, view, options, listener);
    }

    public static Bitmap loadImageSync(String url) {
        return imageLoader.loadImageSync(url);
    }

}
