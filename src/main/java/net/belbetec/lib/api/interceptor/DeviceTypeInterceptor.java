/*
 * Passes the key "d" and a subclass-chosen value to the GET-parameter interceptor base, and keeps
 * that value so getValue returns it.
 */
package net.belbetec.lib.api.interceptor;

import net.belbetec.api.interceptor.GetParamsRequestInterceptor;

public abstract class DeviceTypeInterceptor extends GetParamsRequestInterceptor {

    private String value;

    public DeviceTypeInterceptor(String value) {
        super("d", value);
        this.value = value;
    }

    @Override
    public String getValue() {
        return value;
    }
}
