/*
 * Gson model of a registration reply holding a status string, the echoed form inputs and whether
 * email confirmation is required.
 */
package net.belbetec.api.response.registration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Info {

    /**
     * Primitive boolean, so a reply that omits email_confirm_required reads as false rather than
     * null.
     */
    @SerializedName("email_confirm_required")
    @Expose
    private boolean emailConfirmRequired;
    @Expose
    private Inputs inputs;
    @Expose
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Inputs getInputs() {
        return inputs;
    }

    public void setInputs(Inputs inputs) {
        this.inputs = inputs;
    }

    public boolean isEmailConfirmRequired() {
        return emailConfirmRequired;
    }

    public void setEmailConfirmRequired(boolean emailConfirmRequired) {
        this.emailConfirmRequired = emailConfirmRequired;
    }
}
