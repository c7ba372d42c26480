/*
 * Static entry points over the shared Universal Image Loader singleton. Every displayImage
 * overload funnels into the four-argument one, which upgrades the URL to its HD variant through
 * ImageSelector before handing it, with the view, options and listener, to the loader.
 */
package net.belbetec.app.util.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import net.belbetec.logger.Logger;

public class NSImageLoader {

    private static final String TAG = "NSImageLoader";
    private static ImageLoader imageLoader = ImageLoader.getInstance();

    public static void displayImage(String url, ImageView imageView) {
        displayImage(url, imageView, null, null);
    }

    public static void displayImage(String url, ImageView imageView, DisplayImageOptions displayImageOptions) {
        displayImage(url, imageView, displayImageOptions, null);
    }

    public static void displayImage(String url, ImageView imageView, ImageLoadingListener imageLoadingListener) {
        displayImage(url, imageView, null, imageLoadingListener);
    }

    public static void displayImage(String url, ImageView imageView, DisplayImageOptions displayImageOptions,
                                    ImageLoadingListener imageLoadingListener) {
        // A null url stays null here and is passed on as is; otherwise ".original." becomes
        // ".HD.".
        String imageUrl = new ImageSelector(url).getImageUrl();
        Logger.debug(TAG, "displayImage -> image url: " + imageUrl);

        imageLoader.displayImage(imageUrl, imageView, displayImageOptions, imageLoadingListener);
    }

    /**
     * Unlike displayImage, the URI is loaded as given, without the HD rewrite, and the call blocks
     * until the bitmap is decoded.
     */
    public static Bitmap loadImageSync(String uri) {
        return imageLoader.loadImageSync(uri);
    }

}
