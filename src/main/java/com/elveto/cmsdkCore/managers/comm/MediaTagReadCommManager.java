package com.elveto.cmsdkCore.managers.comm;

import android.text.TextUtils;

import com.elveto.cmsdkCore.configuration.Configuration;
import com.elveto.cmsdkCore.configuration.PersistentConfiguration;
import com.elveto.cmsdkCore.managers.CommunicationManager;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The communication manager for reading media tags information.
 */
public class MediaTagReadCommManager extends CommunicationManager {

    /**
     * Tags information to retrieve
     */
    private String tagName;

    /**
     * Defaults offset 0 and limit -1 mean "start at 0, no limit" when the date constructor is
     * used.
     */
    private int offset = 0;

    private int limit = -1;

    private Date dateEnd;

    private Date dateStart;

    private boolean descendingOrder = true;


    /**
     * Instantiates a new Media tag read comm manager.
     *
     * @param tags       the tags
     * @param offset     the offset
     * @param limit      the limit
     * @param descending descending or ascending order
     */
    public MediaTagReadCommManager(String tags, int offset, int limit, boolean descending) {
        this.tagName = tags;
        this.offset = offset;
        this.limit = limit;
        this.descendingOrder = descending;
    }

    /**
     * @param tags       the tags
     * @param dateLow    the lower date limit
     * @param dateUp     the upper date limit
     * @param descending descending or ascending order
     */
    public MediaTagReadCommManager(String tags, Date dateLow, Date dateUp, boolean descending) {
        this.tagName = tags;
        this.dateStart = dateLow;
        this.dateEnd = dateUp;
        this.descendingOrder = descending;
    }

    @Override
    public Map<Object, Object> createCredentials(String wsCall) {
        Map<Object, Object> credentials = super.createCredentials(wsCall);
        credentials.put("session_id", PersistentConfiguration.getInstance().getSessionID());
        return credentials;
    }

    @Override
    public Map<Object, Object> createDescriptor(String wsCall) {
        Map<Object, Object> params = new HashMap<Object, Object>();
        // The tag is always sent, even when null.
        params.put("tag", tagName);

        if (!TextUtils.isEmpty(Configuration.getIdNamespace())) {
            params.put("media_id_ns", Configuration.getIdNamespace());
        }

        // A date range takes precedence: offset and limit are ignored whenever either date is set.
        if (dateStart != null || dateEnd != null) {

            if (dateStart != null) {
                params.put("start_datetime", PersistentConfiguration.getInstance().buildTimeStamp(dateStart));
            }

            if (dateEnd != null) {
                params.put("end_datetime", PersistentConfiguration.getInstance().buildTimeStamp(dateEnd));
            }

        } else {

            // A negative offset is sent as 0. Example: offset -5 with limit 10 sends offset 0 and
            // limit 10. A limit of 0 or less is omitted.
            if (offset >= 0 || limit > 0) {
                params.put("offset", Math.max(offset, 0));

                if (limit > 0) {
                    params.put("limit", limit);
                }
            }


        }

        // The order is always sent, and defaults to descending.
        params.put("order", descendingOrder ? "desc" : "asc");

        return params;
    }

    @Override
    protected boolean requestNeedsValidSessionId() {
        return true;
    }
}
