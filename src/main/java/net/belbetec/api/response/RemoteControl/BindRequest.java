/*
 * Carries a bind message that names another device. The constructor fills action and with and
 * leaves from null.
 */
package net.belbetec.api.response.RemoteControl;

public class BindRequest {
    public String from; //device_id
    public String action; //bind_request | bind_remove | bind_removed | bind_confirmed
    public String with; //device_id

    public BindRequest(String action, String device_id) {
        this.action = action;
        this.with = device_id;
    }
}
