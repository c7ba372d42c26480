/*
 * Gson model of the application info reply: a head with a title and type, and an info block of
 * account fields such as tokens, device data, credentials and expiry. Fields are public and also
 * reachable through getters and setters; getHead overrides BaseResponse's accessor and returns
 * this class's own Head type.
 */
package net.belbetec.api.domain.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.belbetec.api.response.common.BaseResponse;

public class GetApplicationInfoResponse extends BaseResponse {

    @Expose
    @SerializedName("head")
    public Head head;

    @Expose
    @SerializedName("info")
    public Info info;

    @Override
    public Head getHead() {
        return head;
    }

    public void setHead(Head head) {
        this.head = head;
    }

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    /**
     * Inner non-static class; the JSON "itype" key maps to its type field.
     */
    public class Head {

        @Expose
        @SerializedName("title")
        public String title;

        @Expose
        @SerializedName("itype")
        public String type;

    }

    /**
     * Every value, including maxDevice and the two dates, is kept as a raw string; nothing is
     * parsed or converted here.
     */
    public class Info {

        @Expose
        @SerializedName("accessToken")
        public String accessToken;
        @Expose
        @SerializedName("QRCode")
        public String qRCode;
        @Expose
        @SerializedName("deviceId")
        public String deviceId;
        @Expose
        @SerializedName("activationCode")
        public String activationCode;
        @Expose
        @SerializedName("username")
        public String username;
        @Expose
        @SerializedName("password")
        public String password;
        @Expose
        @SerializedName("maxDevice")
        public String maxDevice;
        @Expose
        @SerializedName("expiredAt")
        public String expiredAt;
        @Expose
        @SerializedName("updated_at")
        public String updatedAt;
    }
}
