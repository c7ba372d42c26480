/*
 * Keeps the process-wide push setup: a custom notification factory and rich-push factory that
 * override the built-in defaults when set, a default pending intent, and pending intents
 * registered under deep-link names. processNotification reports that a payload was received, then
 * passes it to a background task. That task builds a template, asks the active factory for views,
 * downloads any image, makes sure a channel exists on Android O and later, and posts the result on
 * the main thread. The createBroadcastPendingIntent overloads wrap a button or notification
 * template in a broadcast to NotificationBroadcastReceiver. Obtain the object through getInstance,
 * because the default factories are set only during initialize.
 */
package com.elveto.cmsdk.managers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.elveto.cmsdk.R;
import com.elveto.cmsdk.logic.bitmap.workers.WorkerUtil;
import com.elveto.cmsdk.push.DefaultNotificationFactory;
import com.elveto.cmsdk.push.DefaultRichPushMessageFactory;
import com.elveto.cmsdk.push.NotificationBroadcastReceiver;
import com.elveto.cmsdk.push.NotificationBuilder;
import com.elveto.cmsdk.push.NotificationButtonTemplate;
import com.elveto.cmsdk.push.NotificationFactory;
import com.elveto.cmsdk.push.NotificationTemplate;
import com.elveto.cmsdk.push.NotificationViews;
import com.elveto.cmsdk.push.RichPushMessageFactory;
import com.elveto.cmsdkCore.configuration.Configuration;
import com.elveto.cmsdkCore.logic.event.EventReporter;
import com.elveto.cmsdkCore.managers.BaseManager;
import com.elveto.cmsdkCore.util.Logger;
import com.elveto.cmsdkCore.util.Utils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class PushNotificationManager extends BaseManager
{
    /**
     * Intent extra keys under which createBroadcastPendingIntent stores the notification or button
     * template.
     */
    public static final String EXTRA_NOTIFICATION_TEMPLATE = "extra.notification.template";
    public static final String EXTRA_NOTIFICATION_BUTTON_TEMPLATE = "extra.notification.button.template";
    private static final String TAG = "NotificationViewsManager";
    /**
     * Volatile so that the unsynchronized first check in getInstance reads the latest published
     * reference.
     */
    private static volatile PushNotificationManager mInstance = null;
    private PendingIntent mPushDefaultPendingIntent;
    /**
     * A plain HashMap: registering a name a second time replaces the earlier intent, and a null
     * name is accepted as a key.
     */
    private Map<String, PendingIntent> mMapRegisteredIntents = new HashMap<>();

    private NotificationFactory mCustomNotificationFactory;
    private NotificationFactory mDefaultNotificationFactory;

    private RichPushMessageFactory mCustomRPMFactory;
    private RichPushMessageFactory mDefaultRPMFactory;

    /**
     * Double-checked locking, so the lock is taken only while no instance exists yet.
     */
    public static PushNotificationManager getInstance()
    {
        if(mInstance == null)
            synchronized (PushNotificationManager.class)
            {
                if(mInstance == null)
                {
                    mInstance = new PushNotificationManager();
                    // Without this call the default factories stay null, so the getters would
                    // return null whenever no custom factory is set.
                    mInstance.initialize();
                }
            }

        return mInstance;
    }

    private void initialize()
    {
        mDefaultNotificationFactory = new DefaultNotificationFactory();
        mDefaultRPMFactory = new DefaultRichPushMessageFactory();
    }

    public NotificationFactory getNotificationFactory()
    {
        // A custom factory wins whenever it is non-null, so passing null to
        // setCustomNotificationFactory falls back to the default again.
        return mCustomNotificationFactory == null ? mDefaultNotificationFactory : mCustomNotificationFactory;
    }

    public RichPushMessageFactory getRichPushMessageFactory()
    {
        // Same fallback rule as getNotificationFactory, applied to the rich push message
        // factories.
        return mCustomRPMFactory == null ? mDefaultRPMFactory : mCustomRPMFactory;
    }

    public NotificationFactory getDefaultNotificationFactory()
    {
        return mDefaultNotificationFactory;
    }

    public RichPushMessageFactory getDefaultRPMFactory()
    {
        return mDefaultRPMFactory;
    }

    public void setCustomNotificationFactory(NotificationFactory _customFactory)
    {
        this.mCustomNotificationFactory = _customFactory;
    }

    public void setCustomRPMFactory(RichPushMessageFactory _customRPMFactory)
    {
        this.mCustomRPMFactory = _customRPMFactory;
    }


    public void registerPushDefault(PendingIntent _pending)
    {
        this.mPushDefaultPendingIntent = _pending;
    }

    public void registerPushDeepLink(String deepLinkName, PendingIntent _pending)
    {
        mMapRegisteredIntents.put(deepLinkName,_pending);
    }

    /**
     * Returns null when nothing was registered under the key.
     */
    public PendingIntent getPushDeepLink(String key)
    {
        return mMapRegisteredIntents.get(key);
    }

    public PendingIntent getPushDefaultPendingIntent()
    {
        return mPushDefaultPendingIntent;
    }

    /**
     * Payloads without notification_id are dropped completely. When notifications are disabled,
     * only the receipt event is skipped; the notification is still built and posted.
     */
    public void processNotification(final Context _context, final Map data){
        if(data!=null && data.containsKey("notification_id")){
            if(Utils.areNotificationsEnabled(_context)) EventReporter.onNotificationReceived(_context, data.get("notification_id").toString());
            else Logger.log(TAG, "areNotificationsEnabled=false");
            NotificationManager notificationManager = (NotificationManager) _context.getSystemService(_context.NOTIFICATION_SERVICE);
            // The task keeps only a weak reference to this manager, so it never extends the
            // manager's lifetime.
            new NotificationTasker(_context, data,notificationManager,this).execute();
        }
    }

    /**
     * Static nested class, so the task holds no implicit reference to the manager; the blocking
     * work runs in doInBackground and posting happens in onPostExecute.
     */
    private static class NotificationTasker extends AsyncTask<Void, Void, Notification>
    {
        private Map data;
        private NotificationManager notificationManager;
        /**
         * Set in doInBackground and read in onPostExecute for the notification id. It stays null
         * only when doInBackground returned early, and in that case the notification is null and
         * the id is never read.
         */
        private NotificationTemplate template;
        private Context context;
        private WeakReference<PushNotificationManager> pushNotificationManagerWeakReference;

        public NotificationTasker(Context _context ,Map _data, NotificationManager _notificationManager, PushNotificationManager _pushNotificationManager)
        {
            data = _data;
            notificationManager = _notificationManager;
            context = _context;
            pushNotificationManagerWeakReference = new WeakReference<>(_pushNotificationManager);
        }

        @Override
        protected Notification doInBackground(Void... _voids)
        {
            PushNotificationManager pushNotificationManager = pushNotificationManagerWeakReference.get();
            // A null result makes onPostExecute log an error instead of posting.
            if(pushNotificationManager == null) return null;

            template = new NotificationTemplate(data);
            Logger.log(TAG, template.toString());
            NotificationFactory factory = pushNotificationManager.getNotificationFactory();
            NotificationViews notificationViews = factory.getNotificationViews(context,template);
            Bitmap bitmap = null;
            // The image is fetched only when the template carries a non-empty image URL. This
            // blocking call runs off the main thread.
            if(!TextUtils.isEmpty(template.getImage()))
                bitmap = WorkerUtil.getBitmapFromUrl(template.getImage(),context);

            String appName = context.getString(R.string.app_name);

            // The channel id is derived from the app_name resource; for example, an app name of
            // Shop gives notification_channel_cmsdk_Shop. Creating a channel that already exists
            // does not make a second one, so this can run for every notification.
            String channelId =  "notification_channel_cmsdk_" + appName;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(channelId, appName, NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
            }
            Notification notification;
            // The custom layout is used only when the factory returned views and the image
            // download produced a bitmap. A failed download or a missing image URL falls through
            // to the factory's own getNotification.
            if(notificationViews != null && bitmap != null){
                NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                bigTextStyle.bigText(template.getText());
                notification = new NotificationCompat.Builder(context,channelId)
                        .setLargeIcon(bitmap)
                        .setContentTitle(template.getTitle())
                        .setContentText(template.getText())
                        .setTicker(template.getText())
                        .setWhen(System.currentTimeMillis())
                        .setContentIntent(notificationViews.getContentPendingIntent())
                        .setSmallIcon(notificationViews.getSmallIcon())
                        .setAutoCancel(true)
                        .setStyle(bigTextStyle).build();
                // Replaces the expanded layout that the big-text style would show with the
                // factory's views.
                notification.bigContentView = notificationViews;
            }else{
                // The NotificationBuilder is passed in with its content intent already taken from
                // the template; the factory finishes and builds it.
                notification = factory.getNotification(context,template,
                        new NotificationBuilder(context,channelId).setContentIntent(template));
            }
            return notification;
        }

        @Override
        protected void onPostExecute(Notification notification)
        {
            if(notification == null)
                Logger.log(TAG, "Error creating Notification");
            else
                notificationManager.notify(Integer.valueOf(template.getNotificationId()), notification);
        }
    }

    /**
     * Uses Configuration.GLOBALCONTEXT, so it must be set before this is called. All these pending
     * intents share request code 1, and extras are ignored when pending intents are matched.
     * Setting the action to the button id keeps buttons distinct, and FLAG_UPDATE_CURRENT swaps in
     * the new template for a repeated id.
     */
    public PendingIntent createBroadcastPendingIntent(NotificationButtonTemplate template)
    {
        Intent intent = new Intent(Configuration.GLOBALCONTEXT, NotificationBroadcastReceiver.class);
        intent.putExtra(EXTRA_NOTIFICATION_BUTTON_TEMPLATE,template);
        intent.setAction(template.getButtonId());
        return PendingIntent.getBroadcast(Configuration.GLOBALCONTEXT, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Same scheme as the button overload, keyed by notification id, so each notification gets its
     * own broadcast pending intent.
     */
    public PendingIntent createBroadcastPendingIntent(NotificationTemplate template)
    {
        Intent intent = new Intent(Configuration.GLOBALCONTEXT, NotificationBroadcastReceiver.class);
        intent.putExtra(EXTRA_NOTIFICATION_TEMPLATE,template);
        intent.setAction(template.getNotificationId());
        return PendingIntent.getBroadcast(Configuration.GLOBALCONTEXT, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
