package start;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.google.android.gms.cast.framework.media.internal.zzd;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The host's part: the Cast framework's image task (it fetches the cast media's image for the
 * expanded controls and notifications), whose download on a device runs in Play Services' cast
 * module. Here the task downloads the image itself and decodes it; the framework's task hands the
 * picture on as before.
 */
@Implements(className = "com.google.android.gms.cast.framework.media.internal.zzb")
public class ShadowCastImageTask extends org.robolectric.shadows.ShadowPausedAsyncTask<Uri, Long, Bitmap> {
    @RealObject
    private Object task;

    @Implementation
    protected void __constructor__(Context context, int width, int height, boolean scale, long maxBytes,
            int a, int b, int c, zzd listener) {
        // Only the listener is kept, in zzuk; width, height, scale and maxBytes are not applied,
        // so the image is decoded at full size.
        ReflectionHelpers.setField(task, "zzuk", listener);
    }

    @Implementation
    protected Bitmap doInBackground(Uri... uris) {
        // No URI gives a null bitmap without any download.
        if (uris.length == 0 || uris[0] == null) {
            return null;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(uris[0].toString()).openConnection();
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
