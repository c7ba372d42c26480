/*
 * Base for factories that build a Fragment showing a RichPushMessage. Subclasses implement
 * getFragment, and getCMSDKFragment hands the message to the default factory registered in
 * PushNotificationManager, returning null when none is set.
 */
package com.elveto.cmsdk.push;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.elveto.cmsdk.managers.PushNotificationManager;

public abstract class RichPushMessageFactory {

    protected Fragment getCMSDKFragment(Context context, RichPushMessage message){
        RichPushMessageFactory rpmFactory = PushNotificationManager.getInstance().getDefaultRPMFactory();

        if(rpmFactory == null){
            return null;
        } else {
            return rpmFactory.getFragment(context, message);
        }
    }

    public abstract Fragment getFragment(Context context, RichPushMessage message);
}
