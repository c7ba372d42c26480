/*
 * Requests account sync data, optionally for a user and a time. A gst flag adds gst=1 to the
 * query.
 */
package net.belbetec.api.request.General;

import net.belbetec.api.request.Common.BaseServerDA;
import net.belbetec.api.response.General.SyncResponse;

public class SyncRequest extends BaseServerDA {
    private String user;
    private String time;

    public SyncRequest(boolean gst) {
        super("/accounts/sync/".concat(gst ? "?gst=1" : ""));
    }

    public SyncRequest(String userName, String time, boolean gst) {
        // Here gst is joined with & because a query already exists. For example, ("u", "5", true)
        // gives ?user=%s&stime=%s&gst=1, filled with u and 5.
        super("/accounts/sync/?user=%s&stime=%s".concat(gst ? "&gst=1" : ""));
        user = userName;
        this.time = time;
    }

    @Override
    public SyncResponse performAction() {
        if (user != null) {
            return getRequest(SyncResponse.class);
        } else {
            return getRequest(SyncResponse.class);
        }
    }

    @Override
    public Object[] getParameters() {
        if (user != null) {
            return new Object[]{user, time};
        }
        // The one-flag constructor leaves user null, so its parameters come from the base class.
        return super.getParameters();
    }
}
