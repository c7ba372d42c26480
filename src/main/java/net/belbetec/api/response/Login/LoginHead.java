package net.belbetec.api.response.Login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Head of the login reply: the account name the session was opened for, which the login code
 * keeps as the private id.
 */
public class LoginHead {

    @Expose
    @SerializedName("username")
    private String username;

    /**
     * Null when "username" is absent; nothing here trims or checks it.
     */
    public String getUsername() {
        return username;
    }
}
