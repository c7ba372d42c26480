/*
 * Extends the bare action with an item string and an integer time, all set by the constructor.
 */
package net.belbetec.api.response.RemoteControl;

public class Action extends ActionBasic {
    public String item;
    public int time;

    public Action(String action, String item, int time) {
        super(action);
        this.item = item;
        this.time = time;
    }
}
