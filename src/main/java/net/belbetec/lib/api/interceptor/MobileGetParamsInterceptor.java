/*
 * Device-type interceptor whose value is always an empty string.
 */
package net.belbetec.lib.api.interceptor;

public class MobileGetParamsInterceptor extends DeviceTypeInterceptor {

    public MobileGetParamsInterceptor() {
        super("");
    }
}
