/*
 * Builds custom push-notification content for the push library's factory hooks.
 * getNotificationViews returns null unless a session ID exists and pushes are enabled in
 * preferences. It then either fills the big-image layout with a synchronously loaded,
 * screen-width-scaled bitmap, title, text and up to two buttons, or, when there is no image URL,
 * falls back to the inherited default views. getNotification checks only the push preference and
 * builds a big-text notification through the supplied builder.
 */
package net.belbetec.app.notifications;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;
import android.view.View;

import com.elveto.cmsdk.push.NotificationBuilder;
import com.elveto.cmsdk.push.NotificationButtonTemplate;
import com.elveto.cmsdk.push.NotificationFactory;
import com.elveto.cmsdk.push.NotificationTemplate;
import com.elveto.cmsdk.push.NotificationViews;

import net.belbetec.app.R;
import net.belbetec.app.app.NSGlobals;
import net.belbetec.app.gui.settings.preferences.PreferencesWrapper;
import net.belbetec.app.util.image.NSImageLoader;
import net.belbetec.logger.Logger;

public class BigIconNotificationFactory extends NotificationFactory {

    private static final String TAG = "BigIconNotificationFactory";

    @Override
    public NotificationViews getNotificationViews(Context context, NotificationTemplate template) {

        Logger.debug(TAG, "getNotificationViews");
        PreferencesWrapper wrapper  = new PreferencesWrapper(context);

        // A missing session or the push preference being off returns null before any layout or
        // image work is done.
        if ( NSGlobals.getInstance().getSessionID() == null || !wrapper.isPushNotificationsEnabled() ) {
            Logger.debug(TAG, "getNotificationViews -> push disabled or session id == null");
            return null;
        }

        NotificationViews views = new NotificationViews(template, context.getPackageName(), R.layout.push_notification_template_big, R.drawable.ic_notification);

        String image = template.getImage();

        if( image != null ) {
            Logger.debug(TAG, "getNotificationViews -> image url: " + image);
            // The image is fetched on the calling thread; if the result is null,
            // createScaledBitmap passes null on to the image view.
            Bitmap bitmap = NSImageLoader.loadImageSync(image);
            views.setImageViewBitmap(R.id.push_notification_big_image, createScaledBitmap(context, bitmap));

        } else {
            // Without an image URL the big layout built above is discarded and the inherited views
            // are returned with only the small icon replaced; a null result is returned unchanged.
            NotificationViews cmsdkNotificationViews = getCMSDKNotificationViews(context, template);
            if( cmsdkNotificationViews != null ) cmsdkNotificationViews.setSmallIcon(R.drawable.ic_notification);
            return cmsdkNotificationViews;
        }

        views.setTextViewText(R.id.push_notification_big_title, template.getTitle());
        views.setTextViewText(R.id.push_notification_big_description, template.getText());

        NotificationButtonTemplate[] buttons = template.getButtons();

        if( buttons != null && buttons.length > 0 ) {

            views.setViewVisibility(R.id.push_notification_big_buttons_container, View.VISIBLE);
            // With buttons, the standalone logo is hidden and the logo inside the buttons row is
            // shown instead; without buttons the layout keeps its default visibility.
            views.setViewVisibility(R.id.push_notification_big_logo, View.GONE);
            views.setViewVisibility(R.id.push_notification_big_buttons_logo, View.VISIBLE);

            // цикл предполагает, что кнопок не более двух
            int[] button_containers = {
                    R.id.push_notification_big_open,
                    R.id.push_notification_big_share,
            };
            int[] button_text = {
                    R.id.push_notification_big_open_text,
                    R.id.push_notification_big_share_text
            };
            // The bound covers all three arrays, so any third or later template button is dropped;
            // each shown button gets its text, becomes visible and has its click wired through the
            // library.
            for(int i=0;i<buttons.length && i<button_containers.length && i<button_text.length;i++) {
                views.setTextViewText(button_text[i], buttons[i].getText());
                views.setViewVisibility(button_containers[i], View.VISIBLE);
                views.setOnClickNotificationButton(button_containers[i], buttons[i]);
            }
        }

        return views;

    }


    /**
     * Scales the bitmap to the display width and keeps its aspect ratio: a 540x300 image on a
     * 1080-pixel-wide screen gives scaleFactor 2.0 and a 1080x600 result, and a null input gives
     * null.
     */
    private Bitmap createScaledBitmap( Context context, Bitmap bitmap ) {

        if( bitmap == null ) {
            return null;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int newWidth = context.getResources().getDisplayMetrics().widthPixels;
        float scaleFactor = newWidth / (float) width;
        int newHeight = (int) (height * scaleFactor);

        Logger.navigation(TAG, "createScaledBitmap -> newWidth: " + newWidth + ", newHeight" + newHeight + ", scaleFactor" + scaleFactor );

        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    @Override
    public Notification getNotification(Context context, NotificationTemplate template, NotificationBuilder builder) {
        // Unlike getNotificationViews, this path checks only the preference and not the session
        // ID.
        if( !new PreferencesWrapper(context).isPushNotificationsEnabled() ) return null;
        Logger.navigation( TAG, "getNotification" );
        return builder.setSmallIcon(R.drawable.ic_notification)
                      .setContentTitle(template.getTitle())
                      .setStyle(new NotificationCompat.BigTextStyle().bigText(template.getText()))
                      .build();
    }
}
