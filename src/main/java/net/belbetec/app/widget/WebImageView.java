/*
 * Shows remote images through NSImageLoader with memory and disk caching, and sends a fixed
 * User-Agent header to the downloader on every load. A placeholder appears while loading, on
 * failure and for an empty URI. Most setters first rewrite the URL with getDensityIconUrl so that
 * a size variant matching the screen density is requested. setOriginImage loads the URL unchanged.
 * The XML constructor reads a roundedCorners dimension, and only the setter that takes a
 * placeholder applies it.
 */
package net.belbetec.app.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.appcompat.widget.AppCompatImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.HashMap;
import java.util.Map;

import net.belbetec.lib.R;
import net.belbetec.lib.util.image.NSImageLoader;

public class WebImageView extends AppCompatImageView {

    /**
     * Both constructors add the User-Agent entry, so every load sends that one header through
     * extraForDownloader.
     */
    private Map<String, String> headers = new HashMap<>();

    /**
     * Corner radius in pixels. 0 means no rounding, and the one-argument constructor always leaves
     * it at 0.
     */
    private int mRoundedPixels = 0;

    public WebImageView(Context context) {
        super(context);
        headers.put("User-Agent", "AISPlay/2.9.17.29");
    }

    public WebImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.WebImageView, 0, 0);
        // getDimensionPixelSize converts the attribute to whole pixels at the current density, so
        // 8dp gives 16 px on a 2x screen.
        mRoundedPixels = a.getDimensionPixelSize(R.styleable.WebImageView_roundedCorners, 0);
        a.recycle();
        headers.put("User-Agent", "AISPlay/2.9.17.29");
    }


    public void setImage(String imageURL, int placeHolder) {
        // As in the other setters, a null URL shows the placeholder without loading.
        if (imageURL == null) {
            setImageResource(placeHolder);
            return;
        }
        String result = getDensityIconUrl(imageURL);
        // The placeholder is set right away and is also passed to the loader for its loading,
        // failure and empty-URI states.
        setImageResource(placeHolder);

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .showImageOnFail(placeHolder)
                .showImageOnLoading(placeHolder)
                .showImageForEmptyUri(placeHolder)
                .extraForDownloader(headers)
                .cacheInMemory(true)
                .cacheOnDisk(true);
        // Only this setter applies rounding; the other setters ignore mRoundedPixels.
        if (mRoundedPixels != 0) {
            builder.displayer(new RoundedBitmapDisplayer(mRoundedPixels));
        }
        NSImageLoader.displayImage(result, this, builder.build());
    }

    /**
     * Loads the URL exactly as given, with no density rewrite, and uses the generic empty
     * placeholder.
     */
    public void setOriginImage(String url) {
        if (url == null) {
            setImageResource(R.drawable.placeholder_empty);
        } else {
            NSImageLoader.displayImage(url, this, new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .showImageOnFail(R.drawable.placeholder_empty)
                    .showImageOnLoading(R.drawable.placeholder_empty)
                    .showImageForEmptyUri(R.drawable.placeholder_empty)
                    .extraForDownloader(headers)
                    .build());
        }
    }

    public void setImage(String imageURL) {
        if (imageURL == null) {
            setImageResource(R.drawable.placeholder_empty);
        } else {
            String result = getDensityIconUrl(imageURL);
            NSImageLoader.displayImage(result, this, new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .showImageOnFail(R.drawable.placeholder_empty)
                    .showImageOnLoading(R.drawable.placeholder_empty)
                    .showImageForEmptyUri(R.drawable.placeholder_empty)
                    .extraForDownloader(headers)
                    .build());
        }
    }

    /**
     * With needReset true, the loader clears the view before loading, so the previous image is not
     * left in view during the new load.
     */
    public void setImage(String imageURL, boolean needReset) {
        if (imageURL == null) {
            setImageResource(R.drawable.placeholder_empty);
        } else {
            String result = getDensityIconUrl(imageURL);
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                    .showImageOnFail(R.drawable.placeholder_empty)
                    .showImageOnLoading(R.drawable.placeholder_empty)
                    .showImageForEmptyUri(R.drawable.placeholder_empty)
                    .extraForDownloader(headers)
                    .cacheInMemory(true)
                    .cacheOnDisk(true);
            if (needReset) {
                builder.resetViewBeforeLoading(true);
            }
            NSImageLoader.displayImage(result, this, builder.build());
        }
    }

    /**
     * Replaces every occurrence of "original" with a tier that depends on the system display
     * density: below xhigh (320 dpi) gives SD, below xxxhigh (640 dpi) gives HD, and anything else
     * gives FHD. On a 480 dpi device, ".../original/a.jpg" becomes ".../HD/a.jpg". A URL without
     * "original" comes back unchanged. imageURL must not be null; the callers check this first.
     */
    public static String getDensityIconUrl(String imageURL) {
        String result = null;
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        if (metrics.densityDpi < DisplayMetrics.DENSITY_XHIGH) {
            result = imageURL.replace("original", "SD");
        } else if (metrics.densityDpi < DisplayMetrics.DENSITY_XXXHIGH) {
            result = imageURL.replace("original", "HD");
        } else {
            result = imageURL.replace("original", "FHD");
        }
        return result;
    }

}
