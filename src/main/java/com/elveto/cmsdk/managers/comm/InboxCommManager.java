/*
 * Builds credentials and request descriptors for inbox web-service calls. The constructor used
 * decides the descriptor's shape, because createDescriptor checks the fields in a fixed order:
 * statuses first, then notification ids, then the open-request flag, and otherwise it builds a
 * paged fetch. A paged fetch can be bounded by a last-received time and a direction, or it starts
 * from the newest messages.
 */
package com.elveto.cmsdk.managers.comm;

import android.text.TextUtils;

import com.elveto.cmsdk.managers.InboxManager;
import com.elveto.cmsdkCore.configuration.Configuration;
import com.elveto.cmsdkCore.configuration.PersistentConfiguration;
import com.elveto.cmsdkCore.managers.CommunicationManager;
import com.elveto.cmsdkCore.util.JSONBuilderUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class InboxCommManager extends CommunicationManager
{
    public static final String WEB_SERVICE_NAME = "Inbox.py";
    public static final String WEB_SERVICE_DELETE_METHOD = "Delete";
    public static final String WEB_SERVICE_OPEN_METHOD = "Open";
    public static final String WEB_SERVICE_READ_METHOD = "Read";
    public static final String WEB_SERVICE_UPDATE_METHOD = "Update";
    public static final String STATUS_NEW_VALUE = "is_new";
    public static final String NOTIFICAITON_IDS_KEY = "notification_ids";
    private static final String STATUSES_KEY = "statuses";
    public static final String STATUSES_STATUS_KEY = "status";
    public static final String STATUSES_VALUE_KEY = "value";
    /**
     * One formatter per manager instance. No time zone is set on it, so parsing and formatting
     * both use the device default, and a shifted time is written back in the same form it was
     * read.
     */
    private final SimpleDateFormat sdfLastReceivedTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");

    private static final String ORDER_KEY = "order";
    private static final String TYPES_KEY = "types";
    private static final String STATUS_ACTIVE_VALUE = "active";
    private static final String TYPES_IN_APP_VALUE = "in-app";
    private static final String CHECK_EXPIRATION_KEY = "check_expiration";
    private static final String LIMIT_KEY = "limit";
    private static final String LAST_RECEIVED_TIME_KEY = "last_received_time";


    /**
     * When true and neither ids nor statuses are set, the descriptor stays empty.
     */
    private boolean openRequest;
    private ArrayList<Map<Object, Object>> statuses;
    private ArrayList<Long> notification;
    private String lastReceivedTime;
    private InboxManager.FetchDirection fetchDirection;

    /**
     * Each status map is turned into JSON by JSONBuilderUtil and sent next to the ids; this is the
     * only constructor that sets statuses.
     */
    public InboxCommManager(ArrayList<Long> notification, ArrayList<Map<Object, Object>> statuses)
    {
        this.notification = notification;
        this.statuses = statuses;
    }

    public InboxCommManager(ArrayList<Long> notification)
    {
        this.notification = notification;
    }

    /**
     * A null or empty time makes the fetch start from the newest messages, in descending order.
     */
    public InboxCommManager(String lastReceivedTime, InboxManager.FetchDirection direction)
    {
        this.lastReceivedTime = lastReceivedTime;
        this.fetchDirection = direction;
    }

    public InboxCommManager(boolean isOpenRequest)
    {
        this.openRequest = isOpenRequest;
    }

    /**
     * Builds the whole credential map here instead of extending the base map; session_id is
     * included with the app and SDK identifiers.
     */
    @Override
    public Map<Object, Object> createCredentials(String wsCall)
    {
        Map<Object, Object> credentialsMap = new HashMap<>();
        credentialsMap.put("timestamp", PersistentConfiguration.getInstance().getTimeStamp());
        credentialsMap.put("app_id", PersistentConfiguration.getInstance().getAppCode());
        credentialsMap.put("app_ver", Configuration.getAppVersion());
        credentialsMap.put("sdk_ver", Configuration.getSdkVersion());
        credentialsMap.put("partner_id", Configuration.getPartnerId());
        credentialsMap.put("ws_ver", Configuration.getWSVersion());
        credentialsMap.put("lc_id", Configuration.getLCid());
        credentialsMap.put("session_id", PersistentConfiguration.getInstance().getSessionID());
        return credentialsMap;
    }

    @Override
    public Map<Object, Object> createDescriptor(String wsCall)
    {
        Map<Object, Object> descriptor = new HashMap<>();
        if (statuses != null)
        {
            descriptor.put(NOTIFICAITON_IDS_KEY, new JSONArray(notification));
            descriptor.put(STATUSES_KEY, JSONBuilderUtil.createJSONArray(statuses));
        } else if (notification != null)
        {
            descriptor.put(NOTIFICAITON_IDS_KEY, new JSONArray(notification));
        } else if (!openRequest)
        {
            if (!TextUtils.isEmpty(lastReceivedTime))
            {
                try
                {
                    // Shift by one second so the boundary notification is not fetched again
                    long timeStamp = sdfLastReceivedTime.parse(lastReceivedTime).getTime();
                    // OLDER subtracts 1000 ms and every other direction, null included, adds it.
                    // For example, a time ending in :05 becomes :04 for OLDER and :06 otherwise.
                    timeStamp += ((fetchDirection == InboxManager.FetchDirection.OLDER) ? -1 : 1) * 1000;
                    descriptor.put(LAST_RECEIVED_TIME_KEY, sdfLastReceivedTime.format(new Date(timeStamp)));
                } catch (ParseException e)
                {
                    e.printStackTrace();
                    // An unparseable time is sent exactly as received, with no shift.
                    descriptor.put(LAST_RECEIVED_TIME_KEY, lastReceivedTime);
                }
                // OLDER pages backwards with newest first; any other direction pages forward,
                // oldest first.
                descriptor.put(ORDER_KEY, fetchDirection == InboxManager.FetchDirection.OLDER ? "desc" : "asc");
            } else
            {
                descriptor.put(ORDER_KEY, "desc");
            }

            // Fixed filters for every fetch: expired messages are checked, only in-app types are
            // requested, only active status 1 is requested, and the page size comes from
            // Configuration.
            descriptor.put(CHECK_EXPIRATION_KEY, 1);
            descriptor.put(TYPES_KEY, new JSONArray(Arrays.asList(TYPES_IN_APP_VALUE)));
            JSONArray statusArray = new JSONArray();
            Map<Object,Object> statusMap = new HashMap<>();
            statusMap.put(STATUSES_STATUS_KEY, STATUS_ACTIVE_VALUE);
            statusMap.put(STATUSES_VALUE_KEY, 1);
            statusArray.put(new JSONObject(statusMap));
            descriptor.put(STATUSES_KEY, statusArray);
            descriptor.put(LIMIT_KEY, Configuration.getInboxRequestLimit());
        }
        return descriptor;
    }

}
