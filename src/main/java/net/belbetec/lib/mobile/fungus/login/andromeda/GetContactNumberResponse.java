package net.belbetec.lib.mobile.fungus.login.andromeda;

import com.google.gson.annotations.SerializedName;

/**
 * JSON answer of the contact number call: a result code ("20000" is OK) and a detail holding the
 * contact number.
 */
public class GetContactNumberResponse {

    @SerializedName("resultCode")
    private String resultCode;

    @SerializedName("detail")
    private Detail detail;

    public String getResultCode() {
        return resultCode;
    }

    public Detail getDetail() {
        return detail;
    }

    public static class Detail {

        @SerializedName("contactNumber")
        private String contactNumber;

        public String getContactNumber() {
            return contactNumber;
        }
    }
}
