package com.elveto.cmsdk.logic.campaign;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.elveto.cmsdkCore.configuration.PersistentConfiguration;
import com.elveto.cmsdkCore.events.CampaignPlayEvent;
import com.elveto.cmsdkCore.managers.EventManager;
import com.elveto.cmsdkCore.util.Logger;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * One placement of a campaign: the zone (type) it is shown in, what is shown (display info: the
 * image or media url), its action (a url opened on click), priority, weight and the time it is
 * effective (Unix seconds). Views, clicks and plays are reported as campaign play events.
 */
public class Advertisement implements Serializable {

    private static final long serialVersionUID = 1L;
    private static final String TAG = "Advertisement";

    /** Priorities, highest first; buckets are keyed by priority and type. */
    public static final int[] PRIORITY_LIST = {1, 2, 3};

    private String campaignId;
    private String id;
    private String type;
    private String displayInfo;
    private String mediaType;
    private String action;
    private int priority;
    private int weight;
    private long effective_from;
    private long effective_till;

    /**
     * The placement of a campaign's placement map ("id", "type", "display_info", "media_type",
     * "action", "priority", "weight", "effective_from", "effective_till"), or null when it has no
     * type, no display info or a priority outside PRIORITY_LIST.
     */
    public static Advertisement generatePlacement(Map<?, ?> map, String campaignId) {
        if (map == null) return null;
        Advertisement ad = new Advertisement();
        ad.campaignId = campaignId;
        ad.id = text(map.get("id"));
        ad.type = text(map.get("type"));
        ad.displayInfo = text(map.get("display_info"));
        ad.mediaType = text(map.get("media_type"));
        ad.action = text(map.get("action"));
        // A missing or unreadable priority falls back to the last entry of PRIORITY_LIST.
        ad.priority = (int) number(map.get("priority"), PRIORITY_LIST[PRIORITY_LIST.length - 1]);
        // A missing weight counts as 1.
        ad.weight = (int) number(map.get("weight"), 1);
        // A missing start means the placement is effective from 0.
        ad.effective_from = time(map.get("effective_from"), 0);
        // A missing end means the placement has no end.
        ad.effective_till = time(map.get("effective_till"), Long.MAX_VALUE);
        // Checked after parsing, so a null result here does not depend on the order of the fields.
        if (TextUtils.isEmpty(ad.type) || TextUtils.isEmpty(ad.displayInfo)) return null;
        for (int p : PRIORITY_LIST) {
            if (p == ad.priority) return ad;
        }
        return null;
    }

    private static String text(Object value) {
        return value == null ? null : value.toString();
    }

    private static long number(Object value, long defaultValue) {
        // Numbers are cut to whole values: 2.9 becomes 2.
        if (value instanceof Number) return ((Number) value).longValue();
        try {
            // Text must be a whole decimal number; "abc" or "" gives the default.
            return value == null ? defaultValue : Long.parseLong(value.toString());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** Unix seconds from a number or a "yyyy-MM-dd'T'HH:mm:ss'Z'" time. */
    private static long time(Object value, long defaultValue) {
        if (value == null) return defaultValue;
        if (value instanceof Number) return ((Number) value).longValue();
        // A new formatter on each call, because SimpleDateFormat instances are not safe to share
        // between threads.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            // Milliseconds become seconds: "1970-01-01T00:01:40Z" gives 100.
            return format.parse(value.toString()).getTime() / 1000L;
        } catch (ParseException e) {
            // Text that is not such a time is tried as a plain number of seconds, e.g. "86400".
            return number(value, defaultValue);
        }
    }

    public String getId() { return id; }

    public String getCampaignId() { return campaignId; }

    public String getType() { return type; }

    public String getDisplayInfo() { return displayInfo; }

    public int getPriority() { return priority; }

    public int getWeight() { return weight; }

    public long getEffective_from() { return effective_from; }

    public long getEffective_till() { return effective_till; }

    public boolean hasAudioOrVideoMedia() {
        return "audio".equalsIgnoreCase(mediaType) || "video".equalsIgnoreCase(mediaType);
    }

    public boolean hasAction() {
        return !TextUtils.isEmpty(action);
    }

    /** Opens the action's url and reports the click. */
    public void onAction(Context context) {
        if (!hasAction()) return;
        // Reported before the url is opened, so the click counts even when no app can open it.
        report("click");
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(action));
            // Needed because the context may not be an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.log(TAG, "no activity for " + action);
        }
    }

    /** The placement was shown. */
    public void onView() {
        report("view");
    }

    /** The placement's media was played. */
    public void onPlay() {
        report("play");
    }

    private void report(String playType) {
        long campaign;
        try {
            // A campaign id that is not a number is reported as 0.
            campaign = Long.parseLong(campaignId);
        } catch (NumberFormatException e) {
            campaign = 0;
        }
        EventManager.getInstance().reportEvent(new CampaignPlayEvent(false, 0,
                PersistentConfiguration.getInstance().getTimeStamp(), id, campaign, playType));
    }
}
