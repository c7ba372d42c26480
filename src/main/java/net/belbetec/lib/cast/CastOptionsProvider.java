/*
 * Builds the Cast framework configuration when the framework requests it. It sets up a media
 * notification with rewind, play/pause, forward and stop buttons, and names
 * ExpandedControlsActivity's start class for both the notification target and the expanded
 * controller. An image picker chooses the artwork. Launch options relaunch the receiver app even
 * if it is running, resume saved sessions and enable the reconnection service. The receiver
 * application id comes from a string resource, and no additional session providers are supplied.
 */
package net.belbetec.lib.cast;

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

import net.belbetec.lib.R;
import net.belbetec.logger.Logger;

/**
 * Implementation of {@link OptionsProvider}.
 */
public class CastOptionsProvider implements OptionsProvider {

    private static final String TAG = "CastOptionsProvider";

    @Override
    public CastOptions getCastOptions(Context context) {

        List<String> buttonActions = new ArrayList<>();
        buttonActions.add(MediaIntentReceiver.ACTION_REWIND);
        buttonActions.add(MediaIntentReceiver.ACTION_TOGGLE_PLAYBACK);
        buttonActions.add(MediaIntentReceiver.ACTION_FORWARD);
        buttonActions.add(MediaIntentReceiver.ACTION_STOP_CASTING);

        // Positions in buttonActions shown in the compact notification: index 1 is toggle playback
        // and index 3 is stop casting.
        int[] compatButtonActionsIndicies = new int[]{1, 3};

        NotificationOptions notificationOptions = new NotificationOptions.Builder()
                .setActions(buttonActions, compatButtonActionsIndicies)
                .setTargetActivityClassName(ExpandedControlsActivity.getStartClass().getName())
                .build();

        CastMediaOptions mediaOptions = new CastMediaOptions.Builder()
                .setImagePicker(new ImagePickerImpl())
                .setNotificationOptions(notificationOptions)
                .setExpandedControllerActivityClassName(ExpandedControlsActivity
                        .getStartClass().getName())
                .build();

        LaunchOptions launchOptions = new LaunchOptions();
        launchOptions.setRelaunchIfRunning(true);
        return new CastOptions.Builder()
                .setReceiverApplicationId(getChromecastId(context))
                .setLaunchOptions(launchOptions)
                .setResumeSavedSession(true)
                .setEnableReconnectionService(true)
                .setCastMediaOptions(mediaOptions)
                .build();
    }

    /**
     * Receiver application id, from the chrome_cast_app_id string resource.
     */
    private String getChromecastId(Context context) {
        return context.getString(R.string.chrome_cast_app_id);
    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        // Null supplies no providers beyond the default Cast session.
        return null;
    }

    private static class ImagePickerImpl extends ImagePicker {

        @Override
        public WebImage onPickImage(MediaMetadata mediaMetadata, int type) {
            // Missing metadata or metadata without images yields null.
            if ((mediaMetadata == null) || !mediaMetadata.hasImages()) {
                return null;
            }
            Logger.debug(TAG, "ImagePickerImpl.onPickImage - > set cast image");
            List<WebImage> images = mediaMetadata.getImages();
            // A single image serves every image type.
            if (images.size() == 1) {
                return images.get(0);
            }
            // With two or more images, the expanded controller background takes the first and
            // every other type takes the second. For example, three images and a notification
            // request return images.get(1).
            if (type == ImagePicker.IMAGE_TYPE_EXPANDED_CONTROLLER_BACKGROUND) {
                return images.get(0);
            }
            return images.get(1);
        }
    }
}
