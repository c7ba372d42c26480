/*
 * Builds push notification content for the push SDK's factory hooks. Both hooks return null when
 * the user preference explicitly turns push notifications off. Otherwise getNotificationViews
 * first reports a received event to analytics. With an image, it fills a big layout with a
 * screen-width picture, the title, the text and up to two buttons; without one, it falls back to
 * the SDK's default views with the app's small icon. getNotification builds a big-text
 * notification with the same icon.
 */
package net.belbetec.lib.external;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import androidx.core.app.NotificationCompat;

import com.elveto.cmsdk.push.NotificationBuilder;
import com.elveto.cmsdk.push.NotificationButtonTemplate;
import com.elveto.cmsdk.push.NotificationFactory;
import com.elveto.cmsdk.push.NotificationTemplate;
import com.elveto.cmsdk.push.NotificationViews;

import net.belbetec.api.distibution.DistributorHandler;
import net.belbetec.core.preference.MobileUserPreference;
import net.belbetec.lib.R;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.lib.util.image.NSImageLoader;
import net.belbetec.logger.Logger;

public class BigIconNotificationFactory extends NotificationFactory {
    private static final String TAG = "BigIconNotificationFactory";
    /**
     * Passed as each of the four identifiers of the received event.
     */
    public static final String CM = "CM";

    @Override
    public NotificationViews getNotificationViews(Context context, final NotificationTemplate tpl) {
        Logger.debug(TAG, "getNotificationViews");
        MobileUserPreference userPreference = MobileApplication.getApplication().getUserPreference();
        // A missing preference object does not block the notification; only an explicit disabled
        // setting returns null.
        if (userPreference != null && !userPreference.isPushNotificationsEnabled()) {
            Logger.debug(TAG, "getNotificationViews -> push disabled or session id == null");
            return null;
        }
        // The event is sent before the image check, so both the big layout and the default views
        // report it, but a disabled notification does not.
        sendNotificationReceivedEvent();

        NotificationViews views = new NotificationViews(tpl, context.getPackageName(), R.layout.push_notification_template_big, R.drawable.ic_notification);
        String img = tpl.getImage();
        if (img != null) {
            Logger.debug(TAG, "getNotificationViews -> image url: " + img);
            // The loaded bitmap may be null; createScaledBitmap passes null through, so the image
            // view gets no bitmap.
            Bitmap bitmap = NSImageLoader.loadImageSync(img);
            views.setImageViewBitmap(R.id.push_notification_big_image, createScaledBitmap(context, bitmap));
            views.setTextViewText(R.id.push_notification_big_title, tpl.getTitle());
            views.setTextViewText(R.id.push_notification_big_description, tpl.getText());
            NotificationButtonTemplate[] buttons = tpl.getButtons();
            // The button container is shown and the plain logo is swapped for the button logo only
            // when at least one button exists.
            if (buttons != null && buttons.length > 0) {
                views.setViewVisibility(R.id.push_notification_big_buttons_container, View.VISIBLE);
                views.setViewVisibility(R.id.push_notification_big_logo, View.GONE);
                views.setViewVisibility(R.id.push_notification_big_buttons_logo, View.VISIBLE);
                // Two parallel arrays: slot i pairs a clickable button with its text view.
                int[] buttonsIds = {R.id.push_notification_big_open, R.id.push_notification_big_share};
                int[] buttonsTextIds = {R.id.push_notification_big_open_text, R.id.push_notification_big_share_text};
                for (int i = 0; i < buttons.length; i++) {
                    // Buttons beyond the available slots are dropped; with three buttons, the
                    // third is ignored.
                    if (i >= buttonsIds.length || i >= buttonsTextIds.length) {
                        break;
                    }
                    views.setTextViewText(buttonsTextIds[i], buttons[i].getText());
                    views.setViewVisibility(buttonsIds[i], View.VISIBLE);
                    views.setOnClickNotificationButton(buttonsIds[i], buttons[i]);
                }
            }
        } else {
            // The default views may be null, and null is returned unchanged.
            NotificationViews defaultViews = getCMSDKNotificationViews(context, tpl);
            if (defaultViews != null) {
                defaultViews.setSmallIcon(R.drawable.ic_notification);
            }
            return defaultViews;
        }

        return views;
    }

    /**
     * Scales the image to the screen width and keeps its aspect ratio. For example, 500x250 on a
     * screen 1080 px wide gives a factor of 2.16 and a height of 540.
     */
    private Bitmap createScaledBitmap(Context context, Bitmap bmpOrig) {
        if(bmpOrig == null){
            return  null;
        }
        int widthOrig = bmpOrig.getWidth();
        int heightOrig = bmpOrig.getHeight();
        int xSize = context.getResources().getDisplayMetrics().widthPixels;

        float scaleFactor = (float)  xSize/(float) widthOrig;
        // The cast truncates, so a scaled height such as 539.9 becomes 539.
        int ySize = (int) (heightOrig*scaleFactor);

        Logger.navigation(TAG, "createScaledBitmap -> newWidth: "+xSize+", newHeight"+ySize+", scaleFactor"+scaleFactor);
        return Bitmap.createScaledBitmap(bmpOrig, xSize, ySize, true);
    }

    /**
     * Applies the same preference check as getNotificationViews before building.
     */
    @Override
    public Notification getNotification(Context context, NotificationTemplate tpl, NotificationBuilder notificationBuilder) {
        MobileUserPreference userPreference = MobileApplication.getApplication().getUserPreference();
        if (userPreference != null && !userPreference.isPushNotificationsEnabled()) {
            return null;
        }
        Logger.navigation(TAG, "getNotification");
        return notificationBuilder
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(tpl.getTitle())
                .setStyle(new NotificationCompat.BigTextStyle().bigText(tpl.getText()))
                .build();
    }

    /**
     * Sends the received event with CM for every identifier plus the current distributor URL.
     */
    private void sendNotificationReceivedEvent(){
        String campaignId =  CM;
        String pushId = CM;
        String notificationId = CM;
        String  notificationName = CM;
        try{
            String actualUrl = DistributorHandler.Companion.getActualUrl();
            MobileApplication
                    .getApplication()
                    .getServiceLocator()
                    .getAnalyticsHelper()
                    .notificationReceived(
                            campaignId
                            , pushId
                            , notificationId
                            , notificationName,
                            actualUrl
                    );
        }catch (NullPointerException e){
            e.printStackTrace();
        }

    }

}
