/*
 * Base for device-type interceptors: it passes the value as the "d" GET parameter and keeps it so
 * a wrapping interceptor can read it.
 */
package net.belbetec.app.api.interceptor;

import net.belbetec.api.interceptor.GetParamsRequestInterceptor;

public abstract class DeviceTypeInterceptor extends GetParamsRequestInterceptor {

    private String value;

    DeviceTypeInterceptor(final String value) {
        super("d", value);
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
