/*
 * Holds only an action string, which is fixed at construction.
 */
package net.belbetec.api.response.RemoteControl;

public class ActionBasic {
    public final String action;
    public ActionBasic(String action) {
        this.action = action;
    }
}
