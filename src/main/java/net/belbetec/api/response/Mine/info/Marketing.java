/*
 * Holds one Gson-mapped flag, read from and written to the JSON key send_emails.
 */
package net.belbetec.api.response.Mine.info;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Marketing {

    /**
     * As a primitive boolean it reads false when the key is absent.
     */
    @Expose
    @SerializedName("send_emails")
    private boolean sendEmails;

    public boolean isSendEmails() {
        return sendEmails;
    }

    public void setSendEmails(boolean sendEmails) {
        this.sendEmails = sendEmails;
    }

}
