package net.belbetec.api.response.Mine.info;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import net.belbetec.api.response.common.BaseResponse;

/**
 * Reply of the user info request: the content the user can watch, the devices and the
 * marketing choices.
 */
public class UserInfoResponse extends BaseResponse {

    @Expose
    @SerializedName("content")
    private Content content;
    @Expose
    @SerializedName("devices")
    private List<Device> devices;
    @Expose
    @SerializedName("marketing")
    private Marketing marketing;

    /**
     * Null when "content" is absent, unlike getDevices, which never returns null.
     */
    public Content getContent() {
        return content;
    }

    /**
     * Never null; an absent list reads as an immutable empty list.
     */
    public List<Device> getDevices() {
        // When present, the parsed list itself is returned, not a copy.
        return devices == null ? Collections.emptyList() : devices;
    }

    /**
     * Null when "marketing" is absent.
     */
    public Marketing getMarketing() {
        return marketing;
    }
}
