/*
 * Device-type interceptor that always supplies the value "tab".
 */
package net.belbetec.lib.api.interceptor;

public class TabletGetParamsRequestInterceptor extends DeviceTypeInterceptor {

    public TabletGetParamsRequestInterceptor() {
        super("tab");
    }
}
