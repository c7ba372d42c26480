package com.elveto.cmsdkCore.tags;

import java.util.HashMap;

/**
 * The consumer's tags (name to value) as read from the server.
 */
public class ConsumerTagReadAllHolder extends BaseReadHolder {

    /**
     * Kept as given, not copied; getTags returns this same map.
     */
    private final HashMap<String, String> tags;

    public ConsumerTagReadAllHolder(HashMap<String, String> tags) {
        this.tags = tags;
    }

    public HashMap<String, String> getTags() {
        return tags;
    }
}
