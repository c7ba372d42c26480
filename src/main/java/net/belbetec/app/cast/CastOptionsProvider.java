/*
 * Configures the Cast framework: a media notification with four transport buttons, an expanded
 * controller screen, a custom image picker, and launch options for the receiver app whose ID comes
 * from a string resource. The framework calls getCastOptions with the application context. The
 * nested picker is handed to the media options and supplies artwork by its position in the
 * metadata's image list.
 */
package net.belbetec.app.cast;

import android.content.Context;

import com.google.android.gms.cast.LaunchOptions;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.ImagePicker;
import com.google.android.gms.cast.framework.media.MediaIntentReceiver;
import com.google.android.gms.cast.framework.media.NotificationOptions;
import com.google.android.gms.common.images.WebImage;

import java.util.ArrayList;
import java.util.List;

import net.belbetec.app.R;
import net.belbetec.logger.Logger;

public class CastOptionsProvider implements OptionsProvider {

    private static final String TAG = "CastOptionsProvider";

    @Override
    public CastOptions getCastOptions(Context appContext) {

        // Order matters here, because the compat indices below refer to positions in this list: 0
        // is rewind and 3 is stop casting.
        List<String> buttonActions = new ArrayList<>();
        buttonActions.add(MediaIntentReceiver.ACTION_REWIND);
        buttonActions.add(MediaIntentReceiver.ACTION_TOGGLE_PLAYBACK);
        buttonActions.add(MediaIntentReceiver.ACTION_FORWARD);
        buttonActions.add(MediaIntentReceiver.ACTION_STOP_CASTING);

        // Indices 1 and 3 select toggle playback and stop casting for the compact notification
        // layout.
        int[] compatButtonActionsIndices = new int[] {1, 3};

        NotificationOptions notificationOptions = new NotificationOptions.Builder()
                .setActions(buttonActions, compatButtonActionsIndices)
                .setTargetActivityClassName(ExpandedControlsActivity.class.getName())
                .build();

        CastMediaOptions mediaOptions = new CastMediaOptions.Builder()
                .setImagePicker(new ImagePickerImpl())
                .setNotificationOptions(notificationOptions)
                .setExpandedControllerActivityClassName(ExpandedControlsActivity.class.getName())
                .build();

        LaunchOptions launchOptions = new LaunchOptions();
        // Asks the framework to relaunch the receiver app when a session is launched while it is
        // already running.
        launchOptions.setRelaunchIfRunning(true);

        // The receiver ID is read from resources on each call, and saved sessions are resumed with
        // the reconnection service enabled.
        return new CastOptions.Builder()
                .setReceiverApplicationId(appContext.getString(R.string.chrome_cast_app_id))
                .setLaunchOptions(launchOptions)
                .setResumeSavedSession(true)
                .setEnableReconnectionService(true)
                .setCastMediaOptions(mediaOptions)
                .build();
    }


    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        // Returning null registers no session providers beyond the Cast one.
        return null;
    }

    private static class ImagePickerImpl extends ImagePicker {
        @Override
        public WebImage onPickImage(MediaMetadata mediaMetadata, int type) {
            // Null tells the framework there is no image for the requested slot.
            if ((mediaMetadata == null) || (!mediaMetadata.hasImages())) {
                return null;
            }
            Logger.debug(TAG, "ImagePickerImpl.onPickImage - > set cast image");
            List<WebImage> mWebImages = mediaMetadata.getImages();
            // A single image serves every slot. With two or more images, the expanded controller
            // background takes the first and every other type takes the second. Example: images
            // [a, b] give a for the background and b for the notification.
            if (mWebImages.size() == 1) {
                return mWebImages.get(0);
            } else {
                if (type == ImagePicker.IMAGE_TYPE_EXPANDED_CONTROLLER_BACKGROUND) {
                    return mWebImages.get(0);
                } else {
                    return mWebImages.get(1);
                }
            }
        }
    }
}
