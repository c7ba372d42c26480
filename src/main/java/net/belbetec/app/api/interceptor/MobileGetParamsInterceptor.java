/*
 * Device-type interceptor for phones, sending an empty "d" value.
 */
package net.belbetec.app.api.interceptor;

public class MobileGetParamsInterceptor extends DeviceTypeInterceptor {

    public MobileGetParamsInterceptor() {
        super("");
    }
}
