/*
 * Public fields that describe one entry in a remote device list, with bound and self flags.
 */
package net.belbetec.api.response.RemoteControl;

public class RemoteListItem {
    public String device_id;
    public boolean bound;
    public String name;
    public boolean self;
}
