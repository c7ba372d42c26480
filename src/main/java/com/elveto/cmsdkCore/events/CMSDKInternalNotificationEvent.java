package com.elveto.cmsdkCore.events;

import com.elveto.cmsdkCore.configuration.PersistentConfiguration;

/**
 * A media consumption event for CMSDK internal notification use. This is a helper class for events on notifications in
 * the cmsdk to prevent mistake of setting other media types for consumption notifications.
 * This event ensures proper media kind assignment for CMSDK notifications.
 */
public class CMSDKInternalNotificationEvent extends MediaEvent
{
    private static final long serialVersionUID = -1267031282909248269L;

    /**
     * Creates a new notification event with arguments.
     *
     * @param mediaUrl The {@link String} containing the element media ID.
     * @param type The {@link MediaEvent.CMSDKInternalEventTypes} event type.
     */
    public CMSDKInternalNotificationEvent(String mediaUrl, CMSDKInternalEventTypes type)
    {
        // The fields are set directly. The enum name becomes eventType and the URL is stored as
        // mediaId.
        timestamp = PersistentConfiguration.getInstance().getTimeStamp();
        eventType = type.name();
        mediaId = mediaUrl;
        // The media kind is fixed to "notification", so these events cannot carry another kind.
        mediaKind = CMSDKInternalEventUtils.INTERNAL_MEDIA_KIND_NOTIFICATION;

        setLocationData();
    }

    /**
     * Empty constructor.
     *
     */
    public CMSDKInternalNotificationEvent()
    {
    }

    @Override
    public String getKey()
    {
        // The key is the class's toString and differs from MediaEvent's.
        return CMSDKInternalNotificationEvent.class.toString();
    }

    @Override
    public boolean requiresSpecialFlush() {
        // notification events always require a special flush
        return true;
    }
}
