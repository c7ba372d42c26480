/*
 * JSON body for the contact number call; Gson writes the internet number under the key "msisdn".
 */
package net.belbetec.app.gui.auth.andromeda;

import com.google.gson.annotations.SerializedName;

public class GetContactNumberRequest {

    @SerializedName("msisdn")
    private String internetNumber;

    public GetContactNumberRequest(String internetNumber) {
        this.internetNumber = internetNumber;
    }
}
