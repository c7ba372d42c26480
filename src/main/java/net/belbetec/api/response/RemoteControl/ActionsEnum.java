/*
 * Lists the remote control actions and maps each one to the lowercase string used for it, such as
 * play or bind_request.
 */
package net.belbetec.api.response.RemoteControl;

public enum ActionsEnum {
    BIND_REQUEST ("bind_request"),
    BIND_REQUEST_REMOVE ("bind_remove"),
    BIND_GOT_REMOVED ("bind_removed"),
    BIND_CONFIRMED ("bind_confirmed"),

    PLAY ("play"),
    STOP ("stop"),
    GET_LIST ("list");

    public String mType;

    ActionsEnum(String type) {
        this.mType = type;
    }

    public String getAction() {
        return mType;
    }

    /**
     * Looks up by that string, not by the enum name, scanning all seven values. For example,
     * "bind_remove" yields BIND_REQUEST_REMOVE, while "PLAY" or null yields null, so callers must
     * check the result.
     */
    public static ActionsEnum getByName(String name) {
        for (ActionsEnum ae: ActionsEnum.values()) {
            if (ae.getAction().equals(name)) {
                return ae;
            }
        }
        return null;
    }
}
