package net.belbetec.api.response.registration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.belbetec.api.response.common.BaseResponse;

/**
 * Reply of the registration: its status and the inputs the server checked.
 */
public class RegistrationResponse extends BaseResponse {

    @Expose
    @SerializedName("info")
    private Info info;

    /**
     * Null when the reply has no "info" object, since Gson then leaves the field unset.
     */
    public Info getInfo() {
        return info;
    }
}
