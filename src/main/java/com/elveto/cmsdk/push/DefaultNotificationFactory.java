/*
 * Supplies the SDK's stock notification look: custom layouts for two template ids and a standard
 * big-text notification. getNotificationViews maps the template id to a layout, fills title and
 * text, loads the image from its URL or hides the image view when there is none, and wires up
 * buttons; an unknown id yields null. getNotification fills a NotificationBuilder with the image
 * as large icon, the default small icon, the text in big-text style and a content intent made from
 * the template, then builds it. Images are fetched by URL inside these calls.
 */
package com.elveto.cmsdk.push;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.NotificationCompat;

import com.elveto.cmsdk.R;
import com.elveto.cmsdk.logic.bitmap.workers.WorkerUtil;

public class DefaultNotificationFactory extends NotificationFactory {
    @Override
    public NotificationViews getNotificationViews(Context context, NotificationTemplate template) {
        NotificationViews views = null;

        // Big-image layout: title, text, the image at its loaded size, and up to three buttons.
        if (DefaultTemplateIds.TEMPLATE_ID_BIG_IMAGE_BUTTONS.equals(template.getTemplateId())) {
            int layout = R.layout.image_with_buttons;
            views = new NotificationViews(template, context.getPackageName(), layout, R.drawable.default_icon);

            views.setTextViewText(R.id.notification_title, template.getTitle());
            views.setTextViewText(R.id.notification_text, template.getText());

            Bitmap bitmap;
            // The image view is hidden only when the URL is empty.
            if ( !TextUtils.isEmpty(template.getImage())) {
                bitmap = WorkerUtil.getBitmapFromUrl(template.getImage(), context);
                views.setImageViewBitmap(R.id.notification_image, bitmap);
            } else {
                views.setViewVisibility(R.id.notification_image, View.GONE);
            }

            // At most three buttons are shown: with five buttons the loop stops at idx 3 because
            // ids has three entries, and unused button views keep the layout's own visibility.
            int[] ids = {R.id.button_1, R.id.button_2, R.id.button_3};
            NotificationButtonTemplate[] buttons = template.getButtons();
            if (buttons != null && buttons.length > 0) {
                for (int idx = 0; idx < buttons.length && idx < ids.length; idx++) {
                    views.setTextViewText(ids[idx], buttons[idx].getText());
                    views.setViewVisibility(ids[idx], View.VISIBLE);
                    // Hands the button template to NotificationViews to attach its click action to
                    // that view id.
                    views.setOnClickNotificationButton(ids[idx], buttons[idx]);
                }
            }
        } else if ( DefaultTemplateIds.TEMPLATE_ID_TEXT_POSTER.equals(template.getTemplateId())) {
            int layout = R.layout.text_poster;
            views = new NotificationViews(template, context.getPackageName(), layout, R.drawable.default_icon);

            views.setTextViewText(R.id.notification_title, template.getTitle());
            views.setTextViewText(R.id.notification_text, template.getText());

            Bitmap bitmap;
            if ( !TextUtils.isEmpty(template.getImage())) {
                bitmap = WorkerUtil.getBitmapFromUrl(template.getImage(), context);
                // Unlike the big-image layout, the poster layout scales the image to the screen
                // width.
                bitmap = createScaledBitmap(context, bitmap);
                views.setImageViewBitmap(R.id.notification_image, bitmap);
            } else {
                views.setViewVisibility(R.id.notification_image, View.GONE);
            }
        }

        return views;
    }

    /**
     * Keeps the aspect ratio while matching the display width: a 400x200 bitmap on a
     * 1080-pixel-wide screen gives a height of 200*(1080/400) = 540. A null bitmap passes through
     * as null.
     */
    private Bitmap createScaledBitmap(Context context, Bitmap bitmap) {
        if (bitmap == null) { return null; }

        int height = bitmap.getHeight();
        int width = bitmap.getWidth();

        int displayWidth = context.getResources().getDisplayMetrics().widthPixels;
        int displayHeight = (int)(height*((float)displayWidth/width));

        return Bitmap.createScaledBitmap(bitmap, displayWidth, displayHeight, true);
    }

    @Override
    public Notification getNotification(Context context, NotificationTemplate template, NotificationBuilder builder) {
        // The large icon is set only when the template has a non-empty image URL.
        if ( !TextUtils.isEmpty(template.getImage())) {
            Bitmap bitmap = WorkerUtil.getBitmapFromUrl(template.getImage(), context);
            builder.setLargeIcon(bitmap);
        }

        builder.setSmallIcon(R.drawable.default_icon);

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(template.getText());

        // The tap goes through the template-based setContentIntent, because NotificationBuilder
        // rejects a raw PendingIntent; auto-cancel removes the notification once it is tapped.
        builder
                .setContentIntent(template)
                .setContentTitle(template.getTitle())
                .setContentText(template.getText())
                .setTicker(template.getText())
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setStyle(bigTextStyle);

        return builder.build();
    }

    /**
     * Template id strings that getNotificationViews compares against the template's id.
     */
    public static class DefaultTemplateIds {
        public static final String TEMPLATE_ID_BIG_IMAGE_BUTTONS = "big_image_buttons";
        public static final String TEMPLATE_ID_TEXT_POSTER = "text_poster";
    }
}
