/*
 * Gson request body that serializes the internet number under the JSON key "msisdn", giving a
 * one-field object.
 */
package net.belbetec.lib.mobile.fungus.login.andromeda;

import com.google.gson.annotations.SerializedName;

public class GetContactNumberRequest {

    @SerializedName("msisdn")
    private String internetNumber;

    public GetContactNumberRequest(String internetNumber) {
        this.internetNumber = internetNumber;
    }
}
